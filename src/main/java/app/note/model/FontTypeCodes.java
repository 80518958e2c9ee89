/*
 * Converts FontType values to integer codes and back; the reverse table is built once at class
 * load, and fromCode returns null for a code no FontType carries.
 */
package app.note.model;

import android.util.SparseArray;

import app.font.FontType;

public class FontTypeCodes {
    public static final SparseArray<FontType> codes = new SparseArray<>();

    static {
        for (FontType code : FontType.values()) {
            codes.put(code.code, code);
        }
    }

    public static int toCode(FontType textSize) {
        return textSize.code;
    }

    public static FontType fromCode(int code) {
        return codes.get(code);
    }
}
