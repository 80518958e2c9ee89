/*
 * Callbacks a note list sends for clearing, clicking, long-clicking and moving items by position.
 */
package app.links2;

import android.view.View;

public interface NoteItemListener {

  void onClear();

  void onItemClick(NoteListAdapter adapter, View view, int notePos);

  void onItemLongClick(NoteListAdapter adapter, View view, int checkBoxPos);

  void onMove(int startPosition, int endPosition);
}
