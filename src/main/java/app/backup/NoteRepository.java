/*
 * Defines the note storage contract as abstract queries and single-row writes, and builds batch
 * operations on top of them. Each batch method loops over ids or note items and calls the matching
 * per-note abstract write. Many then re-rank a list through AppUtils.sortNotes and write the
 * resulting positions with setNotePosition. saveNote checks a note's reminder fields, copies it
 * and inserts the note row. It then stamps the new note id onto the note's image and file
 * attachments, inserts them and writes their generated ids back. Some writes also show or cancel
 * notifications through NoteReminderCleaner and ReminderUtils, but saveNote skips them when saving
 * from a backup.
 */
package app.backup;

import androidx.lifecycle.LiveData;

import app.options.AppUtils;
import app.options.SortOption;
import app.options.RenvoVoOptions;
import app.note.model.ImageAttachment;
import app.note.model.AttachmentFile;
import app.note.model.Note;
import app.note.model.NoteEvent;
import app.note.model.NoteItem;
import app.links2.NoteWrapper;
import app.links2.NoteWrapperCopy;
import app.reminder.dialog.NoteMode;
import app.reminder.dialog.ReminderRepeat;
import app.reminder.dialog.ReminderUtils;
import app.dortario.NoteReminderCleaner;
import app.dortario.DortaRio;
import app.trash.LongRange;

import java.util.Collections;
import java.util.List;

/**
 * Subclasses supply every abstract query and write. The concrete methods hold no state and only
 * compose those calls, and no transaction is opened anywhere in this class.
 */
public abstract class NoteRepository
{
    // <editor-fold defaultstate="collapsed" desc="abstract methods">

    public abstract LiveData<List<NoteItem>> observeStickyNotes();

    public abstract LiveData<List<NoteItem>> observeNotesByLabel(String label);

    /**
     * applyNoteSort sorts the returned list in place with Collections.sort, so the list must be
     * modifiable. Each entry's count field is compared with its new index to decide whether a
     * write is needed.
     */
    public abstract List<ScheduleEntry> getSortableNotes();

    public abstract List<NoteItem> getNotes();

    public abstract void renameLabel(String oldLabel, String newLabel, long modifiedTime);

    public abstract List<NoteItem> getNotesByLabel(String label);

    public abstract List<IdPositionPair> getNoteOrderColorFirst();

    public abstract List<IdPositionPair> getNoteOrderColorLast();

    public abstract List<IdPositionPair> getNoteOrderFlaggedLast();

    public abstract List<IdPositionPair> getNoteOrderFlaggedFirst();

    public abstract void setNotesTrashTime(List<Long> ids, long timestamp);

    public abstract List<IdPositionPair> getNoteOrderByDateDesc();

    public abstract void updateNoteText(long id, String text, String label);

    public abstract List<IdPositionPair> getNoteOrderByDateAsc();

    public abstract void updateNoteFlag(long id, boolean flag, long modifiedTime);

    public abstract List<IdPositionPair> getNoteOrderModifiedDesc();

    public abstract List<IdPositionPair> getNoteOrderModifiedAsc();

    public abstract void updateNoteColor(long id, int noteColor, int backgroundColor, long modifiedTime);

    public abstract List<IdPositionPair> getNoteOrderTitleDesc();

    public abstract List<IdPositionPair> getNoteOrderTitleAsc();

    public abstract void updateNoteLabel(long id, String label, long modifiedTime);

    public abstract LiveData<List<NoteItem>> observeActiveNotes();

    public abstract LiveData<List<NoteItem>> observeNotesList();

    public abstract void updateNoteArchived(long id, boolean archived, long modifiedTime);

    public abstract List<NoteItem> getNotesByTimestamp(long timestamp);

    public abstract List<NoteItem> getNotesInRange(long startNoteId, long endNoteId);

    /**
     * This is the single position write behind applyNotePositions and applyNoteSort, so every
     * reordering path in this class ends here.
     */
    public abstract void setNotePosition(long noteId, int position);

