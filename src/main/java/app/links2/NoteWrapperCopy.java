/*
 * Same shape as NoteWrapper: one final note reference with no behaviour.
 */
package app.links2;

import app.note.model.NoteItem;

public class NoteWrapperCopy {

  public final NoteItem note;

  public NoteWrapperCopy(final NoteItem note) {
    this.note = note;
  }
}
