/*
 * Stand-in for the CalendarView library (not served by the registry): a month calendar. From top
 * to bottom it shows the week bar, then the pager of month pages (six weeks each), or the
 * selected day's week while its CalendarLayout is shrunk, or, while the year view is open, the
 * twelve months of one year with the number of marked days in each. Days are drawn by the app's
 * MonthView and WeekView subclasses (named by the month_view, week_view and week_bar_view
 * attributes), marked through setSchemeDate, and selected by a tap, by paging (the first day of
 * the month, or today in this month) or by the scroll methods; the listeners hear of each change.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.xuxu.wdsbiji.R;

import java.text.DateFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends FrameLayout {
    private static final int WEEK_START_WITH_SUN = 1;
    private static final int WEEK_START_WITH_MON = 2;
    private static final int WEEK_START_WITH_SAT = 7;
    /**
     * The pager's range is fixed here at 1900 to 2099. The library takes its range from the
     * min_year and max_year attributes, and setRange can change it. Here, selecting a day outside
     * this range only reports it through onCalendarOutOfRange.
     */
    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2099;

    final int currentDayTextColor;
    final int currentMonthTextColor;
    final int otherMonthTextColor;
    final int selectedThemeColor;
    final int selectedTextColor;
    private final int defaultItemHeight;
    int itemHeight;

    private final String monthViewClass;
    private final WeekBar weekBar;
    private final MonthViewPager monthPager;
    private final SparseArray<MonthView> pages = new SparseArray<>();
    private final WeekView weekView;
    private final LinearLayout yearLayout;
    private final TextView[] yearMonthViews = new TextView[12];

    private final Map<String, Calendar> schemeDates = new HashMap<>();
    /**
     * Weeks here start on Sunday until one of the setWeekStar methods is called. The library's
     * week_start_with attribute is never read.
     */
    private int weekStart = WEEK_START_WITH_SUN;
    private Calendar today;
    private Calendar selected;
    boolean weekMode;
    private boolean yearMode;
    private int yearViewYear;
    private boolean keepSelection;

    private OnCalendarSelectListener calendarSelectListener;
    private OnMonthChangeListener monthChangeListener;
    private OnYearChangeListener yearChangeListener;
    private OnYearViewChangeListener yearViewChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the three view classes, calendar_height and five colours are read here. The
        // library's other attributes, such as select_mode, month_view_show_mode and the text
        // sizes, have no effect in this stub. Every month page therefore shows six weeks, and only
        // one day at a time can be selected.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        // A missing month_view attribute leaves this null, and creating the first page then fails
        // in Class.forName. The library falls back to its DefaultMonthView in that case.
        monthViewClass = a.getString(R.styleable.CalendarView_month_view);
        String weekViewClass = a.getString(R.styleable.CalendarView_week_view);
        String weekBarClass = a.getString(R.styleable.CalendarView_week_bar_view);
        float density = context.getResources().getDisplayMetrics().density;
        defaultItemHeight = a.getDimensionPixelSize(R.styleable.CalendarView_calendar_height, (int) (56 * density));
        currentDayTextColor = a.getColor(R.styleable.CalendarView_current_day_text_color, 0xFFD32F2F);
        currentMonthTextColor = a.getColor(R.styleable.CalendarView_current_month_text_color, 0xFF212121);
        otherMonthTextColor = a.getColor(R.styleable.CalendarView_other_month_text_color, 0xFF9E9E9E);
        selectedThemeColor = a.getColor(R.styleable.CalendarView_selected_theme_color, 0x501976D2);
        selectedTextColor = a.getColor(R.styleable.CalendarView_selected_text_color, 0xFF212121);
        a.recycle();
        itemHeight = defaultItemHeight;
        LunarCalendar.init(context);

        today = todayCalendar();
        selected = day(today.getYear(), today.getMonth(), today.getDay(), true);
        yearViewYear = today.getYear();

        weekBar = weekBarClass == null ? new WeekBar(context) : (WeekBar) newView(weekBarClass, context);
        addView(weekBar);

        monthPager = new MonthViewPager(context);
        monthPager.setAdapter(new MonthAdapter());
        monthPager.setCurrentItem(position(today.getYear(), today.getMonth()), false);
        monthPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onMonthPageSelected(position);
            }
        });
        addView(monthPager);

        // Without a week_view attribute there is no week row here, so setWeekMode ignores every
        // call and CalendarLayout cannot shrink the calendar. The library falls back to its
        // DefaultWeekView in that case.
        weekView = weekViewClass == null ? null : (WeekView) newView(weekViewClass, context);
        if (weekView != null) {
            weekView.setup(this);
            weekView.setVisibility(GONE);
            addView(weekView);
        }

        yearLayout = buildYearLayout(context);
        yearLayout.setVisibility(GONE);
        addView(yearLayout);

        weekBar.onWeekStartChange(weekStart);
        weekBar.onDateSelected(selected, weekStart, false);
    }

    private static View newView(String className, Context context) {
        try {
            return (View) Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + className, e);
        }
    }

    // ---- days ----

    private static int position(int year, int month) {
        return (year - MIN_YEAR) * 12 + month - 1;
    }

    private static Calendar todayCalendar() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        Calendar calendar = new Calendar();
        calendar.setYear(now.get(java.util.Calendar.YEAR));
        calendar.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        calendar.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        return calendar;
    }

    /** A day with its weekday, lunar date, today flag and scheme. */
    private Calendar day(int year, int month, int dayOfMonth, boolean currentMonth) {
        java.util.Calendar date = new java.util.GregorianCalendar(year, month - 1, dayOfMonth);
        Calendar calendar = new Calendar();
        calendar.setYear(date.get(java.util.Calendar.YEAR));
        calendar.setMonth(date.get(java.util.Calendar.MONTH) + 1);
        calendar.setDay(date.get(java.util.Calendar.DAY_OF_MONTH));
        calendar.setWeek(date.get(java.util.Calendar.DAY_OF_WEEK) - 1);
        calendar.setCurrentMonth(currentMonth);
        calendar.setCurrentDay(calendar.equals(today));
        LunarCalendar.setupLunarCalendar(calendar);
        calendar.mergeScheme(schemeDates.get(calendar.toString()));
        return calendar;
    }

    /** Fills days with the seven days of each week from the one holding (year, month, first). */
    private void fillWeeks(List<Calendar> days, int year, int month, int first, int weeks, int shownMonth) {
        java.util.Calendar start = new java.util.GregorianCalendar(year, month - 1, first);
        start.add(java.util.Calendar.DAY_OF_MONTH, -((start.get(java.util.Calendar.DAY_OF_WEEK) - weekStart + 7) % 7));
        days.clear();
        for (int i = 0; i < weeks * 7; i++) {
            int y = start.get(java.util.Calendar.YEAR), m = start.get(java.util.Calendar.MONTH) + 1;
            days.add(day(y, m, start.get(java.util.Calendar.DAY_OF_MONTH), m == shownMonth));
            start.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
    }

    private void fillPage(MonthView page) {
        fillWeeks(page.items, page.year, page.month, 1, 6, page.month);
        page.invalidate();
    }

    private void refreshAll() {
        for (int i = 0; i < pages.size(); i++) fillPage(pages.valueAt(i));
        if (weekView != null) {
            fillWeeks(weekView.items, selected.getYear(), selected.getMonth(), selected.getDay(), 1, selected.getMonth());
            weekView.invalidate();
        }
        refreshYearView();
    }

    private void redrawSelection() {
        for (int i = 0; i < pages.size(); i++) pages.valueAt(i).invalidate();
        if (weekView != null) {
            fillWeeks(weekView.items, selected.getYear(), selected.getMonth(), selected.getDay(), 1, selected.getMonth());
            weekView.invalidate();
        }
    }

    // ---- selection ----

    void onDayClicked(Calendar day) {
        select(day.getYear(), day.getMonth(), day.getDay(), true);
    }

    private void select(int year, int month, int dayOfMonth, boolean isClick) {
        if (year < MIN_YEAR || year > MAX_YEAR) {
            if (calendarSelectListener != null) calendarSelectListener.onCalendarOutOfRange(day(year, month, dayOfMonth, false));
            return;
        }
        selected = day(year, month, dayOfMonth, true);
        int item = position(year, month);
        if (monthPager.getCurrentItem() != item) {
            keepSelection = true;
            monthPager.setCurrentItem(item, !weekMode);
            keepSelection = false;
        }
        onSelectionChanged(isClick);
    }

    private void onSelectionChanged(boolean isClick) {
        redrawSelection();
        weekBar.onDateSelected(selected, weekStart, isClick);
        if (calendarSelectListener != null) calendarSelectListener.onCalendarSelect(selected, isClick);
    }

    private void onMonthPageSelected(int position) {
        int year = MIN_YEAR + position / 12, month = position % 12 + 1;
        if (monthChangeListener != null) monthChangeListener.onMonthChange(year, month);
        if (keepSelection) return;
        boolean thisMonth = year == today.getYear() && month == today.getMonth();
        selected = day(year, month, thisMonth ? today.getDay() : 1, true);
        onSelectionChanged(false);
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    /** Takes today's date again (after midnight) and redraws. */
    public void updateCurrentDate() {
        Calendar now = todayCalendar();
        if (now.equals(today)) return;
        today = now;
        refreshAll();
    }

    public void scrollToCurrent() {
        if (yearMode) {
            showYear(today.getYear());
        } else {
            select(today.getYear(), today.getMonth(), today.getDay(), false);
        }
    }

    public void scrollToNext() {
        scrollBy(1);
    }

    public void scrollToPre() {
        scrollBy(-1);
    }

    /** One year in the year view, one week while shrunk, else one month. */
    private void scrollBy(int step) {
        if (yearMode) {
            showYear(yearViewYear + step);
        } else if (weekMode) {
            java.util.Calendar date = new java.util.GregorianCalendar(selected.getYear(), selected.getMonth() - 1, selected.getDay());
            date.add(java.util.Calendar.DAY_OF_MONTH, 7 * step);
            select(date.get(java.util.Calendar.YEAR), date.get(java.util.Calendar.MONTH) + 1, date.get(java.util.Calendar.DAY_OF_MONTH), false);
        } else {
            int item = monthPager.getCurrentItem() + step;
            if (item >= 0 && item < monthPager.getAdapter().getCount()) monthPager.setCurrentItem(item, true);
        }
    }

    public void setWeekStarWithSun() {
        setWeekStart(WEEK_START_WITH_SUN);
    }

    public void setWeekStarWithMon() {
        setWeekStart(WEEK_START_WITH_MON);
    }

    public void setWeekStarWithSat() {
        setWeekStart(WEEK_START_WITH_SAT);
    }

    private void setWeekStart(int weekStart) {
        if (this.weekStart == weekStart) return;
        this.weekStart = weekStart;
        refreshAll();
        weekBar.onWeekStartChange(weekStart);
        weekBar.onDateSelected(selected, weekStart, false);
    }

    // ---- schemes ----

    /** Marks the days of the map (keyed by Calendar.toString()), replacing earlier marks. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        this.schemeDates.clear();
        if (schemeDates != null) this.schemeDates.putAll(schemeDates);
        selected.mergeScheme(this.schemeDates.get(selected.toString()));
        refreshAll();
    }

    public void clearSchemeDate() {
        setSchemeDate(null);
    }

    // ---- week mode, driven by CalendarLayout ----

    void setWeekMode(boolean weekMode) {
        if (this.weekMode == weekMode || weekView == null) return;
        this.weekMode = weekMode;
        redrawSelection();
        updateVisibility();
    }

    private void updateVisibility() {
        weekBar.setVisibility(yearMode ? GONE : VISIBLE);
        monthPager.setVisibility(!yearMode && !weekMode ? VISIBLE : GONE);
        if (weekView != null) weekView.setVisibility(!yearMode && weekMode ? VISIBLE : GONE);
        yearLayout.setVisibility(yearMode ? VISIBLE : GONE);
        requestLayout();
    }

    /** Height of the bar and one week: the calendar's height while shrunk. */
    int weekModeHeight() {
        return (weekBar.getVisibility() == GONE ? 0 : weekBar.getMeasuredHeight()) + defaultItemHeight;
    }

    // ---- year view ----

    private LinearLayout buildYearLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        String[] names = new DateFormatSymbols().getShortMonths();
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int column = 0; column < 3; column++) {
                final int month = row * 3 + column + 1;
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setTag(names[month - 1]);
                cell.setOnClickListener(v -> closeYearSelectLayout(month));
                yearMonthViews[month - 1] = cell;
                line.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            layout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        return layout;
    }

    private void refreshYearView() {
        int[] marked = new int[12];
        for (Calendar day : schemeDates.values()) {
            if (day.getYear() == yearViewYear && day.getMonth() >= 1 && day.getMonth() <= 12) marked[day.getMonth() - 1]++;
        }
        for (int i = 0; i < 12; i++) {
            TextView cell = yearMonthViews[i];
            String name = (String) cell.getTag();
            boolean thisMonth = yearViewYear == today.getYear() && i + 1 == today.getMonth();
            cell.setTextColor(thisMonth ? currentDayTextColor : currentMonthTextColor);
            if (marked[i] == 0) {
                cell.setText(name);
            } else {
                SpannableString text = new SpannableString(name + "\n" + marked[i]);
                text.setSpan(new ForegroundColorSpan(selectedThemeColor | 0xFF000000), name.length() + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                cell.setText(text);
            }
        }
    }

    private void showYear(int year) {
        if (year < MIN_YEAR || year > MAX_YEAR || year == yearViewYear) return;
        yearViewYear = year;
        refreshYearView();
        if (yearChangeListener != null) yearChangeListener.onYearChange(year);
    }

    public boolean isYearSelectLayoutVisible() {
        return yearMode;
    }

    /** Opens the year view on the given year. */
    public void showYearSelectLayout(int year) {
        yearViewYear = Math.max(MIN_YEAR, Math.min(MAX_YEAR, year));
        yearMode = true;
        refreshYearView();
        updateVisibility();
        if (yearViewChangeListener != null) yearViewChangeListener.onYearViewChange(false);
    }

    private void closeYearSelectLayout(int month) {
        yearMode = false;
        updateVisibility();
        int item = position(yearViewYear, month);
        if (monthPager.getCurrentItem() != item) monthPager.setCurrentItem(item, false);
        if (yearViewChangeListener != null) yearViewChangeListener.onYearViewChange(true);
    }

    // ---- layout ----

    public MonthViewPager getMonthViewPager() {
        return monthPager;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        weekBar.measure(exactWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int barHeight = weekBar.getVisibility() == GONE ? 0 : weekBar.getMeasuredHeight();
        int height;
        int rowHeight;
        if (weekMode && !yearMode) {
            rowHeight = defaultItemHeight;
            height = barHeight + rowHeight;
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
            rowHeight = Math.max(1, (height - barHeight) / 6);
        } else {
            rowHeight = defaultItemHeight;
            height = barHeight + 6 * rowHeight;
        }
        if (!weekMode && rowHeight != itemHeight) {
            itemHeight = rowHeight;
            for (int i = 0; i < pages.size(); i++) pages.valueAt(i).setup(this);
        }
        int gridSpec = MeasureSpec.makeMeasureSpec(height - barHeight, MeasureSpec.EXACTLY);
        monthPager.measure(exactWidth, gridSpec);
        yearLayout.measure(exactWidth, gridSpec);
        if (weekView != null) weekView.measure(exactWidth, MeasureSpec.makeMeasureSpec(defaultItemHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int y = 0;
        if (weekBar.getVisibility() != GONE) {
            weekBar.layout(0, 0, width, weekBar.getMeasuredHeight());
            y = weekBar.getMeasuredHeight();
        }
        for (View child : new View[]{monthPager, weekView, yearLayout}) {
            if (child != null && child.getVisibility() != GONE) child.layout(0, y, width, y + child.getMeasuredHeight());
        }
    }

    // ---- listeners ----

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        calendarSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    public void setOnYearViewChangeListener(OnYearViewChangeListener listener) {
        yearViewChangeListener = listener;
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnYearViewChangeListener {
        /** isClose: true when the year view closes, false when it opens. */
        void onYearViewChange(boolean isClose);
    }

    /** Month pages, created from the month_view class. */
    private final class MonthAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return (MAX_YEAR - MIN_YEAR + 1) * 12;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MonthView page = (MonthView) newView(monthViewClass, getContext());
            page.year = MIN_YEAR + position / 12;
            page.month = position % 12 + 1;
            page.setTag(position);
            page.setup(CalendarView.this);
            fillPage(page);
            pages.put(position, page);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            pages.remove(position);
            container.removeView((View) object);
        }
    }
}