    public abstract List<NoteItem> getNotesInLabel(long startNoteId, long endNoteId);

    public abstract List<NoteItem> getNotesList();

    public abstract LiveData<List<NoteItem>> observeTrashedNotes();

    public abstract void setNoteTrashed(long id, boolean trashed, long timestamp);

    public abstract List<NoteItem> getAllNotes();

    public abstract LiveData<List<NoteItem>> observeArchivedNotes();

    /**
     * saveNotes fills this from a Note: reminder type and repeat go in as their code values, the
     * day-of-week set as its bits, and syncedTimestamp as the last argument.
     */
    public abstract void saveNoteState(long noteId, int reminderType, int repeat, long reminderTimestamp, long reminderEndTimestamp, long reminderStartTimestamp, long reminderNextTimestamp, int repeatFrequency, int repeatDays, long reminderUpdatedTimestamp);

    public abstract List<NoteItem> getTrashNotes();

    public abstract void setNoteSyncTimes(long id, long syncTime, long modifiedTime);

    public abstract List<NoteItem> getNotesForTimestamp(long timestamp);

    public abstract void setNoteModifiedTimes(long id, long trashTime, long modifiedTime);

    public abstract void deleteNote(long id);

    public abstract List<NoteEvent> getNoteEvents();

    public abstract void deleteNoteById(long id);

    public abstract boolean hasNotes();

    public abstract void setNoteTrashTime(long id, long trashTime);

    public abstract long insertNote(NoteItem noteItem, List<IdPositionPair> idPositionPairs);

    public abstract void setNoteReminder(long id, boolean isReminder, DortaRio sticky_icon, long reminderTime);

    public abstract int deleteTrashEntryByUuid(String uuid);

    /**
     * Returns the new row id; saveNote stores it as the note's noteId and as plainNoteId on every
     * attachment before those are inserted.
     */
    public abstract long insertNoteDetails(Note note);

    public abstract LiveData<Integer> observeNoteCountForLabel(long now, long startOfToday);

    public abstract void insertNoteEvent(NoteEvent event);

    public abstract List<NoteItem> getNotesBetween(long timestamp, long timestamp2);

    public abstract List<NoteItem> getNotesFinalList();

    /**
     * saveNote assumes the returned ids line up index by index with the input list and writes id i
     * back onto attachment i.
     */
    public abstract List<Long> insertNoteAttachments(List<ImageAttachment> imageAttachments);

    public abstract List<NoteItem> getActiveNotes();

    /**
     * Same index-aligned contract as insertNoteAttachments: saveNote writes returned id i into
     * fileId of file i.
     */
    public abstract List<Long> insertChecklistItems(List<AttachmentFile> attachmentFiles);

    public abstract LiveData<List<NoteItem>> observeNoteList();

    public abstract void insertNoteEvents(List<NoteEvent> events);

    public abstract LiveData<List<NoteItem>> observeNotesByTitle(String title);

    public abstract boolean noteExists(long noteId);

    public abstract List<NoteItem> getStickyNotes();

    /**
     * saveNote calls this with a note uuid and keeps making fresh copies for as long as it returns
     * true.
     */
    public abstract boolean isTrashLabel(String label);

    public abstract LiveData<List<NoteItem>> observeNotes();

    public abstract LiveData<List<NoteItem>> observeNotesWithLabel(String label);

    public abstract LiveData<List<NoteItem>> observeAllNotes();

    public abstract void setNoteArchivedTime(long id, long archivedTime);

    public abstract List<NoteItem> getArchivedNotes();

    public abstract void updateNoteSync(long id, boolean synced, long modifiedTime);

    public abstract LiveData<Integer> countNotesWithLabel(String label);

    public abstract List<NoteItem> getNoteGroupsByTimestamp(long modifiedTime);

    public abstract void setNoteModifiedTime(long id, long modifiedTime);

    public abstract LiveData<List<String>> observeLabels();

    public abstract void updateNoteDetails(long id, boolean sticky, int reminderType, int repeat, long reminderTimestamp, long reminderEndTimestamp, long reminderStartTimestamp, long reminderNextTimestamp, int repeatFrequency, int repeatDays, boolean expanded, DortaRio sticky_icon, long syncedTime);

