/*
 * Records a check-all change so it can be replayed or undone: redo sets checked on each listed
 * index, and revert sets the opposite, leaving unlisted items alone.
 */
package app.undo;

import app.checklist.ChecklistItem;

import java.util.ArrayList;
import java.util.List;

/**
 * All items were set to checked; indexes are the items whose state changed.
 */
public class CheckAllUndoAction extends UndoAction {
    public final boolean checked;
    public final ArrayList<Integer> indexes;

    public CheckAllUndoAction(boolean checked, ArrayList<Integer> indexes) {
        this.checked = checked;
        this.indexes = indexes;
    }

    @Override
    public void redo(List<ChecklistItem> items) {
        for (int index : indexes) {
            items.get(index).checked = checked;
        }
    }

    @Override
    public void revert(List<ChecklistItem> items) {
        // For example, with checked true and indexes [0, 2], revert unchecks items 0 and 2.
        for (int index : indexes) {
            items.get(index).checked = !checked;
        }
    }
}
