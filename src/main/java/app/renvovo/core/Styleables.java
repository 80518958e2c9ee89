package app.renvovo.core;

import com.xuxu.wdsbiji.R;

/**
 * Attribute arrays of the app's own views, read with obtainStyledAttributes.
 */
public final class Styleables {

    /**
     * Passed to obtainStyledAttributes by views that read the RippleBackground attributes.
     */
    public static final int[] RippleBackground = R.styleable.RippleBackground;
}
