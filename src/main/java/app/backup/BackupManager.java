/*
 * Copies note data between the live Room database and separately named database files, and
 * rebuilds the live data from a backup, either by full replacement or by merge.
 * restoreFromLocalBackup wipes the current tabs and notes, re-creates them from the backup with
 * fresh timestamps, and swaps the restored attachment and recording folders into place.
 * mergeDatabases reconciles both sides by uuid: deletions recorded on either side win, and
 * otherwise the tab with the later lastAccess or the note with the later syncedTimestamp is kept.
 * Neither method opens a transaction itself; restoreBackupTransaction and
 * mergeDatabasesTransaction wrap them in one on the live database. The copy helpers clear and
 * refill a whole named database inside that database's own transaction.
 */
package app.backup;

import com.melsavo.renvovo.repository.RenvoVoNamedRoomDatabase;
import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;

import androidx.room.RoomDatabase;

import app.sync.w;

import app.options.AppUtils;
import app.options.BackupPaths;
import app.options.RenvoVoOptions;
import app.display.ThemeHelper;
import app.note.model.AttachmentFile;
import app.note.model.ImageAttachment;
import app.note.model.Note;
import app.note.model.NoteEvent;
import app.note.model.NoteItem;
import app.note.model.Password;
import app.note.model.TextValue;
import app.note.model.TabInfo;
import app.note.model.TabInfoTrash;
import app.reminder.dialog.NoteMode;
import app.reminder.dialog.ReminderUtils;
import app.reminder.NoteAlarmTask;
import app.dortario.NoteReminderCleaner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackupManager
{
    /**
     * A single background thread, so tasks submitted here run one at a time in submission order
     * and never overlap.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Clears reminderActiveTimestamp and reminderLastTimestamp on every note whose reminderType is
     * None, leaving notes with any other reminder type untouched. The items are edited in place
     * and the same list is returned, so callers can pass the result straight on; an empty list
     * comes back unchanged.
     */
    public static List<NoteItem> resetSyncState(List<NoteItem> noteItems)
    {
        for (NoteItem noteItem : noteItems)
        {
            Note note = noteItem.plainNote;
            if (note.reminderType == NoteMode.ReminderType.None)
            {
                if (note.reminderActiveTimestamp != 0)
                {
                    note.reminderActiveTimestamp = 0;
                }

                if (note.reminderLastTimestamp != 0)
                {
                    note.reminderLastTimestamp = 0;
                }
            }
        }
        return noteItems;
    }

    /**
     * Writes the live database into the named database at the path from getBackupFilePath. Because
     * overwrite is true, note events and tab trash are included.
     */
    public static void restoreCurrent()
    {
        String backupFile = w.getBackupFilePath();
        restoreDatabase(backupFile, true);
    }

    /**
     * Replaces every table of the named database at toPath with the notes, tabs and password read
     * from the named database at fromPath; note events and tab trash are not carried over. Only
     * the target is in a transaction, so if any step throws, setTransactionSuccessful is skipped
     * and endTransaction rolls the target back.
     */
    public static void copyDatabase(String fromPath, String toPath)
    {
        RenvoVoNamedRoomDatabase backupDatabase = RenvoVoNamedRoomDatabase.create(fromPath);
        RenvoVoNamedRoomDatabase restoreDatabase = RenvoVoNamedRoomDatabase.create(toPath);
        restoreDatabase.beginTransaction();
        try
        {
            restoreDatabase.clearAllTables();
            NoteRepository restoreReminderDao = restoreDatabase.noteDao();
            List<NoteItem> noteItems = backupDatabase.noteDao().getNotesList();
            // Reminder timestamps of notes without a reminder are zeroed before saving, so the
            // target never receives them.
            noteItems = resetSyncState(noteItems);
            {
                restoreReminderDao.saveNoteBundles(noteItems, true);
            }

            {
                List<TabInfo> tabInfos = backupDatabase.tabInfoDao().getTabInfos();
                restoreDatabase.tabInfoDao().insertTabInfos(tabInfos);
            }

            {
                Password password = backupDatabase.passwordDao().getPassword();
                // When the source has no password row, the target ends with none, because
                // clearAllTables already removed any old one.
                if (password != null)
                {
                    restoreDatabase.passwordDao().insertPassword(password);
                }
            }

            restoreDatabase.setTransactionSuccessful();
        }
        finally
        {
            // endTransaction runs before close, so the transaction is finished before the target
            // is closed; both databases are closed even when the copy fails.
            restoreDatabase.endTransaction();
            restoreDatabase.close();
            backupDatabase.close();
        }
    }

    /**
     * Writes into the named database at fromPath, reading from the live database. The named
     * database is cleared and refilled with the live notes, tabs and password, and with the live
     * note events and tab trash only when overwrite is true. The live singleton is left open; only
     * the named database is closed, and it is rolled back if any step throws.
     */
    public static void restoreDatabase(String fromPath, boolean overwrite)
    {
        RenvoVoRoomDatabase currentDatabase = RenvoVoRoomDatabase.getInstance();
        RenvoVoNamedRoomDatabase backupDatabase = RenvoVoNamedRoomDatabase.create(fromPath);
        backupDatabase.beginTransaction();
        try
        {
            backupDatabase.clearAllTables();
            NoteRepository restoreReminderDao = backupDatabase.noteDao();
            List<NoteItem> notes = currentDatabase.noteDao().getNotesList();
            notes = resetSyncState(notes);
            {
                restoreReminderDao.saveNoteBundles(notes, true);
            }

            {
                // Without overwrite, the named database ends with no note events or tab trash at
                // all, since clearAllTables emptied them.
                if (overwrite)
                {
                    backupDatabase.noteDao().insertNoteEvents(currentDatabase.noteDao().getNoteEvents());
                }
            }

            {
                List<TabInfo> tabInfos = currentDatabase.tabInfoDao().getTabInfos();
                backupDatabase.tabInfoDao().insertTabInfos(tabInfos);
            }

            {
                if (overwrite)
                {
                    backupDatabase.tabInfoDao().insertTabInfoTrashes(currentDatabase.tabInfoDao().getTabInfoTrashes());
                }
            }

            {
                Password password = currentDatabase.passwordDao().getPassword();
                if (password != null)
                {
                    backupDatabase.passwordDao().insertPassword(password);
                }
            }

            backupDatabase.setTransactionSuccessful();
        }
        finally
        {
            backupDatabase.endTransaction();
            backupDatabase.close();
        }
    }

    /**
     * Makes toNoteItem a copy of fromNoteItem's note, attachments and recordings, taken from
     * fromNoteItem.copy(), while keeping toNoteItem's own noteId.
     */
    public static void copyNoteKeepingTime(NoteItem fromNoteItem, NoteItem toNoteItem)
    {
        // This must be read before plainNote is replaced below; after the replacement,
        // plainNote.noteId would hold the source's id.
        long toNoteId = toNoteItem.plainNote.noteId;

        NoteItem copiedNoteItem = fromNoteItem.copy();

        toNoteItem.attachments = copiedNoteItem.attachments;
        toNoteItem.recordings = copiedNoteItem.recordings;
        toNoteItem.plainNote = copiedNoteItem.plainNote;

        toNoteItem.plainNote.noteId = toNoteId;

        // Each copied attachment and recording is re-pointed at the target note and has its own id
        // zeroed, so none keeps the id of a source row.
        for(ImageAttachment imageAttachment : toNoteItem.attachments)
        {
            imageAttachment.imageId = 0;
            imageAttachment.plainNoteId = toNoteId;
        }

        for(AttachmentFile recording : toNoteItem.recordings)
        {
            recording.fileId = 0;
            recording.plainNoteId = toNoteId;
        }
    }

    /**
     * Follows the same steps as copyNoteKeepingTime, except that the content comes from
     * copyFresh() rather than copy(). restoreFromLocalBackup uses this method; mergeDatabases uses
     * the other.
     */
    public static void copyNoteResettingTime(NoteItem fromNoteItem, NoteItem toNoteItem)
    {
        long toNoteId = toNoteItem.plainNote.noteId;

        NoteItem copiedNoteItem = fromNoteItem.copyFresh();

        toNoteItem.attachments = copiedNoteItem.attachments;
        toNoteItem.recordings = copiedNoteItem.recordings;
        toNoteItem.plainNote = copiedNoteItem.plainNote;

        toNoteItem.plainNote.noteId = toNoteId;

        for(ImageAttachment imageAttachment : toNoteItem.attachments)
        {
            imageAttachment.imageId = 0;
            imageAttachment.plainNoteId = toNoteId;
        }

        for(AttachmentFile recording : toNoteItem.recordings)
        {
            recording.fileId = 0;
            recording.plainNoteId = toNoteId;
        }
    }

    /**
     * Copies only name, lastAccess, colorIndex and sortOrder; the target's uuid, type and flags
     * stay as they were. This lets mergeDatabases apply a newer backup tab onto the current row
     * without changing the row's identity.
     */
    public static void copyWidgetConfig(TabInfo from, TabInfo to)
    {
        to.name = from.name;
        to.lastAccess = from.lastAccess;
        to.colorIndex = from.colorIndex;
        to.sortOrder = from.sortOrder;
    }

    /**
     * Fully qualified because app.backup.ui.BackupManager shares this class's simple name.
     * "local-backup" is appended directly to the directory string that method returns.
     */
    public static String getLocalBackupPath()
    {
        return app.backup.ui.BackupManager.getBackupDirectory() + "local-backup";
    }

    /**
     * Replaces the live tabs and notes with those in the named database at backupFile. It opens no
     * transaction of its own, so it is meant to run through restoreBackupTransaction. Alarm
     * cancellations and folder renames happen outside the database and stay done even if that
     * transaction rolls back. Only the backup database is closed at the end.
     */
    public static void restoreFromLocalBackup(String backupFile)
    {
        RenvoVoNamedRoomDatabase backupDatabase = RenvoVoNamedRoomDatabase.create(backupFile);
        RenvoVoRoomDatabase currentDatabase = RenvoVoRoomDatabase.getInstance();
        try
        {
            {
                // Snapshot of the pending-deletion queue, taken before this method adds uuids to
                // it. The loop near the end removes only these older entries, so the uuids queued
                // during the restore remain.
                List<TextValue> deletions = new ArrayList<>(currentDatabase.pendingDeletionDao().getAll());
                {
                    {
                        {
                            List<TabInfo> tabInfos = currentDatabase.tabInfoDao().getTabInfos();
                            for (TabInfo tabInfo : tabInfos)
                            {
                                // Special tabs are removed with a plain row delete; all others go
                                // through deleteTabTransaction in NoteStore.
                                if (tabInfo.isSpecial())
                                {
                                    currentDatabase.tabInfoDao().delete(tabInfo);
                                }
                                else
                                {
                                    NoteStore.INSTANCE.deleteTabTransaction(tabInfo);
                                }
                            }
                        }

                        {
                            List<TabInfo> tabInfos = backupDatabase.tabInfoDao().getTabInfos();
                            for (TabInfo tabInfo : tabInfos)
                            {
                                TabInfo inserting;
                                boolean deleteConfig = false;
                                // Special tabs keep their backup uuid. Others are created without
                                // one, and the uuid they end up with is queued in
                                // pendingDeletionDao below.
                                if (tabInfo.isSpecial())
                                {
                                    inserting = TabInfo.create(tabInfo.type, tabInfo.name, tabInfo.colorIndex, tabInfo.sortOrder, tabInfo.flags, tabInfo.uuid);
                                }
                                else
                                {
                                    deleteConfig = true;
                                    inserting = TabInfo.create(tabInfo.type, tabInfo.name, tabInfo.colorIndex, tabInfo.sortOrder, tabInfo.flags);
                                }

                                // Repeats the name, colorIndex and sortOrder already given to
                                // create and sets lastAccess from the backup. The next assignment
                                // then replaces lastAccess with the current time.
                                copyWidgetConfig(tabInfo, inserting);

                                if (deleteConfig)
                                {
                                    currentDatabase.pendingDeletionDao().insert(new TextValue(inserting.uuid));
                                }

                                // Every restored tab is stamped with the current time. A later
                                // merge therefore keeps it over any backup tab whose lastAccess is
                                // not strictly greater.
                                inserting.lastAccess = System.currentTimeMillis();
                                currentDatabase.tabInfoDao().insertTabInfo(inserting);
                            }
                        }
                    }

                    // All current notes are deleted. The list is kept so that each note's alarm
                    // and notifications can be cancelled by noteId afterwards.
                    List<NoteItem> noteItems = currentDatabase.noteDao().getNotesList();
                    currentDatabase.noteDao().deleteNotes(noteItems);

                    {
                        // Both orphan flags are set because every note that referenced the current
                        // files has just been deleted.
                        RenvoVoOptions.setShouldDeleteOrphanAttachments(true);
                        RenvoVoOptions.setShouldDeleteOrphanRecordings(true);

                        for (NoteItem noteItem : noteItems)
                        {
                            long noteId = noteItem.plainNote.noteId;

                            ReminderUtils.cancelAlarm(noteId);

                            NoteAlarmTask.cancelNotification(noteId);

                            NoteReminderCleaner.cancelNotification(noteId);
                        }
                    }

                    // For each backup note: copy it into a new NoteItem through
                    // copyNoteResettingTime and queue its uuid in pendingDeletionDao. Then set
                    // syncedTimestamp to now, and trashedTimestamp too when the note is trashed,
                    // before saving with false as the second argument.
                    for (NoteItem noteItem : backupDatabase.noteDao().getNotesList())
                    {
                        NoteItem newNoteItem = new NoteItem();
                        copyNoteResettingTime(noteItem, newNoteItem);
                        currentDatabase.pendingDeletionDao().insert(new TextValue(newNoteItem.plainNote.uuid));

                        long currentTimeMillis = System.currentTimeMillis();
                        Note note = newNoteItem.plainNote;
                        note.syncedTimestamp = currentTimeMillis;
                        if (note.trashed)
                        {
                            note.trashedTimestamp = currentTimeMillis;
                        }

                        currentDatabase.noteDao().saveNote(newNoteItem, false);
                    }

                    // Removes the tab, trash entry and queue entry for each pending deletion that existed
                    // before the restore began.
                    for (TextValue deletion : deletions)
                    {
                        currentDatabase.tabInfoDao().deleteTabInfoByUuid(deletion.text);
                        currentDatabase.noteDao().deleteTrashEntryByUuid(deletion.text);

                        {
                            // Removes the queue entry directly through the deletionAdapter of
                            // ImaginaryUuidDaoImpl, in a transaction nested inside the caller's.
                            // The cast throws ClassCastException if pendingDeletionDao returns any
                            // other implementation.
                            ImaginaryUuidDaoImpl _this = (ImaginaryUuidDaoImpl) currentDatabase.pendingDeletionDao();
                            _this.database.assertNotSuspendingTransaction();
                            _this.database.beginTransaction();
                            try
                            {
                                _this.deletionAdapter.handle(deletion);
                                _this.database.setTransactionSuccessful();
                            }
                            finally
                            {
                                _this.database.endTransaction();
                            }
                        }
                    }

                    {
                        {
                            {
                                // Stored attachment and recording paths are rebased onto the live
                                // folder locations before the restored folders are moved there.
                                currentDatabase.attachmentDao().rebasePaths(BackupPaths.Attachment.getPath());
                            }

                            {
                                {
                                    currentDatabase.recordingDao().rebasePaths(BackupPaths.Recording.getPath());
                                }
                            }
                        }

                        {
                            // The backup's password replaces the live one. When the backup has
                            // none, the live password is deleted, so the restored data carries
                            // only the backup's password state.
                            Password password = backupDatabase.passwordDao().getPassword();
                            if (password == null)
                            {
                                currentDatabase.passwordDao().deleteAll();
                            }
                            else
                            {
                                currentDatabase.passwordDao().insertPassword(password);
                            }
                        }

                        {
                            // Deletes the live attachment folder and then renames the restored
                            // folder onto its path; the delete comes first so the rename target is
                            // free. The recordings folder below goes through the same two steps.
                            AppUtils.deleteFile(BackupPaths.Attachment.getPath());
                            File source = new File(BackupPaths.RestoreAttachment.getPath());
                            File destination = new File(BackupPaths.Attachment.getPath());
                            source.renameTo(destination);
                        }

                        {
                            AppUtils.deleteFile(BackupPaths.Recording.getPath());
                            File source = new File(BackupPaths.RestoreRecording.getPath());
                            File destination = new File(BackupPaths.Recording.getPath());
                            source.renameTo(destination);
                        }

                        {
                            w.scheduleOrphanRecordingsWorker();
                        }
                    }
                }
            }
        }
        finally
        {
            // Only the backup file is closed; the live singleton stays open for the caller's
            // transaction.
            backupDatabase.close();
        }
    }


    /**
     * Merges the named database at the getBackupFilePath path into the live one, matching rows by
     * uuid. Every write goes to the live database; the backup is only read and then closed. The
     * method opens no transaction, so mergeDatabasesTransaction supplies one.
     */
    public static void mergeDatabases()
    {
        // Uuids deleted on either side, taken from note event names and tab trash text. Both sets
        // are filled from both databases before anything is written, so the later resets of those
        // tables do not change the outcome.
        HashSet<String> currentDeletedNotes = new HashSet<>();
        HashSet<String> currentDeletedCategories = new HashSet<>();

        HashSet<String> nonSpecialCurrentCategories = new HashSet<>();
        HashSet<String> categoriesToAdd = new HashSet<>();

        // Backup notes keyed by uuid. The map is used both to find the backup version of a current
        // note and to find notes that exist only in the backup.
        HashMap<String, NoteItem> deleteAlarmTaskMap = new HashMap<>();

        HashMap<String, TabInfo> backupCategoriesMap = new HashMap<>();
        // Backup tabs keyed by name, used as a fallback match. When several backup tabs share a
        // name, the last one read wins.
        HashMap<String, TabInfo> backupCategoriesMap2 = new HashMap<>();

        List<NoteItem> addingNoteItems = new ArrayList<>();
        List<NoteItem> addingTrashedNoteItems = new ArrayList<>();
        List<NoteItem> updatingNoteItems = new ArrayList<>();
        HashSet<String> currentNoteIds = new HashSet<>();

        List<TabInfo> bothWidgetConfigs = new ArrayList<>();
        List<TabInfo> addingBackupWidgetConfigs = new ArrayList<>();
        List<TabInfo> addingTrashedBackupWidgetConfigs = new ArrayList<>();
        HashSet<String> currentCategories = new HashSet<>();
        HashSet<String> currentTrashedCategories = new HashSet<>();

        RenvoVoNamedRoomDatabase backupDatabase = RenvoVoNamedRoomDatabase.create(w.getBackupFilePath());
        RenvoVoRoomDatabase currentDatabase = RenvoVoRoomDatabase.getInstance();
        try
        {
            {
                List<NoteEvent> eventList = currentDatabase.noteDao().getNoteEvents();
                for (NoteEvent deletingNote : eventList)
                {
                    currentDeletedNotes.add(deletingNote.name);
                }
            }

            {
                List<NoteEvent> eventList = backupDatabase.noteDao().getNoteEvents();
                for (NoteEvent deletingNote : eventList)
                {
                    currentDeletedNotes.add(deletingNote.name);
                }
            }

            {
                List<TabInfoTrash> trashList = currentDatabase.tabInfoDao().getTabInfoTrashes();
                for (TabInfoTrash trash : trashList)
                {
                    currentDeletedCategories.add(trash.text);
                }
            }

            {
                List<TabInfoTrash> trashList = backupDatabase.tabInfoDao().getTabInfoTrashes();
                for (TabInfoTrash trash : trashList)
                {
                    currentDeletedCategories.add(trash.text);
                }
            }

            {
                List<NoteItem> noteItems = backupDatabase.noteDao().getNotesList();
                for (NoteItem note : noteItems)
                {
                    deleteAlarmTaskMap.put(note.plainNote.uuid, note);
                }
            }

            {
                List<TabInfo> tabInfos = backupDatabase.tabInfoDao().getTabInfos();
                for (TabInfo tabInfo : tabInfos)
                {
                    backupCategoriesMap.put(tabInfo.uuid, tabInfo);

                    backupCategoriesMap2.put(tabInfo.name, tabInfo);
                }
            }

            {
                List<TabInfo> tabInfos = currentDatabase.tabInfoDao().getTabInfos();
                for (TabInfo tabInfo : tabInfos)
                {
                    String uuid = tabInfo.uuid;
                    String name = tabInfo.name;

                    currentCategories.add(uuid);
                    // A current tab deleted on either side is queued for removal and takes no part
                    // in matching.
                    if (currentDeletedCategories.contains(uuid))
                    {
                        addingTrashedBackupWidgetConfigs.add(tabInfo);
                        continue;
                    }

                    {
                        // Matches by uuid first, then by name. The backup tab wins only when its
                        // lastAccess is strictly greater. For example, current 100 against backup
                        // 150 copies the backup's name, color and order onto the current row and
                        // keeps the row's uuid; 150 against 150 leaves the current tab as it is.
                        TabInfo backupTabInfo = backupCategoriesMap.get(uuid);
                        if (backupTabInfo == null)
                        {
                            backupTabInfo = backupCategoriesMap2.get(name);
                        }

                        if (backupTabInfo != null && backupTabInfo.lastAccess > tabInfo.lastAccess)
                        {
                            // backup tab info is newer
                            TabInfo backupTabInfoCopy = backupTabInfo;
                            copyWidgetConfig(backupTabInfoCopy, tabInfo);
                            AppUtils.checkState(tabInfo.uuid.equals(uuid));
                            bothWidgetConfigs.add(tabInfo);
                        }
                    }

                    // Recorded after any copy, so the set holds the name each tab will have once
                    // the merge is done.
                    if (!AppUtils.isBlank(tabInfo.name))
                    {
                        nonSpecialCurrentCategories.add(tabInfo.name);
                    }
                }
            }

            {
                Iterator<Map.Entry<String, TabInfo>> iterator = backupCategoriesMap.entrySet().iterator();
                while (iterator.hasNext())
                {
                    Map.Entry<String, TabInfo> entry = iterator.next();
                    TabInfo tabInfo = entry.getValue();

                    String uuid = tabInfo.uuid;
                    String name = tabInfo.name;

                    // A backup tab is added only if its uuid is neither present nor deleted, and
                    // its name, when not blank, is not already used by a current tab. Blank-named
                    // tabs skip the name check. The added copy keeps the backup uuid.
                    if (!currentCategories.contains(uuid) && !currentDeletedCategories.contains(uuid))
                    {
                        if (AppUtils.isBlank(name) || !nonSpecialCurrentCategories.contains(name))
                        {
                            TabInfo addingTabInfo = new TabInfo(tabInfo.type,
                                    tabInfo.name,
                                    tabInfo.colorIndex,
                                    tabInfo.sortOrder,
                                    tabInfo.flags,
                                    tabInfo.uuid);
                            copyWidgetConfig(tabInfo, addingTabInfo);
                            AppUtils.checkState(addingTabInfo.uuid.equals(uuid));
                            AppUtils.checkState(tabInfo.uuid.equals(addingTabInfo.uuid));
                            addingBackupWidgetConfigs.add(addingTabInfo);
                        }
                    }
                }
            }

            {
                currentDatabase.tabInfoDao().deleteTabInfos(addingTrashedBackupWidgetConfigs);
            }

            {
                currentDatabase.tabInfoDao().insertTabInfos(bothWidgetConfigs);
                currentDatabase.tabInfoDao().insertTabInfos(addingBackupWidgetConfigs);
            }

            {
                List<TabInfo> tabInfos = NoteStore.INSTANCE.getNoteSummaries();
                AppUtils.normalizeCategories(tabInfos, false);
            }

            {
                List<TabInfo> tabInfos = currentDatabase.tabInfoDao().getTabInfosByType(TabInfo.LabelType.Settings.code);
                tabInfos.size();
            }

            {
                // currentTrashedCategories receives every non-blank tab name now in the live
                // database, after the tab inserts above. Note labels missing from it get new tabs
                // further down.
                List<TabInfo> tabInfos = currentDatabase.tabInfoDao().getTabInfos();
                for (TabInfo tabInfo : tabInfos)
                {
                    if (!AppUtils.isBlank(tabInfo.name))
                    {
                        currentTrashedCategories.add(tabInfo.name);
                    }
                }
            }

            {
                List<NoteItem> noteItems = currentDatabase.noteDao().getNotesList();
                for (NoteItem noteItem : noteItems)
                {
                    String uuid = noteItem.plainNote.uuid;
                    currentNoteIds.add(uuid);

                    // A note deleted on either side is queued for deletion and takes no part in
                    // matching.
                    if (currentDeletedNotes.contains(uuid))
                    {
                        addingTrashedNoteItems.add(noteItem);
                        continue;
                    }

                    NoteItem deleteAlarmTask = deleteAlarmTaskMap.get(uuid);
                    // The backup copy replaces the note only when its syncedTimestamp is strictly
                    // later. copyNoteKeepingTime keeps the live noteId, and reminder timestamps
                    // are cleared on every replaced note.
                    if (deleteAlarmTask != null && deleteAlarmTask.plainNote.syncedTimestamp > noteItem.plainNote.syncedTimestamp)
                    {
                        copyNoteKeepingTime(deleteAlarmTask, noteItem);
                        AppUtils.checkState(noteItem.plainNote.uuid.equals(uuid));
                        AppUtils.checkState(deleteAlarmTask.plainNote.uuid.equals(noteItem.plainNote.uuid));

                        noteItem.plainNote.reminderActiveTimestamp = 0;
                        noteItem.plainNote.reminderLastTimestamp = 0;
                        String category = noteItem.plainNote.noteLabel;
                        if (!AppUtils.isBlank(category) && !currentTrashedCategories.contains(category))
                        {
                            categoriesToAdd.add(category);
                        }
                        updatingNoteItems.add(noteItem);
                    }
                    else
                    {
                        // Labels are gathered in both branches, so notes the merge leaves
                        // unchanged can still produce missing tabs.
                        String category = noteItem.plainNote.noteLabel;
                        if (!AppUtils.isBlank(category) && !currentTrashedCategories.contains(category))
                        {
                            categoriesToAdd.add(category);
                        }
                    }
                }
            }

            {
                for (Map.Entry<String, NoteItem> entry : deleteAlarmTaskMap.entrySet())
                {
                    NoteItem noteItem = entry.getValue();

                    String uuid = noteItem.plainNote.uuid;
                    // Notes that exist only in the backup and were deleted on neither side are
                    // copied into new NoteItems, with reminder timestamps cleared, and queued for
                    // adding.
                    if (!currentNoteIds.contains(uuid) && !currentDeletedNotes.contains(uuid))
                    {
                        NoteItem newNote = new NoteItem();
                        copyNoteKeepingTime(noteItem, newNote);
                        AppUtils.checkState(newNote.plainNote.uuid.equals(uuid));
                        AppUtils.checkState(noteItem.plainNote.uuid.equals(newNote.plainNote.uuid));

                        newNote.plainNote.reminderActiveTimestamp = 0;
                        newNote.plainNote.reminderLastTimestamp = 0;
                        String category = newNote.plainNote.noteLabel;
                        if (!AppUtils.isBlank(category) && !currentTrashedCategories.contains(category))
                        {
                            categoriesToAdd.add(category);
                        }
                        addingNoteItems.add(newNote);
                    }
                }
            }

            {
                // Deletes the notes marked deleted and sets both orphan flags, since the files of
                // those notes may now have no owner.
                currentDatabase.noteDao().deleteNotes(addingTrashedNoteItems);

                {
                    RenvoVoOptions.setShouldDeleteOrphanAttachments(true);
                    RenvoVoOptions.setShouldDeleteOrphanRecordings(true);
                }
            }

            {
                currentDatabase.noteDao().saveNoteBundles(updatingNoteItems, false);
            }

            {
                currentDatabase.noteDao().saveNoteBundles(addingNoteItems, false);
            }

            // Labels that already have a tab are skipped.
            for (String category : categoriesToAdd)
            {
                if (currentDatabase.tabInfoDao().exists(category))
                {
                    continue;
                }

                List<TabInfo> tabInfos = NoteStore.INSTANCE.getNoteSummaries();
                // The new tab's value is the last visible order plus one, wrapped by the length of
                // tabColorAttrs. For example, a last order of 4 with 5 entries gives (4+1)%5 = 0,
                // and an unset order also gives 0. The value goes in the argument slot that
                // restoreFromLocalBackup fills with colorIndex, with 0 in the sortOrder slot and
                // -1 in the flags slot.
                int aggregatedOrder = AppUtils.findLastVisibleOrder(tabInfos);
                int order;
                if (ThemeHelper.isUnset(aggregatedOrder))
                {
                    order = 0;
                }
                else
                {
                    int temp = aggregatedOrder + 1;
                    order = temp % TabInfo.tabColorAttrs.length;
                }

                TabInfo newTabInfo = TabInfo.create(TabInfo.LabelType.Custom,
                        category,
                        order,
                        0,
                        -1);
                newTabInfo.lastAccess = System.currentTimeMillis();

                // The new tab is appended to the summaries, which are sorted with special tabs
                // last. Positions are then recomputed, and NoteStore stores the new tab together
                // with the resulting pairs.
                tabInfos.add(newTabInfo);

                Collections.sort(tabInfos, AppUtils::compareSpecialLast);

                List<IdPositionPair> pairs = AppUtils.updateCategoryPositions(tabInfos);

                NoteStore.INSTANCE.updateNoteOrder(newTabInfo, pairs);
            }

            {
                // Cancels the alarm and notifications by noteId for each note deleted above, as
                // restoreFromLocalBackup does.
                for (NoteItem noteItem : addingTrashedNoteItems)
                {
                    long noteId = noteItem.plainNote.noteId;

                    ReminderUtils.cancelAlarm(noteId);

                    NoteAlarmTask.cancelNotification(noteId);

                    NoteReminderCleaner.cancelNotification(noteId);
                }
            }

            {
                // The two calls here receive Long.MAX_VALUE, and they run again below with a
                // 90-day cutoff. The deletion sets were read at the start, so this reset, done
                // before the backup's events and tab trash are copied in, does not change which
                // notes and tabs were dropped.
                currentDatabase.noteDao().deleteNoteById(Long.MAX_VALUE);
            }

            {
                currentDatabase.tabInfoDao().deleteTabInfoTrashesBefore(Long.MAX_VALUE);
            }

            {
                currentDatabase.noteDao().insertNoteEvents(backupDatabase.noteDao().getNoteEvents());

                currentDatabase.tabInfoDao().insertTabInfoTrashes(backupDatabase.tabInfoDao().getTabInfoTrashes());
            }


            {
                // 3 * 30 * 24 * 60 * 60 is 7,776,000, which fits in an int. Multiplying by 1000L
                // makes the product a long: 7,776,000,000 ms, or 90 days before now.
                long cutoffDate = System.currentTimeMillis() - 3 * 30 * 24 * 60 * 60 * 1000L;
                currentDatabase.noteDao().deleteNoteById(cutoffDate);
                currentDatabase.tabInfoDao().deleteTabInfoTrashesBefore(cutoffDate);
            }

            // The backup's password is adopted only when the live database has none and the merged
            // live database has notes.
            if (currentDatabase.passwordDao().getPassword() == null)
            {
                Password password = backupDatabase.passwordDao().getPassword();
                if (password != null && currentDatabase.noteDao().hasNotes())
                {
                    currentDatabase.passwordDao().insertPassword(password);
                }
            }

            {
                w.scheduleOrphanRecordingsWorker();
            }
        }
        finally
        {
            backupDatabase.close();
        }
    }

    /**
     * Runs restoreFromLocalBackup inside one transaction on the live database, so an exception
     * rolls back its database writes. The nested transaction in its pending-deletion loop also
     * runs inside this one.
     */
    public static void restoreBackupTransaction(String localBackupPath)
    {
        RoomDatabase currentDatabase = RenvoVoRoomDatabase.getInstance();

        currentDatabase.beginTransaction();
        try
        {
            BackupManager.restoreFromLocalBackup(localBackupPath);

            currentDatabase.setTransactionSuccessful();
        }
        finally
        {
            currentDatabase.endTransaction();
        }
    }

    /**
     * Applies the same wrapping to mergeDatabases: the whole merge commits only if it finishes
     * without throwing.
     */
    public static void mergeDatabasesTransaction()
    {
        RoomDatabase currentDatabase = RenvoVoRoomDatabase.getInstance();

        currentDatabase.beginTransaction();
        try
        {
            mergeDatabases();

            currentDatabase.setTransactionSuccessful();
        }
        finally
        {
            currentDatabase.endTransaction();
        }
    }

}
