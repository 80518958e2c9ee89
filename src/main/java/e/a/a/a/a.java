package e.a.a.a;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

/**
 * The cursor column helpers that the generated DAO code calls from many places; each one is the
 * Room utility it stands for.
 */
public final class a {
    private a() {
    }

    public static int I(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }

    public static int H(Cursor cursor, String name) {
        return CursorUtil.getColumnIndex(cursor, name);
    }
}
