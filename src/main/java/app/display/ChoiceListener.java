/*
 * Callback that receives the index picked in a single-choice list together with the request code
 * of the dialog that showed it.
 */
package app.display;

public interface ChoiceListener {
    void onChoiceSelected(int which, int requestCode);
}
