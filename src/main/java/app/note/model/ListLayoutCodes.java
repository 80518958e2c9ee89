/*
 * Converts LayoutType values to integer codes and back through a table built at class load; if two
 * values shared a code, the one later in values() would win.
 */
package app.note.model;

import android.util.SparseArray;

import app.options.LayoutType;

public class ListLayoutCodes {
    public static final SparseArray<LayoutType> codes = new SparseArray<>();

    static {
        for (LayoutType layoutType : LayoutType.values()) {
            codes.put(layoutType.code, layoutType);
        }
    }

    public static int toCode(LayoutType listLayout) {
        return listLayout.code;
    }

    public static LayoutType fromCode(int code) {
        return codes.get(code);
    }
}
