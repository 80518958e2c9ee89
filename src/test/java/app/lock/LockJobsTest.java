/*
 * Robolectric tests of the note and app lock. They cover setting up PIN, pattern and text
 * passwords from settings, locking notes in the editor, opening them only with the right password,
 * clearing the lock, and unlocking the app at start. Background work runs on the app's executors
 * and Room's threads, so helpers block on those executors (drain, storedPassword, storedNotes) or
 * poll with waitFor while idling the main looper. Activities started by the code under test are
 * only recorded, so helpers take each intent from the shadow, build the target activity from it
 * and hand results back with receiveResult.
 */
package app.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import com.andrognito.patternlockview.PatternLockView;
import com.melsavo.renvovo.MainActivity;
import com.melsavo.renvovo.NewGenericFragmentActivity;
import com.melsavo.renvovo.RenvoVoApplication;
import com.melsavo.renvovo.lock.LockFragmentActivity;
import com.melsavo.renvovo.preference.PreferenceFragmentActivity;
import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;
import com.xuxu.wdsbiji.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import app.backup.PasswordStore;
import app.billing.Business;
import app.drawer.NavigationMode;
import app.links2.DashboardFragment2;
import app.links2.NoteEditFragment;
import app.links2.NoteListFragment;
import app.links2.NoteTabsFragment;
import app.lock.setup.ClearLockDialogFragment;
import app.lock.setup.Crypto;
import app.lock.setup.PatternPasswordDialog;
import app.lock.setup.PinPasswordDialog;
import app.lock.setup.SetupPasswordFragment;
import app.lock.setup.TextPasswordDialog;
import app.note.model.Note;
import app.note.model.NoteItem;
import app.note.model.Password;
import app.options.AppUtils;
import app.options.ConfirmDialogFragment;
import app.options.RenvoVoOptions;
import app.options.SharedFlags;
import app.settings.SettingsFragment;

/**
 * Tests that open MainActivity do it in try-with-resources, so the controller's close() tears the
 * activity down when the block ends.
 */
@RunWith(RobolectricTestRunner.class)
public class LockJobsTest {

    /**
     * Runs before and after each test, so neither the database nor the singletons carry notes,
     * passwords or flags from one test to the next.
     */
    @Before
    @After
    public void freshStart() throws Exception {
        freshState();
    }

    /**
     * Static state that earlier tests in this JVM leave: database, files folder (also in
     * FileProvider's cache), shop, navigation.
     */
    public static void freshState() throws Exception {
        // FileProvider keeps parsed path roots in a private static sCache map; clearing it through
        // reflection makes the next lookup resolve paths against the current files folder.
        java.lang.reflect.Field paths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
        // The open database is closed before the static reference is dropped, so getInstance() has
        // to build a new one.
        if (RenvoVoRoomDatabase.instance != null) RenvoVoRoomDatabase.instance.close();
        RenvoVoRoomDatabase.instance = null;
        AppUtils.externalFilesDirPath = null;
        SharedFlags.flagTwo = false;
        RenvoVoOptions options = RenvoVoOptions.INSTANCE;
        // Flags and trials are cleared before updatePremiumUser runs, since premiumUser is worked
        // out from them; calling it earlier could keep a premium state from the previous test.
        options.shopFlags.clear();
        options.shopFreeTrials.clear();
        options.updatePremiumUser();
        options.business = Business.Legacy;
        options.navigation = NavigationMode.Tab;
    }

    /** Waits for the app's background executors, then runs the main looper. */
    public static void drain() throws Exception {
        // get() returns once the empty task has run, which on a single-threaded executor means
        // everything queued before it has finished. Three rounds are used because a finished task
        // can post to the main looper, whose callback may queue more work that the next round then
        // waits out.
        for (int i = 0; i < 3; i++) {
            AppUtils.singleThreadExecutor.submit(() -> { }).get();
            app.backup.BackupManager.executor.submit(() -> { }).get();
            Crypto.executor.submit(() -> { }).get();
            app.attachment.AttachmentFiles.executor.submit(() -> { }).get();
            idle();
        }
    }

    /** Runs the main looper until the condition holds (Room's LiveData loads on its own threads). */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        // Checks the condition before each idle and sleeps 10 ms between rounds, giving other
        // threads time to deliver; after 5000 ms of failing checks the assertion fails with "timed
        // out".
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * For each character, clicks the first Button under root labelled with it and idles; a missing
     * key makes findButton return null and the click throw NullPointerException.
     */
    public static void pressDigits(View root, String digits) {
        for (char c : digits.toCharArray()) {
            findButton(root, String.valueOf(c)).performClick();
            idle();
        }
    }

