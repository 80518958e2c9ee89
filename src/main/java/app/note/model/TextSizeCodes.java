/*
 * Converts FontSize values to integer codes and back; the reverse table is filled from all
 * FontSize values at class load, and fromCode returns null for an unknown code.
 */
package app.note.model;

import android.util.SparseArray;

import app.display.FontSize;

public class TextSizeCodes {
    public static final SparseArray<FontSize> codes = new SparseArray<>();

    static {
        for (FontSize textSize : FontSize.values()) {
            codes.put(textSize.code, textSize);
        }
    }

    public static int toCode(FontSize textSize) {
        return textSize.code;
    }

    public static FontSize fromCode(int code) {
        return codes.get(code);
    }
}
