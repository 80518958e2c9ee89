/*
 * Supplies the reminder time spinner with one ReminderOption per TimeOfDay value and marks options
 * unavailable when they fall in the past. It reads the owning ReminderDialogFragment's date on
 * every enabled check, so availability follows whatever date that fragment currently holds. The
 * closed row shows the option's display text or the all-day string. Drop-down rows show the type
 * name plus either the time, nothing, or a tinted lock icon on the all-day entry when the AllDay
 * feature is not owned.
 */
package app.reminder.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.xuxu.wdsbiji.R;

import androidx.core.graphics.drawable.DrawableCompat;

import app.billing.BusinessUtils;
import app.billing.Feature;
import app.options.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TimeSpinnerAdapter extends ArrayAdapter<ReminderOption> {

    /**
     * Resolved from the theme in the constructor: the small lock drawable's resource id and the
     * accent colour used to tint it.
     */
    public int lockedIconResId;
    public int accentColor;
    public ReminderDialogFragment fragment;


    private static List<ReminderOption> buildItems() {

        ArrayList<ReminderOption> builder = new ArrayList<>();

        for (ReminderOption.TimeOfDay type : ReminderOption.TimeOfDay.values()) {

            builder.add(new ReminderOption(type));
        }

        return builder;
    }


    public TimeSpinnerAdapter(ReminderDialogFragment fragment) {

        super(
                fragment.getContext(),
                R.layout.reminder_time_spinner_item,
                Collections.unmodifiableList(buildItems()));

        {
            // Both attributes are resolved against the context's theme with resolveRefs true,
            // giving the drawable's resource id and the colour's packed value in data.
            Context context = getContext();
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = context.getTheme();

            theme.resolveAttribute(R.attr.smallLockedIcon, typedValue, true);
            this.lockedIconResId = typedValue.resourceId;

            theme.resolveAttribute(R.attr.colorAccent, typedValue, true);
            this.accentColor = typedValue.data;
        }

        setDropDownViewResource(R.layout.reminder_time_spinner_dropdown_item);
        this.fragment = fragment;
    }


    @Override
    public boolean isEnabled(int position) {

        ReminderOption item = getItem(position);
        if (item.type == ReminderOption.TimeOfDay.Custom) {
            return true;
        } else if (item.type == ReminderOption.TimeOfDay.AllDay) {
            return true;
        } else if (ReminderUtils.localDateTimeToMillis(fragment.date, item.time) < System.currentTimeMillis()) {
            return false;
        } else {
            return true;
        }
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // A null view means there is no recycled row. The holder caches the text view so later
        // calls skip findViewById.
        if (view == null) {

            LayoutInflater inflater =
                    (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.reminder_time_spinner_item, parent, false);
            TimeViewHolder holder = new TimeViewHolder();
            holder.textView = view.findViewById(R.id.text_view_0);
            AppUtils.applyTypeface(view, AppUtils.FontHolder.robotoRegular);
            view.setTag(holder);
        }

        TextView textView = ((TimeViewHolder) view.getTag()).textView;
        ReminderOption item = getItem(position);
        if (item.type == ReminderOption.TimeOfDay.AllDay) {
            textView.setText(R.string.all_day);
        } else if (item.type == ReminderOption.TimeOfDay.Custom) {
            textView.setText(item.getDisplayText());
        } else {
            textView.setText(item.getDisplayText());
        }

        return view;
    }


    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {

        if (view == null) {

            LayoutInflater inflater =
                    (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.reminder_time_spinner_dropdown_item, parent, false);
            TimeDropDownHolder holder = new TimeDropDownHolder();

            holder.firstCheckedTextView = view.findViewById(R.id.checked_text_view_0);
            holder.secondCheckedTextView = view.findViewById(R.id.checked_text_view_1);

            AppUtils.applyTypeface(view, AppUtils.FontHolder.robotoRegular);
            view.setTag(holder);
        }

        TimeDropDownHolder holder = (TimeDropDownHolder) view.getTag();
        CheckedTextView firstCheckedTextView = holder.firstCheckedTextView;
        CheckedTextView secondCheckedTextView = holder.secondCheckedTextView;

        ReminderOption item = getItem(position);
        // The type label always goes in the first view. The second view holds the time, is hidden,
        // or carries the lock icon, depending on the type.
        firstCheckedTextView.setText(item.type.stringResourceId);
        if (item.type == ReminderOption.TimeOfDay.AllDay) {

            if (BusinessUtils.hasFeature(Feature.AllDay)) {

                secondCheckedTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                secondCheckedTextView.setText(null);
                secondCheckedTextView.setVisibility(View.INVISIBLE);
            } else {

                secondCheckedTextView.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        lockedIconResId,
                        0);

                // Index 2 of getCompoundDrawables is the end drawable just set. mutate gives it
                // its own state, so the accent tint does not spread to other users of the same
                // drawable.
                Drawable drawable = secondCheckedTextView.getCompoundDrawables()[2];

                drawable = drawable.mutate();
                DrawableCompat.setTint(drawable, accentColor);

                secondCheckedTextView.setVisibility(View.VISIBLE);
            }
        } else if (item.type == ReminderOption.TimeOfDay.Custom) {
            secondCheckedTextView.setText(null);
            secondCheckedTextView.setVisibility(View.INVISIBLE);
        } else {
            secondCheckedTextView.setText(item.getDisplayText());
            secondCheckedTextView.setVisibility(View.VISIBLE);
        }

        // Rows are greyed in both views using the same rule the spinner applies when deciding
        // which rows can be picked.
        boolean enabled = isEnabled(position);
        firstCheckedTextView.setEnabled(enabled);
        secondCheckedTextView.setEnabled(enabled);

        return view;
    }


    public static class TimeViewHolder {

        public TextView textView;
    }


    public static class TimeDropDownHolder {

        public CheckedTextView firstCheckedTextView;
        public CheckedTextView secondCheckedTextView;
    }
}
