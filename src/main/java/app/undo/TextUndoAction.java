package app.undo;

import app.checklist.ChecklistItem;

import java.util.List;

/**
 * Typing in the item at index cursor. Each undo or redo step applies one recorded edit; the
 * action stays current until its edits are all undone.
 */
public class TextUndoAction extends UndoAction {
    public final int cursor;
    public final TextEditHistory history = new TextEditHistory();

    public TextUndoAction(int cursor) {
        this.cursor = cursor;
    }

    @Override
    public boolean canUndo() {
        return history.canUndo();
    }

    @Override
    public boolean canRedo() {
        return history.canRedo() || next != null;
    }

    @Override
    public UndoAction undo(List<ChecklistItem> items) {
        revert(items);
        return history.canUndo() ? this : previous;
    }

    @Override
    public void redo(List<ChecklistItem> items) {
        history.head = history.head.next;
        apply(items);
    }

    @Override
    public void revert(List<ChecklistItem> items) {
        apply(items);
        history.head = history.head.prev;
    }

    private void apply(List<ChecklistItem> items) {
        ChecklistItem item = items.get(cursor);
        item.text = history.head.swap(item.text == null ? "" : item.text);
        item.bumpVersion();
    }
}
