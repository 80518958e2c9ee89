package app.undo;

import app.checklist.ChecklistItem;

import java.util.List;

/**
 * One step of the checklist editor's undo chain. The actions form a doubly linked list; the
 * editor keeps the last applied one as current.
 */
public abstract class UndoAction {
    public UndoAction previous;
    public UndoAction next;

    public boolean canUndo() {
        return true;
    }

    public boolean canRedo() {
        return next != null;
    }

    /**
     * Reverts this step on the items and returns the action that becomes current.
     */
    public UndoAction undo(List<ChecklistItem> items) {
        revert(items);
        return previous;
    }

    /**
     * Applies this step again.
     */
    public abstract void redo(List<ChecklistItem> items);

    public abstract void revert(List<ChecklistItem> items);
}
