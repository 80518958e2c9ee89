package app.support;

/**
 * The support address that a shared backup is addressed to. The address is hidden in the first
 * commit and not restored here, so there is none: the share then names no recipient.
 */
public final class SupportEmail {

    /**
     * Always returns null, so every caller must accept a share with no recipient.
     */
    public static String get() {
        return null;
    }
}
