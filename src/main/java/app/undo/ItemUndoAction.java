/*
 * Replays or undoes one checklist insertion or removal at a fixed index: redo repeats the recorded
 * change and revert does its opposite, both through apply.
 */
package app.undo;

import app.checklist.ChecklistItem;

import java.util.List;

/**
 * An item was inserted at index (inserted true) or removed from it.
 */
public class ItemUndoAction extends UndoAction {
    public final boolean inserted;
    public final ChecklistItem item;
    public final int index;

    public ItemUndoAction(boolean inserted, ChecklistItem item, int index) {
        this.inserted = inserted;
        this.item = item;
        this.index = index;
    }

    @Override
    public void redo(List<ChecklistItem> items) {
        apply(items, inserted);
    }

    @Override
    public void revert(List<ChecklistItem> items) {
        apply(items, !inserted);
    }

    /**
     * The index must fit the list as it stood at the change. For example, with inserted true and
     * index 2, revert removes items[2] and redo puts item back at 2.
     */
    private void apply(List<ChecklistItem> items, boolean insert) {
        if (insert) {
            items.add(index, item);
        } else {
            items.remove(index);
        }
    }
}
