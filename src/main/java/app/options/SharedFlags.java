/*
 * Three process-wide flags; volatile makes each write visible to other threads, and transient has
 * no effect on static fields.
 */
package app.options;

public class SharedFlags {

    public volatile static transient boolean flagOne = false;
    public volatile static transient boolean flagTwo = false;
    public volatile static transient boolean flagThree = false;

    public static void setFlagOne(boolean flagOne) {
        SharedFlags.flagOne = flagOne;
    }

}
