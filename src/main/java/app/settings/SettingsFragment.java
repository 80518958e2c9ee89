/*
 * Runs the app's settings screen: it inflates the preference tree, binds each entry to a value in
 * RenvoVoOptions or to a click handler, and writes user changes back as they arrive through the
 * shared-preference listener. Dialogs, permission prompts and launched screens report back through
 * the listener callbacks and onActivityResult, and each outcome is chosen by an integer request
 * code: 2, 3, 20 and 36 for sign-in, sync and shop, 15 and 16 for storage permission, 23, 24 and
 * 31 for confirm dialogs, and 11 for the lock dialog. Two view models scoped to the activity carry
 * sync state and password state, and their LiveData observers toggle the progress bar and enable
 * or hide the related entries. The preference XML must be inflated before any key is looked up,
 * and the change listener is live only between onResume and onPause.
 */
package app.settings;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.SwitchPreferenceCompat;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.snackbar.Snackbar;
import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.RenvoVoApplication;
import com.melsavo.renvovo.backup.BackupFragmentActivity;
import com.melsavo.renvovo.notification.MyFirebaseMessagingService;
import com.melsavo.renvovo.preference.PreferenceFragmentActivity;
import com.melsavo.renvovo.preference.ShopLauncherFragmentActivity;

import com.google.android.gms.tasks.Task;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.Observer;
import androidx.preference.PreferenceFragmentCompat;

import app.sync.w;
import g.g.b.b.j.a.kx1;
import app.options.AppTheme;
import app.options.AppUtils;
import app.options.ConfirmDialogFragment;
import app.options.ShopCallbacks;
import app.options.RenvoVoOptions;
import app.note.model.NoteItem;
import app.note.model.Password;
import app.note.model.SettingsViewModel;
import app.drawer.NavigationMode;
import app.links.WebLinks;
import app.lock.setup.ClearLockDialogFragment;
import app.lock.setup.ClearLockListener;
import app.lock.setup.Crypto;
import app.lock.setup.EditMode;
import app.lock.setup.NoteActionListener;
import app.lock.setup.SetupPasswordFragment;
import app.lock.setup.UnlockNotesDialogFragment;
import app.lock.setup.UnlockNotesListener;
import app.rate.RatingDialogFragment;
import app.reminder.dialog.NoteAlarm;
import app.reminder.dialog.ReminderUtils;
import app.backup.NoteActions;
import app.backup.PasswordStore;
import app.attachment.AttachmentQuality;
import app.attachment.AttachmentQualityDialogFragment;
import app.attachment.AttachmentQualityListener;
import app.backup.ui.BackupManager;
import app.billing.BusinessUtils;
import app.billing.Feature;
import app.billing.Product;
import app.calendar.DayOfWeek;
import app.model.DashboardViewModel;
import app.model.LastSyncInfo;
import app.consent.ConsentStore;
import app.display.ContentPreference;
import app.display.FontSize;
import app.display.ImageSize;
import app.font.FontType;
import g.k.a.themepicker.ThemeDialogFragment;
import g.k.a.themepicker.ThemeSelectionListener;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.Executor;

/**
 * Implements many listener interfaces so the dialogs opened here with this fragment as target, and
 * the preference library, can call back into it; within each callback the request code decides
 * which flow continues.
 */
public class SettingsFragment extends PreferenceFragmentCompat implements PreferenceFragmentCompat.OnPreferenceDisplayDialogCallback, SharedPreferences.OnSharedPreferenceChangeListener, LogOutListener, NoteActionListener, ClearLockListener, UnlockNotesListener, AttachmentQualityListener, ShopCallbacks, ThemeSelectionListener {

    public Preference faqPref;
    public Preference reliableReminderPref;
    public Preference privacyPolicyPref;
    public Preference euConsentPref;
    public Preference googleDrivePref;
    public Preference otherAppPref;
    public Preference otherApp2Pref;
    public Preference versionPref;
    public Preference sharePref;
    public Preference translationsPref;
    public Preference ratePref;

    public Preference googleAccountPref;
    public Preference tapToSyncPref;
    public ConsentForm consentForm;
    public ListPreference textSizePref;
    public ListPreference fontTypePref;
    public ListPreference lineSpacingPref;
    public ListPreference navigationPref;
    public ListPreference cardDisplayPref;
    public CheckBoxPreference doubleTapPref;
    public CheckBoxPreference undoRedoPref;
    public CheckBoxPreference searchPref;
    public CheckBoxPreference calendarScrollPref;
    public ListPreference firstDayOfWeekPref;
    public Preference reminderSoundPref;
    public Preference allDayReminderSoundPref;
    public Preference setupLockPref;
    public Preference clearLockPref;
    public CheckBoxPreference lockAppPref;
    public Preference secretUnlockPref;
    public Preference backupPref;
    public SwitchPreferenceCompat autoBackupPref;
    public Preference attachmentQualityPref;
    public SwitchPreferenceCompat autoSyncPref;
    public CheckBoxPreference autoSyncWifiPref;
    public ListPreference autoSyncFrequencyPref;
    public Preference themePrefHolder;
    /**
     * Marker icon for paid options the user does not own; it is a tinted private copy built once
     * in onCreate and reused by updateSearchPref and updateUndoRedoPref.
     */
    public Drawable lockedIcon;
    public int lockedIconResId;
    /**
     * Raw ARGB colour resolved from the theme's colorAccent; it is used only to tint lockedIcon.
     */
    public int accentColor;

    /**
     * Both models come from a ViewModelProvider on the hosting activity, so they stay alive while
     * this fragment is rebuilt inside that activity and are shared with other fragments there.
     */
    public DashboardViewModel syncModel;
    public SettingsViewModel secretModel;

    /**
     * Counts rapid taps on the version entry; a delayed check after each tap resets it to 0, and
     * it is parked above SECRET_TAP_COUNT once the hidden entry has been unlocked.
     */
    public volatile int secretTapCount = 0;

