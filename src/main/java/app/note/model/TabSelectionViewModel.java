package app.note.model;

import f.q.e0;

public class TabSelectionViewModel extends e0 {
    /**
     * A plain field, so changing it notifies no observer.
     */
    public NoteItem selection;
}
