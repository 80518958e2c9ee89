package app.tabinfo;

/**
 * Receives the list position of the tab picked in the switch dialog.
 */
public interface TabSelectListener {
    void onTabSelected(int selectedIndex);
}
