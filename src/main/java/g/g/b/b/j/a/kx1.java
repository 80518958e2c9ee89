package g.g.b.b.j.a;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Parcelable;
import android.text.Html;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.melsavo.renvovo.MainActivity;
import com.melsavo.renvovo.NewGenericFragmentActivity;
import com.melsavo.renvovo.RenvoVoApplication;
import com.melsavo.renvovo.notification.SignupWorker;
import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;
import com.xuxu.wdsbiji.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.backup.BackupManager;
import app.backup.IdPositionPair;
import app.backup.IdTextPair;
import app.backup.NoteActions;
import app.checklist.ChecklistItem;
import app.display.ItemPosition;
import app.display.ThemeHelper;
import app.dortario.NoteReminderCleaner;
import app.drawer.MenuFragment;
import app.font.FontType;
import app.links.WebLinks;
import app.links2.NoteTabsFragment2;
import app.note.model.AttachmentFile;
import app.note.model.ImageAttachment;
import app.note.model.Note;
import app.note.model.NoteItem;
import app.note.model.TabInfo;
import app.options.AppUtils;
import app.options.ConfirmDialogFragment;
import app.options.NoteFolder;
import app.options.RenvoVoOptions;
import app.options.SortInfo;
import app.options.SortOption;
import app.reminder.dialog.ReminderUtils;
import app.tabinfo.NotesTabInfoFragment;

/**
 * The app's note tasks, navigation, fonts, search and device sign-up helpers that the shrinker
 * merged into one holder. Writes run on BackupManager.executor and flag a sync, like the other
 * note stores do.
 */
public final class kx1 {

    //region Note writes

    /** Saves a note with its new list positions (insert or update). */
    public static void q1(NoteItem noteItem, List<IdPositionPair> idPositionPairs) {
        // The sync flag is set at once on the caller's thread, before the queued write has run and
        // whatever its outcome.
        BackupManager.executor.execute(() -> NoteActions.INSTANCE.insertNote(noteItem, idPositionPairs));
        RenvoVoOptions.setSyncRequired(true);
    }

    /** Saves a note handed back by the editor. */
    public static void p1(NoteItem noteItem) {
        // An empty list means no other note changes its position.
        q1(noteItem, Collections.emptyList());
    }

    /** Deletes a note for good, with its files. */
    public static void K1(NoteItem noteItem) {
        BackupManager.executor.execute(() -> NoteActions.INSTANCE.deleteNotes(Collections.singletonList(noteItem)));
        RenvoVoOptions.setSyncRequired(true);
    }

    public static void v2(List<IdPositionPair> idPositionPairs) {
        BackupManager.executor.execute(() -> NoteActions.INSTANCE.applyNotePositions(idPositionPairs));
        RenvoVoOptions.setSyncRequired(true);
    }

    public static void t2(List<Long> noteIds, String label, long timestamp) {
        BackupManager.executor.execute(() -> NoteActions.updateNotesLabel(noteIds, label, timestamp));
        RenvoVoOptions.setSyncRequired(true);
    }

    public static void s2(List<Long> noteIds, int colorIndex, int customColor, List<IdPositionPair> idPositionPairs,
                          long timestamp) {
        BackupManager.executor.execute(() ->
                NoteActions.updateNotesColor(noteIds, colorIndex, customColor, idPositionPairs, timestamp));
        RenvoVoOptions.setSyncRequired(true);
    }

    /** Checks or unchecks notes; checklist bodies change with them. */
    public static void r2(List<Long> noteIds, boolean checked, List<IdTextPair> idTextPairs, long timestamp) {
        BackupManager.executor.execute(() -> NoteActions.updateNotesFlags(noteIds, checked, idTextPairs, timestamp));
        RenvoVoOptions.setSyncRequired(true);
    }

    /** Locks or unlocks notes; their bodies change with them. */
    public static void u2(List<Long> noteIds, boolean locked, List<IdTextPair> idTextPairs,
                          List<IdPositionPair> idPositionPairs, long timestamp) {
        BackupManager.executor.execute(() ->
                NoteActions.INSTANCE.updateNotesArchived(noteIds, locked, idTextPairs, idPositionPairs, timestamp));
        RenvoVoOptions.setSyncRequired(true);
    }

    /** Removes the reminders of notes. */
    public static void f0(List<Long> noteIds, List<IdPositionPair> idPositionPairs, long timestamp) {
        BackupManager.executor.execute(() -> NoteActions.moveNotesToTrash(noteIds, idPositionPairs, timestamp));
        RenvoVoOptions.setSyncRequired(true);
    }

    /** Stores the changed reminders of notes. */
    public static void x2(List<NoteItem> noteItems, List<IdPositionPair> idPositionPairs) {
        BackupManager.executor.execute(() -> NoteActions.saveNotes(noteItems, idPositionPairs));
        RenvoVoOptions.setSyncRequired(true);
    }

