/*
 * Base week header for the haibin CalendarView; a subclass supplies the layout. The constructor
 * inflates the layout and reads three theme attributes. The two callbacks keep the labels and the
 * highlighted day matched to the first day of the week: 1 for Sunday, 2 for Monday, 7 for
 * Saturday. selectedIndex remembers the highlighted child, so the next selection can clear it.
 */
package app.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xuxu.wdsbiji.R;

import com.haibin.calendarview.WeekBar;
import androidx.core.content.res.ResourcesCompat;

import com.haibin.calendarview.Calendar;

public abstract class WeekBarView extends WeekBar {

    public LinearLayout weekLayout;
    public int backgroundColor;
    public int sundayTextColor;
    public int weekBarColorRes;
    public int selectedIndex;

    public WeekBarView(Context context) {
        super(context);
        // One TypedValue is reused; each value is copied out before the next resolve. The Sunday
        // and background colors come from data, while weekBarColorRes takes the resource id of a
        // color state list.
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.calendarWeekSundayTextColor, typedValue, true);
        sundayTextColor = typedValue.data;

        theme.resolveAttribute(R.attr.weekBarColor, typedValue, true);
        weekBarColorRes = typedValue.resourceId;

        theme.resolveAttribute(R.attr.calendarBackgroundColor, typedValue, true);
        backgroundColor = typedValue.data;

        // setLayoutDirection exists from API 17. Forcing left-to-right keeps the children in the
        // order the index math assumes, even in right-to-left locales.
        if (Build.VERSION.SDK_INT >= 17) {
            setLayoutDirection(LAYOUT_DIRECTION_LTR);
        }

        // Called from this constructor, before subclass fields are set, so getLayoutResourceId
        // must return a value that needs no field.
        LayoutInflater.from(context).inflate(getLayoutResourceId(), this, true);
        weekLayout = (LinearLayout)findViewById(R.id.ll_week);

        // A layout without ll_week is used as is, with the bar itself holding the day labels.
        if (weekLayout == null) {
            weekLayout = this;
        }
        weekLayout.setBackgroundColor(backgroundColor);
    }

    public abstract int getLayoutResourceId();

    @Override
    public void onDateSelected(Calendar day, int weekStart, boolean showLunar) {
        // selectedIndex starts at 0, so the first call clears child 0.
        weekLayout.getChildAt(selectedIndex).setSelected(false);
        // getWeek runs 0 for Sunday to 6 for Saturday, so select is 1 to 7. With a Monday start,
        // Sunday (1) maps to index 6 and Wednesday (4) to 2. With a Saturday start, Saturday (7)
        // maps to 0 and Sunday (1) to 1.
        int select = day.getWeek() + 1;
        int viewIndex;
        if (weekStart == 1) {
            viewIndex = select - 1;
        } else if (weekStart == 2) {
            viewIndex = select == 1 ? 6 : select - 2;
        } else {
            viewIndex = select == 7 ? 0 : select;
        }
        weekLayout.getChildAt(viewIndex).setSelected(true);
        selectedIndex = viewIndex;
    }

    @Override
    public void onWeekStartChange(int weekStart) {
        // Each child must be a TextView, and at least seven are needed, since indexes up to 6 are
        // used.
        int count = weekLayout.getChildCount();
        for (int m = 0; m < count; ++m) {
            TextView weekView = (TextView)weekLayout.getChildAt(m);
            // The array is read in Sunday-to-Saturday order: a Monday start shows index 0 (Sunday)
            // last, and a Saturday start shows index 6 first.
            String[] weekDays = getContext().getResources().getStringArray(R.array.calendar_custom_week);
            if (weekStart == 1) {
                weekView.setText(weekDays[m]);
            } else if (weekStart == 2) {
                weekView.setText(weekDays[m == 6 ? 0 : m + 1]);
            } else {
                weekView.setText(weekDays[m == 0 ? 6 : m - 1]);
            }
            // Sunday sits at column 0, 6 or 1 for the three starts and gets the Sunday color. The
            // others get the state list, so the selected day can change color.
            if (m == 0 && weekStart == 1) {
                weekView.setTextColor(sundayTextColor);
            } else if (m == 6 && weekStart == 2) {
                weekView.setTextColor(sundayTextColor);
            } else if (m == 1 && weekStart == 7) {
                weekView.setTextColor(sundayTextColor);
            } else {
                weekView.setTextColor(ResourcesCompat.getColorStateList(getResources(), weekBarColorRes, null));
            }
        }
    }
}
