/*
 * Callback through which the theme dialog reports the picked theme to its target fragment.
 */
package g.k.a.themepicker;

import app.options.AppTheme;

public interface ThemeSelectionListener {
    void onThemeSelected(AppTheme theme);
}
