package app.text.undo;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Records text edits as a doubly linked list. latestEdit is never null after construction, because
 * the constructor adds an empty Edit first.
 */
public class UndoTextWatcher implements TextWatcher {
   /**
    * Inner, not static: the constructor appends itself after latestEdit and becomes the new
    * latestEdit.
    */
   public class Edit {
      public int start;
      public int end;
      public CharSequence text;
      public Edit previous;
      public Edit next;
      public boolean merged;

      public Edit(int start, int end, CharSequence text) {
         this.start = start;
         this.end = end;
         this.text = text;
         if (latestEdit != null) {
            latestEdit.next = this;
            previous = latestEdit;
         }

         latestEdit = this;
      }
   }

   public interface Listener {
      void onChanged();
   }

   public Edit latestEdit;
   public EditText editText;
   public Listener listener;
   public boolean tracking = false;
   public boolean ignoreChanges;

   public UndoTextWatcher(EditText editText, Listener listener) {
      editText.addTextChangedListener(this);
      this.editText = editText;
      this.listener = listener;
      // Empty starting edit, so canUndo() stays false until a real edit is recorded.
      new Edit(0, 0, null);
   }

   public boolean canUndo() {
      return latestEdit.previous != null;
   }

   public final void notifyChanged() {
      if (listener != null) {
         listener.onChanged();
      }
   }

   @Deprecated
   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      // Nothing is recorded until tracking is set to true.
      if (!tracking) {
         return;
      }

      // Changes made while ignoreChanges is set leave no Edit.
      if (ignoreChanges) {
         return;
      }

      // end marks where the new text ends, and text holds the old text being replaced. Example:
      // start 2, count 3, after 1 gives end 3 and the three replaced characters.
      new Edit(start, start + after, s.subSequence(start, start + count));
      // Unlink every edit that follows the newest one.
      while (latestEdit.next != null) {
         Edit removed = latestEdit.next;
         latestEdit.next = removed.next;
         removed.previous = null;
         removed.next = null;
      }

      notifyChanged();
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
