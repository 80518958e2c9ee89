/*
 * Declares notifyListener, a static helper taking a NoteActionListener and a result code.
 */
package app.lock.setup;

import androidx.annotation.NonNull;

public final class CallbackUtils {

    public static void notifyListener(@NonNull NoteActionListener listener, int resultCode) {}
}
