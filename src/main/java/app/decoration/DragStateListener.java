/*
 * Drag and swipe start/end callbacks that ItemTouchCallback sends to implementing view holders.
 */
package app.decoration;

public interface DragStateListener {
    void onItemCleared();

    void onItemSelected();
}
