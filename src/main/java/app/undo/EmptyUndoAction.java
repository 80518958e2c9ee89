package app.undo;

import app.checklist.ChecklistItem;

import java.util.List;

/**
 * Head of the undo chain: nothing to undo or redo.
 */
public class EmptyUndoAction extends UndoAction {
    @Override
    public boolean canUndo() {
        return false;
    }

    @Override
    public void redo(List<ChecklistItem> items) {
    }

    @Override
    public void revert(List<ChecklistItem> items) {
    }
}
