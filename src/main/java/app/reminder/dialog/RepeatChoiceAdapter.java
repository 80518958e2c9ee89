/*
 * Supplies repeat spinner items as RepeatChoice objects. The list holds every ReminderRepeat
 * except None in declaration order, followed by one final None entry shown as Custom. The
 * collapsed view shows a choice's generated rule description when a rule is set, otherwise its
 * label, on up to two lines. Drop-down rows show the shorter drop-down labels in a checked text
 * view. Both views cache their child view in a holder stored in the row's tag.
 */
package app.reminder.dialog;

import android.content.Context;
import android.text.TextUtils;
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

public class RepeatChoiceAdapter extends ArrayAdapter<RepeatChoice> {

    public RepeatChoiceAdapter(Context context) {
        // The unmodifiable list fixes the choice set once built; ArrayAdapter's add, remove and
        // clear cannot change it.
        super(context, R.layout.reminder_repeat_spinner_item, Collections.unmodifiableList(buildChoices()));
        setDropDownViewResource(R.layout.reminder_repeat_spinner_dropdown_item);
    }

    /**
     * With the six constants this yields NotRepeat, Daily, Weekly, Monthly, Yearly, then None, so
     * six choices with Custom last. Every rule starts null because the RepeatChoice constructor
     * ignores the rule argument.
     */
    private static ArrayList<RepeatChoice> buildChoices() {
        final ArrayList<RepeatChoice> choices = new ArrayList<>();
        for (ReminderRepeat repeat : ReminderRepeat.values()) {
            if (repeat != ReminderRepeat.None) {
                choices.add(new RepeatChoice(repeat, null));
            }
        }

        // Add the "Custom" option
        choices.add(new RepeatChoice(ReminderRepeat.None, null));
        return choices;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder, so inflation and typeface setup run only for
        // new rows.
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.reminder_repeat_spinner_dropdown_item, parent, false);
            final ChoiceDropDownHolder holder = new ChoiceDropDownHolder();
            holder.checkedText = (CheckedTextView) convertView.findViewById(R.id.checked_text_view_0);
            AppUtils.applyTypeface(convertView, AppUtils.FontHolder.robotoRegular);
            convertView.setTag(holder);
        }
        final ChoiceDropDownHolder holder = (ChoiceDropDownHolder) convertView.getTag();
        final ReminderRepeat repeat = getItem(position).repeat;

        // None is the only constant whose dropDownStringResourceId is 0, so it alone gets the
        // Custom label.
        if (repeat.dropDownStringResourceId == 0) {
            holder.checkedText.setText(R.string.custom);
        } else {
            holder.checkedText.setText(repeat.dropDownStringResourceId);
        }
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.reminder_time_spinner_item, parent, false);
            final ChoiceViewHolder holder = new ChoiceViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.text_view_0);
            // Two lines with an end ellipsis leave room for a long generated rule description.
            holder.textView.setSingleLine(false);
            holder.textView.setMaxLines(2);
            holder.textView.setEllipsize(TextUtils.TruncateAt.END);
            AppUtils.applyTypeface(convertView, AppUtils.FontHolder.robotoRegular);
            convertView.setTag(holder);
        }
        final ChoiceViewHolder holder = (ChoiceViewHolder) convertView.getTag();
        final TextView textView = holder.textView;

        final RepeatChoice item = getItem(position);
        final NoteMode rule = item.rule;
        // When a rule is set, its generated description replaces the plain label; with no rule,
        // None shows the Custom label.
        if (rule != null) {
            textView.setText(ReminderUtils.getRepeatDescription(rule));
        } else if (item.repeat.stringResourceId == 0) {
            textView.setText(R.string.custom);
        } else {
            textView.setText(item.repeat.stringResourceId);
        }
        return convertView;
    }

    public static class ChoiceViewHolder {
        public TextView textView;
    }

    public static class ChoiceDropDownHolder {
        public CheckedTextView checkedText;
    }
}
