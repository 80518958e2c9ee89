package app.billing;

/**
 * The features under the name the sync registration uses; each one is the Feature itself.
 */
public final class FeatureType {
    /**
     * The very same constant as Feature.MultiSync, so identity and equals both match.
     */
    public static final Feature MultiSync = Feature.MultiSync;

    private FeatureType() {
    }
}
