/*
 * Spinner adapter that lists every EndType constant in declaration order. The closed spinner shows
 * each item's short label in a text view, and the dropdown shows its dropdown label in a checked
 * text view. Both paths inflate a row only when no recycled view is passed in, apply Roboto
 * Regular to it, and store the looked-up child view in a holder. The holder is kept as the view's
 * tag, so reused rows skip the findViewById lookup.
 */
package app.reminder.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xuxu.wdsbiji.R;

import app.options.AppUtils;

import java.util.Arrays;

public class EndTypeAdapter extends ArrayAdapter<EndType>
{
    /**
     * Holder for closed-spinner rows; getView stores it in, and reads it from, the view tag.
     */
    public static class TimeViewHolder
    {
        public TextView text;
    }

    /**
     * Holder for dropdown rows; getDropDownView stores it in, and reads it from, the view tag.
     */
    public static class DropDownViewHolder
    {
        public CheckedTextView checkedText;
    }

    public EndTypeAdapter(@NonNull Context context)
    {
        // The row layout passed to super is not used, because getView inflates
        // reminder_time_spinner_item itself.
        super(context, R.layout.reminder_repeat_spinner_item, Arrays.asList(EndType.values()));
        setDropDownViewResource(R.layout.reminder_repeat_spinner_dropdown_item);
    }

    @NonNull
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
    {
        DropDownViewHolder dropDownViewHolder;
        if (convertView == null)
        {
            LayoutInflater layoutInfater = (LayoutInflater) super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInfater.inflate(R.layout.reminder_repeat_spinner_dropdown_item, parent, false);
            dropDownViewHolder = new DropDownViewHolder();
            dropDownViewHolder.checkedText = convertView.findViewById(R.id.checked_text_view_0);

            AppUtils.applyTypeface(convertView, AppUtils.Typefaces.robotoRegular);

            convertView.setTag(dropDownViewHolder);
        }
        else
        {
            // A recycled view is expected to come from this method and so to carry a
            // DropDownViewHolder tag; any other tag fails the cast.
            dropDownViewHolder = (DropDownViewHolder) convertView.getTag();
        }

        EndType item = getItem(position);

        // An int passed to setText is taken as a string resource id.
        dropDownViewHolder.checkedText.setText(item.dropDownStringResourceId);

        return convertView;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
    {
        TimeViewHolder timeViewHolder;
        if (convertView == null)
        {
            LayoutInflater layoutInfater = (LayoutInflater) super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInfater.inflate(R.layout.reminder_time_spinner_item, parent, false);
            timeViewHolder = new TimeViewHolder();
            timeViewHolder.text = convertView.findViewById(R.id.text_view_0);

            AppUtils.applyTypeface(convertView, AppUtils.Typefaces.robotoRegular);

            convertView.setTag(timeViewHolder);
        }
        else
        {
            // A recycled view is expected to carry a TimeViewHolder tag set by this method; any
            // other tag fails the cast.
            timeViewHolder = (TimeViewHolder) convertView.getTag();
        }

        EndType item = getItem(position);

        timeViewHolder.text.setText(item.stringResourceId);

        return convertView;
    }
}
