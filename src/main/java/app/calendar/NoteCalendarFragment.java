/*
 * Shows a calendar whose days are marked with note reminders, and below it a list of the selected
 * month's reminders grouped into one section per day. Note lists come from a Room LiveData into
 * onNotesLoaded, which copies them into notes and calls updateSchemes. computeSchemesAndPost then
 * runs computeSchemes on CalendarUtils.executor for the selected DayKey and its two neighbours,
 * and each result is posted back to sharedViewModel.schemeCacheLiveData on the main thread.
 * MonthDataObserver caches every result, but it only applies the one matching selectedMonthKey: it
 * marks the calendar, rebuilds sections and sub-adapters, and dispatches a DiffUtil result to the
 * adapter. Calendar callbacks change selectedMonthKey and run the same pipeline again, while the
 * NoteListHost callbacks answer each section adapter by looking up its index in sections.
 */
package app.calendar;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import com.haibin.calendarview.LunarCalendar;
import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.MonthViewPager;
import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.MainActivity;
import com.melsavo.renvovo.calendar.CustomMonthView;
import com.melsavo.renvovo.midnight.MidnightBroadcastReceiverWorker;
import com.melsavo.renvovo.note.NewNoteChecklistLauncherFragmentActivity;
import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;

import app.note.model.Note;
import app.note.model.NoteItem;
import app.note.model.ObservedNotesViewModel;
import app.links2.NoteItemListener;
import app.links2.NoteListAdapter;
import app.links2.NoteListHost;
import app.options.AppUtils;
import app.options.NoteCategory;
import app.options.NoteFolder;
import app.options.SortOption;
import app.options.RenvoVoOptions;
import app.reminder.dialog.NoteMode;
import app.reminder.dialog.ReminderUtils;
import app.display.ThemeHelper;
import app.decoration.SpacingItemDecoration;
import app.sync.w;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.threeten.bp.LocalDate;

/**
 * Serves as the host for every section adapter and as the listener for the calendar view. Each
 * per-section answer (title, notes, id, padding) comes from adapter.getSectionIndex mapped into
 * sections, so sections and the visible sub-adapters must stay in the same order.
 */
public class NoteCalendarFragment extends Fragment implements CalendarCallbacks, CalendarView.OnCalendarSelectListener, CalendarView.OnYearViewChangeListener, CalendarView.OnMonthChangeListener, CalendarView.OnYearChangeListener, NoteListHost, DashboardListener
{
    /**
     * Year shown in the title text. onYearTextClick opens the year picker at this year, and
     * onCalendarSelect keeps it current.
     */
    public int currentYear;

    public ObservedNotesViewModel viewModel;
    public DataViewModel sharedViewModel;

    /**
     * Counts how many times MonthDataObserver has shown the month view's edge effect. It is
     * checked against 3 and belongs to this instance only.
     */
    public int monthViewScrollCount = 0;

    public RecyclerView recyclerView;
    public TextView monthYearTextView;
    public CalendarView calendarView;
    public ImageButton forwardButton;
    public ImageButton previousButton;
    public CalendarLayout calendarLayout;
    public FloatingActionButton fab;

    /**
     * Latest note list from the observed LiveData. computeSchemesAndPost copies it before handing
     * it to executor tasks.
     */
    public final List<NoteItem> notes = new ArrayList<>();
    /**
     * Notes of the selected month grouped by reminder timestamp, copied from the applied
     * SchemeCache. onCalendarSelect looks a day up by exact key, using ReminderUtils.toMillis of
     * that day.
     */
    public final Map<Long, ArrayList<NoteItem>> notesByDate = new HashMap<>();
    /**
     * One entry per day with reminders, in ascending timestamp order. Entry i is served to the
     * i-th visible sub-adapter in sectionList.
     */
    public final List<Pair<MonthKey, List<NoteItem>>> sections = new ArrayList<>();

    /**
     * Computed SchemeCache objects by key. computeSchemesAndPost trims this to the selected key
     * and its two neighbours before it looks anything up.
     */
    public final Map<DayKey, SchemeCache> monthCache = new HashMap<>();
    public final NoteItemListener sectionClickListener = new NoteClickListener();
    public CalendarAdapter adapter;
    /**
     * Every sub-adapter ever added to the current adapter, in the same order. Surplus ones are
     * hidden rather than removed, and the list is cleared whenever a new CalendarAdapter replaces
     * the old one.
     */
    public final List<NoteListAdapter> sectionList = new ArrayList<>();
    /**
     * True after layout case 3 was applied. Cases 2 and 3 share LinearLayoutManager, so this flag
     * is how a switch between them gets noticed and forces a rebind.
     */
    public boolean linearLayoutApplied;
    /**
     * Scratch list for the rows about to be shown. It is compared against rows, which mirrors what
     * the adapter currently displays.
     */
    public final List<CalendarItem> newRows = new ArrayList<>();
    public final List<CalendarItem> rows = new ArrayList<>();
    /**
     * Color int resolved from the theme in onCreate. getItemTitle uses it as the background of
     * today's section title.
     */
    public int todayTextColor;
    public final RefreshObserver refreshObserver = new RefreshObserver();
    public final MonthDataObserver monthDataObserver = new MonthDataObserver();
    /**
     * Key whose results are applied to the screen; any other key is only cached. A month of -1
     * means the whole year.
     */
    public volatile DayKey selectedMonthKey = null;
    /**
     * Static, so the three-bounce limit on the fab counts across every instance of this fragment
     * in the process.
     */
    public static int fabBounceCount;
    /**
     * Epoch millis set by updateTodayTime. Before this time, refreshToday returns without doing
     * anything.
     */
    public long minRefreshTime = 0;

