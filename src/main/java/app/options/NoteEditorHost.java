/*
 * Contract for the host of a note editor: actions on the note, keyboard and touch forwarding,
 * search wiring through getSearchListener, and back-press handling.
 */
package app.options;

import android.view.MotionEvent;

import com.melsavo.renvovo.search.InNoteSearchView;

import app.note.model.NoteItem;

public interface NoteEditorHost {
    void showDortaRioDialog();

    void share();

    void lock();

    void toggleChecked();

    void setDoubleTapToEditVisible(boolean visible);

    void togglePinned();

    void focusAndShowKeyboard();

    void restoreFromTrash(boolean showUndo);

    void dispatchTouchEvent(MotionEvent motionEvent);

    InNoteSearchView.SearchCallback getSearchListener();

    String getBodyText();

    NoteItem getNoteItem();

    boolean isLocked();

    boolean onBackPressed();
}
