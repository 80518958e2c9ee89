package app.undo;

import app.checklist.ChecklistItem;

import java.util.List;

/**
 * The item at index was checked or unchecked; checked is its new state.
 */
public class CheckStateUndoAction extends UndoAction {
    public final boolean checked;
    public final int index;

    public CheckStateUndoAction(boolean checked, int index) {
        this.checked = checked;
        this.index = index;
    }

    @Override
    public void redo(List<ChecklistItem> items) {
        items.get(index).checked = checked;
    }

    @Override
    public void revert(List<ChecklistItem> items) {
        items.get(index).checked = !checked;
    }
}
