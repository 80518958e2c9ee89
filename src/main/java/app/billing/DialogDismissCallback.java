/*
 * A single-method callback that receives the dialog that was dismissed.
 */
package app.billing;

import android.content.DialogInterface;

public interface DialogDismissCallback {
    void onDialogDismissed(DialogInterface dialog);
}
