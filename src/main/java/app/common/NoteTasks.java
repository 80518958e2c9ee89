/*
 * Gives the note list named entry points for its note operations. Most forward their arguments
 * unchanged to a kx1 method and return; pinNotes queues its write and flags a sync, openNote
 * starts the editor for a result, and the two prompt checks compare option flags with the current
 * time.
 */
package app.common;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.melsavo.renvovo.MainActivity;
import com.melsavo.renvovo.NewGenericFragmentActivity;

import g.g.b.b.j.a.kx1;

import java.util.List;

import app.backup.BackupManager;
import app.backup.IdPositionPair;
import app.backup.IdTextPair;
import app.backup.NoteActions;
import app.links2.DashboardFragment2;
import app.note.model.AttachmentFile;
import app.note.model.ImageAttachment;
import app.note.model.NoteItem;
import app.options.NoteFolder;
import app.options.RenvoVoOptions;

/**
 * The note list's tasks under readable names. Most are the note writes of kx1; writes run on
 * BackupManager.executor and flag a sync.
 */
public final class NoteTasks {

    /**
     * Like the other one-line forwarders below, this adds no checks or threading of its own, so
     * argument rules are those of the called kx1 method.
     */
    public static void insertOrUpdateNote(NoteItem noteItem, List<IdPositionPair> idPositionPairs) {
        kx1.q1(noteItem, idPositionPairs);
    }

    public static void updateNote(NoteItem noteItem) {
        kx1.p1(noteItem);
    }

    public static void onNoteDeleted(NoteItem noteItem) {
        kx1.K1(noteItem);
    }

    public static void openNoteUpdate(NoteItem noteItem) {
        kx1.y2(noteItem);
    }

    public static void notifyNotesChanged() {
        kx1.k2();
    }

    public static void updateOrders(List<IdPositionPair> idPositionPairs) {
        kx1.v2(idPositionPairs);
    }

    /**
     * The caller supplies the timestamp; none of these forwarders reads the clock.
     */
    public static void updateLabel(List<Long> noteIds, String label, long timestamp) {
        kx1.t2(noteIds, label, timestamp);
    }

    public static void updateColor(List<Long> noteIds, int colorIndex, int customColor,
                                   List<IdPositionPair> idPositionPairs, long timestamp) {
        kx1.s2(noteIds, colorIndex, customColor, idPositionPairs, timestamp);
    }

    public static void updateChecked(List<Long> noteIds, boolean checked, List<IdTextPair> idTextPairs, long timestamp) {
        kx1.r2(noteIds, checked, idTextPairs, timestamp);
    }

    public static void updateLocked(List<Long> noteIds, boolean locked, List<IdTextPair> idTextPairs,
                                    List<IdPositionPair> idPositionPairs, long timestamp) {
        kx1.u2(noteIds, locked, idTextPairs, idPositionPairs, timestamp);
    }

    public static void removeReminders(List<Long> noteIds, List<IdPositionPair> idPositionPairs, long timestamp) {
        kx1.f0(noteIds, idPositionPairs, timestamp);
    }

    public static void reminderForNotesChange(List<NoteItem> noteItems, List<IdPositionPair> idPositionPairs) {
        kx1.x2(noteItems, idPositionPairs);
    }

    public static void archiveNotes(List<Long> noteIds, long timestamp) {
        kx1.E1(noteIds, timestamp);
    }

    public static void trashNotes(List<Long> noteIds, long trashedTimestamp, long timestamp) {
        kx1.F1(noteIds, trashedTimestamp, timestamp);
    }

    /**
     * undoNotes is a raw List, so its element type is not checked at compile time here or in
     * trashNotesUndo.
     */
    public static void archiveNotesUndo(List undoNotes, List<IdPositionPair> idPositionPairs, long timestamp) {
        kx1.C1(undoNotes, idPositionPairs, timestamp);
    }

    public static void trashNotesUndo(List undoNotes, List<IdPositionPair> idPositionPairs, long timestamp) {
        kx1.D1(undoNotes, idPositionPairs, timestamp);
    }

    public static void shareNote(DashboardFragment2 fragment, Context context, String title, String body,
                                 List<ImageAttachment> attachments, List<AttachmentFile> recordings) {
        kx1.d2(fragment, context, title, body, attachments, recordings);
    }

    /** The pinned flag of the notes; the statement also stamps the sync time. */
    public static void pinNotes(List<Long> noteIds, boolean pinned, long timestamp) {
        // The write is only queued; setSyncRequired runs at once, without waiting for the write to
        // finish.
        BackupManager.executor.execute(() -> NoteActions.setNotesTrashed(noteIds, pinned, timestamp));
        RenvoVoOptions.setSyncRequired(true);
    }

    /** Opens a listed note in the editor; the result comes back to the list under request code 1. */
    public static void openNote(DashboardFragment2 fragment, NoteItem noteItem, MainActivity mainActivity) {
        // The note and the list's tab info ride along as extras for the editor activity.
        Intent intent = new Intent(mainActivity, NewGenericFragmentActivity.class);
        intent.putExtra("INTENT_EXTRA_NOTE", noteItem);
        // The cast selects the Parcelable overload of putExtra, so the folder is stored as a
        // Parcelable extra.
        intent.putExtra("INTENT_EXTRA_FRAGMENT_TYPE", (Parcelable) NoteFolder.Notes);
        intent.putExtra("INTENT_EXTRA_TAB_INFO", fragment.tabInfo);
        // Started from the fragment, not the activity, so the result is delivered to the
        // fragment's onActivityResult.
        fragment.startActivityForResult(intent, 1);
    }

    /** Offered while the notes are not synced to Google Drive and the banner is not put off. */
    public static boolean shouldShowSyncPrompt() {
        // Both conditions must hold: with auto sync off and the next-shown time at 5000, the
        // prompt shows from 5000 ms on, and turning auto sync on hides it whatever the time.
        return !RenvoVoOptions.getAutoSyncToGoogleDrive()
                && System.currentTimeMillis() >= RenvoVoOptions.getSyncMessageSectionNextShownTimestamp();
    }

    /** Offered while auto backup is off and the banner is not put off. */
    public static boolean shouldShowBackupPrompt() {
        // Same rule as the sync prompt, with the auto backup flag and the backup banner's own
        // next-shown time.
        return !RenvoVoOptions.getAutoBackup()
                && System.currentTimeMillis() >= RenvoVoOptions.getBackupMessageSectionNextShownTimestamp();
    }
}