    /**
     * Gives each thread its own reusable calendar object, which getItemTitle overwrites on every
     * call before computing lunar data.
     */
    public final ThreadLocal<com.haibin.calendarview.Calendar> calendarThreadLocal = new ThreadLocal<com.haibin.calendarview.Calendar>()
    {
        @Override
        public com.haibin.calendarview.Calendar initialValue()
        {
            return new com.haibin.calendarview.Calendar();
        }
    };

    /**
     * LiveData.setValue must run on the main thread, which is why computeSchemes reaches this
     * method through ThemeHelper.runOnMainThread.
     */
    public static void publishResult(DataViewModel dataModel, SchemeCache schemeCache)
    {
        dataModel.schemeCacheLiveData.setValue(schemeCache);
    }

    /**
     * Runs on an executor thread. It builds a fresh SchemeCache from its arguments only and
     * touches no fragment field, then publishes that cache. Example: key (year, 5) collects
     * reminder times for month 5 alone, while (year, -1) collects months 1 through 12.
     */
    public static void computeSchemes(DataViewModel dataModel, List<NoteItem> notesList, DayKey selectedMonthKey)
    {
        // A month of -1 stands for the whole year.
        int month = selectedMonthKey.month, lastMonth;
        if (month == -1) { month = 1; lastMonth = 12; }
        else { lastMonth = month; }

        SchemeCache schemeCache = new SchemeCache(selectedMonthKey);
        Map<String, com.haibin.calendarview.Calendar> schemes = schemeCache.schemes;
        Map<Long, ArrayList<NoteItem>> groupedNotes = schemeCache.groupedNotes;
        Map<Long, MonthKey> monthKeyByDate = schemeCache.monthKeyByDate;
        for (NoteItem noteItem : notesList)
        {
            // Notes without a reminder add nothing to the calendar.
            if (noteItem.plainNote.reminderType == NoteMode.ReminderType.None) continue;
            // May yield several timestamps for one note. The note is then added to the group of
            // each of those timestamps.
            Iterable<Long> reminderTimestamps = ReminderUtils.getReminderTimes(noteItem.plainNote, selectedMonthKey.year, month, lastMonth);
            for (Long timestamp : reminderTimestamps)
            {
                // Groups notes by exact timestamp, creating each group's list the first time that
                // timestamp appears.
                ArrayList<NoteItem> timestampNotes = groupedNotes.get(timestamp);
                if (timestampNotes == null)
                {
                    timestampNotes = new ArrayList<>();
                    groupedNotes.put(timestamp, timestampNotes);
                }

                timestampNotes.add(noteItem);
                // Only one MonthKey is built per distinct timestamp; MonthDataObserver later pairs
                // it with that timestamp's section.
                if (!monthKeyByDate.containsKey(timestamp))
                {
                    MonthKey monthKey = new MonthKey(timestamp);
                    monthKeyByDate.put(timestamp, monthKey);
                }
            }
        }

        if (!groupedNotes.isEmpty())
        {
            // A single java.util.Calendar in the default time zone is reused for every entry to
            // split each timestamp into its fields.
            Calendar calendar = Calendar.getInstance();
            for (Map.Entry<Long, ArrayList<NoteItem>> entry : groupedNotes.entrySet())
            {
                long timestamp = entry.getKey();
                ArrayList<NoteItem> timestampNotes = entry.getValue();
                CalendarUtils.validateGroup(timestamp, timestampNotes);
                int size = timestampNotes.size();
                // The day's main mark color comes from the first note in the group. schemeColors
                // then holds one entry per note, using type 1 for a checked note and 0 otherwise.
                int color = timestampNotes.get(0).plainNote.getSchemeColor();
                ArrayList<com.haibin.calendarview.Calendar.Scheme> schemeColors = new ArrayList<>();
                for (NoteItem item : timestampNotes)
                    schemeColors.add(new com.haibin.calendarview.Calendar.Scheme(item.plainNote.checked ? 1 : 0, item.plainNote.getSchemeColor(), null));
                calendar.setTimeInMillis(timestamp);
                int calendarYear = calendar.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0, hence the +1 below. A timestamp in the fifth month
                // gives 4 here and stores 5.
                int calendarMonth = calendar.get(Calendar.MONTH);
                int calendarDay = calendar.get(Calendar.DAY_OF_MONTH);
                // The mark's text is the number of notes in the group, so three notes give "3".
                String scheme = String.valueOf(size);
                com.haibin.calendarview.Calendar calendarItem = new com.haibin.calendarview.Calendar();
                calendarItem.setYear(calendarYear);
                calendarItem.setMonth(calendarMonth + 1);
                calendarItem.setDay(calendarDay);
                calendarItem.setScheme(scheme);
                calendarItem.setSchemeColor(color);
                calendarItem.setSchemes(schemeColors);
                // Keyed by the item's toString, which is built from year, month and day. Two
                // timestamps on the same day therefore share a key, and the entry visited last
                // replaces the earlier one.
                schemes.put(calendarItem.toString(), calendarItem);
            }
        }

        // Hands the finished cache to the main thread. Only there may schemeCacheLiveData be set
        // and the observer read fragment fields.
        ThemeHelper.runOnMainThread(() -> publishResult(dataModel, schemeCache));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The view models are scoped to this fragment, so they outlive view recreation. That is
        // why onCreateView can reuse the LiveData kept in viewModel.
        super.onCreate(savedInstanceState);

        final Context context = requireContext();
        TypedValue typedValue = new TypedValue();
        // Passing true resolves attribute references, so typedValue.data holds the final color
        // int.
        context.getTheme().resolveAttribute(R.attr.calendarCurrentDayTextColor, typedValue, true);
        todayTextColor = typedValue.data;

        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        viewModel = viewModelProvider.get(ObservedNotesViewModel.class);
        sharedViewModel = viewModelProvider.get(DataViewModel.class);
    }

