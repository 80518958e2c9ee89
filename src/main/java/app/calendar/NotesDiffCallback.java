package app.calendar;

import androidx.recyclerview.widget.DiffUtil;

import app.options.AppUtils;

import java.util.List;

/**
 * Diffs two CalendarItem lists; oldList is the new list and newList the old one (callers pass new,
 * old), so getNewListSize() reads oldList. The lists are held,
 * not copied, so they must stay unchanged while the diff runs.
 */
public class NotesDiffCallback extends DiffUtil.Callback {

    public final List<CalendarItem> oldList;
    public final List<CalendarItem> newList;

    public NotesDiffCallback(List<CalendarItem> oldList, List<CalendarItem> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public boolean areContentsTheSame(int newItemPosition, int oldItemPosition) {
        // Content is compared with objectsEqual, while b() matches items by id alone.
        return AppUtils.objectsEqual(newList.get(newItemPosition).value, oldList.get(oldItemPosition).value);
    }

    @Override
    public int getNewListSize() {
        return oldList.size();
    }

    @Override
    public int getOldListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int newItemPosition, int oldItemPosition) {
        CalendarItem newItem = newList.get(newItemPosition);
        CalendarItem oldItem = oldList.get(oldItemPosition);
        return newItem.id == oldItem.id;
    }
}
