/*
 * Runs a dialog that edits a reminder's repeat rule: whether it repeats, daily, weekly, monthly or
 * yearly, the frequency, the weekdays and an end date. onCreateDialog builds a working NoteMode
 * from the arguments or the saved state, normalises it so every control starts with a valid value,
 * then wires the views and posts initial selections ahead of their listeners. onSaveInstanceState
 * stores that NoteMode and the default end time under the keys onCreateDialog reads back. onResume
 * replaces the Save handler so it passes buildRepeatInfo's result to a target fragment
 * implementing RepeatInfoListener, while updateOkButtonState gates Save as edits flow into
 * repeatInfo.
 */
package app.reminder.dialog;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.ZoneId;
import org.threeten.bp.LocalDate;
import androidx.fragment.app.DialogFragment;
import org.threeten.bp.Instant;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.xuxu.wdsbiji.R;

import androidx.appcompat.app.AlertDialog;

import app.note.model.ReminderDefaults;
import app.options.AppUtils;
import app.options.RenvoVoOptions;

import java.util.List;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZonedDateTime;

public class RepeatDialogFragment extends DialogFragment implements OnDateSetListener {

    // InstanceState
    public NoteMode repeatInfo;
    /**
     * Midnight of the chosen or default end date, in milliseconds. It is saved and restored with
     * the state, so it survives recreation even while repeatInfo.endTimestamp is zero.
     */
    public long defaultEndTimestamp;

    /**
     * Theme colours resolved in onCreateDialog and applied to the text views whenever the repeat
     * switch turns on or off.
     */
    public int primaryTextColor;
    public int primaryTextColorDisabled;

    public FrameLayout dummyFrameLayout;
    public Switch repeatSwitch;
    public Spinner repeatSpinner;
    public TextView frequencyTextView0;
    public TextView frequencyTextView1;
    public EditText frequencyEditText;
    /**
     * Filled in onCreateDialog in weekDays order across both rows, so index 0 is the configured
     * first day of the week.
     */
    public final ToggleButton[] dayToggleButtons = new ToggleButton[7];
    public LinearLayout weekGroup;
    public LinearLayout weekGroup2;
    public Spinner endSpinner;
    public TextView endTextView;

    public RepeatSpinnerAdapter repeatTypeAdapter;
    public EndTypeAdapter endTypeAdapter;

    /**
     * Seven days starting at the configured first day of the week; the toggle layout loops read
     * indexes 0 to 6.
     */
    public final List<DayOfWeek> weekDays = ReminderUtils.getDaysOfWeekFrom(RenvoVoOptions.INSTANCE.firstDayOfWeek);
    /**
     * Set in onCreateDialog from the screen width. It decides the week-row layout and whether
     * onResume widens the window.
     */
    public boolean wideScreen = true;


    public final void updateOkButtonState() {

        // zero is not sensible value as it doesn't make sense to repeat an event every zero day(s).
        // empty set of week doesn't make since as there is no day to repeat the event.

        boolean enabled;
        // With the switch off, frequency and weekdays are ignored because buildRepeatInfo resets
        // them. Example: Weekly with every toggle unchecked disables Save, while Daily with
        // frequency 3 enables it.
        if (repeatSwitch.isChecked()) {
            ReminderRepeat repeat = repeatInfo.repeat;
            int frequency = repeatInfo.frequency;
            ReminderDefaults weekdays = repeatInfo.weekdays;
            enabled = frequency > 0;
            enabled = enabled && !(repeat == ReminderRepeat.Weekly && weekdays.equals(ReminderDefaults.EMPTY));
        } else {
            enabled = true;
        }
        // getDialog is the AlertDialog built in onCreateDialog, and its positive button is Save.
        Button okButton = ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        okButton.setEnabled(enabled);
    }

