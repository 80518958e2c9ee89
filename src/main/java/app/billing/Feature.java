package app.billing;

/**
 * A paid feature; BusinessUtils.featureProducts maps each one to the products that unlock it.
 */
public enum Feature {
    AdFree,
    Color,
    Theme,
    Recording,
    NoteList,
    Calendar,
    StickIcon,
    MultiSync,
    UndoRedo,
    Search,
    AllDay;

    /**
     * The flag sent to the sync server for a feature: whether the user holds it.
     */
    public static boolean getKey(Feature feature) {
        // Evaluated on each call, so the value follows the current purchases.
        return BusinessUtils.hasFeature(feature);
    }
}
