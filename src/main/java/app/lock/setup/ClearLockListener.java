package app.lock.setup;

/**
 * Implemented by the target fragment of ClearLockDialogFragment to learn of a confirmed clear.
 */
public interface ClearLockListener {

    void onLockCleared();
}
