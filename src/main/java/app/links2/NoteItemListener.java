package app.links2;

import android.view.View;

/**
 * Callbacks from note list rows to the screen that owns them.
 */
public interface NoteItemListener {

  void onStateChanged();

  void onNoteClick(NoteListAdapter adapter, View view, int notePos);

  void onCheckBoxClick(NoteListAdapter adapter, View view, int checkBoxPos);

  void onItemRangeChanged(int startPosition, int endPosition);
}
