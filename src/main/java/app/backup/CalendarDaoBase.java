/*
 * Empty abstract base type with no fields or methods.
 */
package app.backup;

public abstract class CalendarDaoBase {
}
