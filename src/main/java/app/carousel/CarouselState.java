/*
 * Keeps a read-only list of integer items, a title and a caption, plus a mutable selection index
 * that starts at -1 and wraps around in both directions. A state can be copied or written to an
 * Android Parcel and rebuilt from one, with fields read back in the order they were written.
 * Equality and hashing include the selection index, so moving the selection changes equality.
 */
package app.carousel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Holds a set of index of resources and selection properties.
 * This entity is managed by {@link CarouselViewModel}.
 */
public class CarouselState implements Parcelable {

    /**
     * Android calls this to rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<CarouselState> CREATOR = new Parcelable.Creator<CarouselState>() {
        @Override
        public CarouselState createFromParcel(Parcel in) {
            return new CarouselState(in);
        }

        @Override
        public CarouselState[] newArray(int size) {
            return new CarouselState[size];
        }
    };

    public final String title;

    public final String caption;

    public final List<Integer> items;

    // -1 while nothing is selected
    public int position;

    public CarouselState(String title, String caption, List<Integer> items) {
        super();
        this.title = title;
        this.caption = caption;
        // Copying the argument before wrapping it keeps later changes to the caller's list out of
        // this state and stops changes through items.
        this.items = Collections.unmodifiableList(new ArrayList<>(items));
        position = -1;
    }

    /**
     * Gives -1 whenever position is outside 0 to size-1, such as the initial -1 or any position
     * when items is empty.
     */
    public int getSelectedItem() {
        if ((position < 0) || (position > (items.size() - 1))) {
            return -1;
        } else {
            return items.get(position);
        }
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || CarouselState.class != o.getClass()) {
            return false;
        }

        CarouselState that = (CarouselState) o;

        // Two states with the same items but different selections are unequal.
        if (position != that.position) {
            return false;
        }
        if (title != null ? !title.equals(that.title) : that.title != null) {
            return false;
        }
        if (caption != null ? !caption.equals(that.caption) : that.caption != null) {
            return false;
        }
        return items.equals(that.items);
    }

    @Override
    public int hashCode() {
        // Combines the same four fields that equals compares, so equal states hash alike.
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (caption != null ? caption.hashCode() : 0);
        result = 31 * result + items.hashCode();
        result = 31 * result + position;
        return result;
    }

    /**
     * Returns false and leaves position unchanged when there are no items; otherwise it steps
     * forward and wraps, so with 3 items 2 becomes 3 and resets to 0, and the initial -1 becomes
     * 0.
     */
    public boolean moveNext() {
        if (isEmpty()) {
            return false;
        }
        position++;
        if (position >= getCount()) {
            position = 0;
        }
        return true;
    }

    /**
     * Steps backward and wraps to the last index, so with 3 items 0 becomes -1 and then 2, and the
     * initial -1 also becomes 2.
     */
    public boolean movePrevious() {
        if (isEmpty()) {
            return false;
        }
        position--;
        if (position < 0) {
            position = getCount() - 1;
        }
        return true;
    }

    public int getCount() {
        return items.size();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of title, caption, position, count and values must match the Parcel
        // constructor.
        dest.writeString(title);
        dest.writeString(caption);
        dest.writeInt(position);
        // Unboxes the items into an int array for writeIntArray.
        int[] data = new int[items.size()];
        int i = 0;
        Iterator<Integer> iterator = items.iterator();
        while (iterator.hasNext()) {
            data[i++] = iterator.next();
        }
        dest.writeInt(data.length);
        dest.writeIntArray(data);
    }

    /**
     * Shares the source's unmodifiable items list instead of copying it.
     */
    public CarouselState(CarouselState state) {
        super();
        this.title = state.title;
        this.caption = state.caption;
        this.position = state.position;
        this.items = state.items;
    }

    public CarouselState(Parcel in) {
        this.title = in.readString();
        this.caption = in.readString();
        this.position = in.readInt();
        // The count written before the array sizes the buffer that readIntArray fills.
        final int n = in.readInt();
        int[] elements = new int[n];
        in.readIntArray(elements);
        List<Integer> listOfResourceId = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            listOfResourceId.add(elements[i]);
        }
        this.items = Collections.unmodifiableList(listOfResourceId);
    }
}
