/*
 * Fills a list preference dialog with reminder sounds: the app's bundled raw sounds in resource
 * order, then system notification sounds sorted by title. Each entry's value is its URI string, or
 * empty when it has no URI. Tapping an item records its index and plays a preview, stopping the
 * previous one. OK saves the chosen value to RenvoVoOptions and the preference, and sets the
 * summary from getDefaultRingtoneTitle. selectedIndex survives recreation through the saved state.
 */
package app.settings;

import androidx.preference.ListPreferenceDialogFragmentCompat;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.preference.ListPreference;

import com.melsavo.renvovo.RenvoVoApplication;

import androidx.appcompat.app.AlertDialog;

import app.options.AppUtils;
import app.options.RenvoVoOptions;
import app.reminder.dialog.ReminderUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class RingtonePreferenceFragment extends ListPreferenceDialogFragmentCompat
{
    private static final String SAVE_STATE_KEY = "SAVE_STATE_KEY";
    /**
     * The last started preview, kept so it can be stopped before the next one plays.
     */
    public Ringtone previewRingtone;
    /**
     * Position of the tapped entry, not yet confirmed until OK; it indexes the entry values.
     */
    public int selectedIndex;

    /**
     * Finds a display title for the stored sound. An empty stored value becomes a null URI, which
     * matches only a bundled entry with a blank name. Other values are compared by URI against
     * each bundled sound. With no match, the title comes from RingtoneManager, or null when it
     * gives no ringtone.
     */
    public static String getDefaultRingtoneTitle()
    {
        final Context context = RenvoVoApplication.instance;

        String reminderSound = RenvoVoOptions.getReminderSound();

        Uri ringtoneUri;
        if (reminderSound.equals(""))
        {
            ringtoneUri = null;
        }
        else
        {
            ringtoneUri = Uri.parse(reminderSound);
        }

        Resources resources = context.getResources();
        String[] extraRingtones = resources.getStringArray(com.xuxu.wdsbiji.R.array.extraRingtones);
        String[] extraRingtoneTitles = resources.getStringArray(com.xuxu.wdsbiji.R.array.extraRingtoneTitles);
        // Names and titles are paired by position, so both arrays must have equal length.
        AppUtils.checkState(extraRingtones.length == extraRingtoneTitles.length);

        for (int i = 0; i < extraRingtones.length; ++i)
        {
            String extraRingtone = extraRingtones[i];
            Uri uri = getRingtoneUri(context, extraRingtone);
            // Both sides null is the only null match, so == suffices here.
            if (ringtoneUri == null)
            {
                if (ringtoneUri == uri)
                {
                    return extraRingtoneTitles[i];
                }
            }
            else
            {
                if (ringtoneUri.equals(uri))
                {
                    return extraRingtoneTitles[i];
                }
            }
        }

        Ringtone ringtone = RingtoneManager.getRingtone(context, ringtoneUri);
        if (ringtone == null)
        {
            return null;
        }
        else
        {
            return ringtone.getTitle(context);
        }
    }

    public static Uri getRingtoneUri(Context context, String ringtoneName)
    {
        if (AppUtils.isBlank(ringtoneName))
        {
            return null;
        }

        int id = context.getResources().getIdentifier(ringtoneName, "raw", context.getPackageName());

        return Uri.parse(new StringBuilder("android.resource://")
                .append(context.getPackageName())
                .append("/")
                .append(id)
                .toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Insertion order decides list order: bundled sounds first, then system ones. A system
        // title equal to a bundled title replaces its URI but keeps the earlier position.
        Map<String, Uri> allRingtones = new LinkedHashMap<>();

        Resources resources = getResources();
        String[] extraRingtones = resources.getStringArray(com.xuxu.wdsbiji.R.array.extraRingtones);
        String[] extraRingtoneTitles = resources.getStringArray(com.xuxu.wdsbiji.R.array.extraRingtoneTitles);
        AppUtils.checkState(extraRingtones.length == extraRingtoneTitles.length);

        for (int i = 0; i < extraRingtones.length; ++i)
        {
            String title = extraRingtoneTitles[i];
            String ringtone = extraRingtones[i];
            Uri uri = getRingtoneUri(getContext(), ringtone);
            allRingtones.put(title, uri);
        }

        RingtoneManager ringTonemanager = new RingtoneManager(getContext());
        ringTonemanager.setType(RingtoneManager.TYPE_NOTIFICATION);

        Cursor cursor = ringTonemanager.getCursor();
        // TreeMap sorts system sounds by title; duplicate titles keep only the last URI read.
        Map<String, Uri> systemRingtones = new TreeMap<>();
        while (cursor.moveToNext())
        {
            systemRingtones.put(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX),
                    ringTonemanager.getRingtoneUri(cursor.getPosition()));
        }

        allRingtones.putAll(systemRingtones);

        // keySet and values iterate in the same order, so entries[i] pairs with entryValues[i].
        String[] entries = allRingtones.keySet().toArray(new String[0]);
        Uri[] uris = allRingtones.values().toArray(new Uri[0]);
        String[] entryValues = new String[uris.length];
        for (int i = 0; i < uris.length; ++i)
        {
            Uri uri = uris[i];
            if (uri == null)
            {
                // Null URIs become empty strings, matching how an empty stored sound is read back.
                entryValues[i] = "";
            }
            else
            {
                entryValues[i] = uri.toString();
            }
        }

        // Entries are set before super.onCreate, which reads the preference's entries and values.
        ListPreference listPreference = (ListPreference) getPreference();
        listPreference.setEntries(entries);
        listPreference.setEntryValues(entryValues);

        super.onCreate(savedInstanceState);

        ListPreference preference = (ListPreference) getPreference();
        if (savedInstanceState == null)
        {
            // A stored value absent from the list gives -1, so the first entry is preselected.
            selectedIndex = preference.findIndexOfValue(preference.getValue());
            if (selectedIndex < 0)
            {
                selectedIndex = 0;
            }
        }
        else
        {
            selectedIndex = savedInstanceState.getInt(SAVE_STATE_KEY, 0);
        }
    }

    @Override
    public void onDialogClosed(boolean positiveResult)
    {
        androidx.preference.ListPreference preference = (androidx.preference.ListPreference) getPreference();
        // positiveResult is true only when OK was pressed; cancel or dismiss leaves everything
        // unchanged.
        if (positiveResult && selectedIndex >= 0)
        {
            Uri uri = getSelectedRingtoneUri();
            String reminderSound;
            if (uri == null)
            {
                reminderSound = "";
            }
            else
            {
                reminderSound = uri.toString();
            }

            // Options get the value before the change listener runs; the preference's value and
            // summary change only if the listener accepts.
            if (ReminderUtils.isValidRingtone(reminderSound))
            {
                RenvoVoOptions.setReminderSound(reminderSound);
                if (preference.callChangeListener(reminderSound))
                {
                    preference.setValue(reminderSound);
                    preference.setSummary(getDefaultRingtoneTitle());
                }
            }
        }
    }

    @Override
    public void onPrepareDialogBuilder(AlertDialog.Builder builder)
    {
        super.onPrepareDialogBuilder(builder);
        // OK is restored and this fragment is the listener, so the pressed button decides
        // positiveResult in onDialogClosed.
        builder.setPositiveButton(android.R.string.ok, this);
        builder.setNegativeButton(android.R.string.cancel, this);

        ListPreference listPreference = (ListPreference) getPreference();
        Context context = getContext();
        // Selecting an item also plays it as a preview
        builder.setSingleChoiceItems(listPreference.getEntries(), selectedIndex, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                selectedIndex = which;

                if (previewRingtone != null)
                {
                    previewRingtone.stop();
                }

                Uri uri = getSelectedRingtoneUri();
                // An entry with no URI plays nothing, but the previous preview has already been
                // stopped.
                if (uri != null)
                {
                    previewRingtone = RingtoneManager.getRingtone(context, uri);
                    if (previewRingtone != null)
                    {
                        previewRingtone.play();
                    }
                }
            }
        });
    }

    /**
     * selectedIndex must be a valid position in the entry values; blank or empty values give null.
     */
    public final Uri getSelectedRingtoneUri()
    {
        CharSequence[] values = ((ListPreference) getPreference()).getEntryValues();
        String selectedValue = (String) values[selectedIndex];

        if (AppUtils.isBlank(selectedValue))
        {
            return null;
        }
        else
        {
            Uri uri = Uri.parse(selectedValue);
            if (uri == null || uri.toString().length() <= 0)
            {
                return null;
            }
            return uri;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Keeps the unconfirmed pick across recreation; onCreate reads it back.
        super.onSaveInstanceState(outState);
        // Keeps the unconfirmed pick across recreation. onCreate reads it back.
        outState.putInt(SAVE_STATE_KEY, selectedIndex);
    }
}
