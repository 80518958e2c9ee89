/*
 * Offers a static dismiss hook that takes a listener and a dialog; calling it has no effect.
 */
package app.galrevel;

import android.content.DialogInterface;

public final class SortDialogHelper {
    public static void notifyDismiss(SortListener listener, DialogInterface dialog) {
        // Intentionally does nothing.
    }
}
