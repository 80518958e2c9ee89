/*
 * Records the text edits of an EditText as a doubly linked list of EditItem nodes, with current
 * pointing at the newest one. The constructor registers the watcher and creates an empty first
 * node, and beforeTextChanged appends a node for each edit while shown is true and isUndoOrRedo is
 * false, then notifies the listener.
 */
package app.notes.main.undo.text.watcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class UndoRedoWatcher implements TextWatcher {
   /**
    * Constructing an item links it after current, overwriting current's next, and makes it the new
    * current.
    */
   public class EditItem {
      public int start;
      public int end;
      public CharSequence text;
      public EditItem previous;
      public EditItem next;
      public boolean mark;

      public EditItem(int start, int end, CharSequence text) {
         this.start = start;
         this.end = end;
         this.text = text;
         if (current != null) {
            current.next = this;
            previous = current;
         }

         current = this;
      }
   }

   public interface Listener {
      void onChanged();
   }

   public EditItem current;
   public EditText textView;
   public Listener listener;
   public boolean shown = false;
   public boolean isUndoOrRedo;

   public UndoRedoWatcher(EditText textView, Listener listener) {
      textView.addTextChangedListener(this);
      this.textView = textView;
      this.listener = listener;
      // This first node has no previous node, so canUndo stays false until a first edit is
      // recorded.
      new EditItem(0, 0, null);
   }

   public boolean canUndo() {
      return current.previous != null;
   }

   public final void notifyStateChanged() {
      if (listener != null) {
         listener.onChanged();
      }
   }

   @Deprecated
   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      if (!shown) {
         return;
      }

      if (isUndoOrRedo) {
         return;
      }

      // Stores the span the new text will occupy and the text it replaces; typing one character at
      // index 3 gives start 3, end 4 and an empty text.
      new EditItem(start, start + after, s.subSequence(start, start + count));
      // Unlink every edit that follows the newest one.
      while (current.next != null) {
         EditItem removed = current.next;
         current.next = removed.next;
         removed.previous = null;
         removed.next = null;
      }

      notifyStateChanged();
   }

   @Deprecated
   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
   }

   @Deprecated
   @Override
   public void afterTextChanged(Editable s) {
   }
}
