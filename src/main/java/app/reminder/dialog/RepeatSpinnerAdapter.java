/*
 * Feeds a spinner with only the repeating values of ReminderRepeat: Daily, Weekly, Monthly and
 * Yearly, in declaration order. None and NotRepeat are dropped. Both the collapsed view and the
 * drop-down rows show each constant's stringResourceId. Each row keeps its text view in a holder
 * stored in the row's tag, so recycled rows skip inflation and typeface setup.
 */
package app.reminder.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.xuxu.wdsbiji.R;

import app.options.AppUtils;

import java.util.ArrayList;
import java.util.Collections;

public class RepeatSpinnerAdapter extends ArrayAdapter<ReminderRepeat> {

    public RepeatSpinnerAdapter(Context context) {
        // The unmodifiable list fixes the four items; the adapter's add, remove and clear cannot
        // change them.
        super(context, R.layout.reminder_repeat_spinner_item, Collections.unmodifiableList(buildItems()));
        setDropDownViewResource(R.layout.reminder_repeat_spinner_dropdown_item);
    }

    private static ArrayList<ReminderRepeat> buildItems() {
        final ArrayList<ReminderRepeat> items = new ArrayList<ReminderRepeat>();
        for (ReminderRepeat repeat : ReminderRepeat.values()) {
            // Dropping None and NotRepeat leaves only constants with a nonzero stringResourceId,
            // which both view methods pass straight to setText.
            if (repeat != ReminderRepeat.None && repeat != ReminderRepeat.NotRepeat) {
                items.add(repeat);
            }
        }
        return items;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.reminder_repeat_spinner_dropdown_item, parent, false);
            RepeatDropDownHolder holder = new RepeatDropDownHolder();
            holder.checkedText = (CheckedTextView) convertView.findViewById(R.id.checked_text_view_0);
            AppUtils.applyTypeface(convertView, AppUtils.FontHolder.robotoRegular);
            convertView.setTag(holder);
        }
        final RepeatDropDownHolder holder = (RepeatDropDownHolder) convertView.getTag();
        // Unlike RepeatChoiceAdapter, the drop-down uses stringResourceId rather than
        // dropDownStringResourceId.
        holder.checkedText.setText(getItem(position).stringResourceId);
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.reminder_time_spinner_item, parent, false);
            RepeatViewHolder holder = new RepeatViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.text_view_0);
            AppUtils.applyTypeface(convertView, AppUtils.FontHolder.robotoRegular);
            convertView.setTag(holder);
        }
        final RepeatViewHolder holder = (RepeatViewHolder) convertView.getTag();
        // Positions map directly into the four-item list: 0 Daily, 1 Weekly, 2 Monthly, 3 Yearly.
        holder.textView.setText(getItem(position).stringResourceId);
        return convertView;
    }

    /**
     * Holds the collapsed view's text view so getView can skip findViewById on recycled rows.
     */
    public static class RepeatViewHolder {
        public TextView textView;
    }

    /**
     * Holds the drop-down row's checked text view for reuse across recycled rows.
     */
    public static class RepeatDropDownHolder {
        public CheckedTextView checkedText;
    }
}
