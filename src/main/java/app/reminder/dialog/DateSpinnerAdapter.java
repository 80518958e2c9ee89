/*
 * Supplies the reminder date spinner with one ReminderDate per RepeatItemType value, built once in
 * enum order and held in an unmodifiable list. The closed spinner row shows the item's display
 * text, wrapped in a today or tomorrow template when its date is the adapter's captured today or
 * the day after. Drop-down rows show each type's string resource, with the NextWeek entry
 * formatted around its date. Both views inflate once and cache their child views in a holder set
 * as the view tag.
 */
package app.reminder.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.RenvoVoApplication;

import app.options.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class DateSpinnerAdapter extends ArrayAdapter<ReminderDate> {

    /**
     * Captured once when the adapter is built, so every today and tomorrow label compares against
     * this value rather than the current clock.
     */
    public final LocalDate today = LocalDate.now();


    private static List<ReminderDate> buildItems() {

        ArrayList<ReminderDate> builder = new ArrayList<>();
        for (ReminderDate.RepeatItemType type : ReminderDate.RepeatItemType.values()) {
            builder.add(new ReminderDate(type));
        }

        return builder;
    }


    public DateSpinnerAdapter(Context context) {
        // The list is unmodifiable, so ArrayAdapter add, remove or clear calls on this adapter
        // throw UnsupportedOperationException.
        super(context, R.layout.reminder_date_spinner_item, Collections.unmodifiableList(buildItems()));
        setDropDownViewResource(R.layout.reminder_date_spinner_dropdown_item);
    }


    /**
     * Only a freshly inflated view gets a DateViewHolder tag, so any recycled view passed in must
     * come from this same method or the cast below fails.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (view == null) {

            LayoutInflater inflater =
                    (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.reminder_date_spinner_item, parent, false);
            DateViewHolder holder = new DateViewHolder();
            holder.textView = view.findViewById(R.id.text_view_0);
            AppUtils.applyTypeface(view, AppUtils.FontHolder.robotoRegular);
            view.setTag(holder);
        }

        TextView textView = ((DateViewHolder) view.getTag()).textView;
        ReminderDate item = getItem(position);
        // Today is checked first. A date equal to today.plusDays(1) gets the tomorrow template,
        // and any other date shows only its display text.
        if (ReminderUtils.isSameDate(item.date, today)) {
            textView.setText(
                    RenvoVoApplication.instance.getString(
                            R.string.date_string_today_template,
                            item.getDisplayText()));
        } else if (item.date.equals(today.plusDays(1))) {
            textView.setText(
                    RenvoVoApplication.instance.getString(
                            R.string.date_string_tomorrow_template,
                            item.getDisplayText()));
        } else {
            textView.setText(item.getDisplayText());
        }

        return view;
    }


    @Override
    public View getDropDownView(int position, View recycledView, ViewGroup parent) {

        View view;
        DateDropDownHolder holder;
        if (recycledView == null) {

            LayoutInflater inflater =
                    (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.reminder_date_spinner_dropdown_item, parent, false);
            holder = new DateDropDownHolder();

            holder.checkedTextView = view.findViewById(R.id.checked_text_view_0);

            AppUtils.applyTypeface(view, AppUtils.FontHolder.robotoRegular);
            view.setTag(holder);
        } else {

            view = recycledView;
            holder = (DateDropDownHolder) view.getTag();
        }

        ReminderDate item = getItem(position);
        Context context = view.getContext();
        Resources resources = context.getResources();
        ReminderDate.RepeatItemType type = item.choice;
        String text;
        // Only NextWeek's string takes a format argument, which is the item's date rendered with
        // ReminderDate's shared formatter; every other type's string is used as is.
        if (type == ReminderDate.RepeatItemType.NextWeek) {
            LocalDate date = item.date;
            DateTimeFormatter formatter = ReminderDate.dateFormatter.get();
            String formattedDate = formatter.format(date);
            text = resources.getString(item.choice.stringResourceId, formattedDate);
        } else {
            text = resources.getString(type.stringResourceId);
        }
        holder.checkedTextView.setText(text);

        return view;
    }


    public static class DateViewHolder {

        public TextView textView;
    }


    public static class DateDropDownHolder {

        public CheckedTextView checkedTextView;
    }
}
