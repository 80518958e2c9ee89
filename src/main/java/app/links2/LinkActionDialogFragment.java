/*
 * Shows a two-item list dialog for a tapped link, titled with the link's visible text. The first
 * item reads "dial" for tel: links and "open" otherwise, and choosing it passes the full URL to
 * AppUtils.openInBrowser.
 */
package app.links2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.RenvoVoApplication;

import app.options.AppUtils;

public class LinkActionDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Both argument keys must be set before the dialog is created, because urlWithProtocol is
        // dereferenced below without a null check.
        String url = args.getString("INTENT_EXTRA_URL");
        String urlWithProtocol = args.getString("INTENT_EXTRA_URL_WITH_PROTOCOL");
        // The scheme is tested on the full URL rather than on the title text, which only holds
        // what the span displays.
        boolean isTelAction = urlWithProtocol.startsWith("tel:");

        String[] items = new String[]{
                isTelAction ? RenvoVoApplication.instance.getString(R.string.dial) : RenvoVoApplication.instance.getString(R.string.open),
                RenvoVoApplication.instance.getString(R.string.edit)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(url);
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            // Index 0 is the dial/open entry; index 1 is the edit entry.
            if (which == 0) {
                AppUtils.openInBrowser(getActivity(), urlWithProtocol);
            }
            String item = items[which];
        };
        builder.setItems(items, listener);
        return builder.create();
    }
}
