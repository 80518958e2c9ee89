/*
 * Carries one demo picture between fragments through Bundles: the link key travels by its enum
 * name, the two resource ids as ints.
 */
package app.billing;

import android.os.Parcel;
import android.os.Parcelable;

import app.links.WebLinks;

/**
 * One demo picture of a product: its image, its caption and the web page that shows it.
 */
public class DemoImage implements Parcelable {
    public final WebLinks.LinkKey linkKey;
    public final int drawableResourceId;
    public final int stringResourceId;

    public DemoImage(WebLinks.LinkKey linkKey, int drawableResourceId, int stringResourceId) {
        this.linkKey = linkKey;
        this.drawableResourceId = drawableResourceId;
        this.stringResourceId = stringResourceId;
    }

    /**
     * Reads in the order writeToParcel writes: name, drawable id, caption id; valueOf throws
     * IllegalArgumentException if the name matches no LinkKey.
     */
    public DemoImage(Parcel in) {
        this.linkKey = WebLinks.LinkKey.valueOf(in.readString());
        this.drawableResourceId = in.readInt();
        this.stringResourceId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to these three writes must be mirrored in the Parcel constructor, or the
        // fields read back shifted.
        dest.writeString(linkKey.name());
        dest.writeInt(drawableResourceId);
        dest.writeInt(stringResourceId);
    }

    /**
     * No file descriptors are held, so the flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DemoImage> CREATOR = new Parcelable.Creator<DemoImage>() {
        public DemoImage createFromParcel(Parcel source) {
            return new DemoImage(source);
        }

        public DemoImage[] newArray(int size) {
            return new DemoImage[size];
        }
    };
}
