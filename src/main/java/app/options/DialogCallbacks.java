/*
 * Static helpers named for positive and negative notification, each taking a ShopCallbacks and a
 * request code.
 */
package app.options;

final public class DialogCallbacks {

    public static void notifyPositive(ShopCallbacks callbacks, int requestCode) {

    }

    public static void notifyNegative(ShopCallbacks callbacks, int requestCode) {

    }

}
