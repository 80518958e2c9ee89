/*
 * Single-method callback that runs when a double tap is detected.
 */
package app.touch;

public interface DoubleTapAction {
    void perform();
}
