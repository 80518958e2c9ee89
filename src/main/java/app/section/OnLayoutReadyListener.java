/*
 * Callback with no arguments that StaggeredSectionAdapter calls after it sets its padding row to
 * full span in a staggered grid.
 */
package app.section;

public interface OnLayoutReadyListener
{
    void onLayoutReady();
}