    public abstract LiveData<Integer> observeNoteTotal();

    public abstract List<NoteItem> getNotesAll();

    public abstract void updateNoteDetailsAt(long id, boolean sticky, int reminderType, int repeat, long reminderTimestamp, long reminderEndTimestamp, long reminderStartTimestamp, long reminderNextTimestamp, int repeatFrequency, long repeatDays, boolean expanded, DortaRio sticky_icon, long syncedTime);

    public abstract LiveData<NoteItem> observeNoteById(long id);

    public abstract NoteItem getNoteById(long id);

    public abstract void setNoteModified(long id, long modifiedTime);

    public abstract LiveData<Integer> observeNoteCount();

    public abstract LiveData<Integer> observeNoteCountWithLabel(String label);

    /**
     * updateNotesTimestamps passes a note id as the first argument, while updateNotesOrder passes
     * a range's start and end as the first two.
     */
    public abstract void updateNoteOrder(long noteId, long groupId, long position);

    public abstract int countNotes();

    // </editor-fold>

    public void updateNotesTimestamps(List<Long> ids, long groupId, long position)
    {
        for (Long id : ids)
        {
            updateNoteOrder(id, groupId, position);
        }
    }

    public void deleteNotes(List<NoteItem> noteItems)
    {
        for (NoteItem noteItem : noteItems)
        {
            // The row is deleted by id and then a NoteEvent carrying the note's uuid is recorded.
            // If a call throws, the notes handled earlier in the loop stay deleted and the later
            // ones are untouched.
            deleteNote(noteItem.plainNote.noteId);
            insertNoteEvent(new NoteEvent(noteItem.plainNote.uuid));
        }
    }

    public void deleteAllNotes()
    {
        // Only the notes getActiveNotes returns are removed, each through deleteNotes, so every
        // deletion also records its event.
        List<NoteItem> noteItems = getActiveNotes();
        deleteNotes(noteItems);
    }

    public void reorderNotes(List<Long> ids, long modifiedTime)
    {
        for (Long id : ids)
        {
            // Times are stamped before the re-sort so that the list read by getNotes already
            // carries them when sortNotes ranks it.
            setNoteModifiedTime(id, modifiedTime);
        }

        List<NoteItem> noteItems = getNotes();
        // Ranking uses the notes sort option, and every returned pair is written, whether or not
        // its position changed.
        List<IdPositionPair> idPositionPairs = AppUtils.sortNotes(noteItems, RenvoVoOptions.INSTANCE.notesSortOption);
        applyNotePositions(idPositionPairs);
    }

