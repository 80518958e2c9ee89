/*
 * Converts between NoteType and its integer code through a map built once from every constant at
 * class load; fromCode returns null for a code that no constant has. If two constants shared a
 * code, the later one in declaration order would win.
 */
package app.note.model;

import android.util.SparseArray;

import app.note.model.Note.NoteType;

public class ItemTypeCodec {
    public static final SparseArray<NoteType> typeByCode = new SparseArray();

    static {
        for (NoteType noteType : NoteType.values()) {
            typeByCode.put(noteType.code, noteType);
        }
    }

    public static int toCode(NoteType noteType) {
        return noteType.code;
    }

    public static NoteType fromCode(int i) {
        return (NoteType) typeByCode.get(i);
    }
}
