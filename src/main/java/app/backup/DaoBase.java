/*
 * Empty abstract class that declares no fields or methods.
 */
package app.backup;

public abstract class DaoBase {
}
