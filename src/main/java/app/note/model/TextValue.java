/*
 * Wraps one string, possibly null, as an immutable Parcelable value. equals and hashCode treat two
 * null strings as equal and give a null string hash 0.
 */
package app.note.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TextValue implements Parcelable {
    public final String text;

    public TextValue(String text) {
        this.text = text;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || TextValue.class != o.getClass()) return false;

        TextValue textValue = (TextValue) o;

        return this.text != null ? this.text.equals(textValue.text) : textValue.text == null;
    }

    @Override
    public int hashCode() {
        return this.text != null ? this.text.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
    }

    /**
     * This constructor is private, so rebuilding from a Parcel goes only through CREATOR.
     * writeString and readString carry a null string as well as text.
     */
    private TextValue(Parcel in) {
        text = in.readString();
    }

    public static final Creator<TextValue> CREATOR = new Creator<TextValue>() {
        @Override
        public TextValue createFromParcel(Parcel source) {
            return new TextValue(source);
        }

        @Override
        public TextValue[] newArray(int size) {
            return new TextValue[size];
        }
    };
}