    public void applyNoteSort(SortOption sortOption)
    {
        // Stays null unless a case fills it; the Reminder case computes its order in memory and
        // never reaches the shared loop at the bottom.
        List<IdPositionPair> idPositionPairs = null;

        switch (sortOption.sortOption)
        {
            case Color:
            {
                if (sortOption.ascending)
                {
                    idPositionPairs = getNoteOrderModifiedDesc();
                } else
                {
                    idPositionPairs = getNoteOrderModifiedAsc();
                }
            }
            break;
            case CreatedTime:
            {
                if (sortOption.ascending)
                {
                    idPositionPairs = getNoteOrderTitleDesc();
                } else
                {
                    idPositionPairs = getNoteOrderTitleAsc();
                }
            }
            break;
            case Alphabet:
            {
                if (sortOption.ascending)
                {
                    idPositionPairs = getNoteOrderByDateDesc();
                } else
                {
                    idPositionPairs = getNoteOrderByDateAsc();
                }
            }
            break;
            case TrashedTime:
            {
                if (sortOption.ascending)
                {
                    idPositionPairs = getNoteOrderColorFirst();
                } else
                {
                    idPositionPairs = getNoteOrderColorLast();
                }
            }
            break;
            case ModifiedTime:
            {
                if (sortOption.ascending)
                {
                    idPositionPairs = getNoteOrderFlaggedFirst();
                } else
                {
                    idPositionPairs = getNoteOrderFlaggedLast();
                }
            }
            break;
            case Reminder:
            {
                if (sortOption.ascending)
                {
                    List<ScheduleEntry> sortableNotes = getSortableNotes();

                    // Now is captured once so every comparison during this sort measures reminders
                    // against the same moment, which keeps the comparator consistent.
                    long currentTime = System.currentTimeMillis();

                    Collections.sort(sortableNotes, (t1, t2) ->
                            AppUtils.compareOptionalTimes(
                                    currentTime,
                                    t1.type,
                                    t2.type,
                                    t1.timestamp,
                                    t2.timestamp));

                    for (int i = 0, count = sortableNotes.size(); i < count; ++i)
                    {
                        ScheduleEntry sortableNote = sortableNotes.get(i);
                        // Only entries whose count differs from their new index are written; an
                        // entry at index 2 with count 2 is skipped, one at index 3 with count 5
                        // gets setNotePosition(id, 3).
                        if (i != sortableNote.count)
                        {
                            setNotePosition(sortableNote.id, i);
                        }
                    }

                    // Without this return the case would fall through into default and reach
                    // checkState(false).
                    return;
                } else
                {
                    List<ScheduleEntry> sortableNotes = getSortableNotes();

                    long currentTime = System.currentTimeMillis();

                    // Same ranking as the ascending branch, with the comparator's sign flipped so
                    // the order is reversed.
                    Collections.sort(sortableNotes, (t1, t2) ->
                            -AppUtils.compareOptionalTimes(
                                    currentTime,
                                    t1.type,
                                    t2.type,
                                    t1.timestamp,
                                    t2.timestamp));

                    for (int i = 0, count = sortableNotes.size(); i < count; ++i)
                    {
                        ScheduleEntry sortableNote = sortableNotes.get(i);
                        if (i != sortableNote.count)
                        {
                            setNotePosition(sortableNote.id, i);
                        }
                    }

                    // Returns for the same reason as the ascending branch, to avoid falling into
                    // default.
                    return;
                }
            }
            default:
            {
                // Any option without a case lands here; idPositionPairs stays null, so if this
                // call returns, the loop below writes nothing.
                AppUtils.checkState(false);
            }
            break;
        }

        if (idPositionPairs != null)
        {
            for (int i = 0, count = idPositionPairs.size(); i < count; ++i)
            {
                IdPositionPair idPositionPair = idPositionPairs.get(i);
                // The list index becomes the new position, and the stored one only decides whether
                // a write is needed. For pairs (7,0), (3,2), (9,1), note 7 is skipped, note 3 gets
                // 1 and note 9 gets 2.
                if (i != idPositionPair.position)
                {
                    setNotePosition(idPositionPair.id, i);
                }
            }
        }
    }

    /**
     * Same flow as reorderNotes, except that the per-id write is setNoteArchivedTime before the
     * notes list is re-ranked and rewritten.
     */
    public void reorderNotesByDate(List<Long> ids, long timestamp)
    {
        for (Long id : ids)
        {
            setNoteArchivedTime(id, timestamp);
        }

        List<NoteItem> noteItems = getNotes();
        List<IdPositionPair> idPositionPairs = AppUtils.sortNotes(noteItems, RenvoVoOptions.INSTANCE.notesSortOption);
        applyNotePositions(idPositionPairs);
    }

    /**
     * Every id gets the same flag and modifiedTime, then each pair's text and label are rewritten.
     * The two lists are independent, and either may be empty.
     */
    public void updateNotesFlags(List<Long> ids, boolean flag, List<IdTextPair> idTextPairs, long modifiedTime)
    {
        for (Long id : ids)
        {
            updateNoteFlag(id, flag, modifiedTime);
        }

        for (IdTextPair idTextPair : idTextPairs)
        {
            updateNoteText(idTextPair.id, idTextPair.text, idTextPair.label);
        }
    }

