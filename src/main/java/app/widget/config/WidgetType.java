/*
 * Kind of widget a request belongs to. It is parcelled as its constant name and rebuilt with
 * valueOf, so renaming a constant makes older parcels throw on read.
 */
package app.widget.config;

import android.os.Parcel;
import android.os.Parcelable;

public enum WidgetType implements Parcelable {
    StickyNote,
    NoteList,
    Calendar;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Parcelable.Creator<WidgetType> CREATOR = new Parcelable.Creator() {
        public WidgetType createFromParcel(Parcel in) {
            return WidgetType.valueOf(in.readString());
        }

        public WidgetType[] newArray(int size) {
            return new WidgetType[size];
        }
    };
}