    /**
     * Requires a DateTime or AllDay reminder with a positive start time. It mutates and returns
     * repeatInfo itself: the off case resets to NotRepeat with no end, frequency or days, and
     * Daily, Monthly and Yearly drop the weekdays that onCreateDialog may have filled in.
     */
    public final NoteMode buildRepeatInfo() {
        NoteMode.ReminderType type = repeatInfo.type;
        AppUtils.checkState(type == NoteMode.ReminderType.DateTime || type == NoteMode.ReminderType.AllDay);
        AppUtils.checkState(repeatInfo.timestamp > 0);

        if (!repeatSwitch.isChecked()) {
            repeatInfo.setRepeat(ReminderRepeat.NotRepeat);
            repeatInfo.endTimestamp = 0;
            repeatInfo.frequency = 0;
            repeatInfo.setWeekdays(ReminderDefaults.EMPTY);
            return repeatInfo;
        }

        if (repeatInfo.repeat == ReminderRepeat.Daily) {
            repeatInfo.setWeekdays(ReminderDefaults.EMPTY);
            return repeatInfo;
        } else if (repeatInfo.repeat == ReminderRepeat.Weekly) {
            ZoneId zone = ZoneId.systemDefault();
            // The start day is taken in the default zone, the same zone onCreateDialog used to
            // pre-check the start day's toggle.
            DayOfWeek startDay = Instant.ofEpochMilli(repeatInfo.timestamp).atZone(zone).getDayOfWeek();

            int nSelected = 0;
            boolean selected = false;
            // Counts selected days in Monday-to-Sunday order and stops at two, since only the
            // single-day case matters. Example: a Thursday start with only Thursday on gives 1 and
            // true, which clears the set; Thursday plus Friday reaches 2 and keeps both.
            for (DayOfWeek day : DayOfWeek.values()) {
                if (repeatInfo.weekdays.hasDay(day)) {
                    ++nSelected;
                    if (startDay == day) {
                        selected = true;
                    }
                }

                if (nSelected > 1) {
                    break;
                }
            }

            // If only one day is selected and that day is also the start day, clear the days. In
            // that case, the repeat day is still on the task start day.
            if (nSelected == 1 && selected) {
                repeatInfo.setWeekdays(ReminderDefaults.EMPTY);
            }

            return repeatInfo;
        } else if (repeatInfo.repeat == ReminderRepeat.Monthly) {
            repeatInfo.setWeekdays(ReminderDefaults.EMPTY);
            return repeatInfo;
        } else if (repeatInfo.repeat == ReminderRepeat.Yearly) {
            repeatInfo.setWeekdays(ReminderDefaults.EMPTY);
            return repeatInfo;
        } else {
            AppUtils.checkState(false);
            return null;
        }
    }


