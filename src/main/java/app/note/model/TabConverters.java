/*
 * Translates TabInfo.LabelType to its stored integer code and back; the table is built at class
 * load, so fromCode gives null for an unused code such as 4.
 */
package app.note.model;

import android.util.SparseArray;

public class TabConverters {
    public static final SparseArray<TabInfo.LabelType> codes = new SparseArray<>();

    static {
        for (TabInfo.LabelType labelType : TabInfo.LabelType.values()) {
            codes.put(labelType.code, labelType);
        }
    }

    public static int toCode(TabInfo.LabelType labelType) {
        return labelType.code;
    }

    public static TabInfo.LabelType fromCode(int code) {
        return codes.get(code);
    }
}