    public void updateNotesColor(List<Long> ids, int noteColor, int backgroundColor, List<IdPositionPair> idPositionPairs, long modifiedTime)
    {
        // Caller-supplied positions are written before any color change, then every id gets the
        // same note and background color.
        applyNotePositions(idPositionPairs);

        for (Long id : ids)
        {
            updateNoteColor(id, noteColor, backgroundColor, modifiedTime);
        }
    }

    public void updateNotesLabel(List<Long> ids, String label, long modifiedTime)
    {
        for (Long id : ids)
        {
            updateNoteLabel(id, label, modifiedTime);
        }
    }

    /**
     * Archive state is written first, then text and label, then the caller's positions. Nothing is
     * re-sorted here, so the pairs must already describe the intended order.
     */
    public void updateNotesArchived(List<Long> ids, boolean archived, List<IdTextPair> idTextPairs, List<IdPositionPair> idPositionPairs, long modifiedTime)
    {
        for (Long id : ids)
        {
            updateNoteArchived(id, archived, modifiedTime);
        }

        for (IdTextPair idTextPair : idTextPairs)
        {
            updateNoteText(idTextPair.id, idTextPair.text, idTextPair.label);
        }

        applyNotePositions(idPositionPairs);
    }

    public void reorderAllNotes()
    {
        // Each list is read, ranked with its own option and fully written before the next list is
        // read.
        List<NoteItem> noteItems = getNotes();
        List<IdPositionPair> idPositionPairs = AppUtils.sortNotes(noteItems, RenvoVoOptions.INSTANCE.notesSortOption);
        applyNotePositions(idPositionPairs);

        // Archived notes use archiveSortOption rather than the notes option.
        noteItems = getArchivedNotes();
        idPositionPairs = AppUtils.sortNotes(noteItems, RenvoVoOptions.INSTANCE.archiveSortOption);
        applyNotePositions(idPositionPairs);

        // Trashed notes are ranked with trashSortOption.
        noteItems = getTrashNotes();
        idPositionPairs = AppUtils.sortNotes(noteItems, RenvoVoOptions.INSTANCE.trashSortOption);
        applyNotePositions(idPositionPairs);
    }

    /**
     * Writes each pair's stored position exactly as given, even when it is unchanged, unlike the
     * index-based loop in applyNoteSort. An empty list writes nothing.
     */
    public void applyNotePositions(List<IdPositionPair> idPositionPairs)
    {
        for (IdPositionPair idPositionPair : idPositionPairs)
        {
            setNotePosition(idPositionPair.id, idPositionPair.position);
        }
    }

    /**
     * The same trashed flag and timestamp go to every id.
     */
    public void setNotesTrashed(List<Long> ids, boolean trashed, long timestamp)
    {
        for (Long id : ids)
        {
            setNoteTrashed(id, trashed, timestamp);
        }
    }

    public void saveNotes(List<NoteItem> noteItems, List<IdPositionPair> idPositionPairs)
    {
        // Positions are written before each note's reminder state; both come from the caller and
        // are not checked against each other.
        applyNotePositions(idPositionPairs);

        for (NoteItem noteItem : noteItems)
        {
            saveNoteState(
                    noteItem.plainNote.noteId,
                    noteItem.plainNote.reminderType.code,
                    noteItem.plainNote.reminderRepeat.code,
                    noteItem.plainNote.reminderTimestamp,
                    noteItem.plainNote.reminderEndTimestamp,
                    noteItem.plainNote.reminderActiveTimestamp,
                    noteItem.plainNote.reminderLastTimestamp,
                    noteItem.plainNote.reminderRepeatFrequency,
                    noteItem.plainNote.reminderDayOfWeekBitwise.bits,
                    noteItem.plainNote.syncedTimestamp);
        }
    }

    public void setNotesReminder(List<Long> ids, boolean isReminder, DortaRio sticky_icon, long reminderTime)
    {
        for (Long id : ids)
        {
            // The database write comes first, then the notification follows it: true shows the
            // sticky notification for that id, and false cancels it.
            setNoteReminder(id, isReminder, sticky_icon, reminderTime);

            if (isReminder)
            {
                NoteReminderCleaner.showStickyNotificationById(id);
            } else
            {
                NoteReminderCleaner.cancelNotification(id);
            }
        }
    }

