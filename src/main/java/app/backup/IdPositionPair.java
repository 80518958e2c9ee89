/*
 * Holds an immutable note id together with the list position assigned to it.
 */
package app.backup;

public class IdPositionPair
{
    public final long id;
    public final int position;

    public IdPositionPair(long id, int position)
    {
        this.id = id;
        this.position = position;
    }
}
