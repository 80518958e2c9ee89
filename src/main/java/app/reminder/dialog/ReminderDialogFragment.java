/*
 * Builds the add or edit reminder dialog: it gets a starting date, optional time and reminder from
 * saved state, from the reminder in its arguments, or from defaults for a new reminder, then binds
 * date, time and repeat spinners to those values. The fields date, time and reminder are the
 * shared state. syncSpinners and syncRepeatSpinner write that state into the reminder and the
 * adapters and select matching rows. Spinner listeners, pickers and the repeat dialog change the
 * state through applyRepeatItem, onDateSet, onTimePicked and onRepeatInfoChanged. The Save handler
 * installed in onResume passes the reminder to the target fragment and dismisses only when
 * updateAlertViews accepts it.
 */
package app.reminder.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources.Theme;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.RenvoVoApplication;
import com.melsavo.renvovo.reminder.CustomSpinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.options.AppUtils;
import app.options.RenvoVoOptions;
import app.billing.BusinessUtils;
import app.billing.Feature;
import app.note.model.ReminderDefaults;
import app.reminder.dialog.NoteMode.ReminderType;
import app.reminder.dialog.ReminderOption.TimeOfDay;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

/**
 * Its spinners and pickers edit the date, time and reminder fields in place, and Save hands the
 * reminder to the target fragment; newInstance creates it so that its arguments carry the reminder
 * to edit.
 */
@SuppressLint("ValidFragment")
public class ReminderDialogFragment extends DialogFragment implements OnDateSetListener, DateSetListener, RepeatInfoListener {

    /**
     * Saved-state keys: onSaveInstanceState writes all four and the restore branch of
     * onCreateDialog reads all four back, so they must stay paired.
     */
    private static final String LOCAL_DATE_PARCELABLE_WRAPPER_KEY = "LOCAL_DATE_PARCELABLE_WRAPPER_KEY";
    private static final String LOCAL_TIME_PARCELABLE_WRAPPER_KEY = "LOCAL_TIME_PARCELABLE_WRAPPER_KEY";
    private static final String REMINDER_FOR_REPEAT_INFO_KEY = "REMINDER_FOR_REPEAT_INFO_KEY";
    private static final String DELETE_BUTTON_REQUIRED_KEY = "DELETE_BUTTON_REQUIRED_KEY";

    public TextView alertTextView;
    public View alertView;
    public TextView repeatInfoTextView;
    public View repeatInfoView;

    /**
     * Spinners filled by the three adapters created in onCreateDialog; their listeners are
     * attached only after setup, in posted runnables.
     */
    public CustomSpinner dateSpinner;
    public CustomSpinner timeSpinner;
    public CustomSpinner repeatInfoSpinner;

    /**
     * Picked calendar day, set by every path through onCreateDialog.
     */
    public LocalDate date;
    /**
     * Picked time of day; null marks an all-day reminder, which is what isAllDay tests.
     */
    public LocalTime time;
    /**
     * Working copy of the reminder: syncSpinners rewrites its type and timestamp from date and
     * time, and the repeat methods rewrite its repeat fields.
     */
    public NoteMode reminder;
    /**
     * True when an existing reminder is edited; it selects the edit title and adds the Delete
     * button.
     */
    public boolean deleteRequired;

    /**
     * Theme values resolved in onCreateDialog: colors come from TypedValue.data, drawable and
     * selector references from TypedValue.resourceId.
     */
    public int alertTextColor;
    public int listDividerResId;
    public DateSpinnerAdapter dateAdapter;
    public TimeSpinnerAdapter timeAdapter;
    public RepeatChoiceAdapter repeatAdapter;
    public int positiveButtonTextColor;
    public int positiveButtonSelectorResId;

    public ReminderDialogFragment() {}

