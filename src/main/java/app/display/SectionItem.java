/*
 * Pairs an item kind with an int index and an ItemPosition, and parcels all three in a fixed
 * order: the kind written by constant name, then the index, then the position as a nested
 * parcelable. Reading mirrors writing, so the Parcel constructor and writeToParcel must be kept in
 * step.
 */
package app.display;

import android.os.Parcel;
import android.os.Parcelable;

public class SectionItem implements Parcelable {
    /**
     * The nested kinds are parcelled by constant name and restored via valueOf, so a name unknown
     * to valueOf fails on read.
     */
    public enum ItemType implements Parcelable {
        UncheckedSection,
        CheckedSection,
        Title,
        EditTextSection;

        /**
         * Parcelable implementation
         @{*/

        public static final Parcelable.Creator<ItemType> CREATOR = new Parcelable.Creator<ItemType>() {
            public ItemType createFromParcel(Parcel source) { return ItemType.valueOf(source.readString()); }
            public ItemType[] newArray(int size) { return new ItemType[size]; }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name());
        }

        /**
         @}
         */
    }

    public final ItemType type;
    public final int index;
    public final ItemPosition position;

    public SectionItem(ItemType type, int index, ItemPosition position) {
        this.type = type;
        this.index = index;
        this.position = position;
    }

    /**
     * Parcelable implementation
     @{*/

    public static final Parcelable.Creator<SectionItem> CREATOR = new Parcelable.Creator<SectionItem>() {
        public SectionItem createFromParcel(Parcel source) { return new SectionItem(source); }
        public SectionItem[] newArray(int size) { return new SectionItem[size]; }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(type, flags);
        dest.writeInt(index);
        dest.writeParcelable(position, flags);
    }

    public SectionItem(Parcel in) {
        // The class loaders of the nested types are passed so readParcelable can find their
        // CREATOR fields.
        this.type = in.readParcelable(ItemType.class.getClassLoader());
        this.index = in.readInt();
        this.position = in.readParcelable(ItemPosition.class.getClassLoader());
    }

    /**
     @}
     */
}
