/*
 * Callback receiving a note once its lock is set, and dialog result codes.
 */
package app.lock.setup;

import androidx.annotation.NonNull;

import app.note.model.NoteItem;

public interface NoteActionListener {

    void onLockSet(int requestCode, @NonNull NoteItem noteItem);

    void onDialogResult(int resultCode);
}
