/*
 * Stand-in for the PageIndicatorView library (not served by the registry): only the click
 * callback of its drawing controller is used.
 */
package com.rd.draw.controller;

public class DrawController {

    public interface ClickListener {
        void onIndicatorClicked(int position);
    }
}
