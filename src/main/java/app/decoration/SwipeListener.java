/*
 * Receives ItemTouchCallback's adapter positions for moves (true when handled) and swipes.
 */
package app.decoration;

public interface SwipeListener {

    boolean onMove(int from, int to);

    void onSwiped(int position);
}
