package app.notes.core;

import app.options.DialogCallbacks;
import app.options.ShopCallbacks;

/**
 * The shared handling of a confirm dialog's cancel and neutral answers, for hosts that add
 * nothing of their own; it is DialogCallbacks under the names those hosts call.
 */
public final class ShopCallbacksHelper {
    private ShopCallbacksHelper() {
    }

    public static void onCancel(ShopCallbacks callbacks, int requestCode) {
        DialogCallbacks.notifyPositive(callbacks, requestCode);
    }

    public static void onNeutral(ShopCallbacks callbacks, int requestCode) {
        DialogCallbacks.notifyNegative(callbacks, requestCode);
    }
}
