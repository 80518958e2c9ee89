/*
 * Movement method that turns touches on URLSpans into a link action dialog instead of following
 * the link. A touch-down on a link selects the span's text. The matching touch-up reads the span's
 * text and URL into the dialog's arguments and shows the dialog from the widget's host
 * FragmentActivity. All other touches go to ArrowKeyMovementMethod, and a single shared instance
 * is handed out through the holder class.
 */
package app.links2;

import android.os.Bundle;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.ArrowKeyMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.options.AppUtils;

public class LinkMovementMethod2 extends ArrowKeyMovementMethod {

    public static LinkMovementMethod2 getInstance() {
        return LinkMovementMethod2.InstanceHolder.instance;
    }

    /**
     * The JVM initialises the holder only on the first getInstance call, so the instance is
     * created lazily and exactly once.
     */
    public static class InstanceHolder {
        public static final LinkMovementMethod2 instance = new LinkMovementMethod2();
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable spannable, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Touch coordinates become layout coordinates by removing padding and adding scroll;
            // for example, x=120 with 16 px padding and 0 scroll becomes 104.
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // A zero-length range returns every URLSpan covering the offset; when spans overlap,
            // only the first one is used.
            URLSpan[] spans = spannable.getSpans(off, off, URLSpan.class);
            if (spans.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    URLSpan link = spans[0];
                    Spanned spanned = (Spanned) widget.getText();
                    String spanText = spanned.subSequence(
                            spanned.getSpanStart(link),
                            spanned.getSpanEnd(link)).toString();
                    String spanUrlWithProtocol = link.getURL();

                    LinkActionDialogFragment df = new LinkActionDialogFragment();
                    Bundle args = new Bundle();
                    args.putString("INTENT_EXTRA_URL", spanText);
                    args.putString("INTENT_EXTRA_URL_WITH_PROTOCOL", spanUrlWithProtocol);
                    df.setArguments(args);

                    FragmentActivity activity = AppUtils.findHostActivity(widget);
                    if (activity != null) {
                        // If showing throws IllegalStateException, the exception is caught and the
                        // tap produces no dialog.
                        try {
                            df.show(activity.getSupportFragmentManager(), "LINK_ACTION_DIALOG_FRAGMENT");
                        } catch (IllegalStateException e) {
                            e.getMessage();
                        }
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    AppUtils.checkState(action == MotionEvent.ACTION_DOWN);
                    Selection.setSelection(spannable, spannable.getSpanStart(spans[0]), spannable.getSpanEnd(spans[0]));
                }
                // Consuming both down and up on a link keeps the superclass from moving the cursor
                // or clearing the selection.
                return true;
            }
        }

        // An IndexOutOfBoundsException from the superclass is caught and the event is reported as
        // handled.
        try {
            return super.onTouchEvent(widget, spannable, motionEvent);
        } catch (IndexOutOfBoundsException e) {
            return true;
        }
    }
}