    /**
     * Builds the whole screen: it finds each preference by key, attaches handlers, fills values
     * from RenvoVoOptions and current state, then wires the view-model observers. Every key must
     * exist in R.xml.preferences loaded by w2. A key whose preference has another class fails its
     * cast here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs onCreatePreferences, which inflates R.xml.preferences, so
        // getPreferenceScreen below already holds the full tree.
        super.onCreate(savedInstanceState);

        Context context = getContext();

        {
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = context.getTheme();
            // resolveRefs is true, so resourceId is the final drawable id even when the attribute
            // refers on to another attribute.
            theme.resolveAttribute(R.attr.smallLockedIcon, typedValue, true);
            lockedIconResId = typedValue.resourceId;

            theme.resolveAttribute(R.attr.colorAccent, typedValue, true);
            // For a colour attribute, data holds the resolved ARGB value rather than a resource
            // id; reusing typedValue is harmless because the icon id was already copied to
            // lockedIconResId.
            accentColor = typedValue.data;

            // mutate() gives this drawable its own state, so setTint with accentColor affects only
            // this copy and not other drawables from the same resource.
            lockedIcon = ResourcesCompat.getDrawable(getResources(), lockedIconResId, theme).mutate();
            DrawableCompat.setTint(lockedIcon, accentColor);
        }

        PreferenceGroup screen = getPreferenceScreen();

        // findPreference returns null for an unknown key, so a key missing from the XML shows up
        // later as a NullPointerException when a listener or value is set on it.
        autoSyncPref = (SwitchPreferenceCompat)screen.findPreference("AUTO_SYNC_TO_GOOGLE_DRIVE");
        googleAccountPref = screen.findPreference("_GOOGLE_DRIVE_ACCOUNT");
        tapToSyncPref = screen.findPreference("_TAP_TO_SYNC");
        autoSyncWifiPref = (CheckBoxPreference)screen.findPreference("AUTO_SYNC_ONLY_OVER_WIFI");
        autoSyncFrequencyPref = (ListPreference)screen.findPreference("AUTO_SYNC_FREQUENCY_IN_SECONDS");
        themePrefHolder = screen.findPreference("_THEME");
        textSizePref = (ListPreference)screen.findPreference("_TEXT_SIZE");
        lineSpacingPref = (ListPreference)screen.findPreference("_LINE_SPACING");
        navigationPref = (ListPreference)screen.findPreference("_NAVIGATION");
        fontTypePref = (ListPreference)screen.findPreference("_FONT_TYPE");
        cardDisplayPref = (ListPreference)screen.findPreference("_CARD_DISPLAY");
        doubleTapPref = (CheckBoxPreference)screen.findPreference("BACK_BUTTON_RETURN_TO_DTTE");
        undoRedoPref = (CheckBoxPreference)screen.findPreference("UNDO_AND_REDO");
        searchPref = (CheckBoxPreference)screen.findPreference("SEARCH_IN_A_NOTE");
        firstDayOfWeekPref = (ListPreference)screen.findPreference("_FIRST_DAY_OF_WEEK");
        reminderSoundPref = screen.findPreference("_REMINDER_SOUND");
        allDayReminderSoundPref = screen.findPreference("_ALL_DAY_REMINDER_SOUND");
        setupLockPref = screen.findPreference("_SETUP_LOCK");
        clearLockPref = screen.findPreference("_CLEAR_LOCK");
        lockAppPref = (CheckBoxPreference)screen.findPreference("LOCK_RENVOVO_APP");
        calendarScrollPref = (CheckBoxPreference)screen.findPreference("SCROLL_CALENDAR_TO_VIEW_REMINDERS");
        secretUnlockPref = screen.findPreference("_SECRET_UNLOCK_NOTES");
        attachmentQualityPref = screen.findPreference("_ATTACHMENT_QUALITY");
        backupPref = screen.findPreference("_BACKUP");
        autoBackupPref = (SwitchPreferenceCompat)screen.findPreference("AUTO_BACKUP");
        ratePref = screen.findPreference("_RATE_APP");
        translationsPref = screen.findPreference("_TRANSLATIONS");
        googleDrivePref = screen.findPreference("_FACEBOOK_PAGE");
        sharePref = screen.findPreference("_SHARE_APP");
        faqPref = screen.findPreference("_FAQ");
        reliableReminderPref = screen.findPreference("_RELIABLE_REMINDER");
        privacyPolicyPref = screen.findPreference("_PRIVACY_POLICY");
        euConsentPref = screen.findPreference("_EU_USER_CONSENT_POLICY");
        otherAppPref = screen.findPreference("_OUR_OTHER_APP");
        otherApp2Pref = screen.findPreference("_OUR_OTHER_APP2");
        versionPref = screen.findPreference("_VERSION");

        {
            // Each list entry is seeded with the name() of the stored enum option, the same text
            // onSharedPreferenceChanged later turns back into a constant with valueOf.
            textSizePref.setValue(RenvoVoOptions.INSTANCE.textSize.name());
            fontTypePref.setValue(RenvoVoOptions.INSTANCE.fontType.name());
            lineSpacingPref.setValue(RenvoVoOptions.INSTANCE.lineSpacing.name());
            navigationPref.setValue(RenvoVoOptions.INSTANCE.navigation.name());
            cardDisplayPref.setValue(RenvoVoOptions.INSTANCE.cardDisplay.name());
            firstDayOfWeekPref.setValue(RenvoVoOptions.INSTANCE.firstDayOfWeek.name());
        }

        {
            // The consent entry appears only when a personalized or non-personalized choice is
            // already recorded; for any other status, such as unknown, it stays hidden and gets no
            // click handler.
            ConsentStatus consentStatus = ConsentInformation.getInstance(getContext()).getConsentStatus();
            if (consentStatus == ConsentStatus.NON_PERSONALIZED || consentStatus == ConsentStatus.PERSONALIZED) {
                euConsentPref.setVisible(true);
                euConsentPref.setOnPreferenceClickListener(preference -> {
                    showConsentForm();
                    return true;
                });
            } else {
                euConsentPref.setVisible(false);
            }
        }

        {
            googleAccountPref.setOnPreferenceClickListener(preference -> {
                onDriveAccountClicked();
                return true;
            });
        }

        {
            tapToSyncPref.setOnPreferenceClickListener(this::onTapToSyncClicked);
        }

        {
            themePrefHolder.setOnPreferenceClickListener(this::onThemeClicked);
        }

        {
            setupLockPref.setOnPreferenceClickListener(this::onSecretUnlockSetupClicked);
            clearLockPref.setOnPreferenceClickListener(this::onClearLockClicked);
        }

        {

            attachmentQualityPref.setOnPreferenceClickListener(this::onAttachmentQualityClicked);
        }

        {
            secretUnlockPref.setOnPreferenceClickListener(this::onSecretUnlockClicked);
        }

        {
            backupPref.setOnPreferenceClickListener(this::onBackupClicked);
        }

        {
            ratePref.setOnPreferenceClickListener(this::onRateAppClicked);
        }

        {
            translationsPref.setOnPreferenceClickListener(this::onTranslationsClicked);
        }

        {
            googleDrivePref.setOnPreferenceClickListener(preference -> {
                AppUtils.openFacebookPage(getActivity());
                return true;
            });
        }

        {
            sharePref.setOnPreferenceClickListener(preference -> {
                kx1.e2(getContext());
                return true;
            });
        }

        {
            faqPref.setOnPreferenceClickListener(this::onFaqClicked);
        }

        {
            reliableReminderPref.setOnPreferenceClickListener(this::onReliableReminderClicked);
        }

        {
            privacyPolicyPref.setOnPreferenceClickListener(this::onPrivacyPolicyClicked);
        }

        {
            otherAppPref.setOnPreferenceClickListener(this::onOtherAppClicked);
        }

        {
            otherApp2Pref.setOnPreferenceClickListener(this::onOtherApp2Clicked);
        }

        {
            versionPref.setOnPreferenceClickListener(this::onVersionClicked);
        }

        {
            versionPref.setSummary("2.93");
        }

        // Initialize these controls
        {
            updateDriveAccountSummary();

            // Auto sync cannot work without a signed-in account, so the switch is forced off here
            // and the dependent wifi and frequency entries are hidden at once.
            if (GoogleSignIn.getLastSignedInAccount(getContext()) == null) {
                autoSyncPref.setChecked(false);
                updateAutoSyncPrefs();
            }

            updateSyncSummary();

            // syncDeviceCountData is static and outlives this fragment; observers tied to this
            // fragment are removed first so only the single observer field stays attached.
            MyFirebaseMessagingService.syncDeviceCountData.removeObservers(this);
            MyFirebaseMessagingService.syncDeviceCountData.observe(this, observer);

            updateLastSyncSummary();

            AppTheme theme = RenvoVoOptions.INSTANCE.theme;
            themePrefHolder.setSummary(theme.stringResourceId);

            updateUndoRedoPref();

            if (RenvoVoApplication.instance.preferences.getBoolean("DOUBLE_TAP_TO_EDIT", false)) {
                doubleTapPref.setVisible(false);
            } else {
                doubleTapPref.setVisible(false);
            }

            updateSearchPref();

            // From API 26 the sound belongs to a notification channel and is edited in system
            // settings, so no title is shown; older releases show the default ringtone title.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                reminderSoundPref.setSummary(null);
            } else {
                reminderSoundPref.setSummary(RingtonePreferenceFragment.getDefaultRingtoneTitle());
            }

            {
                AttachmentQuality attachmentQuality = RenvoVoOptions.INSTANCE.attachmentQuality;
                attachmentQualityPref.setSummary(attachmentQuality.stringResourceId);
            }

            // Auto backup stays checked only while both read and write storage permission are
            // held; missing either one turns it off when the screen opens.
            if (!BackupManager.hasReadStoragePermission() || !BackupManager.hasWriteStoragePermission()) {
                autoBackupPref.setChecked(false);
            }

            updateCalendarScrollPref();

            updateAutoSyncPrefs();
        }

        // getPackageInfo throws NameNotFoundException when the package is absent, so the second
        // flag stays false unless the package is found.
        boolean isJstockInstalled = AppUtils.isStockAppInstalled();
        PackageManager packageManager = RenvoVoApplication.instance.getPackageManager();
        boolean iswefocusInstalled = false;
        try {
            packageManager.getPackageInfo("com.melsavo.wefocus", 1);
            iswefocusInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Four cases: neither app installed shows one promotion picked at random, since nextInt(2)
        // returns 0 or 1 with equal chance; exactly one missing shows the promotion for the
        // missing one; both installed hides both promotions and shows the FAQ instead.
        if (!isJstockInstalled && !iswefocusInstalled) {
            faqPref.setVisible(false);

            // Show either one.
            if (new Random().nextInt(2) == 0) {
                otherAppPref.setVisible(true);
                otherApp2Pref.setVisible(false);
            } else {
                otherAppPref.setVisible(false);
                otherApp2Pref.setVisible(true);
            }
        } else if (!isJstockInstalled) {
            faqPref.setVisible(false);
            otherAppPref.setVisible(true);
            otherApp2Pref.setVisible(false);
        } else if (!iswefocusInstalled) {
            faqPref.setVisible(false);
            otherAppPref.setVisible(false);
            otherApp2Pref.setVisible(true);
        } else {
            faqPref.setVisible(true);
            otherAppPref.setVisible(false);
            otherApp2Pref.setVisible(false);
        }

        // The all-day sound entry opens a channel settings screen, which only exists from API 26,
        // so it is hidden on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            allDayReminderSoundPref.setVisible(true);
        } else {
            allDayReminderSoundPref.setVisible(false);
        }

        // The lock entries start disabled or hidden; onPasswordChanged enables setupLockPref and
        // shows the clear entry once secretModel.settings delivers a value, and the secret unlock
        // entry waits for the version-tap sequence.
        setupLockPref.setEnabled(false);
        clearLockPref.setVisible(false);
        secretUnlockPref.setVisible(false);

        ViewModelProvider p = new ViewModelProvider(getActivity());
        syncModel = p.get(DashboardViewModel.class);
        secretModel = p.get(SettingsViewModel.class);

        // Each observer is removed before being added so this fragment keeps one observer per
        // LiveData; both models drive the same progress bar through setSyncInProgress.
        syncModel.loading.removeObservers(this);
        // A change of the loading flag also rebuilds the last-sync summary, so the time shown
        // follows the end of a sync without reopening the screen.
        syncModel.loading.observe(this, loading -> {
            setSyncInProgress(loading);
            updateLastSyncSummary();
        });

        syncModel.title.removeObservers(this);
        syncModel.title.observe(this, title -> getPreferenceActivity().showMessage(title));

        syncModel.showEmpty.removeObservers(this);
        // Any value from showEmpty launches the sign-in intent; its result comes back under code
        // 3, which on success turns auto sync on and starts a sync.
        syncModel.showEmpty.observe(this, showEmpty -> {
            Intent intent = w.getGoogleSignInClient().getSignInIntent();
            startActivityForResult(intent, 3);
        });

        syncModel.items.removeObservers(this);
        // On RESULT_OK the code 20 branch of onActivityResult calls syncNow; any other result
        // starts sign-in again under code 3.
        syncModel.items.observe(this, items -> {
            // Code 20 returns to onActivityResult.
            Intent intent = items.getIntent();
            startActivityForResult(intent, 20);
        });

        secretModel.loading.removeObservers(this);
        // Each time the flag turns false the secret unlock success message is shown through the
        // host activity.
        secretModel.loading.observe(this, running -> {
            setSyncInProgress(running);
            if (!running) {
                getPreferenceActivity().showMessageRes(R.string.secret_unlock_notes_success);
            }
        });

        secretModel.settings.removeObservers(this);
        // onPasswordChanged enables setupLockPref, which onCreate disabled, so the lock entries
        // become usable only after the first password value arrives.
        secretModel.settings.observe(this, this::onPasswordChanged);
    }

    /**
     * The cast assumes the host is PreferenceFragmentActivity; messages, the progress bar and
     * snackbar colour are all reached through it.
     */
    public final PreferenceFragmentActivity getPreferenceActivity() {
        return (PreferenceFragmentActivity)getActivity();
    }

