/*
 * Callback pair a host activity implements to receive DeleteCheckedDialog's delete or keep choice.
 */
package app.options;

public interface DeleteConfirmListener {
    void onDelete();

    void onKeep();
}