    public static Button findButton(View v, String text) {
        // Searches depth first in child order and returns the first match; contentEquals compares
        // the label's CharSequence directly.
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** MainActivity's drawer "Settings" opens the preference screen; returns its SettingsFragment. */
    public static SettingsFragment openSettings(ActivityController<MainActivity> main) {
        // navigateTo only records the start of PreferenceFragmentActivity, so the activity is
        // built from that intent; the assert catches a change of destination.
        main.get().navigateTo(R.id.nav_settings, null);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PreferenceFragmentActivity.class.getName(), intent.getComponent().getClassName());
        PreferenceFragmentActivity settings = Robolectric.buildActivity(PreferenceFragmentActivity.class, intent).setup().get();
        idle();
        return (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    public static Password storedPassword() throws Exception {
        // Runs the DAO read on BackupManager.executor and blocks on the Future, keeping the Room
        // query off the main thread; null means no password is stored.
        return app.backup.BackupManager.executor.submit(() ->
                RenvoVoRoomDatabase.getInstance().passwordDao().getPassword()).get();
    }

    /** Settings' "Set up lock" opens SetupPasswordFragment; picks the row of the type. */
    public static SetupPasswordFragment startSetup(SettingsFragment settings, Password.PasswordType type) {
        settings.findPreference("_SETUP_LOCK").performClick();
        idle();
        SetupPasswordFragment setup = (SetupPasswordFragment) settings.getParentFragmentManager()
                .findFragmentByTag("SETUP_PASSWORD_DIALOG_FRAGMENT");
        // Row 1 + type.ordinal() is clicked next, so this relies on the setup rows listing types
        // in Password.PasswordType's declaration order.
        assertTrue(setup.getDialog().isShowing());
        // row 0 is the header
        setup.recyclerView.findViewHolderForAdapterPosition(1 + type.ordinal()).itemView.performClick();
        idle();
        return setup;
    }

    @Test
    public void pinIsSetUpFromSettings() throws Exception {
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            SettingsFragment settings = openSettings(main);
            SetupPasswordFragment setup = startSetup(settings, Password.PasswordType.Pin);
            View keypad = setup.pincodeContainer;
            // The first entry is the new PIN and the second its confirmation: 1234 then 1243 do
            // not match, nothing is saved, and the next two entries start over.
            pressDigits(keypad, "1234");
            pressDigits(keypad, "1243");
            assertEquals(null, storedPassword());
            pressDigits(keypad, "1234");
            pressDigits(keypad, "1234");
            drain();
            Password saved = storedPassword();
            assertEquals(Password.PasswordType.Pin, saved.type);
            // getDisplayText gives back the plain PIN from the stored encoded value.
            assertEquals("1234", saved.getDisplayText());
            // Closing the setup makes the Clear lock entry visible in settings.
            setup.doneButton.performClick();
            idle();
            assertTrue(settings.findPreference("_CLEAR_LOCK").isVisible());
        }
    }

    public static void savePin(String pin) throws Exception {
        // Stores a PIN directly through PasswordStore, encoded by Crypto, skipping the setup
        // screens; drain waits for the asynchronous save.
        PasswordStore.INSTANCE.savePasswordAsync(new Password(Password.PasswordType.Pin, Crypto.encodeObfuscated(pin)));
        drain();
    }

    /** MainActivity's "new note" starts the editor for a result; the editor is built from that intent. */
    public static ActivityController<NewGenericFragmentActivity> newNote(MainActivity main) throws Exception {
        // Waits until the tabs' LiveData holds a value, since Room fills it on other threads,
        // before clicking add.
        waitFor(() -> ((NoteTabsFragment) main.getContentFragment()).tabsViewModel.tabs.getValue() != null);
        main.findViewById(R.id.add_note_button).performClick();
        idle();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        // Robolectric records a start for result both in the for-result queue and in the plain
        // started queue; popping the plain one too keeps later getNextStartedActivity checks, such
        // as the null after a wrong PIN, free of this editor start.
        shadowOf(main).getNextStartedActivity();
        ActivityController<NewGenericFragmentActivity> editor = Robolectric.buildActivity(NewGenericFragmentActivity.class, intent).setup();
        idle();
        return editor;
    }

    public static NoteEditFragment editFragment(ActivityController<NewGenericFragmentActivity> editor) {
        return (NoteEditFragment) editor.get().getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Closes the editor and hands its result back to MainActivity, which saves the note. */
    public static void closeEditor(MainActivity main, ActivityController<NewGenericFragmentActivity> editor) throws Exception {
        editor.get().finish();
        // The result code and intent the editor set are read from its shadow and delivered to
        // MainActivity as the answer to the editor's own request intent; the editor is then taken
        // down, and drain waits for the save.
        shadowOf(main).receiveResult(editor.get().getIntent(), shadowOf(editor.get()).getResultCode(), shadowOf(editor.get()).getResultIntent());
        editor.pause().stop().destroy();
        drain();
    }

    public static List<NoteItem> storedNotes() throws Exception {
        return app.backup.BackupManager.executor.submit(() ->
                RenvoVoRoomDatabase.getInstance().noteDao().getNotesList()).get();
    }

    /** The list page that MainActivity shows. */
    public static DashboardFragment2 notesList(MainActivity main) {
        // Casts to the tab layout's fragments; freshState sets NavigationMode.Tab, which these
        // casts rely on.
        NoteTabsFragment tabs = (NoteTabsFragment) main.getContentFragment();
        return ((NoteListFragment) tabs.getCurrentFragment()).getListFragment();
    }

    /** The n-th note card among the list's rows (section headers skipped). */
    public static View noteRow(RecyclerView list, int n) {
        // Only children the RecyclerView has laid out are scanned, so a card not yet bound is
        // missed; callers poll with waitFor.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only rows with a body text view count as cards, and n counts down on each: for n = 1
            // the first card fails 1 == 0 and leaves n at 0, then the second card matches. Headers
            // short-circuit before n-- and leave n unchanged.
            if (row.findViewById(R.id.body_text_view) != null && n-- == 0) return row;
        }
        return null;
    }

    public static PinPasswordDialog pinDialog(FragmentManager fm) throws Exception {
        // The PIN dialog can appear only after background work, so its tag is polled for first.
        waitFor(() -> fm.findFragmentByTag("INPUT_PASSWORD_PINCODE_DIALOG_FRAGMENT") != null);
        return (PinPasswordDialog) fm.findFragmentByTag("INPUT_PASSWORD_PINCODE_DIALOG_FRAGMENT");
    }

    /** A new note with the body, locked in the editor with the PIN, and saved by the list. */
    public static void newLockedNote(MainActivity main, String body, String pin) throws Exception {
        ActivityController<NewGenericFragmentActivity> editor = newNote(main);
        editFragment(editor).bodyEditText.setText(body);
        // The editor's lock menu item asks for the PIN in a dialog on the editor's own fragment
        // manager; the right digits lock the note before it is closed and saved.
        shadowOf(editor.get()).clickMenuItem(R.id.action_lock);
        pressDigits(pinDialog(editor.get().getSupportFragmentManager()).getView(), pin);
        assertTrue(editFragment(editor).isLocked());
        closeEditor(main, editor);
    }

    @Test
    public void noteIsLockedInTheEditorAndHiddenInTheList() throws Exception {
        savePin("1234");
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            idle();
            newLockedNote(main.get(), "my secret", "1234");

            NoteItem saved = storedNotes().get(0);
            assertTrue(saved.plainNote.locked);
            // The stored body must not contain the plain text, yet getDisplayBody gives it back.
            assertFalse(saved.plainNote.noteBody.contains("secret"));
            assertEquals("my secret", saved.plainNote.getDisplayBody());

            RecyclerView list = notesList(main.get()).recyclerView;
            // Waits until the saved note is bound as a card; a locked card then hides its body
            // text.
            waitFor(() -> noteRow(list, 0) != null);
            View row = noteRow(list, 0);
            assertEquals(View.GONE, row.findViewById(R.id.body_text_view).getVisibility());
            // the lock icon of the card's layout (in the body, on the card or small beside the title)
            assertTrue(row.findViewById(R.id.locked_image_view_in_body).getVisibility() == View.VISIBLE
                    || row.findViewById(R.id.locked_image_view).getVisibility() == View.VISIBLE
                    || row.findViewById(R.id.small_locked_image_view).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void lockedNoteOpensOnlyWithTheRightPin() throws Exception {
        savePin("1234");
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            idle();
            newLockedNote(main.get(), "my secret", "1234");
            RecyclerView list = notesList(main.get()).recyclerView;
            waitFor(() -> noteRow(list, 0) != null);
            noteRow(list, 0).performClick();
            PinPasswordDialog pin = pinDialog(notesList(main.get()).getParentFragmentManager());
            // A wrong PIN starts nothing; the right one starts the editor, built here from that
            // intent, showing the plain body with the note still locked.
            pressDigits(pin.getView(), "4321");
            assertNull(shadowOf(main.get()).getNextStartedActivity());
            pressDigits(pin.getView(), "1234");
            Intent open = shadowOf(main.get()).getNextStartedActivity();
            ActivityController<NewGenericFragmentActivity> editor = Robolectric.buildActivity(NewGenericFragmentActivity.class, open).setup();
            idle();
            assertEquals("my secret", editFragment(editor).bodyEditText.getText().toString());
            assertTrue(editFragment(editor).isLocked());
            // the open note's lock is taken off without asking again
            shadowOf(editor.get()).clickMenuItem(R.id.action_lock);
            // With the lock toggled off in the open note, closing saves it unlocked with the plain
            // body stored as is.
            closeEditor(main.get(), editor);
            Note note = storedNotes().get(0).plainNote;
            assertFalse(note.locked);
            assertEquals("my secret", note.noteBody);
        }
    }

    /** Touches the dots (row, column) one after another in a single stroke. */
    public static void drawPattern(PatternLockView view, int... rowsAndColumns) {
        // Each dot sits at the centre of one of nine equal cells: for a 300 by 300 view cw = ch =
        // 100, so (row 1, column 2) is at x = 250, y = 150. Arguments come in (row, column) pairs.
        float cw = view.getWidth() / 3f, ch = view.getHeight() / 3f;
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < rowsAndColumns.length; i += 2) {
            float x = (rowsAndColumns[i + 1] + 0.5f) * cw, y = (rowsAndColumns[i] + 0.5f) * ch;
            // The first dot opens the stroke with ACTION_DOWN, later dots extend it with
            // ACTION_MOVE, and ACTION_UP after the last pair ends it; all events share one
            // timestamp.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == rowsAndColumns.length - 2) view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        }
        idle();
    }

    @Test
    public void patternIsSetUpFromSettings() throws Exception {
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            SetupPasswordFragment setup = startSetup(openSettings(main), Password.PasswordType.Pattern);
            // The view must already be laid out; with width 0 every touch would land at 0,0.
            assertTrue(setup.patternLockView.getWidth() > 0);
            drawPattern(setup.patternLockView, 0, 0, 0, 1, 0, 2);
            // Three dots are too few and bring the at-least-4-dots message; the next four-dot
            // stroke is the new pattern.
            assertEquals(setup.getString(R.string.connect_at_least_4_dots), setup.patternTextView.getText().toString());
            drawPattern(setup.patternLockView, 0, 0, 0, 1, 0, 2, 1, 2);
            // Runs tasks due within the next 2 s before the confirming stroke is drawn.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            drawPattern(setup.patternLockView, 0, 0, 0, 1, 0, 2, 1, 2);
            drain();
            Password saved = storedPassword();
            assertEquals(Password.PasswordType.Pattern, saved.type);
            // Dots are numbered row * 3 + column, so (0,0), (0,1), (0,2), (1,2) store 0, 1, 2, 5,
            // shown as "0125".
            assertEquals("0125", saved.getDisplayText());
        }
    }

    @Test
    public void textPasswordIsSetUpFromSettings() throws Exception {
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            SetupPasswordFragment setup = startSetup(openSettings(main), Password.PasswordType.Text);
            // The text setup reacts to text changes alone, with no button; nothing is saved until
            // the confirmation equals the password exactly.
            setup.passwordEditText.setText("abc");
            setup.confirmPasswordEditText.setText("abc");
            drain();
            assertNull(storedPassword());   // at least 4 characters
            setup.passwordEditText.setText("open sesame");
            setup.confirmPasswordEditText.setText("open sesam");
            drain();
            assertNull(storedPassword());
            setup.confirmPasswordEditText.setText("open sesame");
            drain();
            Password saved = storedPassword();
            assertEquals(Password.PasswordType.Text, saved.type);
            assertEquals("open sesame", saved.getDisplayText());
        }
    }

