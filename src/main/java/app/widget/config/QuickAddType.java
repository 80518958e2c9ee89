/*
 * Lists the quick-add choices, each tying a plain icon, a state selector icon and a label string
 * together, and lets a choice travel in a Parcel by its constant name.
 */
package app.widget.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.xuxu.wdsbiji.R;

/**
 * Declaration order is the row order of the quick-add list and also the index that the dialog's
 * click handler maps back through values().
 */
public enum QuickAddType implements Parcelable
{
    NewNote(R.drawable.baseline_note_add_white_24,  R.drawable.add_note_icon_selector, R.string.new_note),
    NewChecklist(R.drawable.baseline_format_list_bulleted_white_24,  R.drawable.add_checklist_icon_selector, R.string.new_checklist),
    TakePhoto(R.drawable.ic_camera_white_24dp,  R.drawable.camera_icon_selector, R.string.take_photo),
    Drawing(R.drawable.baseline_brush_white_24, R.drawable.drawing_icon_selector, R.string.drawing),
    Recording(R.drawable.baseline_mic_white_24, R.drawable.recording_icon_selector, R.string.recording),
    ;

    public final int iconSelectorResourceId;
    @DrawableRes
    public final int iconResourceId;
    @StringRes
    public final int stringResourceId;

    QuickAddType(@DrawableRes int iconResourceId, int iconSelectorResourceId, @StringRes int stringResourceId) {
        this.iconResourceId = iconResourceId;
        this.iconSelectorResourceId = iconSelectorResourceId;
        this.stringResourceId = stringResourceId;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Only the name is written, so createFromParcel rebuilds the constant with valueOf;
        // renaming a constant makes parcels holding the old name fail to read, since valueOf
        // throws IllegalArgumentException for an unknown name.
        dest.writeString(this.name());
    }

    public static final Parcelable.Creator<QuickAddType> CREATOR = new Parcelable.Creator<QuickAddType>()
    {
        @Override
        public QuickAddType createFromParcel(Parcel in)
        {
            return QuickAddType.valueOf(in.readString());
        }

        @Override
        public QuickAddType[] newArray(int size)
        {
            return new QuickAddType[size];
        }
    };
}
