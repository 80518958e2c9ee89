/*
 * Drives the settings screen and what it changes, end to end under Robolectric. Most tests build
 * the launcher activity, open settings through the drawer's Settings item, and change a preference
 * or click an entry. They then check the process-wide RenvoVoOptions singleton, the next started
 * intent, or a freshly built main screen. The helpers share one rhythm: they idle the main looper
 * after each click so posted work runs, and they block on BackupManager.executor where the
 * database is involved. Because the options outlive each test, reset runs before and after every
 * test, and views are found by their shown text through depth-first searches.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.melsavo.renvovo.MainActivity;
import com.melsavo.renvovo.RenvoVoApplication;
import com.melsavo.renvovo.backup.BackupFragmentActivity;
import com.melsavo.renvovo.preference.PreferenceFragmentActivity;
import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;
import com.xuxu.wdsbiji.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.threeten.bp.LocalTime;

import java.util.ArrayList;
import java.util.Arrays;

import app.backup.BackupManager;
import app.billing.Business;
import app.billing.ConsentManager;
import app.billing.Product;
import app.display.FontSize;
import app.drawer.DrawerItem2;
import app.drawer.DrawerItem;
import app.drawer.NavigationMode;
import app.font.FontType;
import app.links2.NoteTabsFragment;
import app.note.model.Note;
import app.note.model.NoteItem;
import app.note.model.TabInfo;
import app.options.AppUtils;
import app.options.DefaultTheme;
import app.options.LayoutType;
import app.options.NoteCategory;
import app.options.RenvoVoOptions;
import app.reminder.dialog.ReminderOption.TimeOfDay;
import app.reminder.dialog.ReminderOption;
import app.reminder.dialog.ReminderUtils;
import app.reminder.dialog.TimePickerFragment;
import app.tabinfo.TabInfoSettingsFragment;

import g.k.a.colorinput.ColorPicker;
import g.k.a.colorinput.HexColorInputFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    static void idle() {
        // Runs every task already queued on the main looper, so clicks, fragment transactions and
        // posted callbacks have finished before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The settings screen as the drawer of the launcher opens it. */
    public static ActivityController<PreferenceFragmentActivity> openSettings() {
        return openSettings(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    static ActivityController<PreferenceFragmentActivity> openSettings(MainActivity main) {
        // Lets the launcher's posted setup finish first, so the drawer fragment is ready to take
        // the click.
        idle();
        main.drawerFragment.onDrawerItemClicked(DrawerItem.Settings);
        // Takes the intent the drawer click started and passes it on to the settings activity, so
        // that activity starts with the same intent the launcher built.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PreferenceFragmentActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PreferenceFragmentActivity> c = Robolectric.buildActivity(PreferenceFragmentActivity.class, intent).setup();
        idle();
        return c;
    }

    static SettingsFragment fragment(ActivityController<PreferenceFragmentActivity> c) {
        // The cast fails if the fragment in R.id.content is not the settings fragment, for example
        // after navigating into a nested screen.
        return (SettingsFragment) c.get().getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * The options live as long as the process: each test starts and leaves them as a fresh,
     * unpaid app has them.
     */
    @Before
    @After
    public void freshOptions() {
        reset();
    }

    public static void reset() {
        // The shop flags and free trials are cleared before updatePremiumUser, so premium status
        // is recomputed from the emptied state; calling it first would keep the previous test's
        // status.
        RenvoVoOptions o = RenvoVoOptions.INSTANCE;
        o.shopFlags.clear();
        o.shopFreeTrials.clear();
        o.updatePremiumUser();
        o.business = Business.Legacy;
        o.theme = DefaultTheme.defaultTheme;
        o.textSize = FontSize.Medium;
        o.fontType = FontType.SlabSerif;
        o.navigation = NavigationMode.Tab;
        o.layouts.clear();
        o.mostRecentSelectedColorLists.clear();
        o.selectedColorPickerDialogPageIndices.clear();
        o.setReminderTime(TimeOfDay.Morning, LocalTime.of(8, 0));
        o.selectedTabInfo = null;
        // Clears any signed-in test account, so a test that signs in leaves no account for the
        // next one.
        GoogleSignIn.setTestAccount(null);
    }

    static TextView findText(View view, String text) {
        // String.valueOf turns null text into "null" instead of throwing; the match is exact, so a
        // multi-line body must be given with its newlines.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order: the first matching TextView is returned, and null comes
            // back when none matches.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text view showing text once the app's background loads have ended (at most 5 s). */
    static TextView waitForText(android.app.Activity a, String text) throws InterruptedException {
        return waitForText(a.getWindow().getDecorView(), text);
    }

    static TextView waitForText(View root, String text) throws InterruptedException {
        // Each round idles the looper before searching, then sleeps 20 ms so background threads
        // can post results; 250 rounds × 20 ms gives about 5 s before the AssertionError.
        for (int i = 0; i < 250; i++) {
            idle();
            TextView found = findText(root, text);
            if (found != null) return found;
            Thread.sleep(20);
        }
        throw new AssertionError(text + " not shown");
    }

    static float scale(Context c) {
        return c.getResources().getDisplayMetrics().scaledDensity;
    }

    static void insertNote(String title, String body) throws Exception {
        NoteItem item = new NoteItem();
        item.plainNote.noteType = Note.NoteType.Text;
        item.plainNote.setTitle(title);
        item.plainNote.setBody(body);
        item.plainNote.createdTimestamp = item.plainNote.modifiedTimestamp = System.currentTimeMillis();
        // Runs the insert on the database executor and waits with get(), so the note exists before
        // any activity loads; a failed insert rethrows here as ExecutionException.
        BackupManager.executor.submit(() -> RenvoVoRoomDatabase.getInstance().noteDao().insertNote(item, new ArrayList<>())).get();
    }

    static <T> T find(androidx.fragment.app.FragmentManager fm, Class<T> type) {
        // Searches depth-first through each fragment's child manager and returns the first
        // instance of type, or null when none is attached.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T child = find(f.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    static void touch(View v, int action, float x, float y) {
        // Down time and event time are both now, and meta state is 0, so each call is a single
        // event at view-local coordinates x, y.
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** The colour picker of the tab "Home" in the tab settings. */
    static ColorPicker openPicker(TabInfoSettingsFragment tabs) throws InterruptedException {
        View row = waitForText(tabs.getView(), "Home");
        while (row.findViewById(R.id.color_image_button) == null) row = (View) row.getParent();
        row.findViewById(R.id.color_image_button).performClick();
        idle();
        return (ColorPicker) tabs.getParentFragmentManager().findFragmentByTag("COLOR_PICKER_DIALOG_FRAGMENT");
    }

    /** Picks a custom colour on the wheel of the picker of the tab "Home" and confirms it. */
    static ColorPicker pickOnWheel(TabInfoSettingsFragment tabs) throws InterruptedException {
        ColorPicker picker = openPicker(tabs);
        // Switches the picker to its custom page, which is where the wheel is laid out; the width
        // check below needs that layout.
        picker.getDialog().findViewById(R.id.custom_button).performClick();
        idle();
        com.melsavo.renvovo.color.ColorWheelView wheel = picker.colorWheelView;
        assertTrue(wheel.getWidth() > 0);
        // straight below the centre, on the rim: hue 270, full saturation
        touch(wheel, MotionEvent.ACTION_DOWN, wheel.centerX, wheel.centerY + wheel.radius);
        touch(wheel, MotionEvent.ACTION_UP, wheel.centerX, wheel.centerY + wheel.radius);
        ((AlertDialog) picker.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return picker;
    }

    /** The colour of the tab "Home" as the tab settings show it once the database has it. */
    static int homeColor(TabInfoSettingsFragment tabs) throws Exception {
        // Waits for an empty task on the database executor, then idles, so a colour saved just
        // before is loaded into tabs.tabs before it is read.
        BackupManager.executor.submit(() -> { }).get();
        idle();
        for (TabInfo t : tabs.tabs) if ("Home".equals(t.name)) return t.getColor();
        throw new AssertionError("no Home tab");
    }

    @Test
    @Config(qualifiers = "h1000dp") // every tab row on screen
    public void aCustomColourIsPickedOnTheWheelAndByHex() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForText(main, "Home");
        // Opens the tab settings the way a user does, by clicking the drawer entry whose label
        // type is Settings.
        for (DrawerItem2 item : main.drawerFragment.allTabs) {
            if (item.navItem.type == TabInfo.LabelType.Settings) main.drawerFragment.onTabClicked(item);
        }
        idle();
        TabInfoSettingsFragment tabs = find(main.getSupportFragmentManager(), TabInfoSettingsFragment.class);
        assertNotNull(tabs);

        // Unpaid, a custom colour opens the shop; its free trial lets the colour through.
        ColorPicker picker = pickOnWheel(tabs);
        // The first wheel pick without premium does not save the colour; it opens the shop with
        // the colour product preselected.
        ConsentManager shop = (ConsentManager) tabs.getParentFragmentManager().findFragmentByTag("SHOP_DIALOG_FRAGMENT");
        assertEquals(Product.Color, shop.products.get(shop.selectedIndex));
        shop.getDialog().findViewById(R.id.free_trial_button).performClick();
        idle();
        // After the free trial the same wheel touch goes through, so the picker's customColor is
        // the one stored for Home.
        picker = pickOnWheel(tabs);
        int wheelColor = picker.customColor;
        float[] hsv = new float[3];
        android.graphics.Color.colorToHSV(wheelColor, hsv);
        // A hue within 1 degree of 270 allows for rounding between the touch point and the stored
        // colour.
        assertEquals(270f, hsv[0], 1f);
        assertEquals(wheelColor, homeColor(tabs));

        // By hex: an incomplete code cannot be confirmed, a whole one is picked.
        picker = openPicker(tabs);
        picker.getDialog().findViewById(R.id.input_color_button).performClick();
        idle();
        HexColorInputFragment hex = (HexColorInputFragment)
                picker.getParentFragmentManager().findFragmentByTag("HEX_COLOR_INPUT_DIALOG_FRAGMENT");
        View keys = hex.getDialog().getWindow().getDecorView();
        findText(keys, "1").performClick();
        findText(keys, "A").performClick();
        // Two typed digits fill the first byte and the remaining four places show as dashes, so
        // confirming stays disabled until all six are typed.
        assertEquals("#1A----", hex.displayTextView.getText().toString());
        assertFalse(hex.confirmButton.isEnabled());
        // Clicking the display must not close the dialog; the isShowing check guards that.
        hex.displayTextView.performClick();
        assertTrue(hex.getDialog().isShowing());
        for (String key : new String[] {"2", "B", "3", "C"}) findText(keys, key).performClick();
        hex.confirmButton.performClick();
        idle();
        // Typing 1A2B3C gives an opaque colour, so the stored value carries alpha FF: 0xFF1A2B3C.
        assertEquals(0xFF1A2B3C, homeColor(tabs));
        // The recent-colours list for the tab page puts the newest pick first: the hex colour,
        // then the wheel colour.
        assertEquals(Arrays.asList(0xFF1A2B3C, wheelColor),
                RenvoVoOptions.INSTANCE.mostRecentSelectedColorLists.get(ColorPicker.Page.Tab));
    }

    @Test
    public void fontAndTextSizeTakeEffectInTheNoteList() throws Exception {
        insertNote("Plain note", "Some text");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Sizes are compared in pixels: the medium size is 18 sp, times scaledDensity, with a
        // tolerance of 0.01.
        assertEquals(18f * scale(main.get()), waitForText(main.get(), "Plain note").getTextSize(), 0.01f);
        ActivityController<PreferenceFragmentActivity> s = openSettings(main.get());
        SettingsFragment f = fragment(s);
        f.fontTypePref.setValue("NotoSans");
        f.textSizePref.setValue("VeryLarge");
        assertEquals(FontType.NotoSans, RenvoVoOptions.INSTANCE.fontType);
        assertEquals(FontSize.VeryLarge, RenvoVoOptions.INSTANCE.textSize);
        // Changing either preference sets result code 5 on the settings activity; the launcher
        // only refreshes when it gets that result back.
        assertEquals(5, shadowOf(s.get()).getResultCode());

        s.get().finish();
        // Hands the result code to the launcher as if settings had returned, which makes the note
        // list rebuild with the new size and font.
        shadowOf(main.get()).receiveResult(s.get().getIntent(), 5, null);
        idle();
        TextView title = waitForText(main.get(), "Plain note");
        // VeryLarge maps to 22 sp for a note title, and NotoSans to its semi-bold face.
        assertEquals(22f * scale(main.get()), title.getTextSize(), 0.01f);
        assertEquals(AppUtils.FontHolder.notoSansSemiBold, title.getTypeface());
    }

    @Test
    public void theNavigationModeDecidesTheMainScreenAtTheNextStart() throws Exception {
        ActivityController<PreferenceFragmentActivity> s = openSettings();
        // Reset leaves navigation at Tab, so the list preference starts with the value "Tab".
        assertEquals("Tab", fragment(s).navigationPref.getValue());
        fragment(s).navigationPref.setValue("Drawer");
        assertEquals(NavigationMode.Drawer, RenvoVoOptions.INSTANCE.navigation);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForText(main, "Home"); // the drawer's tabs have loaded
        assertNotNull(main.getContentFragment());
        // The mode is only read when the main screen is built, so a new MainActivity is started to
        // see the drawer layout in place of the tab fragment.
        assertFalse(main.getContentFragment() instanceof NoteTabsFragment);
    }

    @Test
    public void theListRowsSettingLimitsTheBodyLinesOfTheListLayout() throws Exception {
        insertNote("Plain note", "one\ntwo\nthree\nfour");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForText(main, "Plain note");
        shadowOf(main).clickMenuItem(R.id.action_layout);
        idle();
        androidx.fragment.app.DialogFragment layouts = (androidx.fragment.app.DialogFragment)
                main.getSupportFragmentManager().findFragmentByTag("LAYOUT_DIALOG_FRAGMENT");
        android.widget.ListView list = ((AlertDialog) layouts.getDialog()).getListView();
        // Picks the list layout by clicking its position, which relies on the dialog listing
        // layouts in LayoutType ordinal order.
        list.performItemClick(null, LayoutType.List.ordinal(), 0);
        idle();
        assertEquals(LayoutType.List, RenvoVoOptions.INSTANCE.getLayout(NoteCategory.All));

        ActivityController<PreferenceFragmentActivity> s = openSettings(main);
        ((ListPreference) fragment(s).findPreference("LIST_VIEW_ROW")).setValue("2");
        // The row limit takes effect in a newly built main screen, whose list shows the four-line
        // body cut to 2 lines.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2, waitForText(next, "one\ntwo\nthree\nfour").getMaxLines());
    }

    @Test
    public void aDefaultReminderTimeIsPickedInItsNestedScreenAndKeptBetweenItsNeighbours() {
        ActivityController<PreferenceFragmentActivity> s = openSettings();
        fragment(s).findPreference("_REMINDER_DEFAULTS").performClick();
        idle();
        ReminderSettingsFragment r = (ReminderSettingsFragment) s.get().getSupportFragmentManager().findFragmentByTag("_REMINDER_DEFAULTS");
        assertNotNull(r);
        r.morningPreference.performClick();
        idle();
        TimePickerFragment picker = (TimePickerFragment) s.get().getSupportFragmentManager().findFragmentByTag("TIME_PICKER_DIALOG_FRAGMENT");
        // Calls the dialog's callback directly with 07:30, as if the user had set that time.
        picker.onTimeSet(null, 7, 30);
        assertEquals(LocalTime.of(7, 30), ReminderUtils.getReminderDefaultLocalTime(TimeOfDay.Morning));
        assertEquals(new ReminderOption(TimeOfDay.Morning).getSummary(), r.morningPreference.getSummary());

        r.afternoonPreference.performClick();
        idle();
        picker = (TimePickerFragment) s.get().getSupportFragmentManager().findFragmentByTag("TIME_PICKER_DIALOG_FRAGMENT");
        // A 06:00 pick for the afternoon lies before the morning time of 07:30 just set, and the
        // test expects the afternoon time to stay at 13:00.
        picker.onTimeSet(null, 6, 0);
        assertEquals(LocalTime.of(13, 0), ReminderUtils.getReminderDefaultLocalTime(TimeOfDay.Afternoon));
    }

    @Test
    public void theReminderSoundsOpenTheirNotificationChannels() {
        ActivityController<PreferenceFragmentActivity> s = openSettings();
        SettingsFragment f = fragment(s);
        f.reminderSoundPref.performClick();
        Intent intent = shadowOf(s.get()).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, intent.getAction());
        // Each sound entry opens the system settings page of a notification channel, chosen by the
        // channel id extra.
        assertEquals("com.melsavo.renvovo", intent.getStringExtra(android.provider.Settings.EXTRA_CHANNEL_ID));
        f.allDayReminderSoundPref.performClick();
        intent = shadowOf(s.get()).getNextStartedActivity();
        String channel = intent.getStringExtra(android.provider.Settings.EXTRA_CHANNEL_ID);
        assertEquals("com.melsavo.renvovo.reminder.all_day", channel);
        NotificationManager nm = (NotificationManager) s.get().getSystemService(Context.NOTIFICATION_SERVICE);
        // The all-day channel must already exist when its entry is clicked, or the system page
        // would have no channel to show.
        assertNotNull(nm.getNotificationChannel(channel));
    }

    @Test
    public void theBackupEntryAsksForStorageThenOpensTheBackupScreen() {
        ActivityController<PreferenceFragmentActivity> s = openSettings();
        SettingsFragment f = fragment(s);
        f.backupPref.performClick();
        // Without storage permission the first click only requests it; only the low 16 bits of the
        // request code are compared.
        assertEquals(16, shadowOf(s.get()).getLastRequestedPermission().requestCode & 0xFFFF);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // With both permissions granted, the same click starts the backup activity.
        f.backupPref.performClick();
        Intent intent = shadowOf(s.get()).getNextStartedActivity();
        assertEquals(BackupFragmentActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void loggingOutOfSyncTurnsAutoSyncOff() {
        GoogleSignIn.setTestAccount(
                GoogleSignInAccount.fromAccount(new android.accounts.Account("ann@example.com", "com.google")));
        // Auto sync is stored as on before settings opens, so the switch starts checked.
        RenvoVoApplication.instance.preferences.edit().putBoolean("AUTO_SYNC_TO_GOOGLE_DRIVE", true).commit();
        ActivityController<PreferenceFragmentActivity> s = openSettings();
        SettingsFragment f = fragment(s);
        assertTrue(f.autoSyncPref.isChecked());
        f.googleAccountPref.performClick();
        idle();
        LogOutDialogFragment dialog = (LogOutDialogFragment) s.get().getSupportFragmentManager().findFragmentByTag("PREFERENCE_CONFIRM_LOG_OUT_DIALOG_FRAGMENT");
        ((AlertDialog) dialog.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(null, GoogleSignIn.getLastSignedInAccount(s.get()));
        assertFalse(f.autoSyncPref.isChecked());
        assertFalse(RenvoVoOptions.getAutoSyncToGoogleDrive());
        // With no signed-in account, the account entry's summary falls back to the not-logged-in
        // string.
        assertEquals(s.get().getString(R.string.preference_not_log_in), f.googleAccountPref.getSummary());
    }
}
