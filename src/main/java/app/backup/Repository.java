/*
 * Declares an empty abstract class with no fields or methods.
 */
package app.backup;

public abstract class Repository
{
}