    /**
     * Applies a repeat row. A row with repeat None copies every repeat field from its rule.
     * NotRepeat sets frequency to 0 and other presets set it to 1; both preset cases empty the
     * weekdays and zero the end timestamp. The spinner is then resynced so the selected row
     * matches the new state.
     */
    public final void applyRepeatItem(RepeatChoice repeatItem) {
        if (repeatItem.repeat == ReminderRepeat.None) {
            NoteMode reminder = repeatItem.rule;
            this.reminder.setRepeat(reminder.repeat);
            this.reminder.frequency = reminder.frequency;
            this.reminder.setWeekdays(reminder.weekdays);
            this.reminder.endTimestamp = reminder.endTimestamp;
        } else {
            ReminderRepeat repeat = repeatItem.repeat;
            if (repeat == ReminderRepeat.NotRepeat) {
                reminder.setRepeat(repeat);
                reminder.frequency = 0;
                reminder.setWeekdays(ReminderDefaults.EMPTY);
                reminder.endTimestamp = 0;
            } else {
                // Any remaining row must carry a concrete preset repeat.
                AppUtils.checkState(repeat != null);
                reminder.setRepeat(repeat);
                reminder.frequency = 1;
                reminder.setWeekdays(ReminderDefaults.EMPTY);
                reminder.endTimestamp = 0;
            }
        }
        syncRepeatSpinner();
    }

    /**
     * Copies the received rule's repeat, frequency, weekdays and end timestamp onto the working
     * reminder, keeping its type and timestamp.
     */
    @Override
    public void onRepeatInfoChanged(NoteMode reminder) {
        // The received reminder is always applied as a custom repeat rule.
        ReminderRepeat repeat = ReminderRepeat.None;
        if (repeat == ReminderRepeat.None) {
            this.reminder.setRepeat(reminder.repeat);
            this.reminder.frequency = reminder.frequency;
            this.reminder.setWeekdays(reminder.weekdays);
            this.reminder.endTimestamp = reminder.endTimestamp;

        } else {
            if (repeat == ReminderRepeat.NotRepeat) {
                this.reminder.setRepeat(repeat);
                this.reminder.frequency = 0;
                this.reminder.setWeekdays(ReminderDefaults.EMPTY);
                this.reminder.endTimestamp = 0;
            } else {
                AppUtils.checkState(repeat != null);
                this.reminder.setRepeat(repeat);
                this.reminder.frequency = 1;
                this.reminder.setWeekdays(ReminderDefaults.EMPTY);
                this.reminder.endTimestamp = 0;
            }
        }
        // The resync comes first so the custom row holds the updated reminder; the adapter is then
        // notified so that row's text is redrawn.
        syncRepeatSpinner();
        repeatAdapter.notifyDataSetChanged();
    }

