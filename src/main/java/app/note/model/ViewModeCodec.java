/*
 * Maps SortInfo constants to their integer codes; the static map, filled once at class load, keeps
 * each code against its constant for lookups by code.
 */
package app.note.model;

import android.util.SparseArray;

import app.options.SortInfo;

public class ViewModeCodec {
    public static final SparseArray<SortInfo> codeMap = new SparseArray();

    static {
        for (SortInfo sortInfo : SortInfo.values()) {
            codeMap.put(sortInfo.code, sortInfo);
        }
    }

    public static int toCode(SortInfo sortInfo) {
        return sortInfo.code;
    }
}