    /** Archives notes (undo of an unarchive). */
    public static void E1(List<Long> noteIds, long timestamp) {
        BackupManager.executor.execute(() -> NoteActions.reorderNotes(noteIds, timestamp));
        RenvoVoOptions.setSyncRequired(true);
    }

    /** Moves notes to the trash. */
    public static void F1(List<Long> noteIds, long trashedTimestamp, long timestamp) {
        BackupManager.executor.execute(() -> NoteActions.updateNotesTimestamps(noteIds, trashedTimestamp, timestamp));
        RenvoVoOptions.setSyncRequired(true);
    }

    /** Undoes an archive: the notes come back unarchived with their pin. */
    public static void C1(List undoNotes, List<IdPositionPair> idPositionPairs, long timestamp) {
        BackupManager.executor.execute(() ->
                NoteActions.updateNotesSyncStateAndPositions(undoNotes, timestamp, idPositionPairs));
        RenvoVoOptions.setSyncRequired(true);
    }

    /** Undoes a trash: the notes come back with their pin, reminder and sticky state. */
    public static void D1(List undoNotes, List<IdPositionPair> idPositionPairs, long timestamp) {
        BackupManager.executor.execute(() ->
                NoteActions.updateNotesDetailsAtAndPositions(undoNotes, timestamp, idPositionPairs));
        RenvoVoOptions.setSyncRequired(true);
    }

    /** Brings the alarm and the sticky notification of an edited note up to date. */
    public static void y2(NoteItem noteItem) {
        ReminderUtils.rescheduleFromNow(noteItem);
        NoteReminderCleaner.updateNoteSticky(noteItem);
    }

    /** Refreshes the widgets once the queued writes are done. */
    public static void k2() {
        BackupManager.executor.execute(() -> {
            app.sync.w.updateCalendarWidgets();
            app.sync.w.updateNoteListWidgets();
            app.sync.w.updateStickyNoteWidgets();
        });
    }

    /** Puts the note into the list, in place of the stored note with the same id. */
    public static void g(List<NoteItem> noteItems, NoteItem noteItem) {
        long id = noteItem.plainNote.noteId;
        for (int i = 0; i < noteItems.size(); i++) {
            // Only a positive id can match, so a note that was never stored is always added. Only
            // the first entry with the same id is replaced.
            if (AppUtils.isPositive(id) && noteItems.get(i).plainNote.noteId == id) {
                noteItems.set(i, noteItem);
                return;
            }
        }
        // A note not found goes to the front. For example, ids [5, 7] plus a note with id 9 give
        // [9, 5, 7].
        noteItems.add(0, noteItem);
    }

    public static LiveData<Integer> W0() {
        return RenvoVoRoomDatabase.getInstance().noteDao().observeNoteCount();
    }

    public static LiveData<Integer> I0(String label) {
        return RenvoVoRoomDatabase.getInstance().noteDao().countNotesWithLabel(label);
    }

    //endregion

    //region Navigation and sharing

    /** Opens the editor on a new note of the given type in the given tab. */
    public static void f(Fragment fragment, Note.NoteType noteType, TabInfo tabInfo, MainActivity mainActivity) {
        NoteItem noteItem = new NoteItem();
        Note note = noteItem.plainNote;
        note.noteType = noteType;
        // Only a custom tab gives the new note its label, and its colour only when that option is
        // on.
        if (tabInfo != null && tabInfo.type == TabInfo.LabelType.Custom) {
            note.noteLabel = tabInfo.name;
            if (RenvoVoOptions.getTabInfoColorAsDefaultNoteColor()) {
                ThemeHelper.applyColorOption(noteItem, tabInfo);
            }
        }
        // A new note starts with equal created and modified times.
        long now = System.currentTimeMillis();
        note.createdTimestamp = now;
        note.modifiedTimestamp = now;
        ReminderUtils.clearReminder(noteItem);
        Intent intent = new Intent(mainActivity, NewGenericFragmentActivity.class);
        intent.putExtra("INTENT_EXTRA_NOTE", noteItem);
        intent.putExtra("INTENT_EXTRA_FRAGMENT_TYPE", (Parcelable) NoteFolder.Notes);
        // The editor's result comes back to this fragment with request code 1.
        fragment.startActivityForResult(intent, 1);
    }

