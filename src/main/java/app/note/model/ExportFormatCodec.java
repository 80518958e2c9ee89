package app.note.model;

import android.util.SparseArray;

import app.dortario.DortaRio;

/**
 * Lookup between DortaRio values and their integer codes, built once when the class loads.
 */
public class ExportFormatCodec {
    public static final SparseArray<DortaRio> codeMap = new SparseArray();

    static {
        for (DortaRio dortaRio : DortaRio.values()) {
            codeMap.put(dortaRio.code, dortaRio);
        }
    }

    public static int toCode(DortaRio dortaRio) {
        return dortaRio.code;
    }

    /**
     * Returns null for a code with no matching DortaRio.
     */
    public static DortaRio fromCode(int i) {
        return (DortaRio) codeMap.get(i);
    }
}
