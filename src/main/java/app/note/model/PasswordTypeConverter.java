/*
 * Maps PasswordType constants to their numeric codes and back, using a table that is filled once
 * when the class loads.
 */
package app.note.model;

import android.util.SparseArray;

public class PasswordTypeConverter {
    public PasswordTypeConverter() {
    }

    public static final SparseArray<Password.PasswordType> lockTypesByCode = new SparseArray<>();

    static {
        Password.PasswordType[] values = Password.PasswordType.values();
        for (Password.PasswordType type : values) {
            lockTypesByCode.put(type.code, type);
        }
    }

    public static int toCode(Password.PasswordType type) {
        return type.code;
    }

    public static Password.PasswordType fromCode(int code) {
        // Returns null for a code that no constant carries, such as 3.
        return lockTypesByCode.get(code);
    }
}
