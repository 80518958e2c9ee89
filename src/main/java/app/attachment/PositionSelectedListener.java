package app.attachment;

/**
 * Told which image of a CollageView was tapped, by its index in the view's attachment list.
 */
public interface PositionSelectedListener {

    /**
     * The index is only meaningful against the list as it stood when tapped.
     */
    void onPositionSelected(int position);
}
