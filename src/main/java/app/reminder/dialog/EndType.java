/*
 * Two ways a repeating reminder can end, each with one label resource for the closed spinner and
 * one for its dropdown list. Each constant is parceled by its name and restored with valueOf.
 * Renaming a constant therefore breaks restoring parcels that were written under the old name.
 */
package app.reminder.dialog;

import android.os.Parcel;
import android.os.Parcelable;

import com.xuxu.wdsbiji.R;

public enum EndType implements Parcelable
{
    /**
     * Forever uses the same string for both labels.
     */
    Forever(R.string.forever, R.string.forever),
    Until(R.string.until, R.string.until_a_date);

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(name());
    }

    public static final Creator<EndType> CREATOR = new Creator()
    {
        @Override
        public Object createFromParcel(Parcel source)
        {
            return EndType.valueOf(source.readString());
        }

        @Override
        public Object[] newArray(int i)
        {
            return new EndType[i];
        }
    };

    private EndType(int stringResourceId, int dropDownStringResourceId)
    {
        this.stringResourceId = stringResourceId;
        this.dropDownStringResourceId = dropDownStringResourceId;
    }

    public final int stringResourceId;
    public final int dropDownStringResourceId;
}
