/*
 * Callbacks for the sort dialog: the sort chosen, and the dialog closing.
 */
package app.sort.dialog;

import android.content.DialogInterface;

import app.options.SortOption;

public interface SortSelectionListener {

  void onSortSelected(SortOption sortOption);

  void onSortDialogDismissed(DialogInterface dialogInterface);
}
