/*
 * Converts AppTheme values to their codes and back through a SparseArray built once when the class
 * loads.
 */
package app.note.model;

import android.util.SparseArray;

import app.options.AppTheme;

public class ThemeLookup {
    public ThemeLookup() {
    }

    public static final SparseArray<AppTheme> themesByCode = new SparseArray<>();

    static {
        AppTheme[] values = AppTheme.values();
        for (AppTheme theme : values) {
            themesByCode.put(theme.code, theme);
        }
    }

    public static int toCode(AppTheme theme) {
        return theme.code;
    }

    public static AppTheme fromCode(int code) {
        // Returns null when no theme has the given code.
        return themesByCode.get(code);
    }
}
