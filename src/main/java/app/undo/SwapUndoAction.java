package app.undo;

import app.checklist.ChecklistItem;

import java.util.Collections;
import java.util.List;

/**
 * Two items swapped places while dragging.
 */
public class SwapUndoAction extends UndoAction {
    public final int from;
    public final int to;

    public SwapUndoAction(int from, int to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public void redo(List<ChecklistItem> items) {
        Collections.swap(items, from, to);
    }

    @Override
    public void revert(List<ChecklistItem> items) {
        Collections.swap(items, from, to);
    }
}
