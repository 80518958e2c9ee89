/*
 * Saves one note on whichever thread runs it. It stamps the sync time, then picks the archived,
 * trashed or main note list together with that list's sort option. It orders the list with the
 * note included and inserts the note using the resulting id and position pairs. Finally it
 * publishes the new id to the view model and flags a sync.
 */
package app.links2;

import g.g.b.b.j.a.kx1;
import app.note.model.NoteItem;
import app.note.model.SelectedIdViewModel;
import app.options.AppUtils;
import app.options.SortOption;
import app.options.RenvoVoOptions;
import app.backup.IdPositionPair;
import app.backup.NoteActions;
import app.reminder.dialog.ReminderUtils;

import java.util.List;

public class NoteSaveTask implements Runnable {

  public final SelectedIdViewModel holder;
  public final NoteItem note;

  public NoteSaveTask(final SelectedIdViewModel holder, final NoteItem note) {
    this.holder = holder;
    this.note = note;
  }

  @Override
  public void run() {
    // One timestamp serves both the sync stamp and the reminder calculation, so the two agree.
    final long timestamp = System.currentTimeMillis();
    this.note.plainNote.syncedTimestamp = timestamp;

    final List<IdPositionPair> sortResult;

    // Archived is tested before trashed, so a note carrying both flags is sorted with the archive.
    if (this.note.plainNote.archived) {
      final List<NoteItem> listNotesCopy = NoteActions.INSTANCE.getArchivedNoteList();
      kx1.g(listNotesCopy, this.note);
      final SortOption sortOption = RenvoVoOptions.INSTANCE.archiveSortOption;
      ReminderUtils.getNextReminderTime(this.note, timestamp, sortOption);
      sortResult = AppUtils.sortNotes(listNotesCopy, sortOption);
    } else if (this.note.plainNote.trashed) {
      final List<NoteItem> listNotesCopy = NoteActions.INSTANCE.getTrashedNoteList();
      kx1.g(listNotesCopy, this.note);
      final SortOption sortOption = RenvoVoOptions.INSTANCE.trashSortOption;
      ReminderUtils.getNextReminderTime(this.note, timestamp, sortOption);
      sortResult = AppUtils.sortNotes(listNotesCopy, sortOption);
    } else {
      final List<NoteItem> listNotesCopy = NoteActions.INSTANCE.getNoteList();
      kx1.g(listNotesCopy, this.note);
      final SortOption sortOption = RenvoVoOptions.INSTANCE.notesSortOption;
      ReminderUtils.getNextReminderTime(this.note, timestamp, sortOption);
      sortResult = AppUtils.sortNotes(listNotesCopy, sortOption);
    }
    // The insert receives the positions sorted for the note's own list, as chosen by the branch
    // above.
    final long id = NoteActions.INSTANCE.insertNote(this.note, sortResult);
    // postValue hands the id to the main thread, so this may run on a background thread.
    this.holder.selectedId.postValue(id);
    RenvoVoOptions.setSyncRequired(true);
  }
}