    /**
     * Points the custom row at the working reminder, selects the row that represents it without
     * firing the spinner listener, then refreshes the alerts.
     */
    public final void syncRepeatSpinner() {
        {
            // Only a last row with repeat None is treated as the custom row; its rule becomes the
            // working reminder itself, not a copy, so later edits show through it.
            RepeatChoice customChoice
                    = repeatAdapter.getItem(repeatAdapter.getCount() - 1);
            if (customChoice.repeat == ReminderRepeat.None) {
                customChoice.rule = reminder;
            }
        }

        // Rows are scanned in order and the first fit wins. A row with repeat None always fits and
        // stops the scan, so only preset rows placed before it can be matched by repeat.
        for (int i = 0; i < repeatAdapter.getCount(); ++i) {
            RepeatChoice repeatItem = repeatAdapter.getItem(i);
            if (repeatItem.repeat == ReminderRepeat.None) {
                // The listener is detached around setSelection and restored in finally, so a
                // programmatic selection is not taken as a user choice; for the custom row that
                // choice would open the repeat dialog again.
                OnItemSelectedListener listener = repeatInfoSpinner.getOnItemSelectedListener();
                try {
                    repeatInfoSpinner.setOnItemSelectedListener(null);
                    repeatInfoSpinner.setSelection(i, false);
                } finally {
                    repeatInfoSpinner.setOnItemSelectedListener(listener);
                }
                break;
            }
            // A preset matches only when the reminder's repeat is a default one and equals the
            // row's repeat.
            if (ReminderUtils.isDefaultRepeat(reminder)
                    && repeatItem.repeat == reminder.repeat) {
                OnItemSelectedListener listener = repeatInfoSpinner.getOnItemSelectedListener();
                try {
                    repeatInfoSpinner.setOnItemSelectedListener(null);
                    repeatInfoSpinner.setSelection(i, false);
                } finally {
                    repeatInfoSpinner.setOnItemSelectedListener(listener);
                }
                break;
            }
        }

        // Alert views depend on the repeat end, so they are refreshed after every repeat change.
        updateAlertViews();
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = getContext();
        {
            // One TypedValue is reused for all four lookups; each result is copied out before the
            // next resolve overwrites it.
            TypedValue typedValueAttr = new TypedValue();
            Theme theme = context.getTheme();
            theme.resolveAttribute(R.attr.alertTextViewColor, typedValueAttr, true);
            alertTextColor = typedValueAttr.data;
            theme.resolveAttribute(android.R.attr.listDivider, typedValueAttr, true);
            listDividerResId = typedValueAttr.resourceId;
            theme.resolveAttribute(R.attr.dialogPositiveButtonTextColor, typedValueAttr, true);
            positiveButtonTextColor = typedValueAttr.data;
            theme.resolveAttribute(R.attr.dialogPositiveButtonSelector, typedValueAttr, true);
            positiveButtonSelectorResId = typedValueAttr.resourceId;
        }

        // On recreation the state comes from the bundle instead of the arguments, so edits made
        // before the restart are kept.
        if (savedInstanceState != null) {
            LocalDateParcel dateParcel
                    = savedInstanceState.getParcelable(LOCAL_DATE_PARCELABLE_WRAPPER_KEY);
            LocalTimeParcel timeParcel
                    = savedInstanceState.getParcelable(LOCAL_TIME_PARCELABLE_WRAPPER_KEY);
            this.date = dateParcel.date;
            this.time = timeParcel.time;
            this.reminder = savedInstanceState.getParcelable(REMINDER_FOR_REPEAT_INFO_KEY);
            this.deleteRequired = savedInstanceState.getBoolean(DELETE_BUTTON_REQUIRED_KEY);
            // A restored reminder must already be complete: a nonzero timestamp, a DateTime or
            // AllDay type, and a concrete repeat, because copyReminderWithType replaced None when
            // it was first built.
            AppUtils.checkState(reminder.timestamp != 0);
            AppUtils.checkState(reminder.type == ReminderType.DateTime
                    || reminder.type == ReminderType.AllDay);
            AppUtils.checkState(reminder.repeat != ReminderRepeat.None);
        } else {
            // Key written by newInstance.
            NoteMode reminderOriginal = getArguments().getParcelable("INTENT_EXTRA_REMINDER");
            ReminderType typeOriginal = reminderOriginal.type;
            long timestampOriginal = reminderOriginal.timestamp;
            // A positive timestamp means an existing reminder: Delete is offered, and the date,
            // plus the time for DateTime, are read back from the timestamp.
            if (timestampOriginal > 0) {
                deleteRequired = true;
                date = ReminderUtils.toLocalDate(timestampOriginal);
                if (typeOriginal == ReminderType.DateTime) {
                    // The time is taken in the system default zone, the same zone syncSpinners
                    // uses to build the timestamp again.
                    ZoneId zone = ZoneId.systemDefault();
                    ZonedDateTime zdt = Instant.ofEpochMilli(timestampOriginal).atZone(zone);
                    time = zdt.toLocalDateTime().toLocalTime();
                } else if (typeOriginal == ReminderType.AllDay) {
                    time = null;
                } else {
                    AppUtils.checkState(false);
                }
                // Keeps the original type and repeat fields and fills only None values, as
                // copyReminderWithType does.
                reminder = copyReminderWithType(reminderOriginal, typeOriginal, timestampOriginal);
            } else {
                // A new reminder arrives fully unset: zero timestamp, type None and repeat None.
                AppUtils.checkState(timestampOriginal == 0);
                AppUtils.checkState(reminderOriginal.type == ReminderType.None);
                AppUtils.checkState(reminderOriginal.repeat == ReminderRepeat.None);
                this.deleteRequired = false;

                long currentMillis = System.currentTimeMillis();
                LocalDate todayInDefaultTimeZone = ReminderUtils.toLocalDate(currentMillis);
                ReminderType addNoteType;
                {
                    // All-day is chosen only when the AllDay feature is available and the stored
                    // option prefers AllDay; every other case starts as DateTime.
                    if (BusinessUtils.hasFeature(Feature.AllDay)) {
                        ReminderType selectedReminderType =
                                RenvoVoOptions.INSTANCE.selectedReminderType;
                        if (selectedReminderType == ReminderType.AllDay) {
                            addNoteType = ReminderType.AllDay;
                        } else {
                            addNoteType = ReminderType.DateTime;
                        }
                    } else {
                        addNoteType = ReminderType.DateTime;
                    }
                }
                if (addNoteType == ReminderType.AllDay) {
                    // The timestamp is today's date converted by toEpochMillis, and the time stays
                    // null.
                    this.date = todayInDefaultTimeZone;
                    this.time = null;
                    this.reminder
                            = copyReminderWithType(
                                    reminderOriginal,
                                    addNoteType,
                                    ReminderUtils.toEpochMillis(todayInDefaultTimeZone));
                    AppUtils.checkState(reminder.timestamp != 0);
                    AppUtils.checkState(reminder.type == ReminderType.AllDay);
                    AppUtils.checkState(reminder.repeat == ReminderRepeat.NotRepeat);
                } else {
                    AppUtils.checkState(addNoteType == ReminderType.DateTime);
                    // Use the first default time of day still ahead today, else tomorrow morning.
                    boolean stopped = false;
                    // TimeOfDay.values() runs in declaration order, Morning, Afternoon, Evening,
                    // Night, with AllDay and Custom skipped. For example, if the Morning and
                    // Afternoon defaults have already passed today but Evening's has not, the
                    // reminder starts today at the Evening default.
                    for (TimeOfDay timeOfDay : TimeOfDay.values()) {
                        if (timeOfDay == TimeOfDay.AllDay
                                || timeOfDay == TimeOfDay.Custom) {
                            continue;
                        }

                        LocalTime localTime
                                = ReminderUtils.getReminderDefaultLocalTime(timeOfDay);
                        // The test is strictly later than now, so a default equal to the current
                        // millisecond counts as passed.
                        if (ReminderUtils.localDateTimeToMillis(
                                todayInDefaultTimeZone, localTime) > currentMillis) {
                            stopped = true;

                            this.date = todayInDefaultTimeZone;
                            this.time = localTime;
                            this.reminder
                                    = copyReminderWithType(
                                            reminderOriginal,
                                            addNoteType,
                                            ReminderUtils.localDateTimeToMillis(
                                                    todayInDefaultTimeZone,
                                                    localTime));
                            AppUtils.checkState(reminder.timestamp != 0);
                            AppUtils.checkState(reminder.type == ReminderType.DateTime);
                            AppUtils.checkState(reminder.repeat == ReminderRepeat.NotRepeat);
                            break;
                        }
                    }
                    // Reached only when every default time today has passed.
                    if (!stopped) {
                        LocalDate tomorrow = todayInDefaultTimeZone.plusDays(1);
                        LocalTime localTime = ReminderUtils.getReminderDefaultLocalTime(ReminderOption.TimeOfDay.Morning);

                        this.date = tomorrow;
                        this.time = localTime;
                        this.reminder
                                = copyReminderWithType(
                                        reminderOriginal,
                                        addNoteType,
                                        ReminderUtils.localDateTimeToMillis(tomorrow, localTime));
                        AppUtils.checkState(reminder.timestamp != 0);
                        AppUtils.checkState(reminder.type == ReminderType.DateTime);
                        AppUtils.checkState(reminder.repeat == ReminderRepeat.NotRepeat);
                    }
                }
            }
        }

        // The layout is inflated with a null parent because AlertDialog supplies its own container
        // through setView.
        final Activity activity = getActivity();
        @SuppressLint("InflateParams") final View dialog
                = activity.getLayoutInflater().inflate(R.layout.reminder_dialog_fragment, null);

        alertView = dialog.findViewById(R.id.alert_view);
        alertTextView = dialog.findViewById(R.id.alert_text_view);
        repeatInfoView = dialog.findViewById(R.id.alert_view_for_repeat_info);
        repeatInfoTextView = dialog.findViewById(R.id.alert_text_view_for_repeat_info);
        dateSpinner = dialog.findViewById(R.id.date_spinner);
        timeSpinner = dialog.findViewById(R.id.time_spinner);
        repeatInfoSpinner = dialog.findViewById(R.id.repeat_info_spinner);

        AppUtils.applyTypeface(alertTextView, AppUtils.FontHolder.robotoRegular);
        {
            final LinearLayout layout
                    = dialog.findViewById(R.id.reminder_doesnt_work_linear_layout);
            long currentTimeMillis = System.currentTimeMillis();
            // The warning row shows only if a positive next-shown time is stored, that time has
            // arrived, and it has been dismissed fewer than 2 times; dismissReminderWarning
            // advances both values.
            long nextShownTimestamp = RenvoVoOptions.getReminderDoesntWorkMessageNextShownTimestamp();
            int maxShownCount
                    = RenvoVoApplication.instance.preferences
                            .getInt(
                                    "REMINDER_DOESNT_WORK_MESSAGE_MAX_SHOWN_COUNT",
                                    0);
            boolean show = nextShownTimestamp > 0
                    && currentTimeMillis >= nextShownTimestamp
                    && maxShownCount < 2;
            if (!show) {
                layout.setVisibility(View.GONE);
            } else {
                layout.setVisibility(View.VISIBLE);
                TextView textView = dialog.findViewById(R.id.reminder_doesnt_work_text_view);
                ImageButton button = dialog.findViewById(R.id.close_image_button);
                AppUtils.applyTypeface(textView, AppUtils.FontHolder.robotoLight);
                textView.setText(
                        AppUtils.fromHtmlCompat(
                                getContext().getString(R.string.reminder_doesnt_work_description)));
                // LinkMovementMethod makes the links in the HTML description clickable.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                button.setOnClickListener(
                        v -> dismissReminderWarning(layout, v));
            }
        }