    /**
     * Only the last section gets LARGE_PADDING; every other section gets 0.
     */
    @Override
    public int getItemDepth(NoteListAdapter noteListAdapter)
    {
        int index = adapter.getSectionIndex(noteListAdapter);
        if (index == sections.size() - 1) return ViewType.LARGE_PADDING;
        return 0;
    }

    /**
     * Order matters here. calendarView must be found before updateTodayTime reads it, and the
     * adapter must be set before updateLayoutManager, whose span lookup calls
     * adapter.getItemViewType. After that, the listeners, the starting key (today's month) and the
     * observers are wired up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The fullscreen option picks between two layouts that must both contain the view ids
        // looked up below.
        int layoutId = RenvoVoOptions.getFullscreenCalendar() ? R.layout.calendar_fullscreen_fragment : R.layout.calendar_fragment;
        View view = inflater.inflate(layoutId, container, false);

        fab = view.findViewById(R.id.fab);
        recyclerView = view.findViewById(R.id.recycler_view);

        ThemeHelper.noop();

        monthYearTextView = view.findViewById(R.id.month_year_text_view);
        calendarView = view.findViewById(R.id.calendar_view);
        calendarLayout = view.findViewById(R.id.calendar_layout);

        updateTodayTime();

        adapter = new CalendarAdapter(this);
        // The new adapter has no sections yet, so any sub-adapters left from an earlier view are
        // dropped.
        sectionList.clear();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingItemDecoration());
        updateFirstDayOfWeek();
        // Runs after the adapter exists, since the grid span lookup queries it.
        updateLayoutManager();
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // With sectionList empty, this leaves rows empty: the baseline for the first DiffUtil pass
        // in MonthDataObserver.
        rebuildRows();

        AppUtils.applyTypeface(monthYearTextView, AppUtils.FontHolder.robotoBold);
        monthYearTextView.setOnClickListener(this::onYearTextClick);
        calendarView.setOnYearChangeListener(this);
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnMonthChangeListener(this);
        calendarView.setOnYearViewChangeListener(this);

        int currentYear = calendarView.getCurYear();
        int selectedMonth = calendarView.getCurMonth();
        // Starts on today's month; monthly keys use the calendar's 1-based month.
        selectedMonthKey = new DayKey(currentYear, selectedMonth);
        this.currentYear = currentYear;
        monthYearTextView.setText(CalendarUtils.formatMonthTitle(currentYear, selectedMonth));

        forwardButton = view.findViewById(R.id.forward_button);
        forwardButton.setOnClickListener((v) -> calendarView.scrollToNext());
        previousButton = view.findViewById(R.id.previous_button);
        previousButton.setOnClickListener((v) -> calendarView.scrollToPre());

        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();

        // Removes anything registered under this owner before adding the single MonthDataObserver,
        // so it cannot be registered twice.
        sharedViewModel.schemeCacheLiveData.removeObservers(viewLifecycleOwner);
        sharedViewModel.schemeCacheLiveData.observe(viewLifecycleOwner, monthDataObserver);

        // Same idea for the notes LiveData: observers tied to this owner are removed before the
        // one below is added.
        viewModel.removeAllObservers(viewLifecycleOwner);

        // The live data is created once and then kept in the view model.
        LiveData<List<NoteItem>> notesLiveData;
        // The option decides which DAO query feeds the calendar. Each query's LiveData is kept in
        // its own view model field.
        if (RenvoVoOptions.getShowArchivedReminderInCalendar())
        {
            notesLiveData = viewModel.searchNotes;
            if (notesLiveData == null)
            {
                notesLiveData = RenvoVoRoomDatabase.getInstance().noteDao().observeTrashedNotes();
                viewModel.searchNotes = notesLiveData;
            }
        }
        else
        {
            notesLiveData = viewModel.labelNotes;
            if (notesLiveData == null)
            {
                notesLiveData = viewModel.labelNotes = RenvoVoRoomDatabase.getInstance().noteDao().observeArchivedNotes();
            }
        }
        // Every emitted list goes through onNotesLoaded, which restarts the scheme computation
        // with an empty cache.
        notesLiveData.observe(viewLifecycleOwner, this::onNotesLoaded);

        return view;
    }

    /**
     * Section id is the timestamp of its day. Sub-adapters past the end of sections, which are the
     * hidden ones, get 0.
     */
    @Override
    public long getItemId(NoteListAdapter noteListAdapter)
    {
        int index = adapter.getSectionIndex(noteListAdapter);
        if (index >= sections.size()) return 0;
        MonthKey monthKey = sections.get(index).first;
        return monthKey.timestamp;
    }

    /**
     * Does nothing if the year picker is already open. Otherwise it computes marks for the whole
     * year, DayKey(currentYear, -1); the result is only applied if selectedMonthKey equals that
     * key when the result arrives.
     */
    public void onYearTextClick(View v)
    {
        if (calendarView.isYearSelectLayoutVisible()) return;
        calendarView.showYearSelectLayout(currentYear);
        monthYearTextView.setText(String.valueOf(currentYear));
        computeSchemesAndPost(sharedViewModel, notes, new DayKey(currentYear, -1));
    }

    @Override
    public NoteItemListener getSelectionListener() { return sectionClickListener; }

    @Override
    public void onNoteSelected(NoteItem noteItem)
    {
        // The editor is opened with the note passed as a Serializable/Parcelable extra under
        // "INTENT_EXTRA_NOTE"; the same key is used by every launch in this class.
        Intent intent = new Intent(requireContext(), NewNoteChecklistLauncherFragmentActivity.class);
        intent.putExtra("INTENT_EXTRA_NOTE", noteItem);
        startActivity(intent);
    }

    @Override
    public List<Pair<MonthKey, List<NoteItem>>> getMonthEntries()
    {
        // Returns the live list itself, so callers see later rebuilds of sections.
        return sections;
    }