    public void moveNotesToTrash(List<Long> ids, List<IdPositionPair> idPositionPairs, long modifiedTime)
    {
        // The caller's positions are applied first, then every id is stamped with modifiedTime
        // through setNoteTrashTime.
        applyNotePositions(idPositionPairs);

        for (Long id : ids)
        {
            setNoteTrashTime(id, modifiedTime);
        }
    }

    public long saveNote(NoteItem noteItem, boolean isBackup)
    {
        // The check runs on the caller's item before any copy or insert, so an inconsistent
        // reminder is reported before anything is written.
        validateNoteBundle(noteItem);

        // Work on a copy; while its uuid is already taken, copy again with a fresh one
        if (isTrashLabel(noteItem.plainNote.uuid))
        {
            do
            {
                noteItem = noteItem.copyFresh();
            } while (isTrashLabel(noteItem.plainNote.uuid));
        } else
        {
            noteItem = noteItem.copy();
        }

        // One captured time feeds the next-reminder computation, the all-day snooze update and
        // later the notification, so all three agree on now.
        long added_time = System.currentTimeMillis();
        long nextReminderTime = ReminderUtils.computeNextReminderTime(noteItem, added_time);
        ReminderUtils.updateAllDaySnooze(noteItem, nextReminderTime, added_time);

        // The note row must exist first because each attachment below is stamped with its
        // generated id.
        long noteId = insertNoteDetails(noteItem.plainNote);
        noteItem.plainNote.noteId = noteId;

        List<ImageAttachment> imageAttachments = noteItem.attachments;
        List<AttachmentFile> attachmentFiles = noteItem.recordings;

        for (ImageAttachment imageAttachment : imageAttachments)
        {
            imageAttachment.plainNoteId = noteId;
        }

        for (AttachmentFile attachmentFile : attachmentFiles)
        {
            attachmentFile.plainNoteId = noteId;
        }

        // Generated ids are written back by index; inserting three images that return [41, 42, 43]
        // sets imageId 41, 42 and 43 on items 0, 1 and 2.
        List<Long> imageAttachmentIds = insertNoteAttachments(imageAttachments);
        for (int i = 0, count = imageAttachmentIds.size(); i < count; ++i)
        {
            long id = imageAttachmentIds.get(i);
            imageAttachments.get(i).imageId = id;
        }

        List<Long> attachmentFileIds = insertChecklistItems(attachmentFiles);
        for (int i = 0, count = attachmentFileIds.size(); i < count; ++i)
        {
            long id = attachmentFileIds.get(i);
            attachmentFiles.get(i).fileId = id;
        }

        // Backup restores insert without notifying; only regular saves show the all-day and sticky
        // notifications.
        if (!isBackup)
        {
            ReminderUtils.showAllDayNotification(noteItem, nextReminderTime, added_time);
            NoteReminderCleaner.showStickyNotification(noteItem);
        }

        return noteId;
    }

    /**
     * Saves one note at a time through saveNote and discards the returned ids. A failure partway
     * leaves the earlier notes inserted.
     */
    public void saveNoteBundles(List<NoteItem> noteItems, boolean isBackup)
    {
        for (NoteItem noteItem : noteItems)
        {
            saveNote(noteItem, isBackup);
        }
    }

    public void updateNotesSyncState(List<NoteWrapper> noteWrappers, long lastEditedTime)
    {
        // Every wrapper's note is updated with the same lastEditedTime.
        for (NoteWrapper noteWrapper : noteWrappers)
        {
            Note note = noteWrapper.note.plainNote;
            updateNoteSync(note.noteId, note.pinned, lastEditedTime);
        }
    }

