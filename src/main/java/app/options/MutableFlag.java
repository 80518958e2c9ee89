/*
 * Mutable boolean holder, starting false, that lambdas can capture and change.
 */
package app.options;

public class MutableFlag {
    public boolean value = false;
}
