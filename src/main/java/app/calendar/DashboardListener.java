/*
 * Callbacks the dashboard dialog sends its target fragment before dismissing.
 */
package app.calendar;

import app.note.model.NoteItem;

public interface DashboardListener {
    void onNoteSelected(NoteItem noteItem);
    void onNewNote(long timestamp);
    void onNewChecklist(long timestamp);
}
