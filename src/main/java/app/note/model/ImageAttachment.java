/*
 * Holds one image attached to a note and carries it three ways: Gson maps the annotated fields to
 * JSON keys, Parcelable packs all nine fields into a Parcel, and copy() duplicates them. equals
 * and hashCode use the same nine fields, so equal instances hash alike. The nested ImageType enum
 * parcels itself by name and keeps an integer code that ImageTypeCodec maps back to a constant.
 */
package app.note.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ImageAttachment
        implements Parcelable {

    public static final Creator<ImageAttachment> CREATOR = new Creator<ImageAttachment>() {
        @Override
        public ImageAttachment createFromParcel(Parcel parcel) {
            return new ImageAttachment(parcel);
        }

        @Override
        public ImageAttachment[] newArray(int i) {
            return new ImageAttachment[i];
        }
    };

    @SerializedName("id")
    public long imageId;
    @SerializedName("path")
    public String filePath;
    @SerializedName("name")
    public String fileName;
    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;
    @SerializedName("size")
    public long imageSize;
    /**
     * Gson writes this enum as its constant name by default, so renaming a constant changes the
     * JSON, and older JSON holding the old name no longer maps to a constant.
     */
    @SerializedName("type")
    public ImageType type;
    @SerializedName("mimeType")
    public String mimeType;
    @SerializedName("plainNoteId")
    public long plainNoteId;

    public ImageAttachment() {

    }

    /**
     * Shallow copy: the strings and the enum constant are shared with the source, which is
     * harmless because neither can change.
     */
    public ImageAttachment copy() {

        ImageAttachment imageAttachment = new ImageAttachment();
        imageAttachment.imageId = this.imageId;
        imageAttachment.filePath = this.filePath;
        imageAttachment.fileName = this.fileName;
        imageAttachment.width = this.width;
        imageAttachment.height = this.height;
        imageAttachment.imageSize = this.imageSize;
        imageAttachment.type = this.type;
        imageAttachment.mimeType = this.mimeType;
        imageAttachment.plainNoteId = this.plainNoteId;

        return imageAttachment;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ImageAttachment.class != o.getClass()) return false;

        ImageAttachment that = (ImageAttachment) o;

        if (imageId != that.imageId) return false;
        if (width != that.width) return false;
        if (height != that.height) return false;
        if (imageSize != that.imageSize) return false;
        if (plainNoteId != that.plainNoteId) return false;
        if (filePath != null ? !filePath.equals(that.filePath) : that.filePath != null)
            return false;
        if (fileName != null ? !fileName.equals(that.fileName) : that.fileName != null)
            return false;
        // Enum constants are singletons, so a reference comparison is enough here.
        if (type != that.type) return false;

        return mimeType != null ? mimeType.equals(that.mimeType) : that.mimeType == null;

    }

    @Override
    public int hashCode() {
        // Each long is folded by XOR-ing its halves, e.g. 0x100000005 becomes 1 ^ 5 = 4; int
        // fields are mixed in as they are.
        int result = (int) (imageId ^ (imageId >>> 32));
        result = 31 * result + (filePath != null ? filePath.hashCode() : 0);
        result = 31 * result + (fileName != null ? fileName.hashCode() : 0);
        result = 31 * result + width;
        result = 31 * result + height;
        result = 31 * result + (int) (imageSize ^ (imageSize >>> 32));
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (mimeType != null ? mimeType.hashCode() : 0);
        result = 31 * result + (int) (plainNoteId ^ (plainNoteId >>> 32));
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        // Write order is the parcel layout; the Parcel constructor reads the same types in the
        // same sequence, so adding a field means changing both together.
        out.writeLong(imageId);
        out.writeString(filePath);
        out.writeString(fileName);
        out.writeInt(width);
        out.writeInt(height);
        out.writeLong(imageSize);
        out.writeParcelable(type, flags);
        out.writeString(mimeType);
        out.writeLong(plainNoteId);
    }

    public ImageAttachment(Parcel in) {

        this.imageId = in.readLong();
        this.filePath = in.readString();
        this.fileName = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.imageSize = in.readLong();
        // The class loader lets readParcelable find ImageType.CREATOR, which rebuilds the constant
        // from its name.
        this.type = in.readParcelable(ImageType.class.getClassLoader());
        this.mimeType = in.readString();
        this.plainNoteId = in.readLong();
    }

    /**
     * Codes 0, 1 and 2 are what ImageTypeCodec maps; parcels carry the constant names instead.
     */
    public enum ImageType implements Parcelable {

        Image(0),
        Photo(1),
        Drawing(2);

        public static final Creator<ImageType> CREATOR = new Creator<ImageType>() {
            @Override
            public ImageType createFromParcel(Parcel parcel) {
                // valueOf throws IllegalArgumentException for a name that no constant has.
                return ImageType.valueOf(parcel.readString());
            }

            @Override
            public ImageType[] newArray(int i) {
                return new ImageType[i];
            }
        };
        public final int code;

        ImageType(int code) {
            this.code = code;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {

            out.writeString(this.name());
        }
    }

}
