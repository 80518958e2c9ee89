package app.calendar;

import androidx.recyclerview.widget.DiffUtil;

import app.options.AppUtils;

import java.util.List;

/**
 * Diffs two CalendarItem lists; c() gives the old size and d() the new one. The lists are held,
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
    public boolean a(int newItemPosition, int oldItemPosition) {
        // Content is compared with objectsEqual, while b() matches items by id alone.
        return AppUtils.objectsEqual(newList.get(newItemPosition).content, oldList.get(oldItemPosition).content);
    }

    @Override
    public int c() {
        return oldList.size();
    }

    @Override
    public int d() {
        return newList.size();
    }

    @Override
    public boolean b(int newItemPosition, int oldItemPosition) {
        CalendarItem newItem = newList.get(newItemPosition);
        CalendarItem oldItem = oldList.get(oldItemPosition);
        return newItem.id == oldItem.id;
    }
}