    public void updateNotesDetails(List<NoteWrapperCopy> noteWrapperCopies, long syncedTime)
    {
        // Unpacks each wrapper's note into updateNoteDetails, with one syncedTime shared by the
        // whole batch.
        for (NoteWrapperCopy noteWrapperCopy : noteWrapperCopies)
        {
            updateNoteDetails(
                    noteWrapperCopy.note.plainNote.noteId,
                    noteWrapperCopy.note.plainNote.pinned,
                    noteWrapperCopy.note.plainNote.reminderType.code,
                    noteWrapperCopy.note.plainNote.reminderRepeat.code,
                    noteWrapperCopy.note.plainNote.reminderTimestamp,
                    noteWrapperCopy.note.plainNote.reminderEndTimestamp,
                    noteWrapperCopy.note.plainNote.reminderActiveTimestamp,
                    noteWrapperCopy.note.plainNote.reminderLastTimestamp,
                    noteWrapperCopy.note.plainNote.reminderRepeatFrequency,
                    noteWrapperCopy.note.plainNote.reminderDayOfWeekBitwise.bits,
                    noteWrapperCopy.note.plainNote.sticky,
                    noteWrapperCopy.note.plainNote.dortaRio,
                    syncedTime);
        }
    }

    public void updateNotesDetailsAt(List<NoteWrapperCopy> noteWrapperCopies, long syncedTime)
    {
        // Same unpacking as updateNotesDetails, routed to updateNoteDetailsAt, whose repeatDays
        // parameter is declared as long.
        for (NoteWrapperCopy noteWrapperCopy : noteWrapperCopies)
        {
            updateNoteDetailsAt(
                    noteWrapperCopy.note.plainNote.noteId,
                    noteWrapperCopy.note.plainNote.pinned,
                    noteWrapperCopy.note.plainNote.reminderType.code,
                    noteWrapperCopy.note.plainNote.reminderRepeat.code,
                    noteWrapperCopy.note.plainNote.reminderTimestamp,
                    noteWrapperCopy.note.plainNote.reminderEndTimestamp,
                    noteWrapperCopy.note.plainNote.reminderActiveTimestamp,
                    noteWrapperCopy.note.plainNote.reminderLastTimestamp,
                    noteWrapperCopy.note.plainNote.reminderRepeatFrequency,
                    noteWrapperCopy.note.plainNote.reminderDayOfWeekBitwise.bits,
                    noteWrapperCopy.note.plainNote.sticky,
                    noteWrapperCopy.note.plainNote.dortaRio,
                    syncedTime);
        }
    }

    public void setNotesModified(List<Long> ids, long modifiedTime)
    {
        // The same modifiedTime is written for every id.
        for (Long id : ids)
        {
            setNoteModified(id, modifiedTime);
        }
    }

    public void updateNotesOrder(List<LongRange> ranges, long position)
    {
        // Each range supplies the first two arguments of updateNoteOrder from its start and end,
        // and all ranges share one position.
        for (LongRange range : ranges)
        {
            updateNoteOrder(range.start, range.end, position);
        }
    }

    /**
     * With no reminder type, repeat must be None and all four reminder timestamps must be zero.
     * With any other type, repeat must not be None and reminderTimestamp must be nonzero; the end,
     * active and last timestamps are not checked then. Each breach calls checkState(false).
     */
    public static void validateNoteBundle(NoteItem noteItem)
    {
        Note note = noteItem.plainNote;
        if (note.reminderType == NoteMode.ReminderType.None)
        {
            if (note.reminderRepeat != ReminderRepeat.None)
            {
                AppUtils.checkState(false);
            }

            if (note.reminderTimestamp != 0)
            {
                AppUtils.checkState(false);
            }

            if (note.reminderEndTimestamp != 0)
            {
                AppUtils.checkState(false);
            }

            if (note.reminderActiveTimestamp != 0)
            {
                AppUtils.checkState(false);
            }

            if (note.reminderLastTimestamp != 0)
            {
                AppUtils.checkState(false);
            }
        } else
        {
            if (note.reminderRepeat == ReminderRepeat.None)
            {
                AppUtils.checkState(false);
            }

            if (note.reminderTimestamp == 0)
            {
                AppUtils.checkState(false);
            }
        }
    }
}
