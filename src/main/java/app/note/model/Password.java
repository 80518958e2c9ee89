/*
 * Describes a stored lock credential: its kind (PIN, pattern or text), the secret in encoded
 * string form, an id and a creation time. getDisplayText turns the secret into display text
 * through Crypto and caches it, while the Parcel form and equality carry only the four final
 * fields. The nested PasswordType links each kind to a numeric code and to drawable and string
 * resources, and it parcels by constant name.
 */
package app.note.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.lock.setup.Crypto;

import com.xuxu.wdsbiji.R;

public class Password implements Parcelable {

    public final long id;

    public final PasswordType type;

    public final String secret;

    public final long createdAt;

    /**
     * Holds the decoded secret; volatile makes a value stored by one thread visible to others, and
     * transient keeps it out of Java serialization and, under Gson's default rules, out of JSON.
     */
    public transient volatile String displayText;

    public Password(PasswordType type, String secret) {

        // Uses id 1 and the current time, so a password built this way always carries id 1.
        this(1L, type, secret, System.currentTimeMillis());
    }

    public Password(long id, PasswordType type, String secret, long createdAt) {

        this.id = id;

        this.type = type;

        this.secret = secret;

        this.createdAt = createdAt;
    }

    public String getDisplayText() {

        if (displayText != null) {

            return displayText;
        }

        // Two threads that find the cache empty at the same time each run the decode and store its
        // result.
        displayText = Crypto.decodeObfuscated(secret);

        return displayText;
    }

    @Override
    public boolean equals(Object object) {

        if (this == object) return true;

        if (object == null || object.getClass() != Password.class) return false;

        Password that = (Password) object;

        if (id != that.id) return false;

        if (createdAt != that.createdAt) return false;

        // displayText is left out, so a password with a filled cache still equals one without.
        if (secret != null ? !secret.equals(that.secret) : that.secret != null) return false;

        return type == that.type;
    }

    @Override
    public int hashCode() {
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (secret != null ? secret.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (int) (createdAt ^ (createdAt >>> 32));
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The order is id, secret, type, createdAt, matching the Parcel constructor read for read.
        dest.writeLong(id);

        dest.writeString(secret);

        dest.writeParcelable(type, flags);

        dest.writeLong(createdAt);
    }

    public Password(Parcel in) {

        id = in.readLong();

        secret = in.readString();

        type = in.readParcelable(PasswordType.class.getClassLoader());

        createdAt = in.readLong();
    }

    public static final Creator<Password> CREATOR = new Creator<Password>() {
        @Override
        public Password createFromParcel(Parcel in) {
            return new Password(in);
        }

        @Override
        public Password[] newArray(int size) {
            return new Password[size];
        }
    };

    public enum PasswordType implements Parcelable {
        Pin(0, R.drawable.baseline_dialpad_white_24, R.drawable.pin_icon_selector, R.string.pin),
        Pattern(
                1,
                R.drawable.ic_lock_pattern_white_24dp,
                R.drawable.pattern_icon_selector,
                R.string.pattern),
        Text(
                2,
                R.drawable.ic_textbox_password_white_24dp,
                R.drawable.text_icon_selector,
                R.string.password);

        public final int code;

        public final int iconResourceId;

        public final int iconSelectorResourceId;

        public final int stringResourceId;

        PasswordType(
                int code,
                int iconResourceId,
                int iconSelectorResourceId,
                int stringResourceId) {

            this.code = code;

            this.iconResourceId = iconResourceId;

            this.iconSelectorResourceId = iconSelectorResourceId;

            this.stringResourceId = stringResourceId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Parcels the constant name rather than the code; valueOf throws
            // IllegalArgumentException on read if the name matches no constant, so renaming a
            // constant breaks reading parcels written before the rename.
            dest.writeString(name());
        }

        public static final Creator<PasswordType> CREATOR = new Creator<PasswordType>() {
            @Override
            public PasswordType createFromParcel(Parcel in) {
                return PasswordType.valueOf(in.readString());
            }

            @Override
            public PasswordType[] newArray(int size) {
                return new PasswordType[size];
            }
        };
    }
}
