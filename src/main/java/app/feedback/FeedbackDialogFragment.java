package app.feedback;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.xuxu.wdsbiji.R;

import app.links.WebLinks;
import app.options.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for a written feedback and sends it, with the star rating when the rating dialog opened
 * this one (INTENT_EXTRA_RATING), to the app's mail service.
 */
public class FeedbackDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        final float rating = arguments == null ? 0f : arguments.getFloat("INTENT_EXTRA_RATING", 0f);

        final EditText editText = new EditText(getActivity());
        editText.setHint(R.string.feedback_hint);
        editText.setMinLines(3);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.nav_feedback);
        builder.setView(editText);
        builder.setPositiveButton(R.string.send, (dialog, which) -> send(editText.getText().toString(), rating));
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    /**
     * A blank message is not sent. The request runs off the main thread and a toast tells the
     * outcome.
     */
    public static void send(String message, float rating) {
        if (AppUtils.isBlank(message)) {
            return;
        }
        final Map<String, String> params = new HashMap<>();
        params.put("message", message);
        params.put("rating", Float.toString(rating));
        final String url = WebLinks.getUrl(WebLinks.LinkKey.EMAIL_SERVICE);
        AppUtils.singleThreadExecutor.submit(() -> {
            if (WebLinks.fetchWithParams(url, params) != null) {
                AppUtils.postShortToastRes(R.string.feedback_sent);
            } else {
                AppUtils.postShortToastRes(R.string.feedback_not_sent);
            }
        });
    }
}