    /**
     * Cached results were computed from the old notes, so updateSchemes clears the cache before
     * recomputing. When the year picker is showing, month -1 recomputes the whole year instead of
     * one month.
     */
    public void onNotesLoaded(List<NoteItem> noteList)
    {
        notes.clear();
        notes.addAll(noteList);

        com.haibin.calendarview.Calendar selectedCalendar = calendarView.getSelectedCalendar();
        int year = selectedCalendar.getYear();
        int month = calendarView.isYearSelectLayoutVisible() ? -1 : selectedCalendar.getMonth();
        updateSchemes(sharedViewModel, notes, new DayKey(year, month));
    }

    /**
     * Picks a layout manager from the ordinal of the calendar layout option. A new manager is
     * created only when the class or column count differs, which keeps the current manager and its
     * scroll position in every other case. Returns early before the view exists.
     */
    public void updateLayoutManager()
    {
        if (recyclerView == null) return;
        switch (RenvoVoOptions.INSTANCE.getLayout(NoteCategory.Calendar).ordinal())
        {
            case 0:
            case 1:
            {
                // Short-circuit evaluation means getSpanCount runs only when the manager already
                // is a GridLayoutManager, so it never reaches its checkState(false) branch from
                // here.
                if (!GridLayoutManager.class.equals(getLayoutManagerClass()) || AppUtils.getGridColumnCount(NoteCategory.Calendar) != getSpanCount())
                {
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), AppUtils.getGridColumnCount(NoteCategory.Calendar));
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
                    {
                        @Override
                        public int getSpanSize(int position)
                        {
                            try
                            {
                                // Only plain note rows share a line; headers and footers take the full width.
                                int value = adapter.getItemViewType(position) % 6;
                                // Example with 3 columns: a header row returns 3 and fills the
                                // line, while note rows return 1 each, so three notes share a
                                // line. Positions the adapter cannot resolve fall back to 1.
                                if (value != 2) return gridLayoutManager.getSpanCount();
                            }
                            catch (IndexOutOfBoundsException e) {}
                            return 1;
                        }
                    });
                    recyclerView.setLayoutManager(gridLayoutManager);
                }
            }
            break;

            case 2:
            {
                // An existing linear manager coming from case 3 gets no new layout pass, so
                // notifyDataSetChanged rebinds the rows instead; the flag then records case 2.
                if (!LinearLayoutManager.class.equals(getLayoutManagerClass()))
                {
                    recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
                }
                else if (linearLayoutApplied) adapter.notifyDataSetChanged();
                linearLayoutApplied = false;
            }
            break;

            case 3:
            {
                // Mirror of case 2. Coming from case 2 on an existing linear manager forces a
                // rebind, and the flag records case 3.
                if (!LinearLayoutManager.class.equals(getLayoutManagerClass())) recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
                else if (!linearLayoutApplied) adapter.notifyDataSetChanged();
                linearLayoutApplied = true;
            }
            break;

            case 4:
            {
                // Staggered grid is rebuilt under the same class-or-column-count rule as the plain
                // grid.
                if (!StaggeredGridLayoutManager.class.equals(getLayoutManagerClass()) || AppUtils.getGridColumnCount(NoteCategory.Calendar) != getSpanCount())
                {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(AppUtils.getGridColumnCount(NoteCategory.Calendar), RecyclerView.VERTICAL);
                    recyclerView.setLayoutManager(staggeredGridLayoutManager);
                }
            }
            break;

            default:
            {
                // Any ordinal above 4 is treated as an illegal state.
                AppUtils.checkState(false);
            }
        }
    }

    /**
     * The key always becomes the whole new year. Only when the year picker is showing does the
     * title change and the computation run.
     */
    @Override
    public void onYearChange(int year)
    {
        selectedMonthKey = new DayKey(year, -1);
        if (calendarView.isYearSelectLayoutVisible())
        {
            monthYearTextView.setText(String.valueOf(year));
            computeSchemesAndPost(sharedViewModel, notes, selectedMonthKey);
        }
    }

    @Override
    public void onMonthChange(int year, int month)
    {
        // A fresh adapter per month throws away the old sections. sectionList is cleared and rows
        // rebuilt empty to match, so the next diff starts from nothing.
        adapter = new CalendarAdapter(this);
        recyclerView.setAdapter(adapter);
        sectionList.clear();
        rebuildRows();

        // Computation for the new month and its neighbours may be answered at once from
        // monthCache.
        selectedMonthKey = new DayKey(year, month);
        computeSchemesAndPost(sharedViewModel, notes, selectedMonthKey);
    }

    /**
     * shouldExpand selects the selected calendar's month; otherwise the key covers the whole
     * selected year. Both branches recompute.
     */
    @Override
    public void onYearViewChange(boolean shouldExpand)
    {
        com.haibin.calendarview.Calendar selectedCalendar = calendarView.getSelectedCalendar();
        if (shouldExpand)
        {
            int year = selectedCalendar.getYear();
            int month = selectedCalendar.getMonth();
            selectedMonthKey = new DayKey(year, month);
        }
        else
        {
            int year = selectedCalendar.getYear();
            selectedMonthKey = new DayKey(year, -1);
        }
        computeSchemesAndPost(sharedViewModel, notes, selectedMonthKey);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick)
    {
        // Every selection updates the title and currentYear, but only a click opens the dashboard
        // dialog.
        int year = calendar.getYear();
        int month = calendar.getMonth();
        int day = calendar.getDay();

        monthYearTextView.setText(CalendarUtils.formatMonthTitle(year, month));
        currentYear = year;

        if (!isClick) return;
        // Day key in the same millis form used by the groups in notesByDate; a day with no group
        // gets an empty list, so the dialog still opens.
        long selectedDate = ReminderUtils.toMillis(year, month, day);
        ArrayList<NoteItem> displayNotes = notesByDate.get(selectedDate);
        if (displayNotes == null) displayNotes = new ArrayList<>();
        String date = CalendarUtils.formatDate(calendar);
        CalendarDashboardDialog calendarDashboardDialog = CalendarDashboardDialog.newInstance(displayNotes, selectedDate, date);
        // The dialog gets this fragment as its target; this fragment implements the dashboard
        // callbacks below.
        calendarDashboardDialog.setTargetFragment(this, 0);
        // show throws IllegalStateException when the fragment manager can no longer commit, for
        // example after state is saved. The exception is caught here, so no dialog appears.
        try
        {
            calendarDashboardDialog.show(getParentFragmentManager(), "CALENDAR_DASHBOARD_DIALOG_FRAGMENT");
            requireActivity();
        }
        catch (IllegalStateException e) { e.getMessage(); }
    }

    /**
     * Builds the title from formatWeekDate of the section's timestamp. When the lunar option is on
     * and gives a non-blank detail, it appends a non-breaking space and the detail in parentheses,
     * producing "weekdate (detail)". Returns null for an index outside sections.
     */
    @Override
    public CharSequence getItemTitle(NoteListAdapter noteListAdapter)
    {
        int index = adapter.getSectionIndex(noteListAdapter);
        String detail = null;
        if (!AppUtils.isIndexInRange(index, sections.size())) return null;
        long timestamp = sections.get(index).first.timestamp;
        if (RenvoVoOptions.getShowLunarCalendar())
        {
            LocalDate localDate = ReminderUtils.toLocalDate(timestamp);
            int day = localDate.getDayOfMonth();
            int month = localDate.getMonthValue();
            int year = localDate.getYear();
            // The per-thread calendar is overwritten with the day, then setupLunarCalendar fills
            // its lunar fields before formatDate reads them.
            com.haibin.calendarview.Calendar calendar = calendarThreadLocal.get();
            calendar.setDay(day);
            calendar.setMonth(month);
            calendar.setYear(year);
            LunarCalendar.setupLunarCalendar(calendar);
            detail = CalendarUtils.formatDate(calendar);
        }
        String title;
        if (AppUtils.isBlank(detail)) title = AppUtils.formatWeekDate(timestamp);
        else title = AppUtils.formatWeekDate(timestamp) + "\u00a0(" + detail + ")";
        // Today's section is drawn in the current-day colors.
        if (ReminderUtils.isSameDay(timestamp, System.currentTimeMillis()))
        {
            SpannableStringBuilder builder = new SpannableStringBuilder(title);
            int length = builder.length();
            builder.setSpan(new ForegroundColorSpan(ThemeHelper.getNoteSchemeTextColor(todayTextColor)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new BackgroundColorSpan(todayTextColor), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return builder;
        }
        return title;
    }

    @Override
    public void onNewChecklist(long folderId)
    {
        // The parameter is read as a timestamp: fromTimestamp turns it into the reminder given to
        // the new checklist before the editor opens.
        NoteMode reminder = ReminderUtils.fromTimestamp(folderId);
        NoteItem noteItem = new NoteItem();
        Note note = noteItem.plainNote;
        note.noteType = Note.NoteType.Checklist;
        // The created timestamp is set before the reminder is applied, on the note owned by the
        // new NoteItem.
        note.createdTimestamp = StringUtils.createdTimestampOf(note);
        ReminderUtils.applyReminder(noteItem, reminder);
        Intent intent = new Intent(requireContext(), NewNoteChecklistLauncherFragmentActivity.class);
        intent.putExtra("INTENT_EXTRA_NOTE", noteItem);
        startActivity(intent);
    }

    @Override
    public void onNewNote(long folderId)
    {
        // Same as onNewChecklist, except the new note is a text note.
        NoteMode reminder = ReminderUtils.fromTimestamp(folderId);
        NoteItem noteItem = new NoteItem();
        Note note = noteItem.plainNote;
        note.noteType = Note.NoteType.Text;
        note.createdTimestamp = StringUtils.createdTimestampOf(note);
        ReminderUtils.applyReminder(noteItem, reminder);
        Intent intent = new Intent(requireContext(), NewNoteChecklistLauncherFragmentActivity.class);
        intent.putExtra("INTENT_EXTRA_NOTE", noteItem);
        startActivity(intent);
    }

    /**
     * This and the fixed answers below make the list read-only: no selection mode, nothing
     * checked, no header click listener and no current note.
     */
    @Override
    public NoteCategory getViewOption() { return NoteCategory.Calendar; }

    @Override
    public NoteListHost.DateDisplayMode getDateDisplayMode() { return NoteListHost.DateDisplayMode.TIME; }

    @Override
    public boolean isSelectionMode() { return false; }

    @Override
    public boolean isItemChecked(NoteListAdapter noteListAdapter, int index) { return false; }

    @Override
    public boolean isEditable() { return true; }

    @Override
    public View.OnClickListener getClickListener() { return null; }

    @Override
    public void setOnItemChangeListener(NoteListAdapter.ActionViewHolder viewHolder) {}

    @Override
    public NoteItem getNote() { return null; }

    @Override
    public List<NoteItem> getItemNotes(NoteListAdapter noteListAdapter)
    {
        // Hidden sections and any stale index get an empty list rather than an exception.
        int index = adapter.getSectionIndex(noteListAdapter);
        if (!AppUtils.isIndexInRange(index, sections.size())) return Collections.emptyList();
        return sections.get(index).second;
    }

    @Override
    public void onNoteChanged(NoteItem noteItem) {}

    @Override
    public boolean isEmpty2() { return false; }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {}

    @Override
    public SortOption getSortOption() { return RenvoVoOptions.INSTANCE.notesSortOption; }

    @Override
    public SectionedRecyclerViewAdapter getAdapterHelper() { return adapter; }

    /**
     * Both values are converted from dp to pixels once, when the class is initialized.
     */
    public static final class ViewType
    {
        public static final int SMALL_PADDING = AppUtils.dpToPx(8.0F);
        public static final int LARGE_PADDING = AppUtils.dpToPx(16.0F);
    }

    @Override
    public int getItemIndex(NoteListAdapter noteListAdapter)
    {
        // Only the first section gets SMALL_PADDING.
        int index = adapter.getSectionIndex(noteListAdapter);
        if (index == 0) return ViewType.SMALL_PADDING;
        return 0;
    }

    /**
     * Runs from onCreateView and onResume, so a changed setting takes effect on return. Values
     * other than Sunday and Monday must be Saturday, or checkState fails.
     */
    public final void updateFirstDayOfWeek()
    {
        if (calendarView == null) return;
        DayOfWeek dayOfWeek = RenvoVoOptions.INSTANCE.firstDayOfWeek;
        if (dayOfWeek == DayOfWeek.Sunday) calendarView.setWeekStarWithSun();
        else if (dayOfWeek == DayOfWeek.Monday) calendarView.setWeekStarWithMon();
        else
        {
            AppUtils.checkState(dayOfWeek == DayOfWeek.Saturday);
            calendarView.setWeekStarWithSat();
        }
    }

    @Override
    public RecyclerView getRecyclerView() { return recyclerView; }

    @Override
    public void onLayoutReady()
    {
        // Staggered grids can keep stale column assignments after items change; invalidating them
        // makes the next layout reassign.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) ((StaggeredGridLayoutManager) layoutManager).invalidateSpanAssignments();
    }

    public final int getSpanCount()
    {
        // Exact class comparison is used, so a subclass of either manager falls through to
        // checkState(false). With no manager the result is -1.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) return -1;
        if (StaggeredGridLayoutManager.class.equals(layoutManager.getClass())) return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        if (GridLayoutManager.class.equals(layoutManager.getClass())) return ((GridLayoutManager) layoutManager).getSpanCount();
        AppUtils.checkState(false);
        return -1;
    }

    public final Class getLayoutManagerClass()
    {
        // Returns null when no manager is set, which makes the class checks in updateLayoutManager
        // treat the layout as needing a new manager.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) return null;
        return layoutManager.getClass();
    }

    /**
     * Reached on resume and on refresh signals. It reads the selected date before
     * updateCurrentDate moves today's date, then jumps to today only if that selection still
     * matches the new current date.
     */
    public void refreshToday()
    {
        if (calendarView == null) return;
        long now = System.currentTimeMillis();
        // Before minRefreshTime the date shown as today is still valid, so nothing changes.
        if (now < minRefreshTime) return;
        com.haibin.calendarview.Calendar today = calendarView.getSelectedCalendar();
        int year = today.getYear();
        int month = today.getMonth();
        int day = today.getDay();
        calendarView.updateCurrentDate();
        // Moves minRefreshTime forward to match the new current date.
        updateTodayTime();
        if (calendarView.isYearSelectLayoutVisible()) return;
        if (calendarLayout.isExpand())
        {
            // Month view: the jump happens when the selection lies in the new current month.
            // Example: the 15th selected and the current date becomes the 16th of the same month,
            // so the view scrolls to the 16th.
            if (calendarView.getCurYear() == year && calendarView.getCurMonth() == month) calendarView.scrollToCurrent();
        }
        else
        {
            // Week view: only an exact day match scrolls. Both dates are compared as epoch days,
            // which avoids any time-of-day difference.
            long todayJulian = ReminderUtils.toEpochDay(year, month, day);
            long curJulian = ReminderUtils.toEpochDay(calendarView.getCurYear(), calendarView.getCurMonth(), calendarView.getCurDay());
            if (todayJulian == curJulian) calendarView.scrollToCurrent();
        }
    }

    /**
     * Mirrors the list that DiffUtil compares against. For each visible sub-adapter it adds a
     * title row, one row holding copy() of each note, and a footer row with null. Ids come from
     * adapter.getItemId at each row's position.
     */
    public final void rebuildRows()
    {
        // Must run while the adapter shows exactly these sections, because each id is read at the
        // position the row will take.
        rows.clear();
        for (NoteListAdapter noteListAdapter : sectionList)
        {
            // Hidden sub-adapters add no rows, just as they add no positions to the adapter.
            if (!noteListAdapter.isVisible()) continue;
            long id = adapter.getItemId(rows.size());
            CharSequence title = getItemTitle(noteListAdapter);
            CalendarItem sectionItem = new CalendarItem(id, title);
            rows.add(sectionItem);
            List<NoteItem> noteItems = noteListAdapter.getNotes();
            for (NoteItem noteItem : noteItems)
            {
                long id2 = adapter.getItemId(rows.size());
                CalendarItem noteSectionItem = new CalendarItem(id2, noteItem.copy());
                rows.add(noteSectionItem);
            }
            long id2 = adapter.getItemId(rows.size());
            CalendarItem footerItem = new CalendarItem(id2, null);
            rows.add(footerItem);
        }
    }

    public final void updateTodayTime()
    {
        // Stores epoch millis of the value derived from today's date, which is the time
        // refreshToday waits for.
        minRefreshTime = w.getMidnightTime(ReminderUtils.toMillis(calendarView.getCurYear(),
                calendarView.getCurMonth(), calendarView.getCurDay())).toInstant().toEpochMilli();
    }

    @Override
    public void onResume()
    {
        // Settings may have changed while paused, so the first weekday is reapplied. Today is
        // refreshed in case midnight passed in the meantime.
        super.onResume();
        updateFirstDayOfWeek();
        refreshToday();
        // Tied to the fragment's lifecycle, not the view's. Removing before observing keeps one
        // observer across repeated resumes.
        MidnightBroadcastReceiverWorker.refreshSignal.removeObservers(this);
        MidnightBroadcastReceiverWorker.refreshSignal.observe(this, refreshObserver);
        ((MainActivity) requireActivity()).applyTypeWithTitleRes(NoteFolder.Notes, R.string.calendar);
    }

    /**
     * Raw observer whose value must be a Boolean. Only true triggers refreshToday.
     */
    public class RefreshObserver implements Observer
    {
        @Override
        public void onChanged(Object isOnline_) {
            boolean isOnline = (Boolean) isOnline_;
            if (isOnline) refreshToday();
        }
    }

    /**
     * Used when the notes change: clears every cached result so nothing computed from old notes
     * gets reused.
     */
    public final void updateSchemes(DataViewModel dataModel, List<NoteItem> notesList, DayKey selectedMonthKey)
    {
        monthCache.clear();
        computeSchemesAndPost(dataModel, notesList, selectedMonthKey);
    }

    public final void computeSchemesAndPost(DataViewModel dataModel, List<NoteItem> notesList, DayKey selectedMonthKey)
    {
        // Executor tasks read this copy, since notes is replaced on the main thread.
        List<NoteItem> notesSnapshot = new ArrayList<>(notesList);
        // Example: key (year, 5) gives neighbours for months 4 and 6, so scrolling one month
        // either way can be answered from the cache.
        DayKey previousMonthKey = selectedMonthKey.previous();
        DayKey nextMonthKey = selectedMonthKey.next();

        // Only the selected entry and its two neighbours stay cached.
        Set<DayKey> monthKeys = new HashSet<>();
        monthKeys.add(selectedMonthKey);
        monthKeys.add(previousMonthKey);
        monthKeys.add(nextMonthKey);

        monthCache.keySet().retainAll(monthKeys);
        // Holds because retainAll leaves at most the three keys in the set, or fewer when they
        // coincide.
        AppUtils.checkState(monthCache.size() <= 3);

        SchemeCache schemeCache = monthCache.get(selectedMonthKey);
        // A cached result is applied at once by calling the observer directly, without going
        // through LiveData.
        if (schemeCache != null) monthDataObserver.onChanged(schemeCache);
        else
        {
            // Each task posts its own result. The observer caches every one but shows only the one
            // that matches selectedMonthKey when it arrives.
            CalendarUtils.executor.submit(() ->
            {
                computeSchemes(dataModel, notesSnapshot, selectedMonthKey);
            });
        }

        // Neighbours missing from the cache are computed ahead, so later month changes find them
        // ready.
        if (!monthCache.containsKey(nextMonthKey))
        {
            CalendarUtils.executor.submit(() ->
            {
                computeSchemes(dataModel, notesSnapshot, nextMonthKey);
            });
        }

        if (!monthCache.containsKey(previousMonthKey))
        {
            CalendarUtils.executor.submit(() ->
            {
                computeSchemes(dataModel, notesSnapshot, previousMonthKey);
            });
        }
    }

    /**
     * Runs on the main thread for every published or cached result. It updates calendar marks and
     * visibility, then, for single-month keys, rebuilds sections, shows or hides sub-adapters, and
     * animates the list through DiffUtil.
     */
    public class MonthDataObserver implements Observer<SchemeCache>
    {
        @Override
        public void onChanged(SchemeCache schemeCache_)
        {
            // Cached before the key check, so prefetched neighbours are kept even though they are
            // not shown.
            monthCache.put(schemeCache_.dayKey, schemeCache_);

            if (!schemeCache_.dayKey.equals(selectedMonthKey)) return;
            // No reminders: marks are cleared, the calendar is expanded and the list is hidden.
            if (schemeCache_.schemes.isEmpty())
            {
                calendarView.clearSchemeDate();
                calendarLayout.showCalendarView();
                if (!calendarLayout.isExpand()) calendarLayout.expand();
                recyclerView.setVisibility(View.GONE);
            }
            else
            {
                calendarView.setSchemeDate(schemeCache_.schemes);
                // With either option, the layout's content offset is reset and laid out again, and
                // the list shows only for a single month. Without them, the list stays hidden
                // under an expanded calendar.
                if (RenvoVoOptions.getFullscreenCalendar() || RenvoVoOptions.getScrollCalendarToViewReminders())
                {
                    calendarLayout.mContentViewTranslateY = 0;
                    calendarLayout.requestLayout();
                    if (selectedMonthKey.month == -1) recyclerView.setVisibility(View.GONE);
                    else recyclerView.setVisibility(View.VISIBLE);
                }
                else
                {
                    calendarLayout.showCalendarView();
                    if (!calendarLayout.isExpand()) calendarLayout.expand();
                    recyclerView.setVisibility(View.GONE);
                }
            }

            // Whole-year results only mark the calendar; notesByDate and sections keep the
            // previous month's contents.
            if (selectedMonthKey.month == -1) return;

            notesByDate.clear();
            notesByDate.putAll(schemeCache_.groupedNotes);

            sections.clear();
            ArrayList<Long> dates = new ArrayList<>(notesByDate.keySet());
            // Ascending timestamps put the sections in day order.
            Collections.sort(dates);
            for (long date : dates)
            {
                List<NoteItem> sectionNotes1 = notesByDate.get(date);
                sections.add(new Pair<>(schemeCache_.monthKeyByDate.get(date), sectionNotes1));
            }

            // When the list is hidden, sections is updated but the sub-adapters and rows are left
            // untouched.
            if (recyclerView.getVisibility() != View.VISIBLE) return;

            // Sub-adapters are only ever added, never removed. Example: with 4 existing and 2
            // dates, none are added, the first 2 are shown and the last 2 hidden; with 6 dates, 2
            // are added.
            int objectIndex = sectionList.size();
            for (int i = objectIndex; i < dates.size(); ++i)
            {
                NoteListAdapter subAdapter = new NoteListAdapter(NoteCalendarFragment.this, R.layout.note_empty_section, R.layout.note_footer_section, NoteListAdapter.NoteSection.Notes);
                subAdapter.setHasHeader(true);
                subAdapter.setHasFooter(true);
                subAdapter.setVisible(true);
                subAdapter.setState(Section.State.LOADED);
                sectionList.add(subAdapter);
                adapter.addSection(subAdapter);
            }

            for (int i = 0; i < dates.size(); ++i)
            {
                NoteListAdapter subAdapter = sectionList.get(i);
                subAdapter.setHasHeader(true);
                subAdapter.setHasFooter(true);
                subAdapter.setVisible(true);
            }

            for (int i = dates.size(); i < sectionList.size(); ++i)
            {
                NoteListAdapter subAdapter = sectionList.get(i);
                subAdapter.setHasHeader(false);
                subAdapter.setHasFooter(false);
                subAdapter.setVisible(false);
            }
            // The layout manager is checked again now that the set of visible sections has
            // settled.
            updateLayoutManager();

            // Built in the same way as rebuildRows, but into newRows, so the diff compares the new
            // layout with rows.
            newRows.clear();
            for (NoteListAdapter noteListAdapter : sectionList)
            {
                if (!noteListAdapter.isVisible()) continue;
                long id = adapter.getItemId(newRows.size());
                CharSequence title = getItemTitle(noteListAdapter);
                CalendarItem sectionItem = new CalendarItem(id, title);
                newRows.add(sectionItem);
                List<NoteItem> noteItems = noteListAdapter.getNotes();
                for (NoteItem noteItem : noteItems)
                {
                    long id2 = adapter.getItemId(newRows.size());
                    CalendarItem noteSectionItem = new CalendarItem(id2, noteItem.copy());
                    newRows.add(noteSectionItem);
                }
                long id2 = adapter.getItemId(newRows.size());
                CalendarItem footerItem = new CalendarItem(id2, null);
                newRows.add(footerItem);
            }

            NotesDiffCallback diffCallback = new NotesDiffCallback(newRows, rows);
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(diffCallback);
            // Lets DiffUtil animate only the rows that changed, instead of rebinding everything.
            result.dispatchUpdatesTo(adapter);
            // rows now mirrors what the adapter shows, ready to serve as the old list in the next
            // diff.
            rebuildRows();

            // The edge-effect hint is shown at most three times per instance, and only with the
            // expanded month view, visible sections and a closed year picker.
            if (monthViewScrollCount < 3 && (RenvoVoOptions.getFullscreenCalendar() || RenvoVoOptions.getScrollCalendarToViewReminders()) && !sections.isEmpty())
            {
                if (calendarLayout == null || calendarLayout.isExpand())
                {
                    if (calendarView != null && !calendarView.isYearSelectLayoutVisible())
                    {
                        MonthViewPager monthViewPager = calendarView.getMonthViewPager();
                        View view = monthViewPager.findViewWithTag(monthViewPager.getCurrentItem());
                        if (view instanceof CustomMonthView)
                        {
                            ((CustomMonthView) view).showEdgeEffect();
                            ++monthViewScrollCount;
                        }
                    }
                }
            }

            if (fab == null) return;
            // The fab stays hidden unless every condition holds. Because fabBounceCount is static,
            // the bounce runs at most three times in the process.
            if (!RenvoVoOptions.getFullscreenCalendar() && !RenvoVoOptions.getScrollCalendarToViewReminders()) fab.setVisibility(View.GONE);
            else if (sections.isEmpty()) fab.setVisibility(View.GONE);
            else if (fabBounceCount >= 3) fab.setVisibility(View.GONE);
            else if (calendarLayout != null && !calendarLayout.isExpand()) fab.setVisibility(View.GONE);
            else if (calendarView == null || calendarView.isYearSelectLayoutVisible()) fab.setVisibility(View.GONE);
            else
            {
                // Cancels any earlier run before the fab is shown and animated again.
                fab.clearAnimation();
                fab.setVisibility(View.VISIBLE);
                Context context = requireContext();
                Animation bounceAnimation = AnimationUtils.loadAnimation(context, R.anim.bounce);
                Animation fadeOutAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
                // The bounce is given a listener holding the fade-out animation, and the fade-out
                // a listener holding this fragment; the two animations are wired to each other
                // only through these listeners.
                bounceAnimation.setAnimationListener(new StartNextFabAnimationListener(NoteCalendarFragment.this, fadeOutAnimation));
                fadeOutAnimation.setAnimationListener(new HideFabAfterAnimationListener(NoteCalendarFragment.this));
                fab.startAnimation(bounceAnimation);
                ++fabBounceCount;
            }
        }
    }

    /**
     * A click opens the editor for the note at that position within the clicked section's notes.
     * Long click, move and clear do nothing.
     */
    public class NoteClickListener implements NoteItemListener
    {
        @Override
        public void onItemClick(NoteListAdapter noteListAdapter, View v, int index)
        {
            List<NoteItem> noteItems = noteListAdapter.getNotes();
            NoteItem noteItem = noteItems.get(index);
            Intent intent = new Intent(requireContext(), NewNoteChecklistLauncherFragmentActivity.class);
            intent.putExtra("INTENT_EXTRA_NOTE", noteItem);
            startActivity(intent);
        }

        @Override
        public void onItemLongClick(NoteListAdapter noteListAdapter, View v, int index) {}

        @Override
        public void onMove(int from, int to) {}

        @Override
        public void onClear() {}
    }
}
