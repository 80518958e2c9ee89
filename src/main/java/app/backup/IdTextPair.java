/*
 * Holds an immutable note id with the text and label that the batch updates in NoteRepository pass
 * to updateNoteText.
 */
package app.backup;

public class IdTextPair
{
    public final long id;
    public final String text;
    public final String label;

    public IdTextPair(long id, String text, String label)
    {
        this.id = id;
        this.text = text;
        this.label = label;
    }
}
