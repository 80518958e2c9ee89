package app.billing;

/**
 * Business model of the shop: Legacy sells one-time products, Subscription the premium subscription
 * and the lite products. Stored by name in RenvoVoOptions.
 */
public enum Business {
    /**
     * Stored by name, so a renamed constant no longer matches values saved before.
     */
    Legacy,
    Subscription
}