    @Test
    public void passwordIsChangedAfterTheCurrentOneIsEntered() throws Exception {
        savePin("1234");
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            SettingsFragment settings = openSettings(main);
            settings.findPreference("_SETUP_LOCK").performClick();
            // With a password stored, Set up lock first asks for the current PIN before the setup
            // dialog opens.
            PinPasswordDialog pin = pinDialog(settings.getParentFragmentManager());
            pressDigits(pin.getView(), "1234");
            SetupPasswordFragment setup = (SetupPasswordFragment) settings.getParentFragmentManager()
                    .findFragmentByTag("SETUP_PASSWORD_DIALOG_FRAGMENT");
            // Position 1 is the first type row; the digits below go to pincodeContainer, so it is
            // the PIN row.
            setup.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
            idle();
            // Eight digits are the new PIN 9876 followed by its confirmation, entered back to
            // back.
            pressDigits(setup.pincodeContainer, "98769876");
            drain();
            assertEquals("9876", storedPassword().getDisplayText());
        }
    }

    @Test
    public void clearingTheLockDeletesTheLockedNotes() throws Exception {
        savePin("1234");
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            idle();
            newLockedNote(main.get(), "my secret", "1234");
            SettingsFragment settings = openSettings(main);
            // With a locked note present, clearing takes two confirmations,
            // ClearLockDialogFragment and then a generic confirm warning that locked notes will be
            // deleted; accepting both removes the password and the note.
            settings.findPreference("_CLEAR_LOCK").performClick();
            FragmentManager fm = settings.getParentFragmentManager();
            waitFor(() -> fm.findFragmentByTag("CONFIRM_CLEAR_PASSWORD_DIALOG_FRAGMENT") != null);
            ClearLockDialogFragment clear = (ClearLockDialogFragment) fm.findFragmentByTag("CONFIRM_CLEAR_PASSWORD_DIALOG_FRAGMENT");
            ((AlertDialog) clear.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            ConfirmDialogFragment confirm = (ConfirmDialogFragment) fm.findFragmentByTag("GENERIC_CONFIRM_DIALOG_FRAGMENT");
            TextView message = confirm.getDialog().findViewById(android.R.id.message);
            assertTrue(message.getText().toString().contains("locked notes will be deleted"));
            ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            drain();
            assertNull(storedPassword());
            assertTrue(storedNotes().isEmpty());
        }
    }

    @Test
    public void clearingTheLockWithoutLockedNotesNeedsNoConfirmation() throws Exception {
        savePin("1234");
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            SettingsFragment settings = openSettings(main);
            // Waits for the app-lock switch to become visible before turning it on; clearing with
            // no locked notes then opens no confirmation, removes the password, hides the switch
            // and turns the lock option off.
            waitFor(() -> settings.lockAppPref.isVisible());
            settings.lockAppPref.setChecked(true);
            settings.findPreference("_CLEAR_LOCK").performClick();
            drain();
            waitFor(() -> !settings.lockAppPref.isVisible());
            assertNull(settings.getParentFragmentManager().findFragmentByTag("CONFIRM_CLEAR_PASSWORD_DIALOG_FRAGMENT"));
            assertNull(storedPassword());
            assertFalse(RenvoVoOptions.getLockRenvovoApp());
        }
    }

    @Test
    public void allNotesAreUnlockedFromTheHiddenSetting() throws Exception {
        savePin("1234");
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            idle();
            newLockedNote(main.get(), "my secret", "1234");
            SettingsFragment settings = openSettings(main);
            Preference version = settings.findPreference("_VERSION");
            // Twenty clicks on the version entry reveal the hidden unlock setting; accepting its
            // confirmation leaves the stored note unlocked with its plain body.
            for (int i = 0; i < 20; i++) version.performClick();
            waitFor(() -> settings.findPreference("_SECRET_UNLOCK_NOTES").isVisible());
            settings.findPreference("_SECRET_UNLOCK_NOTES").performClick();
            FragmentManager fm = settings.getParentFragmentManager();
            waitFor(() -> fm.findFragmentByTag("CONFIRM_SECRET_UNLOCK_NOTES_DIALOG_FRAGMENT") != null);
            DialogFragment unlock = (DialogFragment) fm.findFragmentByTag("CONFIRM_SECRET_UNLOCK_NOTES_DIALOG_FRAGMENT");
            ((AlertDialog) unlock.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            drain();
            Note note = storedNotes().get(0).plainNote;
            assertFalse(note.locked);
            assertEquals("my secret", note.noteBody);
        }
    }

    /** With the app lock on, MainActivity starts the lock screen; it is built from that intent. */
    public static ActivityController<LockFragmentActivity> lockScreen(ActivityController<MainActivity> main) throws Exception {
        // The lock screen's start can come after background work, so the test polls until a start
        // is recorded and asserts it is LockFragmentActivity.
        waitFor(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        Intent lock = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LockFragmentActivity.class.getName(), lock.getComponent().getClassName());
        ActivityController<LockFragmentActivity> controller = Robolectric.buildActivity(LockFragmentActivity.class, lock).setup();
        idle();
        return controller;
    }

    static void lockApp(Password password) throws Exception {
        PasswordStore.INSTANCE.savePasswordAsync(password);
        drain();
        // The lock flag is written with commit(), synchronously, after the password save has
        // drained, so a MainActivity built next sees both.
        RenvoVoApplication.instance.preferences.edit().putBoolean("LOCK_RENVOVO_APP", true).commit();
    }

    @Test
    public void lockedAppAsksForThePinFirst() throws Exception {
        lockApp(new Password(Password.PasswordType.Pin, Crypto.encodeObfuscated("1234")));
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            LockFragmentActivity lock = lockScreen(main).get();
            View root = lock.findViewById(R.id.content);
            // A wrong PIN leaves the lock screen open; the right one finishes it, and its result
            // handed back keeps MainActivity running.
            pressDigits(root, "1111");
            assertFalse(lock.isFinishing());
            pressDigits(root, "1234");
            assertTrue(lock.isFinishing());
            shadowOf(main.get()).receiveResult(lock.getIntent(), shadowOf(lock).getResultCode(), null);
            assertFalse(main.get().isFinishing());
        }
    }

    @Test
    public void patternAndTextPasswordsUnlockTheAppOnlyWhenRight() throws Exception {
        lockApp(new Password(Password.PasswordType.Pattern, Crypto.encodeObfuscated("0125")));
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            LockFragmentActivity lock = lockScreen(main).get();
            PatternPasswordDialog pattern = (PatternPasswordDialog) lock.getSupportFragmentManager().findFragmentById(R.id.content);
            // A stroke ending on (1,1), dot 4, gives 0124 and is refused; one ending on (1,2)
            // gives the stored 0125.
            drawPattern(pattern.patternLockView, 0, 0, 0, 1, 0, 2, 1, 1);
            assertFalse(lock.isFinishing());
            drawPattern(pattern.patternLockView, 0, 0, 0, 1, 0, 2, 1, 2);
            assertTrue(lock.isFinishing());
        }
        lockApp(new Password(Password.PasswordType.Text, Crypto.encodeObfuscated("open sesame")));
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            LockFragmentActivity lock = lockScreen(main).get();
            TextPasswordDialog text = (TextPasswordDialog) lock.getSupportFragmentManager().findFragmentById(R.id.content);
            text.passwordEditText.setText("open sesam");
            assertFalse(lock.isFinishing());
            // The check runs on each text change: "open sesam" keeps the screen open, and
            // appending the final "e" completes the password, finishing with RESULT_OK.
            text.passwordEditText.append("e");
            assertTrue(lock.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        }
    }

    @Test
    public void appLockNeedsAPasswordAndLeavingTheLockScreenClosesTheApp() throws Exception {
        // The lock flag is set with no password stored, and MainActivity starts no lock screen.
        RenvoVoApplication.instance.preferences.edit().putBoolean("LOCK_RENVOVO_APP", true).commit();
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            drain();
            assertNull(shadowOf(main.get()).getNextStartedActivity());
        }
        lockApp(new Password(Password.PasswordType.Pin, Crypto.encodeObfuscated("1234")));
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            LockFragmentActivity lock = lockScreen(main).get();
            // Leaving the lock screen with back finishes it, and the result it hands back makes
            // MainActivity finish too, closing the app.
            lock.onBackPressed();
            assertTrue(lock.isFinishing());
            shadowOf(main.get()).receiveResult(lock.getIntent(), shadowOf(lock).getResultCode(), null);
            assertTrue(main.get().isFinishing());
        }
    }

    @Test
    public void cryptoReadsBackWhatItWroteAndNothingElse() {
        String secret = "Grüße, 日本 1234";
        String stored = Crypto.encodeObfuscated(secret);
        // The encoded form must not show the digits and must decode back to the same non-ASCII
        // text; an empty string comes back empty.
        assertFalse(stored.contains("1234"));
        assertEquals(secret, Crypto.decodeObfuscated(stored));
        assertEquals("", Crypto.decodeObfuscated(Crypto.encodeObfuscated("")));
        // Null and malformed input decode to null rather than throwing.
        assertNull(Crypto.decodeObfuscated(null));
        assertNull(Crypto.decodeObfuscated("abc"));        // not a multiple of 4
        assertNull(Crypto.decodeObfuscated("a$bc"));       // not Base64
    }
}