    @Override
    public void onNegativeClick(int requestCode) {
        if (2 == requestCode) {
            autoSyncPref.setChecked(false);
            updateAutoSyncPrefs();
        }
    }

    /**
     * With an account, the click offers log-out and onLogOut does the sign-out; without one, it
     * starts sign-in under code 2 when data-protection consent is recorded, and otherwise passes
     * code 2 to kx1.h2.
     */
    public final void onDriveAccountClicked() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getContext());
        if (account != null) {
            String displayName = account.getDisplayName();

            {
                LogOutDialogFragment dialog = new LogOutDialogFragment();
                Bundle args = new Bundle();
                args.putString("INTENT_EXTRA_DISPLAY_NAME", displayName);
                dialog.setArguments(args);
                dialog.setTargetFragment(this, 0);
                dialog.show(
                        getParentFragmentManager(), "PREFERENCE_CONFIRM_LOG_OUT_DIALOG_FRAGMENT");

                if (getActivity() == null) {
                    return;
                }
            }
        } else {
            if (ConsentStore.isDataProtectionConsented()) {
                // Sign in!
                Intent intent = w.getGoogleSignInClient().getSignInIntent();
                startActivityForResult(intent, 2);
            } else {
                kx1.h2(
                        getParentFragmentManager(), this, 2);
            }
        }
    }

    @Override
    public void onUnlockConfirmed() {
        secretUnlockPref.setVisible(false);
        Crypto.startReencryptAll(secretModel);
    }

    @Override
    public void onDialogResult(int requestCode) {
    }

    /**
     * Used when sign-in under code 2 or 3 does not return RESULT_OK: auto sync is switched off,
     * its dependent entries hidden, and a snackbar reports the failure.
     */
    public final void showDriveLoginError() {
        autoSyncPref.setChecked(false);
        updateAutoSyncPrefs();
        View view = getPreferenceActivity().findViewById(R.id.content);
        Snackbar.make(view, R.string.unable_log_in_to_google_drive, 0).show();
    }

    public final void refreshDriveAccount() {
        updateDriveAccountSummary();
    }

    /**
     * Starts sign-in under code 3, whose success branch always starts a sync, unlike code 2, which
     * syncs only when no sync has been recorded.
     */
    public final void retryDriveSignIn() {
        Intent intent = w.getGoogleSignInClient().getSignInIntent();
        startActivityForResult(intent, 3);
    }

    @Override
    public boolean onPreferenceDisplayDialog(PreferenceFragmentCompat caller, Preference pref) {
        String pref_key = pref.getKey();

        if ("_REMINDER_SOUND".equals(pref_key)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Channel settings screens exist from API 26. The channel id is passed as the
                // literal "com.melsavo.renvovo". If no settings activity is found, the click does
                // nothing.
                Intent intent = new Intent(android.provider.Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, getContext().getPackageName());
                ReminderUtils.getNotificationChannelId();
                intent.putExtra(android.provider.Settings.EXTRA_CHANNEL_ID, "com.melsavo.renvovo");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    ex.getMessage();
                }
            } else {
                // Below API 26 a ringtone picker dialog is shown instead; it receives the
                // preference key under "key" and this fragment as target.
                RingtonePreferenceFragment f = new RingtonePreferenceFragment();
                Bundle args = new Bundle(1);
                args.putString("key", pref.getKey());
                f.setArguments(args);
                f.setTargetFragment(this, 0);
                f.show(getParentFragmentManager(), "android.support.v7.preference.PreferenceFragment.DIALOG");
            }
            return true;
        }

        if ("_ALL_DAY_REMINDER_SOUND".equals(pref_key)) {
            openAllDayReminderChannel();
            return true;
        }

        return false;
    }

    /**
     * Passes false, false, true, unlike the tap-to-sync entry, which passes true for all three.
     */
    public final void syncNow() {
        w.startSync(syncModel, false, false, true);
    }

    /**
     * Called with the observed note count: a positive count opens a confirmation dialog that
     * receives the count, while zero clears the password data at once through the backup executor.
     */
    public void onClearPasswordClicked(Integer count) {
        if (count > 0) {
            int numberOfLockedNotes = count;
            ClearLockDialogFragment dialog = new ClearLockDialogFragment();
            Bundle args = new Bundle();
            args.putInt("INTENT_EXTRA_LOCKED_NOTE_COUNT", numberOfLockedNotes);
            dialog.setArguments(args);
            dialog.setTargetFragment(this, 0);
            dialog.show(getParentFragmentManager(), "CONFIRM_CLEAR_PASSWORD_DIALOG_FRAGMENT");
            if (getActivity() == null) {
                return;
            }
        } else {
            app.backup.BackupManager.executor.execute(PasswordStore::clearPasswordData);
        }
    }

    /**
     * A null password means no lock is set, so the clear entry and the lock-app option are hidden,
     * and the lock-app option is also unchecked so the app is not left locked without a password.
     */
    public void onPasswordChanged(Password password) {
        setupLockPref.setEnabled(true);

        if (password != null) {
            setupLockPref.setSummary(password.type.stringResourceId);
            clearLockPref.setVisible(true);
            lockAppPref.setVisible(true);
        } else {
            setupLockPref.setSummary(null);
            clearLockPref.setVisible(false);
            lockAppPref.setChecked(false);
            lockAppPref.setVisible(false);
        }
    }

    @Override
    public void onLogOut() {
        Task<Void> task = w.getGoogleSignInClient().signOut();
        FragmentActivity activity = getActivity();
        OnSuccessListener listener = (OnSuccessListener<Void>) v -> {
            updateDriveAccountSummary();
            autoSyncPref.setChecked(false);
            updateAutoSyncPrefs();
        };
        task.addOnSuccessListener(activity, listener);
    }

    @Override
    public void onLockCleared() {
        // Uses the same executor and clearing call as the zero-count branch of
        // onClearPasswordClicked.
        app.backup.BackupManager.executor.execute(PasswordStore::clearPasswordData);
    }

    @Override
    public void onPause() {
        super.onPause();

        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 16 comes from requestStoragePermission and code 15 is handled as the auto-backup
        // request; only grantResults[0] is read, so the first permission in the request decides
        // the outcome, and an empty array counts as a denial.
        if (requestCode == 16 || requestCode == 15) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission was granted
                if (requestCode == 16) {
                    // For the manual backup path, a grant both opens the backup screen and turns
                    // auto backup on.
                    openBackupActivity();
                    autoBackupPref.setChecked(true);
                } else {
                    // With a grant under code 15, auto backup stays on only if local backup is
                    // available and the backup directory can be created; each failure shows a
                    // toast and unchecks the switch.
                    AppUtils.checkState(requestCode == 15);
                    if (!BackupManager.isLocalBackupAvailable()) {
                        AppUtils.postLongToastRes(R.string.backup_failed);
                        autoBackupPref.setChecked(false);
                    } else if (!AppUtils.mkdirs(BackupManager.getBackupDirectory())) {
                        AppUtils.postLongToastRes(R.string.backup_failed);
                        autoBackupPref.setChecked(false);
                    }
                }
            } else {
                {
                    // After a denial, false means the system will not show the prompt again, so
                    // the only way left is the app settings screen that the snackbar action opens;
                    // when it is true nothing is shown.
                    boolean shouldShowRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    if (!shouldShowRationale) {
                        Activity activity = getActivity();
                        if (activity instanceof PreferenceFragmentActivity) {
                            PreferenceFragmentActivity preferenceFragmentActivity = (PreferenceFragmentActivity)activity;
                            String message = getString(R.string.grant_storage_permission_to_backup);
                            View.OnClickListener openSettings = view -> AppUtils.openAppSettings(activity);
                            Snackbar snackbar = Snackbar.make(preferenceFragmentActivity.findViewById(R.id.content), message, 0);
                            snackbar.setActionTextColor(preferenceFragmentActivity.snackbarActionColor);
                            snackbar.setAction(R.string.permissions, openSettings);
                            snackbar.show();
                        } else {
                            AppUtils.postLongToastRes(R.string.backup_failed_because_no_external_storage_permission);
                        }
                    }
                }

                // Only the auto-backup path unchecks the switch on denial; a denied manual backup
                // leaves auto backup as it was.
                if (requestCode == 15) {
                    autoBackupPref.setChecked(false);
                }
            }
        }
    }

    /**
     * This registration pairs with the unregister in onPause, so change callbacks arrive only between
     * the two.
     */
    @Override
    public void onResume() {
        super.onResume();

        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPositiveClick(int requestCode) {
        if (23 == requestCode) {
            requestStoragePermission();
        } else if (24 == requestCode) {
            BackupManager.requestStoragePermissionsFromFragment(this);
        } else if (31 == requestCode) {
            ConsentStore.setDataProtectionConsented(true);
            ConsentStore.setConsentTimestamp(System.currentTimeMillis());
            w.startSync(syncModel, true, true, true);
        } else if (2 == requestCode) {
            ConsentStore.setDataProtectionConsented(true);
            ConsentStore.setConsentTimestamp(System.currentTimeMillis());
            Intent intent = w.getGoogleSignInClient().getSignInIntent();
            startActivityForResult(intent, 2);
        }
    }

    /**
     * Sync starts only once data-protection consent is recorded; otherwise kx1.h2 receives code
     * 31, which onPositiveClick answers by recording consent and making the same startSync call.
     */
    public boolean onTapToSyncClicked(Preference preference) {
        if (ConsentStore.isDataProtectionConsented()) {
            w.startSync(syncModel, true, true, true);
        } else {
            kx1.h2(getParentFragmentManager(), this, 31);
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

        getActivity();
    }

    /**
     * Each link handler passes a LinkKey and the string template that AppUtils.openLinkOrShowError
     * uses when the link cannot be opened.
     */
    public boolean onFaqClicked(Preference preference) {
        AppUtils.openLinkOrShowError(getContext(), WebLinks.LinkKey.FAQ, R.string.failed_to_launch_faq_template);
        return true;
    }

    public boolean onReliableReminderClicked(Preference preference) {
        AppUtils.openLinkOrShowError(getContext(), WebLinks.LinkKey.RELIABLE_REMINDER, R.string.failed_to_launch_faq_template);
        return true;
    }

    public boolean onPrivacyPolicyClicked(Preference preference) {
        AppUtils.openLinkOrShowError(getContext(), WebLinks.LinkKey.PRIVACY_POLICY, R.string.failed_to_launch_privacy_policy_template);
        return true;
    }

    /**
     * Tries the market: link first with false as last argument; only if that fails does it open
     * the web store page from WebLinks with true.
     */
    public boolean onOtherAppClicked(Preference preference) {

        Context context = getContext();
        boolean successful = AppUtils.openUrl(context,"market://details?id=org.samplecoder.jstock.gui", false);

        if (!successful) {
            AppUtils.openUrl(context, WebLinks.getUrl(WebLinks.LinkKey.OTHER_APP_PLAY_STORE_PAGE), true);
        }

        return true;
    }

    /**
     * Same two-step fallback as onOtherAppClicked, for the second app's store listing.
     */
    public boolean onOtherApp2Clicked(Preference preference) {

        Context context = getContext();
        boolean successful = AppUtils.openUrl(context,"market://details?id=com.melsavo.wefocus", false);

        if (!successful) {
            AppUtils.openUrl(context, WebLinks.getUrl(WebLinks.LinkKey.OTHER_APP2_PLAY_STORE_PAGE), true);
        }

        return true;
    }

    private final int SECRET_TAP_COUNT = 20;

    /**
     * Example: taps 1 to 20 each come within 1024 ms of the one before, so every delayed check
     * sees a newer count and does nothing; tap 20 reaches SECRET_TAP_COUNT and bumps the count to
     * 21, so the guard above returns for every later tap. A pause over 1024 ms after, say, tap 7
     * lets the check posted by tap 7 find the count still 7 and reset it to 0.
     */
    public boolean onVersionClicked(Preference preference) {
        if (secretUnlockPref.isVisible()) {
            return true;
        }

        if (secretTapCount >= SECRET_TAP_COUNT) {
            return true;
        }

        secretTapCount++;

        // Captures the count this tap produced; the delayed task compares against it to learn
        // whether another tap arrived meanwhile.
        int currentSecretTapCount = secretTapCount;
        final int RESET_DELAY_IN_MS = 1024;
        // new Handler() binds to the calling thread's looper, the main thread for preference
        // clicks, so the reset runs on the same thread that increments the counter.
        new Handler().postDelayed(
                () -> {
                    if (currentSecretTapCount == secretTapCount) {
                        // No further tap within RESET_DELAY_IN_MS, start counting again.
                        secretTapCount = 0;
                    }
                }, RESET_DELAY_IN_MS);

        if (secretTapCount == SECRET_TAP_COUNT) {
            // Secret unlock note feature is activated!
            secretTapCount++;
            // The entry appears only if at least one note exists; with zero notes nothing appears,
            // and because the count is already 21, further taps do nothing in this fragment.
            AppUtils.observeOnce(NoteActions.INSTANCE.observeNoteCount(), this, count -> {
                if (count > 0) {
                    secretUnlockPref.setVisible(true);
                    AppUtils.postShortToastRes(R.string.activate_secret_unlock_note_feature);
                }
            });
        }

        return true;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Runs inside super.onCreate, before the key lookups in onCreate.
        addPreferencesFromResource(R.xml.preferences);
    }

    public boolean onThemeClicked(Preference preference) {
        ArrayList<AppTheme> themes = new ArrayList<>(Arrays.asList(AppTheme.getThemes()));

        // Finds the index of the current theme with matches; for themes [A, B, C] with B current
        // the loop stops at 1, and if none matches the index ends at themes.size(), one past the
        // last item.
        int selectedTheme = 0;
        {
            for (AppTheme theme : themes) {
                if (theme.matches(RenvoVoOptions.INSTANCE.theme)) {
                    break;
                }
                ++selectedTheme;
            }
        }

        ThemeDialogFragment dialog = ThemeDialogFragment.newInstance(themes, selectedTheme);
        dialog.setTargetFragment(this, 0);
        dialog.show(getParentFragmentManager(), "THEME_DIALOG_FRAGMENT");
        if (getActivity() == null) {
            return true;
        }
        return true;
    }

    public boolean onSecretUnlockSetupClicked(Preference preference) {
        // Waits for one value of the stored password: null opens first-time setup, while a stored
        // password opens the lock dialog in change-password mode.
        AppUtils.observeOnce(secretModel.settings, this, this::showPasswordDialog);
        return true;
    }

    @Override
    public void onLockSet(int requestCode, NoteItem noteItem) {
        if (requestCode == 11) {
            showPasswordDialog(null);
        } else {
            AppUtils.checkState(false);
        }
    }

    public boolean onClearLockClicked(Preference preference) {
        // Counts notes first so onClearPasswordClicked can choose between a confirmation dialog
        // and clearing at once.
        AppUtils.observeOnce(NoteActions.INSTANCE.observeNoteCount(), this, this::onClearPasswordClicked);
        return true;
    }

    public boolean onAttachmentQualityClicked(Preference preference) {
        AttachmentQualityDialogFragment dialog = new AttachmentQualityDialogFragment();
        dialog.setTargetFragment(this, 0);
        dialog.show(getParentFragmentManager(), "ATTACHMENT_QUALITY_DIALOG_FRAGMENT");

        if (getActivity() == null) {
            return true;
        }

        return true;
    }

    @Override
    public void onThemeSelected(AppTheme theme) {
        // A premium theme without the Theme feature opens the shop and is not applied; the code 36
        // return refreshes only undo/redo and search, so the theme summary stays on the old theme.
        if (theme.premium && !BusinessUtils.hasFeature(Feature.Theme)) {
            openShop(Product.ThemeLite);
        } else {
            AppTheme oldTheme = RenvoVoOptions.INSTANCE.theme;
            // The theme is stored and the summary updated first; recreate then rebuilds the
            // activity only when the choice differs, so picking the current theme again does
            // nothing visible.
            RenvoVoOptions.INSTANCE.theme = theme;
            themePrefHolder.setSummary(theme.stringResourceId);

            if (theme != oldTheme) {
                getActivity().recreate();
            }
        }
    }

    public boolean onSecretUnlockClicked(Preference preference) {
        AppUtils.observeOnce(NoteActions.INSTANCE.observeNoteCount(), this, this::onSecretUnlockConfirmed);
        return true;
    }

    public boolean onBackupClicked(Preference preference) {
        // Below API 16 no runtime storage check is made here and the backup screen opens directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            openBackupActivity();
        } else {
            if (BackupManager.hasWriteStoragePermission() && BackupManager.hasReadStoragePermission()) {
                openBackupActivity();
            } else {
                // When a rationale is due for either permission, a confirm dialog under code 23
                // explains it; both onPositiveClick and onCancelled answer 23 by requesting the
                // permissions.
                if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(
                            0, R.string.get_write_external_storage_permission_rationale_backup,
                            android.R.string.yes, 0, 23);
                    dialog.setTargetFragment(this, 0);
                    dialog.show(getParentFragmentManager(), "GENERIC_CONFIRM_DIALOG_FRAGMENT");
                } else {
                    requestStoragePermission();
                }
            }
        }

        return true;
    }

    @Override
    public void onQualitySelected(AttachmentQuality quality) {
        // Stores the chosen quality and mirrors it in the summary; there is no comparison with the
        // previous value.
        RenvoVoOptions.INSTANCE.attachmentQuality = quality;
        attachmentQualityPref.setSummary(quality.stringResourceId);
    }

    public boolean onRateAppClicked(Preference preference) {
        RatingDialogFragment dialog = new RatingDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("INTENT_EXTRA_LAUNCHED_BY_USER", true);
        dialog.setArguments(bundle);
        dialog.show(getParentFragmentManager(), "RATING_BAR_DIALOG_FRAGMENT");
        return true;
    }

    public boolean onTranslationsClicked(Preference preference) {
        AppUtils.openLinkOrShowError(getActivity(), WebLinks.LinkKey.TRANSLATIONS,  R.string.failed_to_launch_translations_template);
        return true;
    }

    /**
     * The entry is hidden whatever the count; with at least one note a confirmation dialog
     * receives the count, and onUnlockConfirmed in this class calls Crypto.startReencryptAll.
     */
    public void onSecretUnlockConfirmed(Integer count) {
        secretUnlockPref.setVisible(false);
        if (count > 0) {
            int numberOfLockedNotes = count;
            UnlockNotesDialogFragment dialog = new UnlockNotesDialogFragment();
            Bundle args = new Bundle();
            args.putInt("INTENT_EXTRA_LOCKED_NOTE_COUNT", numberOfLockedNotes);
            dialog.setArguments(args);
            dialog.setTargetFragment(this, 0);
            dialog.show(getParentFragmentManager(), "CONFIRM_SECRET_UNLOCK_NOTES_DIALOG_FRAGMENT");
            if (getActivity() == null) {
                return;
            }
        }
    }

    /**
     * Order matters here because onRequestPermissionsResult checks only grantResults[0], which belongs to
     * WRITE_EXTERNAL_STORAGE.
     */
    public final void requestStoragePermission() {
        String[] permissions = new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        requestPermissions(permissions, 16);
    }

    /**
     * The setup dialog gets no target fragment, while the lock dialog receives this fragment and
     * code 11 directly, which brings the result to onLockSet.
     */
    public final void showPasswordDialog(Password password) {
        if (password == null) {
            SetupPasswordFragment.newInstance(null).show(getParentFragmentManager(), "SETUP_PASSWORD_DIALOG_FRAGMENT");
            if (getActivity() == null) {
                return;
            }
        } else {
            Crypto.showLockDialog(password, EditMode.ChangePassword, null, this, 11, getActivity());
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("AUTO_SYNC_TO_GOOGLE_DRIVE".equals(key)) {
            // Switching auto sync on without an account starts the account flow; a refusal or
            // failed sign-in in that flow switches it back off.
            if (sharedPreferences.getBoolean("AUTO_SYNC_TO_GOOGLE_DRIVE", false) && GoogleSignIn.getLastSignedInAccount(getContext()) == null) {
                onDriveAccountClicked();
            }

            updateAutoSyncPrefs();
        }

        if ("AUTO_BACKUP".equals(key)) {
            boolean value = sharedPreferences.getBoolean("AUTO_BACKUP", false);

            // Same checks as a grant under code 15: availability and directory creation when
            // permissions are held, else a rationale dialog under code 24 or a direct permission
            // request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && value) {
                if (BackupManager.hasWriteStoragePermission() && BackupManager.hasReadStoragePermission()) {
                    if (!BackupManager.isLocalBackupAvailable()) {
                        AppUtils.postLongToastRes(R.string.backup_failed);
                        autoBackupPref.setChecked(false);
                    } else if (!AppUtils.mkdirs(BackupManager.getBackupDirectory())) {
                        AppUtils.postLongToastRes(R.string.backup_failed);
                        autoBackupPref.setChecked(false);
                    }
                } else {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(
                                0, R.string.get_write_external_storage_permission_rationale_backup,
                                android.R.string.yes, 0, 24);
                        dialog.setTargetFragment(this, 0);
                        dialog.show(getParentFragmentManager(), "GENERIC_CONFIRM_DIALOG_FRAGMENT");
                    } else {
                        BackupManager.requestStoragePermissionsFromFragment(this);
                    }
                }
            }
        } else if ("FULLSCREEN_CALENDAR".equals(key)) {
            updateCalendarScrollPref();
            getActivity().setResult(5);
        } else if ("SCROLL_CALENDAR_TO_VIEW_REMINDERS".equals(key)) {
            getActivity().setResult(5);
        } else if ("SHOW_ARCHIVED_REMINDER_IN_CALENDAR".equals(key)) {
            getActivity().setResult(5);
        } else if ("_TEXT_SIZE".equals(key)) {
            // valueOf throws IllegalArgumentException if the stored text is not a constant name;
            // the entries were seeded from name() in onCreate, so they match.
            FontSize textSize = FontSize.valueOf(textSizePref.getValue());
            FontSize oldTextSize = RenvoVoOptions.INSTANCE.textSize;

            RenvoVoOptions.INSTANCE.textSize = textSize;

            // The result is set only when the size really changes, so reselecting the current
            // value leaves the activity result alone.
            if (textSize != oldTextSize) {
                getActivity().setResult(5);
            }
        } else if ("_LINE_SPACING".equals(key)) {
            // Line spacing and navigation are stored without setting any activity result, unlike
            // text size, font type and card display.
            ImageSize lineSpacing = ImageSize.valueOf(lineSpacingPref.getValue());
            RenvoVoOptions.INSTANCE.lineSpacing = lineSpacing;
        } else if ("_NAVIGATION".equals(key)) {
            NavigationMode navigation = NavigationMode.valueOf(navigationPref.getValue());
            RenvoVoOptions.INSTANCE.navigation = navigation;
        } else if ("_FONT_TYPE".equals(key)) {
            FontType fontType = FontType.valueOf(fontTypePref.getValue());
            FontType oldFontType = RenvoVoOptions.INSTANCE.fontType;

            RenvoVoOptions.INSTANCE.fontType = fontType;

            if (fontType != oldFontType) {
                getActivity().setResult(5);
            }
        } else if ("_CARD_DISPLAY".equals(key)) {
            ContentPreference cardDisplay = ContentPreference.valueOf(cardDisplayPref.getValue());
            ContentPreference oldCardDisplay = RenvoVoOptions.INSTANCE.cardDisplay;

            RenvoVoOptions.INSTANCE.cardDisplay = cardDisplay;

            if (cardDisplay != oldCardDisplay) {
                getActivity().setResult(5);
            }
        } else if ("_FIRST_DAY_OF_WEEK".equals(key)) {
            DayOfWeek dayOfWeek = DayOfWeek.valueOf(firstDayOfWeekPref.getValue());
            RenvoVoOptions.INSTANCE.firstDayOfWeek = dayOfWeek;
        } else if ("_24_HOUR_CLOCK".equals(key)) {
            // Only the last-sync summary is rebuilt for this key.
            updateLastSyncSummary();
        } else if ("UNDO_AND_REDO".equals(key)) {
            // Turning undo/redo on without the feature writes false back. That write re-enters
            // this method with the value now false and stops there, so it does not loop. The shop
            // opens under code 36, and onActivityResult refreshes both paid options on return.
            if (RenvoVoOptions.getUndoAndRedo()) {
                if (!BusinessUtils.hasFeature(Feature.UndoRedo)) {
                    RenvoVoApplication.instance.preferences.edit().putBoolean("UNDO_AND_REDO", false).apply();
                    updateUndoRedoPref();
                    openShop(Product.UndoRedoLite);
                }
            }
        } else if ("SEARCH_IN_A_NOTE".equals(key)) {
            // Same pattern as undo/redo: the value is written back to false, the checkbox
            // refreshed, and the shop opened for SearchLite under code 36.
            if (RenvoVoOptions.getSearchInANote()) {
                if (!BusinessUtils.hasFeature(Feature.Search)) {
                    RenvoVoApplication.instance.preferences.edit().putBoolean("SEARCH_IN_A_NOTE", false).apply();
                    updateSearchPref();
                    openShop(Product.SearchLite);
                }
            }
        } else if ("DOUBLE_TAP_TO_EDIT".equals(key)) {
            if (RenvoVoOptions.getDoubleTapToEdit()) {
                doubleTapPref.setVisible(false);
            } else {
                doubleTapPref.setVisible(false);
            }
        }
    }

    /**
     * The cast needs Product to implement Parcelable, or a ClassCastException is thrown;
     * overridePendingTransition(0, 0) removes the transition animation into the shop launcher.
     */
    public final void openShop(Product product) {
        Activity activity = getActivity();
        Intent intent = new Intent(activity, ShopLauncherFragmentActivity.class);
        intent.putExtra("INTENT_EXTRA_SHOP", (Parcelable) product);
        startActivityForResult(intent, 36);
        activity.overridePendingTransition(0, 0);
    }

    public final void openAllDayReminderChannel() {
        // Reached from onPreferenceDisplayDialog for the all-day entry, which onCreate hides below
        // API 26; the channel call runs before its settings screen is opened, and a missing
        // settings activity makes the click do nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(android.provider.Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, getContext().getPackageName());
            NoteAlarm.NoteAlarmTask.ensureNotificationChannel();
            intent.putExtra(android.provider.Settings.EXTRA_CHANNEL_ID, "com.melsavo.renvovo.reminder.all_day");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                ex.getMessage();
            }
        } else {
            AppUtils.checkState(false);
        }
    }

    /**
     * Builds a new form on every call and stores it in consentForm before load, because the loaded
     * callback shows the form through that field.
     */
    public final void showConsentForm() {
        {
            URL privacyUrl = null;
            // If the WebLinks URL is malformed the exception is swallowed and privacyUrl stays
            // null when handed to the builder.
            try {
                privacyUrl = new URL(WebLinks.getUrl(WebLinks.LinkKey.PRIVACY_POLICY));
            } catch (MalformedURLException e) {
            }
            Context context = getContext();
            ConsentForm.Builder builder = new ConsentForm.Builder(context, privacyUrl);
            builder.withListener(new ConsentFormListener() {
                @Override
                public void onConsentFormOpened() {
                    // Consent form was opened.
                }

                @Override
                public void onConsentFormLoaded() {
                    // Consent form loaded, show it.
                    consentForm.show();
                }

                @Override
                public void onConsentFormError(String errorDescription) {
                    // Consent form error.
                }

                @Override
                public void onConsentFormClosed(ConsentStatus consentStatus, Boolean inEeaOrUnknown) {
                    // Consent form was closed.
                    if (consentStatus == ConsentStatus.PERSONALIZED) {
                        ConsentInformation consentInformation = ConsentInformation.getInstance(getContext());
                        ConsentStatus newStatus = consentStatus;
                        String pubId = "programmatic";
                        consentInformation.setConsentStatus(newStatus);
                    } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        ConsentInformation consentInformation = ConsentInformation.getInstance(getContext());
                        ConsentStatus newStatus = consentStatus;
                        String pubId = "programmatic";
                        consentInformation.setConsentStatus(newStatus);
                    }
                }
            });

            // Both options are offered, so the form lets the user pick personalized or
            // non-personalized ads.
            builder.withPersonalizedAdsOption();
            builder.withNonPersonalizedAdsOption();

            consentForm = builder.build();
        }

        consentForm.load();
    }

    /**
     * The wifi-only and frequency entries get W(true) exactly when
     * RenvoVoOptions.getAutoSyncToGoogleDrive() is true. Call this after every change to the auto
     * sync switch.
     */
    public final void updateAutoSyncPrefs()
    {
        if (RenvoVoOptions.getAutoSyncToGoogleDrive()) {
            autoSyncWifiPref.setVisible(true);
        } else {
            autoSyncWifiPref.setVisible(false);
        }

        if (RenvoVoOptions.getAutoSyncToGoogleDrive()) {
            autoSyncFrequencyPref.setVisible(true);
        } else {
            autoSyncFrequencyPref.setVisible(false);
        }
    }

    /**
     * With MultiSync the on-summary is a plural string filled with the stored device count, which
     * defaults to 1; a count of 3, for example, picks the plural form and inserts 3. Without the
     * feature a plain on text is used, and the off text is set either way.
     */
    public final void updateSyncSummary() {
        if (BusinessUtils.hasFeature(Feature.MultiSync)) {
            int deviceCount = RenvoVoApplication.instance.preferences.getInt("SYNC_DEVICE_COUNT", 1);

            String summary = getResources().getQuantityString(R.plurals.preference_on_multi_sync_template, deviceCount, deviceCount);
            autoSyncPref.setSummaryOn(summary);
        } else {
            CharSequence summaryOn = autoSyncPref.getContext().getString(R.string.preference_on);
            autoSyncPref.setSummaryOn(summaryOn);
        }

        CharSequence summaryOff = autoSyncPref.getContext().getString(R.string.preference_off);
        autoSyncPref.setSummaryOff(summaryOff);
    }

    public final void updateDriveAccountSummary()
    {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getContext());
        if (account != null) {
            googleAccountPref.setSummary(account.getDisplayName());
        } else {
            googleAccountPref.setSummary(R.string.preference_not_log_in);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (20 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                syncNow();
            } else {
                retryDriveSignIn();
            }
        } else if (3 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                refreshDriveAccount();
                autoSyncPref.setChecked(true);
                updateAutoSyncPrefs();
                w.startSync(syncModel, false, true, true);
            } else {
                showDriveLoginError();
            }
        } else if (36 == requestCode) {
            // The shop's result code is ignored; both paid options are re-read so a purchase
            // removes their locked icon and a refusal leaves them off.
            updateUndoRedoPref();
            updateSearchPref();
        } else if (2 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                refreshDriveAccount();
                autoSyncPref.setChecked(true);
                updateAutoSyncPrefs();
                if (RenvoVoOptions.INSTANCE.lastSyncInfo.timestamp <= 0) {
                    w.startSync(syncModel, false, true, true);
                }
            } else {
                showDriveLoginError();
            }
        }
    }

    public final void updateCalendarScrollPref() {
        // The scroll option only matters when the calendar is not fullscreen, so it is hidden
        // while fullscreen is on.
        if (RenvoVoOptions.getFullscreenCalendar()) {
            calendarScrollPref.setVisible(false);
        } else {
            calendarScrollPref.setVisible(true);
        }
    }

    @Override
    public void onCancelled(int requestCode) {
        if (23 == requestCode) {
            requestStoragePermission();
        } else if (24 == requestCode) {
            BackupManager.requestStoragePermissionsFromFragment(this);
        } else if (2 == requestCode) {
            autoSyncPref.setChecked(false);
            updateAutoSyncPrefs();
        }
    }

    public final void updateSearchPref() {
        // The checkbox is brought in line with RenvoVoOptions, and the locked icon marks the
        // option as paid until Feature.Search is owned.
        if (RenvoVoOptions.getSearchInANote()) {
            searchPref.setChecked(true);
        } else {
            searchPref.setChecked(false);
        }

        if (BusinessUtils.hasFeature(Feature.Search)) {
            searchPref.setIcon(null);
        } else {
            searchPref.setIcon(lockedIcon);
        }
    }

    public final void updateLastSyncSummary() {
        LastSyncInfo lastSyncInfo = RenvoVoOptions.INSTANCE.lastSyncInfo;
        long timestamp = lastSyncInfo.timestamp;
        long size = lastSyncInfo.size;
        // A timestamp of 0 or less clears the summary. At 16 MiB (16 × 1024 × 1024 = 16,777,216
        // bytes) or more the formatted size is added, so 20,000,000 bytes shows time and size
        // while 1,000,000 bytes shows the time only.
        if (timestamp <= 0) {
            tapToSyncPref.setSummary(null);
        } else if (size >= 16*1024*1024) {
            String time = AppUtils.formatRelativeTime(timestamp, AppUtils.DateStyle.TimeInOtherDay, false, false);
            CharSequence summary = getString(R.string.synced_with_size_template, time, AppUtils.formatFileSize(size, false));
            tapToSyncPref.setSummary(summary);
        } else {
            String time = AppUtils.formatRelativeTime(timestamp, AppUtils.DateStyle.TimeInOtherDay, false, false);
            CharSequence summary = getString(R.string.synced_template, time);
            tapToSyncPref.setSummary(summary);
        }
    }

    public final void setSyncInProgress(boolean running) {
        // The same nine entries are disabled while sync or secret-model work runs and re-enabled
        // afterwards, so no second account, sync, lock or backup action starts in between.
        if (running) {
            getPreferenceActivity().progressBar.setVisibility(View.VISIBLE);
            autoSyncPref.setEnabled(false);
            googleAccountPref.setEnabled(false);
            tapToSyncPref.setEnabled(false);
            autoSyncWifiPref.setEnabled(false);
            autoSyncFrequencyPref.setEnabled(false);
            setupLockPref.setEnabled(false);
            clearLockPref.setEnabled(false);
            secretUnlockPref.setEnabled(false);
            backupPref.setEnabled(false);
        } else {
            getPreferenceActivity().progressBar.setVisibility(View.GONE);
            autoSyncPref.setEnabled(true);
            googleAccountPref.setEnabled(true);
            tapToSyncPref.setEnabled(true);
            autoSyncWifiPref.setEnabled(true);
            autoSyncFrequencyPref.setEnabled(true);
            setupLockPref.setEnabled(true);
            clearLockPref.setEnabled(true);
            secretUnlockPref.setEnabled(true);
            backupPref.setEnabled(true);
        }
    }

    public final void openBackupActivity() {
        // Checks availability and directory creation before launching, the same checks the
        // auto-backup switch uses; each failure shows a toast and the screen does not open.
        if (!BackupManager.isLocalBackupAvailable()) {
            AppUtils.postLongToastRes(R.string.backup_failed);
            return;
        }

        {
            if (!AppUtils.mkdirs(BackupManager.getBackupDirectory())) {
                AppUtils.postLongToastRes(R.string.backup_failed);
                return;
            }
        }

        Intent intent = new Intent(getContext(), BackupFragmentActivity.class);
        startActivity(intent);
    }

    public final void updateUndoRedoPref() {
        // Mirrors the stored undo/redo value and shows the locked icon until Feature.UndoRedo is
        // owned.
        if (RenvoVoOptions.getUndoAndRedo()) {
            undoRedoPref.setChecked(true);
        } else {
            undoRedoPref.setChecked(false);
        }

        if (BusinessUtils.hasFeature(Feature.UndoRedo)) {
            undoRedoPref.setIcon(null);
        } else {
            undoRedoPref.setIcon(lockedIcon);
        }
    }

    @Override
    public Fragment getCallbackFragment() {
        return this;
    }

    /**
     * One field instance, so the removeObservers and observe calls in onCreate always deal with
     * the same known observer.
     */
    public final IntegerObserver observer = new IntegerObserver();

    public final class IntegerObserver implements Observer
    {
        @Override
        public void onChanged(Object object) {
            // Null values are skipped; a non-null count is stored through RenvoVoOptions before
            // updateSyncSummary rebuilds the on-summary.
            Integer s = (Integer) object;

            if (s != null) {
                RenvoVoOptions.setSyncDeviceCount(s);
                updateSyncSummary();
            }
        }
    }
}
