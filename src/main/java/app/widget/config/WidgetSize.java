/*
 * Calendar widget size choices, each with an int code. Parcels, and the config screen's list
 * values, use the constant name, so renaming a constant breaks values that were already stored,
 * while the code has no effect on either.
 */
package app.widget.config;

import android.os.Parcel;
import android.os.Parcelable;

public enum WidgetSize implements Parcelable {
    Normal(0),
    Small(1);

    WidgetSize(int code) {
        this.code = code;
    }

    final public int code;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Parcelable.Creator<WidgetSize> CREATOR = new Parcelable.Creator() {
        public WidgetSize createFromParcel(Parcel in) {
            return WidgetSize.valueOf(in.readString());
        }

        public WidgetSize[] newArray(int size) {
            return new WidgetSize[size];
        }
    };
}
