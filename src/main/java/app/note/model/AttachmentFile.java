/*
 * Holds one file attached to a note and carries it three ways: Gson maps the annotated fields to
 * JSON keys, Parcelable packs the same six fields into a Parcel, and copy() duplicates them.
 * localId lives only in memory and in copy(); being transient, Gson skips it, and it is left out
 * of the parcel and out of equals and hashCode. equals and hashCode cover the same six fields, so
 * equal objects hash alike.
 */
package app.note.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AttachmentFile
        implements Parcelable {

    public static final Creator<AttachmentFile> CREATOR = new Creator<AttachmentFile>() {
        @Override
        public AttachmentFile createFromParcel(Parcel parcel) {
            return new AttachmentFile(parcel);
        }

        @Override
        public AttachmentFile[] newArray(int i) {
            return new AttachmentFile[i];
        }
    };

    @SerializedName("id")
    public long fileId;
    @SerializedName("path")
    public String filePath;
    @SerializedName("name")
    public String fileName;
    @SerializedName("length")
    public long fileLength;
    @SerializedName("size")
    public long fileSize;
    @SerializedName("plainNoteId")
    public long plainNoteId;

    /**
     * Local-only id: not serialized, not parcelled and not compared, so an instance rebuilt from a
     * Parcel has it at 0.
     */
    public transient long localId;

    public AttachmentFile() {

    }

    public AttachmentFile copy() {

        AttachmentFile attachmentFile = new AttachmentFile();
        attachmentFile.fileId = this.fileId;
        attachmentFile.filePath = this.filePath;
        attachmentFile.fileName = this.fileName;
        attachmentFile.fileLength = this.fileLength;
        attachmentFile.fileSize = this.fileSize;
        attachmentFile.plainNoteId = this.plainNoteId;
        attachmentFile.localId = this.localId;

        return attachmentFile;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || AttachmentFile.class != o.getClass()) return false;

        AttachmentFile that = (AttachmentFile) o;

        if (fileId != that.fileId) return false;
        if (fileLength != that.fileLength) return false;
        if (fileSize != that.fileSize) return false;
        if (plainNoteId != that.plainNoteId) return false;
        if (filePath != null ? !filePath.equals(that.filePath) : that.filePath != null)
            return false;
        return fileName != null ? fileName.equals(that.fileName) : that.fileName == null;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR-ing its halves, e.g. 0x100000005 gives 1 ^ 5 =
        // 4; each later field is mixed in with the usual 31 multiplier.
        int result = (int) (fileId ^ (fileId >>> 32));
        result = 31 * result + (filePath != null ? filePath.hashCode() : 0);
        result = 31 * result + (fileName != null ? fileName.hashCode() : 0);
        result = 31 * result + (int) (fileLength ^ (fileLength >>> 32));
        result = 31 * result + (int) (fileSize ^ (fileSize >>> 32));
        result = 31 * result + (int) (plainNoteId ^ (plainNoteId >>> 32));
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        // This order is the parcel layout: the Parcel constructor must read the same types in this
        // exact sequence, or each later field is read from the wrong place.
        out.writeLong(fileId);
        out.writeString(filePath);
        out.writeString(fileName);
        out.writeLong(fileLength);
        out.writeLong(fileSize);
        out.writeLong(plainNoteId);
    }

    /**
     * Mirrors writeToParcel field for field; localId is not in the parcel and stays 0.
     */
    public AttachmentFile(Parcel in) {

        this.fileId = in.readLong();
        this.filePath = in.readString();
        this.fileName = in.readString();
        this.fileLength = in.readLong();
        this.fileSize = in.readLong();
        this.plainNoteId = in.readLong();
    }
}