    /**
     * Any of these may be absent, for example before the dialog has been created, and then nothing
     * happens.
     */
    public final void hideSoftKeyboard() {

        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }

        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }

        AppUtils.hideKeyboard(decorView);
    }


    /**
     * Stores the result of withDay or withoutDay back through setWeekdays, then re-checks Save, so
     * unchecking the last day disables Save for Weekly.
     */
    public void onWeekGroupTwoChanged(DayOfWeek day, CompoundButton unUsed, boolean isChecked) {
        if (isChecked) {
            repeatInfo.setWeekdays(repeatInfo.weekdays.withDay(day));
        } else {
            repeatInfo.setWeekdays(repeatInfo.weekdays.withoutDay(day));
        }

        updateOkButtonState();
    }


    /**
     * Same handling as the second row; each row registers its own method for its toggles.
     */
    public void onWeekGroupOneChanged(DayOfWeek day, CompoundButton unUsed, boolean isChecked) {
        if (isChecked) {
            repeatInfo.setWeekdays(repeatInfo.weekdays.withDay(day));
        } else {
            repeatInfo.setWeekdays(repeatInfo.weekdays.withoutDay(day));
        }

        updateOkButtonState();
    }


    @Override
    public void onDateSet(int year, int monthOfYear, int dayOfMonth) {

        // The picker's month of year is 0 based.
        LocalDate date = LocalDate.of(year, monthOfYear + 1, dayOfMonth);

        // The end is stored as midnight at the start of the chosen day in the default zone. It
        // becomes both the default and the live end, so picking a date also makes the end text
        // visible.
        ZoneId zone = ZoneId.systemDefault();
        long endTimestamp = ReminderUtils.toMillis(ZonedDateTime.of(LocalDateTime.of(date, LocalTime.MIDNIGHT), zone));

        defaultEndTimestamp = endTimestamp;

        repeatInfo.endTimestamp = defaultEndTimestamp;
        updateEndText();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the reads in onCreateDialog's restore branch.
        outState.putParcelable("REMINDER_COPY_KEY", repeatInfo);
        outState.putLong(DEFAULT_END_TIMESTAMP, defaultEndTimestamp);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // We still want to set colors ourselves.
        Context context = getContext();
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();

        // Colours come from theme attributes, read as the resolved packed value in data.
        theme.resolveAttribute(R.attr.primaryTextColor, typedValue, true);
        primaryTextColor = typedValue.data;

        theme.resolveAttribute(R.attr.primaryTextColorDisable, typedValue, true);
        primaryTextColorDisabled = typedValue.data;

        if (savedInstanceState == null) {

            // On first creation the reminder comes from the arguments under INTENT_EXTRA_REMINDER
            // and is rebuilt field by field into repeatInfo through NoteMode.create.
            final NoteMode Reminder = this.getArguments().
                    getParcelable("INTENT_EXTRA_REMINDER");

            repeatInfo = NoteMode.create(
                    Reminder.type,
                    Reminder.repeat,
                    Reminder.timestamp,
                    Reminder.endTimestamp,
                    Reminder.frequency,
                    Reminder.weekdays);

            // A stored positive end time also serves as the default for the date picker.
            if (repeatInfo.endTimestamp > 0) {

                defaultEndTimestamp = repeatInfo.endTimestamp;
            } else {

                // With no end set, the default Until date comes from the start date shifted by
                // plusMonths(1L), at LocalTime.MIDNIGHT in the default zone. It is used if the user switches to Until.
                ZoneId zone = ZoneId.systemDefault();
                // Example: a start at 10:30 on the 15th gives midnight on the 15th of the
                // following month, and a start on the 31st before a 30-day month is clamped to the
                // 30th by plusMonths.
                LocalDate date = Instant.ofEpochMilli(repeatInfo.timestamp).
                        atZone(zone).
                        plusMonths(1L).
                        toLocalDate();

                long timestamp = ZonedDateTime.of(LocalDateTime.of(date, LocalTime.MIDNIGHT), zone).
                        toInstant().
                        toEpochMilli();

                defaultEndTimestamp = timestamp;
            }
        } else {

            // On restore, both values come from the keys written in onSaveInstanceState.
            repeatInfo = savedInstanceState.getParcelable("REMINDER_COPY_KEY");
            defaultEndTimestamp = savedInstanceState.getLong(DEFAULT_END_TIMESTAMP);
        }


        // There is only two modes that mean the same thing here. Not Repeat is now treated as same
        // as Repeat Every Day 1. But we return back Not Repeat.
        final boolean repeatOn = repeatInfo.repeat != ReminderRepeat.NotRepeat;
        if (repeatInfo.repeat == ReminderRepeat.NotRepeat) {

            repeatInfo.setRepeat(ReminderRepeat.Daily);
        }

        // A zero frequency is raised to 1 so the frequency field starts with a value that
        // updateOkButtonState accepts.
        if (repeatInfo.frequency == 0) {

            repeatInfo.frequency = 1;
        }

        // An empty day set is shown with the start day's toggle checked, and buildRepeatInfo
        // clears it again if that stays the only day. Example: a Thursday start checks only the
        // Thursday toggle.
        if (repeatInfo.weekdays.equals(ReminderDefaults.EMPTY)) {

            ZoneId zone = ZoneId.systemDefault();
            DayOfWeek day =
                    LocalDateTime.ofInstant(Instant.ofEpochMilli(repeatInfo.timestamp), zone).toLocalDate().getDayOfWeek();

            repeatInfo.setWeekdays(repeatInfo.weekdays.withDay(day));
        }

        final Activity activity = getActivity();

        final View view = activity.
                getLayoutInflater().
                inflate(R.layout.repeat_info_dialog_fragment, null);

        dummyFrameLayout = view.findViewById(R.id.dummy_frame_layout);
        repeatSwitch = view.findViewById(R.id.a_switch);
        repeatSpinner = view.findViewById(R.id.repeat_spinner);
        frequencyTextView0 = view.findViewById(R.id.frequency_text_view0);
        frequencyTextView1 = view.findViewById(R.id.frequency_text_view1);
        frequencyEditText = view.findViewById(R.id.frequency_edit_text);
        weekGroup = view.findViewById(R.id.weekGroup);
        weekGroup2 = view.findViewById(R.id.weekGroup2);
        endSpinner = view.findViewById(R.id.end_spinner);
        endTextView = view.findViewById(R.id.end_text_view);

        AppUtils.applyTypeface(frequencyTextView0, AppUtils.FontHolder.robotoRegular);
        AppUtils.applyTypeface(frequencyTextView1, AppUtils.FontHolder.robotoRegular);
        AppUtils.applyTypeface(frequencyEditText, AppUtils.FontHolder.robotoRegular);

        AppUtils.applyTypeface(weekGroup, AppUtils.FontHolder.robotoBold);
        AppUtils.applyTypeface(weekGroup2, AppUtils.FontHolder.robotoBold);

        AppUtils.applyTypeface(endTextView, AppUtils.FontHolder.robotoRegular);

        // Toggling the switch enables or greys every repeat control and re-checks Save. It also
        // moves focus to the dummy layout, so the frequency field loses focus while the keyboard
        // is hidden.
        repeatSwitch.setOnCheckedChangeListener((unUsed, isChecked) -> {

            repeatSpinner.setEnabled(isChecked);
            frequencyTextView0.setEnabled(isChecked);
            frequencyTextView1.setEnabled(isChecked);
            frequencyEditText.setEnabled(isChecked);
            repeatSpinner.setEnabled(isChecked);
            endSpinner.setEnabled(isChecked);
            endTextView.setEnabled(isChecked);
            AppUtils.setEnabledRecursive(weekGroup, isChecked);
            AppUtils.setEnabledRecursive(weekGroup2, isChecked);

            int textColor = isChecked ? primaryTextColor : primaryTextColorDisabled;
            frequencyTextView0.setTextColor(textColor);
            frequencyTextView1.setTextColor(textColor);
            frequencyEditText.setTextColor(textColor);
            endTextView.setTextColor(textColor);

            updateOkButtonState();
            hideSoftKeyboard();
            dummyFrameLayout.requestFocus();
        });

        // Posted so the listener runs once the dialog and its buttons exist. After a restore, the
        // switch keeps its own saved state.
        if (savedInstanceState == null) {
            repeatSwitch.post(() -> repeatSwitch.setChecked(repeatOn));
        }

        repeatTypeAdapter = new RepeatSpinnerAdapter(getContext());
        repeatSpinner.setAdapter(repeatTypeAdapter);

        // The initial selection is posted, and the selection listener is attached only after it.
        for (int i = 0, endIndex = repeatTypeAdapter.getCount(); i < endIndex; ++i) {
            ReminderRepeat repeat =  repeatTypeAdapter.getItem(i);
            if (repeatInfo.repeat == repeat) {
                final int position = i;
                repeatSpinner.post(() -> repeatSpinner.setSelection(position, false));
                break;
            }
        }

        repeatSpinner.post(() -> repeatSpinner.setOnItemSelectedListener(new RepeatSelectedListener(this)));

        // Screens wider than 450dp show all 7 day toggles in one row, narrower ones split them
        // into a row of 4 and a row of 3.
        int nGroupOne = 7;
        int nGroupTwo = 0;
        int screenWidthDp = getResources().getConfiguration().screenWidthDp;
        // Example: a 411dp-wide phone gets a row of 4 toggles and a row of 3, while a 600dp tablet
        // gets all 7 in the first row.
        if (screenWidthDp > 450) {
            wideScreen = true;
            nGroupOne = 7;
            nGroupTwo = 0;
            weekGroup2.setVisibility(View.GONE);

            // only 7 items, the last item is hidden.
            weekGroup2.getChildAt(3).setVisibility(View.GONE);
        } else {
            wideScreen = false;
            nGroupOne = 4;
            nGroupTwo = 3;
            weekGroup2.setVisibility(View.VISIBLE);

            // only 7 items, the last item is hidden.
            weekGroup2.getChildAt(3).setVisibility(View.INVISIBLE);
        }

        // weekDayI carries over from the first loop into the second, so on narrow screens the
        // second row takes weekDays entries 4 to 6 and the unused first-row children are GONE.
        // Each toggle shows the day name whether on or off and is checked from
        // repeatInfo.weekdays.
        int weekDayI = 0;
        for (int i = 0; i < 7; ++i) {
            if (i >= nGroupOne) {
                weekGroup.getChildAt(i).setVisibility(View.GONE);
            } else {
                DayOfWeek weekDay = weekDays.get(weekDayI);
                dayToggleButtons[weekDayI] = (ToggleButton) weekGroup.getChildAt(i);
                dayToggleButtons[weekDayI].setTextOff(ReminderUtils.getDayName(weekDay));
                dayToggleButtons[weekDayI].setTextOn(ReminderUtils.getDayName(weekDay));
                dayToggleButtons[weekDayI].setChecked(repeatInfo.weekdays.hasDay(weekDay));
                dayToggleButtons[weekDayI].
                        setOnCheckedChangeListener((unUsed, isChecked) ->
                                onWeekGroupOneChanged(weekDay, unUsed, isChecked));
                ++weekDayI;
            }
        }
        for (int i = 0; i < 3; ++i) {
            if (i >= nGroupTwo) {
                weekGroup2.getChildAt(i).setVisibility(View.GONE);
            } else {
                DayOfWeek weekDay = weekDays.get(weekDayI);
                dayToggleButtons[weekDayI] = (ToggleButton) weekGroup2.getChildAt(i);
                dayToggleButtons[weekDayI].setTextOff(ReminderUtils.getDayName(weekDay));
                dayToggleButtons[weekDayI].setTextOn(ReminderUtils.getDayName(weekDay));
                dayToggleButtons[weekDayI].setChecked(repeatInfo.weekdays.hasDay(weekDay));
                dayToggleButtons[weekDayI].
                        setOnCheckedChangeListener((unUsed, isChecked) ->
                                onWeekGroupTwoChanged(weekDay, unUsed, isChecked));
                ++weekDayI;
            }
        }

        // Attached after the initial text below has been set.
        frequencyEditText.post(() -> frequencyEditText.addTextChangedListener(new CountTextWatcher(this)));

        endTypeAdapter = new EndTypeAdapter(getContext());
        endSpinner.setAdapter(endTypeAdapter);

        // The initial selection is posted, and the selection listener is attached only after it.
        for (int i = 0, endIndex = endTypeAdapter.getCount(); i < endIndex; ++i) {
            final EndType endType = endTypeAdapter.getItem(i);
            if (endType == EndType.Forever && repeatInfo.endTimestamp == 0) {
                final int position = i;
                endSpinner.post(() -> endSpinner.setSelection(position, false));
                break;
            } else if (endType == EndType.Until && repeatInfo.endTimestamp > 0) {
                final int position = i;
                endSpinner.post(() -> endSpinner.setSelection(position, false));
                break;
            }
        }

        endSpinner.post(() -> endSpinner.setOnItemSelectedListener(new EndTypeSelectedListener(this)));
        endTextView.setOnClickListener(new DatePickerClickListener(this));

        // The initial UI state is pushed from repeatInfo once the views are wired. The text
        // watcher is still waiting in its post, so this setText does not reach it.
        final int frequency = repeatInfo.frequency;
        frequencyEditText.setText(Integer.toString(frequency));
        updateFrequencyText(frequency);
        updateWeekGroupVisibility();
        updateEndText();

        hideSoftKeyboard();
        dummyFrameLayout.requestFocus();

        // Uses a custom view with no padding. The Save click handler is empty here because onResume
        // replaces it, so invalid input does not auto-dismiss.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Custom content view.
        builder.setView(view);
        builder.setPositiveButton(R.string.action_save,  // Will be replaced later.
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.setNegativeButton(R.string.action_cancel, (unUsed, unUsed2) -> unUsed.cancel());

        final Dialog dialog = builder.create();
        // Outside taps do not close the dialog. Only Cancel or back can, and Save closes it itself
        // through the handler set in onResume.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }


    /**
     * Zero means no end, so the text is made INVISIBLE and keeps its space; otherwise it shows the
     * end formatted as a date-only string by AppUtils.formatRelativeDate.
     */
    public final void updateEndText() {

        long endTimestamp = repeatInfo.endTimestamp;
        if (endTimestamp == 0) {

            endTextView.setVisibility(View.INVISIBLE);
        } else {

            endTextView.setVisibility(View.VISIBLE);
            String text = AppUtils.formatRelativeDate(
                    endTimestamp,
                    AppUtils.DateStyle.DateOnly,
                    true,
                    true);

            endTextView.setText(text);
        }
    }


    /**
     * The plural resource is chosen by repeat kind. frequency serves both as the quantity that
     * picks the plural form and as the format argument, so 1 and 3 may produce different wording.
     */
    public final void updateFrequencyText(int frequency) {

        final ReminderRepeat repeat = repeatInfo.repeat;

        if (repeat == ReminderRepeat.Daily) {
            String text = getResources().getQuantityString(R.plurals.day, frequency, frequency);
            frequencyTextView1.setText(text);
        } else if (repeat == ReminderRepeat.Weekly) {
            String text = getResources().getQuantityString(R.plurals.week, frequency, frequency);
            frequencyTextView1.setText(text);
        } else if (repeat == ReminderRepeat.Monthly) {
            String text = getResources().getQuantityString(R.plurals.month, frequency, frequency);
            frequencyTextView1.setText(text);
        } else if (repeat == ReminderRepeat.Yearly) {
            String text = getResources().getQuantityString(R.plurals.year, frequency, frequency);
            frequencyTextView1.setText(text);
        } else {
            AppUtils.checkState(false);
        }
    }


    /**
     * Day rows appear only for Weekly: the first row alone on wide screens, and both rows on
     * narrow ones.
     */
    public final void updateWeekGroupVisibility() {

        if (repeatInfo.repeat != ReminderRepeat.Weekly) {
            weekGroup.setVisibility(View.GONE);
            weekGroup2.setVisibility(View.GONE);
        } else {
            if (wideScreen) {
                weekGroup.setVisibility(View.VISIBLE);
                weekGroup2.setVisibility(View.GONE);
            } else {
                weekGroup.setVisibility(View.VISIBLE);
                weekGroup2.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onResume() {

        super.onResume();
        // The dialog may not exist yet, in which case nothing is wired.
        final AlertDialog alertDialog = (AlertDialog) getDialog();
        if (alertDialog == null) {
            return;
        }

        // Save reports buildRepeatInfo's result only to a target fragment implementing
        // RepeatInfoListener; with any other target nothing is reported, but the dialog still
        // closes. Dismissal is posted so it runs after the focus move and keyboard hide.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                final Fragment targetFragment = getTargetFragment();

                if (targetFragment instanceof RepeatInfoListener) {

                    RepeatInfoListener listener = (RepeatInfoListener) targetFragment;
                    listener.onRepeatInfoChanged(buildRepeatInfo());
                }

                hideSoftKeyboard();
                dummyFrameLayout.requestFocus();
                dummyFrameLayout.post(alertDialog::dismiss);
            }
        });

        // On wide screens only, the window is widened after the first layout to at least 90% of
        // the screen width. Example: if dpToPx gives 1200 pixels, a 900-pixel decor view is set to
        // 1080 pixels wide, while a 1100-pixel one keeps 1100.
        if (wideScreen) {

            final Window window = alertDialog.getWindow();
            final View decorView = window.getDecorView();

            AppUtils.runAfterLayout(decorView, () -> {

                int viewMeasureWidth = decorView.getWidth();
                int viewMeasureHeight = decorView.getHeight();

                int screenWidthDp = getResources().getConfiguration().screenWidthDp;
                int screenWidthPx = AppUtils.dpToPx(screenWidthDp);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(window.getAttributes());
                layoutParams.width = Math.max(
                        viewMeasureWidth,
                        (int) (screenWidthPx * 0.9));
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
            });
        }
    }


    /**
     * Bundle key for defaultEndTimestamp, shared by onSaveInstanceState and the restore path in
     * onCreateDialog.
     */
    private static final String DEFAULT_END_TIMESTAMP = "DEFAULT_END_TIMESTAMP";
}
