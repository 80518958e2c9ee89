/*
 * Callback through which the hex input dialog hands over the confirmed color as a packed color
 * int.
 */
package g.k.a.colorinput;

public interface ColorSelectionListener {
    void onColorSelected(int selectedColor);
}
