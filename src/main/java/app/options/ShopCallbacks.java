/*
 * Receives ConfirmDialogFragment's positive, negative and cancel events, each tagged with the
 * dialog's request code.
 */
package app.options;

public interface ShopCallbacks {
    void onPositiveClick(int requestCode);

    void onNegativeClick(int requestCode);

    void onCancelled(int requestCode);
}
