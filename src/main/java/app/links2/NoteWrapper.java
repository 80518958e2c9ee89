/*
 * Holds a single note reference in a final field and has no behaviour.
 */
package app.links2;

import app.note.model.NoteItem;

public class NoteWrapper {

  public final NoteItem note;

  public NoteWrapper(final NoteItem note)
  {
    this.note = note;
  }
}
