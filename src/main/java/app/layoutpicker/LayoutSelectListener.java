/*
 * Receives the layout a user picked in the layout dialog.
 */
package app.layoutpicker;

import app.options.LayoutType;

public interface LayoutSelectListener {
    void onLayoutSelected(LayoutType layoutType);
}