        // syncSpinners runs after each adapter is created. On the first call timeAdapter is still
        // null, which its null checks allow, and the second call selects the time row as well.
        dateAdapter = new DateSpinnerAdapter(getActivity());
        dateSpinner.setAdapter(dateAdapter);
        syncSpinners();
        // Attaching the listener in a posted runnable defers it past this setup, so the selections
        // made here are not reported to it.
        dateSpinner.post(
                () -> dateSpinner.setOnItemSelectedListener(
                        new DateSpinnerListener(this)));

        timeAdapter = new TimeSpinnerAdapter(this);
        timeSpinner.setAdapter(timeAdapter);
        syncSpinners();
        timeSpinner.post(
                () -> timeSpinner.setOnItemSelectedListener(
                        new TimeSpinnerListener(this)));

        // syncRepeatSpinner reads repeatAdapter, so it can only run after this adapter exists.
        repeatAdapter = new RepeatChoiceAdapter(getContext());
        repeatInfoSpinner.setAdapter(repeatAdapter);
        syncRepeatSpinner();
        repeatInfoSpinner.post(
                () -> repeatInfoSpinner.setOnItemSelectedListener(
                        new RepeatInfoSelectListener(this)));

        // deleteRequired was set above: the edit title for an existing reminder, the add title
        // otherwise.
        int titleTextId = deleteRequired ? R.string.edit_reminder : R.string.add_reminder;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(titleTextId);
        builder.setView(dialog);
        // The Save listener is empty so the button does not auto-dismiss. onResume replaces it once the
        // dialog is showing.
        builder.setPositiveButton(
                R.string.action_save,
                (i, id) -> { });
        // Cancel closes the dialog without calling the target fragment.
        builder.setNegativeButton(
                R.string.action_cancel,
                (dialog_, which) -> {
                    dialog_.cancel();
                });
        // Delete exists only for existing reminders; it notifies the target fragment when that
        // fragment implements ReminderDialogCallbacks, and dismisses either way.
        if (deleteRequired) {
            builder.setNeutralButton(
                    R.string.action_delete,
                    (i, id) -> {
                        Fragment fragment = getTargetFragment();
                        if (fragment instanceof ReminderDialogCallbacks) {
                            ((ReminderDialogCallbacks) fragment).onReminderDeleted();
                        }

                        i.dismiss();
                    });
        }
        final AlertDialog aDialog = builder.create();
        // The Save button can be fetched only once the dialog is shown, so its theme color and
        // background are applied in the show listener.
        aDialog.setOnShowListener(
                (DialogInterface dialogInterface) -> {
                    final Button button = aDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    button.setTextColor(positiveButtonTextColor);
                    button.setBackgroundResource(positiveButtonSelectorResId);

                });

