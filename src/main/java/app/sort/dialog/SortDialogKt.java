/*
 * Static dismissal hook whose body is empty, so calling it has no effect.
 */
package app.sort.dialog;

import android.content.DialogInterface;

public final class SortDialogKt {
    public static void onSortDialogDismissed(SortSelectionListener sortSelectionListener, DialogInterface dialog) {
    }
}
