package app.common.core;

import com.xuxu.wdsbiji.R;

/**
 * The attribute arrays of the app's own views, as declared in res/values/attrs.xml.
 */
public final class ViewStyles {
    /**
     * Index it with the R.styleable.ColorPanelView_* constants from the same build.
     */
    public static final int[] ColorPanelView = R.styleable.ColorPanelView;

    private ViewStyles() {
    }
}