    /**
     * The content fragment for a drawer tab: the pager of a notes tab and the calendar tab, kept
     * when it already shows the tab, or the tab settings.
     */
    public static Fragment H0(MenuFragment menuFragment, Fragment current, TabInfo tabInfo) {
        if (tabInfo.type == TabInfo.LabelType.Settings) {
            // The current settings fragment is kept rather than rebuilt when it is already shown.
            return current instanceof NotesTabInfoFragment ? current : new NotesTabInfoFragment();
        }
        // The pager is kept when it already holds the tab, which depends on TabInfo equality.
        if (current instanceof NoteTabsFragment2 && ((NoteTabsFragment2) current).tabInfos.contains(tabInfo)) {
            return current;
        }
        boolean calendar = tabInfo.type == TabInfo.LabelType.Calendar;
        ArrayList<TabInfo> tabInfos = new ArrayList<>();
        // Every pager has two pages with the calendar second. The calendar tab opens as [all,
        // calendar] at page 1; any other tab opens as [tab, calendar] at page 0.
        tabInfos.add(calendar ? menuFragment.allTab : tabInfo);
        tabInfos.add(menuFragment.calendarTab);
        return NoteTabsFragment2.newInstance(tabInfos, calendar ? 1 : 0);
    }

    /** Shares a note's text, attachments and recordings (request code 12). */
    public static void d2(Fragment fragment, Context context, String title, String body,
                          List<ImageAttachment> attachments, List<AttachmentFile> recordings) {
        // putParcelableArrayListExtra takes an ArrayList, hence the copy.
        ArrayList<Uri> uris = new ArrayList<>(e1(context, attachments, recordings));
        // ACTION_SEND_MULTIPLE is used as soon as there is any file, even a single one.
        Intent intent = new Intent(uris.isEmpty() ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        // Images and recordings can be mixed, so no narrower type fits.
        intent.setType(uris.isEmpty() ? "text/plain" : "*/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        if (!uris.isEmpty()) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            // Without this grant the receiving app cannot open the provider URIs.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            fragment.startActivityForResult(Intent.createChooser(intent, title), 12);
        } catch (ActivityNotFoundException ex) {
            ex.getMessage();
        }
    }

    /** The provider URIs of a note's attachment and recording files. */
    public static List<Uri> e1(Context context, List<ImageAttachment> attachments, List<AttachmentFile> recordings) {
        List<Uri> uris = new ArrayList<>();
        for (ImageAttachment attachment : attachments) {
            // FileProvider.getUriForFile throws IllegalArgumentException for a file outside the
            // paths set up for this authority. Attachments come before recordings in the result.
            uris.add(FileProvider.getUriForFile(context, "com.melsavo.renvovo.provider", new File(attachment.filePath)));
        }
        for (AttachmentFile recording : recordings) {
            uris.add(FileProvider.getUriForFile(context, "com.melsavo.renvovo.provider", new File(recording.filePath)));
        }
        return uris;
    }

    /** Shares the app's store page. */
    public static void e2(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_description) + "\n"
                + WebLinks.getUrl(WebLinks.LinkKey.RENVOVO_PLAY_STORE_PAGE));
        try {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.preference_share_app_title)));
        } catch (ActivityNotFoundException ex) {
            ex.getMessage();
        }
    }

    /** Asks for the data protection consent; the answer goes to the target's onPositiveClick. */
    public static void h2(FragmentManager fragmentManager, Fragment target, int requestCode) {
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(
                RenvoVoApplication.instance.getString(R.string.data_protection_title),
                Html.fromHtml(RenvoVoApplication.instance.getString(R.string.data_protection_message,
                        WebLinks.getUrl(WebLinks.LinkKey.PRIVACY_POLICY))),
                RenvoVoApplication.instance.getString(R.string.data_protection_agree),
                RenvoVoApplication.instance.getString(R.string.action_cancel),
                requestCode,
                true,
                true);
        // The caller's requestCode travels inside the dialog; the target request code stays 0.
        dialog.setTargetFragment(target, 0);
        dialog.show(fragmentManager, "DATA_PROTECTION_CONFIRM_DIALOG_FRAGMENT");
    }

    //endregion

    //region Fonts, text and codecs

    /** The note body typeface of the chosen font. */
    public static Typeface A0() {
        return RenvoVoOptions.INSTANCE.fontType == FontType.NotoSans
                ? AppUtils.FontHolder.notoSansRegular : AppUtils.FontHolder.robotoSlabRegular;
    }

    /** The note title typeface of the chosen font. */
    public static Typeface c1() {
        return RenvoVoOptions.INSTANCE.fontType == FontType.NotoSans
                ? AppUtils.FontHolder.notoSansSemiBold : AppUtils.FontHolder.robotoSlabRegular;
    }

    /** Start indexes of every case-insensitive occurrence of term in text; none for a blank term. */
    public static List<Integer> m(String text, String term) {
        List<Integer> indexes = new ArrayList<>();
        if (text == null || AppUtils.isBlank(term)) {
            return indexes;
        }
        // The indexes are positions in the lowercased text. They match text only while lowercasing
        // keeps its length.
        String lowerText = text.toLowerCase(Locale.getDefault());
        String lowerTerm = term.toLowerCase(Locale.getDefault());
        int index = lowerText.indexOf(lowerTerm);
        while (index >= 0) {
            indexes.add(index);
            // The search resumes after each match, so matches never overlap. For example, "aaa"
            // with "aa" gives [0].
            index = lowerText.indexOf(lowerTerm, index + lowerTerm.length());
        }
        return indexes;
    }

    /** True when start..end is a range inside text. */
    public static boolean v1(String text, int start, int end) {
        // end is exclusive and start == end is an empty but valid range. For "abc", 0..3 is true
        // and 2..4 is false.
        return start >= 0 && start <= end && end <= text.length();
    }

    /**
     * Gives the item the selection and clears it from every other item. False when the item is
     * not in the list, or when only the caret moved inside the item that already held the
     * selection alone (no other row needs redrawing).
     */
    public static boolean b2(List<ChecklistItem> items, ChecklistItem item, ItemPosition selection) {
        boolean found = false;
        // The caret case is only possible when the item already had a different selection.
        boolean caretOnly = item.selection != null && !item.selection.equals(selection);
        for (ChecklistItem other : items) {
            caretOnly = caretOnly && (other == item || other.selection == null);
            // Every selection is cleared even when the item is missing from the list.
            other.selection = null;
            found = found || other == item;
        }
        if (found) {
            item.selection = selection;
        }
        return found && !caretOnly;
    }

    /** "#RRGGBB" of a colour. */
    public static String p2(int color) {
        // The mask drops alpha, so negative ints work. For example, 0xFF3366CC gives "#3366CC".
        return String.format("#%06X", 0xFFFFFF & color);
    }

    /** A sort option as one stored number: the sort code times two, plus one when ascending. */
    public static long o2(SortOption sortOption) {
        // For example, code 3 ascending gives 7 and code 3 descending gives 6.
        return sortOption.sortOption.code * 2L + (sortOption.ascending ? 1 : 0);
    }

    public static SortOption q2(long value) {
        SortInfo sortInfo = SortInfo.None;
        for (SortInfo candidate : SortInfo.values()) {
            // An unknown code falls back to None. If codes repeat, the last match wins.
            if (candidate.code == (int) (value / 2)) {
                sortInfo = candidate;
            }
        }
        // For example, 7 reads as code 3 ascending. A negative value has remainder -1 and so reads
        // as descending.
        return SortOption.of(sortInfo, value % 2 == 1);
    }

    //endregion

    //region Multi-device sync sign-up

    /** Multi-device sync needs a signed-in Google account. */
    public static boolean u1() {
        return com.google.android.gms.auth.api.signin.GoogleSignIn.getLastSignedInAccount(RenvoVoApplication.instance) != null;
    }

    /** The task's result, or null when it fails. Blocks; not for the main thread. */
    public static <T> T x0(Task<T> task) {
        try {
            // Tasks.await throws on the main thread; that is caught as well and gives null.
            return Tasks.await(task);
        } catch (Exception ex) {
            ex.getMessage();
            return null;
        }
    }

    /** Signs the device token up for push sync; true when the server accepted it. */
    public static boolean i2(String userId, String idToken, String email, String token, boolean validate,
                             boolean force) {
        // With a blank token nothing is sent.
        if (AppUtils.isBlank(token)) {
            return false;
        }
        HashMap<String, String> params = new HashMap<>();
        // Nulls go out as empty strings, so every parameter is always present.
        params.put("user_id", userId == null ? "" : userId);
        params.put("id_token", idToken == null ? "" : idToken);
        params.put("email", email == null ? "" : email);
        params.put("token", token);
        params.put("validate", Boolean.toString(validate));
        params.put("force", Boolean.toString(force));
        String signupApiUrl = WebLinks.getUrl(WebLinks.LinkKey.RENVOVO_NOTIFICATION_SIGNUP_API);
        // Any response counts as accepted; its content is not read.
        return WebLinks.fetchWithParams(signupApiUrl, params) != null;
    }

    /** Queues the sign-up of a new device token. */
    public static void l2(String token) {
        HashMap<String, Object> input = new HashMap<>();
        // SignupWorker must read the token under this same key.
        input.put("TOKEN_KEY", token);
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(SignupWorker.class)
                .setInputData(new Data.Builder().putAll(input).build())
                .build();
        AppUtils.getWorkManager().enqueue(request);
    }

    /** Signs the current device token up again, e.g. after a purchase or a sync. */
    public static void m2() {
        // A failed token lookup is silently dropped, and no sign-up is queued.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(result -> l2(result.getToken()));
    }

    //endregion
}