        return aDialog;
    }

    /**
     * Normalises date and time, writes them into the reminder's type and timestamp, stores them in
     * the custom date and time rows, selects matching rows without firing listeners, and refreshes
     * the alerts. It works before either adapter exists because each adapter block checks for
     * null.
     */
    public final void syncSpinners() {
        if (time != null) {
            // The round trip through the system default zone moves a time inside a daylight-saving
            // gap forward by the gap. For example, where clocks jump from 02:00 to 03:00, 02:30
            // becomes 03:30.
            LocalDateTime dateTime = ZonedDateTime.of(LocalDateTime.of(date, time), ZoneId.systemDefault()).toLocalDateTime();
            date = dateTime.toLocalDate();
            time = dateTime.toLocalTime();
        }

        // A null time gives AllDay with the date's millis from toEpochMillis; otherwise the type
        // is DateTime with millis for the date and time together.
        if (time == null) {
            ReminderType type = ReminderType.AllDay;
            AppUtils.checkState(type != null);
            reminder.type = type;
            reminder.timestamp = ReminderUtils.toEpochMillis(date);
        } else {
            ReminderType type = ReminderType.DateTime;
            AppUtils.checkState(type != null);
            reminder.type = type;
            reminder.timestamp = ReminderUtils.localDateTimeToMillis(date, time);
        }

        if (dateAdapter != null) {
            // When the last date row is Custom it carries the picked date for display; likewise
            // the last time row below gets the picked time, which is null for all day.
            ReminderDate dateItem
                    = dateAdapter.getItem(dateAdapter.getCount() - 1);
            if (dateItem.choice == ReminderDate.RepeatItemType.Custom) {
                LocalDate dateZ = date;
                if (dateItem.choice == ReminderDate.RepeatItemType.Custom) {
                    dateItem.date = dateZ;
                }
            }
        }
        if (timeAdapter != null) {
            ReminderOption timeOfDayOption = timeAdapter.getItem(timeAdapter.getCount() - 1);
            if (timeOfDayOption.type == TimeOfDay.Custom) {
                LocalTime timeZ = time;
                if (timeOfDayOption.type == TimeOfDay.Custom) {
                    timeOfDayOption.time = timeZ;
                }
            }
        }

        // Date rows: the first row that is Custom or whose date equals the picked date is
        // selected. Custom stops the scan, so only rows before it are compared.
        if (dateAdapter != null) {
            for (int i = 0; i < dateAdapter.getCount(); ++i) {
                ReminderDate item = dateAdapter.getItem(i);
                if (item.choice == ReminderDate.RepeatItemType.Custom) {
                    OnItemSelectedListener customListener = dateSpinner.getOnItemSelectedListener();
                    try {
                        dateSpinner.setOnItemSelectedListener(null);
                        dateSpinner.setSelection(i, false);
                    } finally {
                        dateSpinner.setOnItemSelectedListener(customListener);
                    }
                    break;
                } else if (item.date.equals(date)) {
                    OnItemSelectedListener itemListener = dateSpinner.getOnItemSelectedListener();
                    try {
                        dateSpinner.setOnItemSelectedListener(null);
                        dateSpinner.setSelection(i, false);
                    } finally {
                        dateSpinner.setOnItemSelectedListener(itemListener);
                    }
                    break;
                }
            }
        }
        // Time rows: for an all-day reminder only the AllDay row fits. For a timed reminder the
        // Custom row fits any time and a preset fits when its time equals the picked time. The
        // first fit wins.
        if (timeAdapter != null) {
            for (int i = 0; i < timeAdapter.getCount(); ++i) {
                ReminderOption item = timeAdapter.getItem(i);
                if (item.type == TimeOfDay.AllDay) {
                    if (isAllDay()) {
                        OnItemSelectedListener itemListener = timeSpinner.getOnItemSelectedListener();
                        try {
                            timeSpinner.setOnItemSelectedListener(null);
                            timeSpinner.setSelection(i, false);
                        } finally {
                            timeSpinner.setOnItemSelectedListener(itemListener);
                        }
                        break;
                    }
                } else if (item.type == TimeOfDay.Custom) {
                    if (!isAllDay()) {
                        OnItemSelectedListener itemListener = timeSpinner.getOnItemSelectedListener();
                        try {
                            timeSpinner.setOnItemSelectedListener(null);
                            timeSpinner.setSelection(i, false);
                        } finally {
                            timeSpinner.setOnItemSelectedListener(itemListener);
                        }
                        break;
                    }
                } else {
                    if (!isAllDay()) {
                        LocalTime time = this.time;
                        if (AppUtils.objectsEqual(item.time, time)) {
                            OnItemSelectedListener itemListener = timeSpinner.getOnItemSelectedListener();
                            try {
                                timeSpinner.setOnItemSelectedListener(null);
                                timeSpinner.setSelection(i, false);
                            } finally {
                                timeSpinner.setOnItemSelectedListener(itemListener);
                            }
                            break;
                        }
                    }
                }
            }
        }

        // The reminder timestamp changed above, so its validity is checked again.
        updateAlertViews();
    }

    /**
     * A null time is the all-day marker used throughout.
     */
    public final boolean isAllDay() {
        return time == null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // time may be null; the parcel wrapper carries that null, and on restore it comes back as
        // an all-day reminder.
        LocalDateParcel dateParcel = new LocalDateParcel(date);
        LocalTimeParcel timeParcel = new LocalTimeParcel(time);
        outState.putParcelable(LOCAL_DATE_PARCELABLE_WRAPPER_KEY, dateParcel);
        outState.putParcelable(LOCAL_TIME_PARCELABLE_WRAPPER_KEY, timeParcel);
        outState.putParcelable(REMINDER_FOR_REPEAT_INFO_KEY, reminder);
        outState.putBoolean(DELETE_BUTTON_REQUIRED_KEY, deleteRequired);
    }

    @Override
    public void onDateSet(int year, int month, int dayOfMonth) {
        // The incoming month is zero-based, so month 0 becomes January; LocalDate.of throws for an
        // impossible day.
        date = LocalDate.of(year, month + 1, dayOfMonth);

        // syncSpinners rewrites the reminder and the custom date row before the adapters redraw;
        // the time adapter, once created, is redrawn as well.
        syncSpinners();
        dateAdapter.notifyDataSetChanged();
        if (timeAdapter != null) {
            timeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTimePicked(int hourOfDay, int minuteOfHour, int secondOfMinute) {
        // Only hour and minute are kept; the seconds argument is not used, so the time has zero
        // seconds.
        time = LocalTime.of(hourOfDay, minuteOfHour);

        syncSpinners();
        timeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The listener is installed only when a dialog exists. Replacing the Save button's click
        // listener keeps the dialog open when Save fails validation.
        AlertDialog d = (AlertDialog) getDialog();
        if (d != null) {
            Button ob = d.getButton(DialogInterface.BUTTON_POSITIVE);
            ob.setOnClickListener(v -> onRepeatInfoClicked(d, v));
        }
    }

    /**
     * Save handler: after checking that the reminder is complete, it stops if updateAlertViews
     * reports the reminder invalid, leaving the alert on screen. Otherwise it hands the reminder
     * to the target fragment, if that fragment implements ReminderDialogCallbacks, and dismisses.
     */
    public void onRepeatInfoClicked(AlertDialog d, View v) {
        AppUtils.checkState(reminder.type != null && reminder.type != ReminderType.None);
        AppUtils.checkState(reminder.repeat != null && reminder.repeat != ReminderRepeat.None);
        AppUtils.checkState(reminder.weekdays != null);
        if (!updateAlertViews()) {
            return;
        }

        Fragment fragment = getTargetFragment();
        if (fragment instanceof ReminderDialogCallbacks) {
            ReminderDialogCallbacks callbacks = (ReminderDialogCallbacks) fragment;
            callbacks.onReminderUpdated(reminder);
        }

        d.dismiss();
    }

    /**
     * Copies a reminder with a new timestamp and fills unset fields: type None takes the given
     * type, and repeat None becomes NotRepeat; end timestamp, frequency and weekdays are kept. For
     * example, a reminder with type None and repeat None, given DateTime, becomes a DateTime,
     * NotRepeat reminder at newMillis.
     */
    public static NoteMode copyReminderWithType(
            NoteMode reminder, ReminderType type, long newMillis) {
        ReminderType newType = (reminder.type == ReminderType.None ? type : reminder.type);
        ReminderRepeat newRepeat
                = (reminder.repeat == ReminderRepeat.None
                        ? ReminderRepeat.NotRepeat
                        : reminder.repeat);
        return
                NoteMode.create(
                        newType,
                        newRepeat,
                        newMillis,
                        reminder.endTimestamp,
                        reminder.frequency,
                        reminder.weekdays);
    }

    /**
     * Shows at most one alert and returns whether the reminder is valid now. If it is invalid and
     * isExpired reports it expired against the current time adjusted for its type, the repeat row
     * is highlighted; otherwise the date and time row is. Rows without an alert get the divider
     * background.
     */
    public final boolean updateAlertViews() {
        if (ReminderUtils.isReminderValidNow(reminder)) {
            alertTextView.setVisibility(View.GONE);
            alertView.setBackgroundResource(listDividerResId);

            repeatInfoTextView.setVisibility(View.GONE);
            repeatInfoView.setBackgroundResource(listDividerResId);

            return true;
        }

        if (ReminderUtils.isExpired(
                reminder.timestamp,
                reminder.endTimestamp,
                ReminderUtils.toTypeAdjustedMillis(reminder.type, System.currentTimeMillis()))) {
            alertTextView.setVisibility(View.GONE);
            alertView.setBackgroundResource(listDividerResId);

            repeatInfoTextView.setVisibility(View.VISIBLE);
            repeatInfoView.setBackgroundColor(alertTextColor);
        } else {
            alertTextView.setVisibility(View.VISIBLE);
            alertView.setBackgroundColor(alertTextColor);

            repeatInfoTextView.setVisibility(View.GONE);
            repeatInfoView.setBackgroundResource(listDividerResId);
        }

        return false;
    }

    /**
     * Hides the warning for 30 days and counts the dismissal; after the second dismissal the count
     * reaches 2 and onCreateDialog no longer shows it.
     */
    public static void dismissReminderWarning(LinearLayout reminderDoesntWorkLinearLayout, View v) {
        long currentTimeMillis = System.currentTimeMillis();
        // 30 days is 2,592,000,000 ms; the L suffix keeps the product in long, since an int would
        // pass 2,147,483,647.
        long thirtyDaysInMillis = 3600L * 24 * 1000 * 30;
        RenvoVoOptions.setReminderDoesntWorkMessageNextShownTimestamp(
                currentTimeMillis + thirtyDaysInMillis);

        int maxShownCount = RenvoVoApplication.instance.preferences
                .getInt(
                        "REMINDER_DOESNT_WORK_MESSAGE_MAX_SHOWN_COUNT",
                        0);
        // The count becomes 1 on the first dismissal and 2 on the second.
        ++maxShownCount;
        RenvoVoApplication.instance.preferences
                .edit()
                .putInt(
                        "REMINDER_DOESNT_WORK_MESSAGE_MAX_SHOWN_COUNT",
                        maxShownCount)
                .apply();

        reminderDoesntWorkLinearLayout.setVisibility(View.GONE);
    }

    /**
     * Delegates to syncSpinners for callers outside the instance.
     */
    public static void refreshSpinners(ReminderDialogFragment dialog) {
        dialog.syncSpinners();
    }

    /**
     * RepeatInfoSelectListener uses this for preset rows; it only delegates to applyRepeatItem.
     */
    public static void selectRepeat(ReminderDialogFragment dialog, RepeatChoice repeatItem) {
        dialog.applyRepeatItem(repeatItem);
    }

    /**
     * The reminder is stored under the key onCreateDialog reads. A reminder with a zero timestamp
     * is treated as new and must have type None and repeat None.
     */
    public static ReminderDialogFragment newInstance(NoteMode reminder) {
        ReminderDialogFragment fragment = new ReminderDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("INTENT_EXTRA_REMINDER", reminder);
        fragment.setArguments(arguments);
        return fragment;
    }
}
