/*
 * Callback a target fragment implements to hear that unlocking was confirmed.
 */
package app.lock.setup;

public interface UnlockNotesListener {

    void onUnlockConfirmed();
}
