package app;

import com.xuxu.wdsbiji.R;

/**
 * Attribute arrays of the app's own views, read with obtainStyledAttributes.
 */
public final class Styleable {

    /**
     * Same array as R.styleable.CollageView; index it with the generated R.styleable.CollageView_*
     * constants.
     */
    public static final int[] CollageView = R.styleable.CollageView;
}
