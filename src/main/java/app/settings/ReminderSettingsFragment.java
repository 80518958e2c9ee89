/*
 * Lets the user change the default reminder times for morning, afternoon, evening and night, each
 * shown as a preference with a summary from ReminderOption. A click opens a time picker seeded
 * with that slot's current time, with the slot's TimeOfDay ordinal as request code. The picked
 * time returns through onTimePicked, which stores it only if it stays strictly between the
 * neighbouring slots' times and then refreshes that summary. onCreatePreferences must run first,
 * since it fills the four preference fields that the click and pick paths use.
 */
package app.settings;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import app.options.RenvoVoOptions;
import app.reminder.dialog.DateSetListener;
import app.reminder.dialog.ReminderOption;
import app.reminder.dialog.ReminderOption.TimeOfDay;
import app.reminder.dialog.ReminderUtils;
import app.reminder.dialog.TimePickerFragment;

import org.threeten.bp.LocalTime;

public class ReminderSettingsFragment extends PreferenceFragmentCompat implements DateSetListener
{
    /**
     * Filled in onCreatePreferences and reused by onTimePicked to refresh one summary.
     */
    public Preference morningPreference;
    public Preference afternoonPreference;
    public Preference eveningPreference;
    public Preference nightPreference;

    /**
     * Captures the slot so one shared handler knows which time to edit.
     */
    public final void bindPreferenceClick(Preference preference, TimeOfDay timeOfDay)
    {
        preference.setOnPreferenceClickListener(illuminatePreference -> onPreferenceClick(timeOfDay, illuminatePreference));
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Assumes the host is an AppCompatActivity with a support action bar.
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        supportActionBar.setTitle(getPreferenceManager().getPreferenceScreen().getTitle());
        supportActionBar.setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public void onViewCreated(View view, Bundle b)
    {
        super.onViewCreated(view, b);

        TypedValue typedValue = new TypedValue();
        // Paints the list with the theme's window background.
        getContext().getTheme().resolveAttribute(android.R.attr.windowBackground, typedValue, true);
        view.setBackgroundColor(typedValue.data);
    }

    @Override
    public void onTimePicked(int hourOfDay, int minute, int what)
    {
        // what follows the ordinal numbering passed in onPreferenceClick: 0 morning, 1 afternoon,
        // 2 evening, 3 night; other values change nothing.
        LocalTime newTime = LocalTime.of(hourOfDay, minute);

        // A new time is only taken if it stays between the times of its neighbours
        if (what == 0)
        {
            final LocalTime afternoonTime = ReminderUtils.getReminderDefaultLocalTime(TimeOfDay.Afternoon);
            if (newTime.isBefore(afternoonTime))
            {
                RenvoVoOptions.INSTANCE.setReminderTime(TimeOfDay.Morning, newTime);
                ReminderOption reminderOption = new ReminderOption(TimeOfDay.Morning);
                morningPreference.setSummary(reminderOption.getSummary());
            }
        }
        else if (1 == what)
        {
            final LocalTime morningTime = ReminderUtils.getReminderDefaultLocalTime(TimeOfDay.Morning);
            final LocalTime eveningTime = ReminderUtils.getReminderDefaultLocalTime(TimeOfDay.Evening);
            if (newTime.isAfter(morningTime) && newTime.isBefore(eveningTime))
            {
                RenvoVoOptions.INSTANCE.setReminderTime(TimeOfDay.Afternoon, newTime);
                ReminderOption reminderOption = new ReminderOption(TimeOfDay.Afternoon);
                afternoonPreference.setSummary(reminderOption.getSummary());
            }
        }
        else if (2 == what)
        {
            final LocalTime afternoonTime = ReminderUtils.getReminderDefaultLocalTime(TimeOfDay.Afternoon);
            final LocalTime nightTime = ReminderUtils.getReminderDefaultLocalTime(TimeOfDay.Night);
            if (newTime.isAfter(afternoonTime) && newTime.isBefore(nightTime))
            {
                RenvoVoOptions.INSTANCE.setReminderTime(TimeOfDay.Evening, newTime);
                ReminderOption reminderOption = new ReminderOption(TimeOfDay.Evening);
                eveningPreference.setSummary(reminderOption.getSummary());
            }
        }
        else if (3 == what)
        {
            final LocalTime eveningTime = ReminderUtils.getReminderDefaultLocalTime(TimeOfDay.Evening);
            if (newTime.isAfter(eveningTime))
            {
                RenvoVoOptions.INSTANCE.setReminderTime(TimeOfDay.Night, newTime);
                ReminderOption reminderOption = new ReminderOption(TimeOfDay.Night);
                nightPreference.setSummary(reminderOption.getSummary());
            }
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
        PreferenceManager preferenceManager = getPreferenceManager();
        if (preferenceManager == null)
        {
            throw new RuntimeException("This should be called after super.onCreate.");
        }

        // The whole preferences XML is inflated, then narrowed to the subscreen named by rootKey.
        PreferenceScreen preferenceScreen = preferenceManager.inflateFromResource(getContext(), com.xuxu.wdsbiji.R.xml.preferences, null);
        Preference root = preferenceScreen;
        if (rootKey != null)
        {
            root = preferenceScreen.findPreference(rootKey);
            // A missing key gives null, which also fails this check, so both cases throw.
            if (!(root instanceof PreferenceScreen))
            {
                throw new IllegalArgumentException("Preference object with key " + rootKey + " is not a PreferenceScreen");
            }
        }

        setPreferenceScreen((PreferenceScreen) root);

        // All four keys must exist in the shown screen, since their summaries are set without null
        // checks.
        morningPreference = findPreference("_REMINDER_DEFAULTS_MORNING");
        afternoonPreference = findPreference("_REMINDER_DEFAULTS_AFTERNOON");
        eveningPreference = findPreference("_REMINDER_DEFAULTS_EVENING");
        nightPreference = findPreference("_REMINDER_DEFAULTS_NIGHT");

        ReminderOption reminderOption = new ReminderOption(TimeOfDay.Morning);
        morningPreference.setSummary(reminderOption.getSummary());

        reminderOption = new ReminderOption(TimeOfDay.Afternoon);
        afternoonPreference.setSummary(reminderOption.getSummary());

        reminderOption = new ReminderOption(TimeOfDay.Evening);
        eveningPreference.setSummary(reminderOption.getSummary());

        reminderOption = new ReminderOption(TimeOfDay.Night);
        nightPreference.setSummary(reminderOption.getSummary());

        bindPreferenceClick(morningPreference, TimeOfDay.Morning);
        bindPreferenceClick(afternoonPreference, TimeOfDay.Afternoon);
        bindPreferenceClick(eveningPreference, TimeOfDay.Evening);
        bindPreferenceClick(nightPreference, TimeOfDay.Night);
    }

    /**
     * Returning true marks the click as handled.
     */
    public boolean onPreferenceClick(TimeOfDay timeOfDay, Preference preference)
    {
        final LocalTime dateTime = ReminderUtils.getReminderDefaultLocalTime(timeOfDay);

        int hour = dateTime.getHour();
        int minute = dateTime.getMinute();

        TimePickerFragment timePickerFragment = TimePickerFragment.newInstance(hour, minute);

        FragmentManager fragmentManager = getParentFragmentManager();
        // The ordinal is passed as the request code; onTimePicked's what values 0 to 3 follow the
        // same numbering.
        timePickerFragment.setTargetFragment(this, timeOfDay.ordinal());
        timePickerFragment.show(fragmentManager, "TIME_PICKER_DIALOG_FRAGMENT");

        return true;
    }
}
