/*
 * Receives the sort choice and the dismissal from the sort dialog.
 */
package app.galrevel;

import android.content.DialogInterface;

import app.options.SortInfo;

public interface SortListener {
    void onSortInfoSelected(SortInfo sortInfo);
    void onDismissed(DialogInterface dialog);
}
