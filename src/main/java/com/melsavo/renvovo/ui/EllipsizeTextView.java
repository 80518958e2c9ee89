/*
 * A TextView that, when its workaround flag is on, shortens its own text just before drawing so
 * the last line allowed by maxLines ends in "...". onDraw reads the current Layout and finds where
 * the last permitted line ends. It replaces the text with the part before that point, minus three
 * characters, followed by "...", and then draws normally. One SpannableStringBuilder is kept in a
 * field and reused across draws.
 */
package com.melsavo.renvovo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class EllipsizeTextView extends TextView {
    /**
     * Volatile, so a setEnableEllipsizeWorkaround call from another thread is seen by the next
     * onDraw. The constructor starts it as false.
     */
    public volatile boolean ellipsizeWorkaroundEnabled;
    @Nullable
    public SpannableStringBuilder ellipsizedText;

    public EllipsizeTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.ellipsizeWorkaroundEnabled = false;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {

        if (this.ellipsizeWorkaroundEnabled) {

            // Cut the text at the end of the last visible line and append "..." manually.

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // getMaxLines exists only from API 16, so older devices draw the text unchanged.
                Layout l = this.getLayout();

                if (l != null) {
                    if (l.getLineCount() >= this.getMaxLines()) {

                        CharSequence text = this.getText();

                        // getLineVisibleEnd on index maxLines - 1 gives the character offset where
                        // the last allowed line stops showing text.
                        int lastCharShown = l.getLineVisibleEnd(this.getMaxLines() - 1);

                        // Example: maxLines 2, the second line ending at offset 40, and 100
                        // characters of text. The new text is characters 0 to 36 plus "...", 40
                        // characters in all. The check on 3 keeps lastCharShown - 3 from going
                        // negative, and the length check skips text that already fits.
                        if (lastCharShown >= 3 && text.length() > lastCharShown) {

                            // The builder is created once and cleared on later draws, so each
                            // rewrite starts empty.
                            if (this.ellipsizedText == null) {
                                this.ellipsizedText = new SpannableStringBuilder();
                            } else {
                                this.ellipsizedText.clear();
                            }

                            this.ellipsizedText.append(text.subSequence(0, lastCharShown - 3)).append("...");
                            this.setText(this.ellipsizedText);
                        }
                    }
                }
            }
        }

        super.onDraw(canvas);
    }

    public void setEnableEllipsizeWorkaround(boolean flag) {
        this.ellipsizeWorkaroundEnabled = flag;
    }
}
