package app.options;

import android.view.MotionEvent;

import com.melsavo.renvovo.search.InNoteSearchView;

import app.note.model.NoteItem;

/**
 * A note editor implements this so the hosting activity can drive it. The activity reads
 * getSearchListener when search expands.
 */
public interface NoteEditorHost {
    void onBack();

    void refresh();

    void lock();

    void exitSearch();

    void setSearchActive(boolean isSearchActive);

    void onSearchClosed();

    void clearSearch();

    void setToolbarVisible(boolean isVisible);

    void dispatchTouchEvent(MotionEvent motionEvent);

    InNoteSearchView.SearchCallback getSearchListener();

    String getSearchText();

    NoteItem getSearchState();

    boolean isNoteLocked();

    boolean isInNoteSearch();
}
