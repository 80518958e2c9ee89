/*
 * Shows notes that carry reminders on a calendar widget, either for one month or a whole year,
 * with an optional list below the calendar that groups the notes by day. When the notes live data
 * delivers a list, onNotesLoaded drops the cached periods and loadMonth queues computeSchemes on
 * CalendarHelper.executor for the selected period and for the periods before and after it. Each
 * task builds a SchemeCache of per-day markers and note lists and posts it to
 * DataViewModel.schemeLiveData on the main thread. SchemeObserver caches every result, but it only
 * redraws when the result's key still equals selectedMonthKey; it then rebuilds the day sections,
 * flattens them into header, note and footer rows, and diffs those rows into CalendarAdapter. The
 * calendar callbacks change selectedMonthKey and call loadMonth again, and the view fields are
 * first assigned in D1.
 */
package app.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.note.NewNoteChecklistLauncherFragmentActivity;
import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;

import app.decoration.SpacingItemDecoration;
import app.display.ThemeHelper;
import app.links2.NoteItemListener;
import app.links2.NoteListAdapter;
import app.links2.NoteListHost;
import app.note.model.NoteItem;
import app.note.model.NoteListViewModel2;
import app.note.model.PlainNote;
import app.options.AppUtils;
import app.options.NoteCategory;
import app.options.SortOption;
import app.options.RenvoVoOptions;
import app.reminder.dialog.NoteMode;
import app.reminder.dialog.ReminderUtils;

import f.q.m_2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import p.a.a.r;

/**
 * Acts as the host that every NoteListAdapter section asks for its notes, title, spacing and id.
 * It also receives the calendar widget's selection, month, year and view-switch callbacks, and the
 * dashboard dialog's new-note requests.
 */
public class CalendarFragment
        extends Fragment
        implements CalendarCallbacks, CalendarView.e_2, CalendarView.j_2, CalendarView.g_2, CalendarView.k_2, NoteListHost, DashboardListener
{
    @NonNull public FloatingActionButton fab;
    @NonNull public RecyclerView recyclerView;
    @NonNull public TextView monthYearTextView;
    @NonNull public CalendarView calendarView;
    @NonNull public CalendarLayout calendarLayout;
    @NonNull public ImageButton forwardButton;
    @NonNull public ImageButton previousButton;

    /**
     * Year of the date last shown in the header; the header tap switches to this year.
     */
    public int currentYear;

    @NonNull public DataViewModel dataViewModel;
    @NonNull public NoteListViewModel2 viewModel;
    @NonNull public CalendarAdapter adapter;

    /**
     * Both layout options 2 and 3 use a LinearLayoutManager, so this flag records which of the two
     * was applied last. A switch between them can then refresh the adapter instead of replacing
     * the manager.
     */
    public boolean linearLayoutApplied;
    /**
     * The list is final, so the same reference is handed to loadMonth. onNotesLoaded replaces its
     * contents, and loadMonth copies them before any background work reads them.
     */
    @NonNull public final List<NoteItem> notes = new ArrayList<>();
    /**
     * Maps a day's start timestamp to the notes with a reminder on that day, for the period
     * currently displayed. X looks a clicked day up here, so this map stays empty while a whole
     * year is shown.
     */
    @NonNull public final Map<Long, ArrayList<NoteItem>> notesByDate = new HashMap<>();
    /**
     * Holds one (MonthKey, notes) pair per day, sorted by ascending timestamp. The position of a
     * pair matches the position of its NoteListAdapter section in the adapter.
     */
    @NonNull public final List<f.i.m.b<MonthKey, List<NoteItem>>> sections = new ArrayList<>();
    /**
     * Holds the computed results keyed by period. loadMonth trims it to the requested period and
     * its two neighbours, and clearCacheAndLoad empties it when the notes change.
     */
    @NonNull public final Map<DayKey, SchemeCache> monthCache = new HashMap<>();
    @NonNull public final NoteItemListener itemListener = new ItemClickListener();
    /**
     * Pool of section adapters that only grows. Sections beyond the current day count are switched
     * off through their c, d and b_3 flags and are kept for reuse.
     */
    @NonNull public final List<NoteListAdapter> sectionItems = new ArrayList<>();
    /**
     * Flattened rows built from the visible sections during a refresh, compared against newRows.
     */
    @NonNull public final List<CalendarItem> rows = new ArrayList<>();
    /**
     * Snapshot of the flattened rows taken by rebuildRows, used as the other side of the next
     * diff.
     */
    @NonNull public final List<CalendarItem> newRows = new ArrayList<>();
    @NonNull public final SchemeObserver refreshObserver = new SchemeObserver();

    /**
     * Period whose results may be displayed; a month of -1 means the whole year. Results for any
     * other key are only cached.
     */
    public volatile DayKey selectedMonthKey = null;
    public long todayTimestamp = 0;
    /**
     * Theme colour resolved in A1; it is the background of today's section header.
     */
    public int todayTextColor;

    /**
     * Pixel values computed once, when the class is initialised, from 8 and 16 dp.
     */
    public static final class Dimens
    {
        public static final int SPACING_SMALL = AppUtils.dpToPx(8.f);
        public static final int SPACING_LARGE = AppUtils.dpToPx(16.f);
    }

    public static int sharedCount;

    /**
     * Opens the editor activity for a tapped note; the move and long-click callbacks do nothing.
     */
    public class ItemClickListener implements NoteItemListener
    {
        @Override
        public void onItemClick(@NonNull NoteListAdapter section, View view, int relativeItemIndex)
        {
            // The index is relative to the section, so it picks from that section's own note list
            // rather than from all rows.
            NoteItem clickedItem = (NoteItem) section.getNotes().get(relativeItemIndex);
            Intent i = new Intent(Z0(), NewNoteChecklistLauncherFragmentActivity.class);
            i.putExtra("INTENT_EXTRA_NOTE", clickedItem);
            r2(i);
        }

        @Override
        public void onItemMoveFinished() {}

        @Override
        public void onItemMoved(int fromPosition, int toPosition) {}

        @Override
        public void onItemLongClick(NoteListAdapter section, View view, int relativeItemIndex) {}
    }

    /**
     * Passes the cache to schemeLiveData.l. D1 registers refreshObserver on that live data, and
     * computeSchemes calls this method only through ThemeHelper.runOnMainThread.
     */
    public static void publishResult(@NonNull DataViewModel viewModel, @NonNull SchemeCache cache)
    {
        viewModel.schemeLiveData.l(cache);
    }

    /**
     * Runs on an executor thread and reads only the notes snapshot and the key it is given. Each
     * note without a reminder is skipped; each reminder time of every other note files the note
     * under that timestamp. A key for month 5 passes 5 as both month arguments to
     * getReminderTimes, while a whole-year key passes 1 and 12.
     */
    public static void computeSchemes(@NonNull DataViewModel viewModel, @NonNull List<NoteItem> notes, @NonNull DayKey key)
    {
        int month = key.month;
        int monthSpan = key.month;
        // A month of -1 stands for the whole year.
        if(monthSpan == -1)
        {
            month = 1;
            monthSpan = 12;
        }

        SchemeCache cache = new SchemeCache(key);
        Map<String, g.h.a.e_2> schemes = cache.schemes;
        Map<Long, ArrayList<NoteItem>> notesByDay = cache.notesByDay;
        Map<Long, MonthKey> sectionKeys = cache.sectionKeys;

        for(NoteItem note : notes)
        {
            if(note.plainNote.reminderType == NoteMode.ReminderType.None) continue;

            // A note that recurs inside the period yields several times, so it can appear under
            // many days.
            Iterable<Long> times = ReminderUtils.getReminderTimes(note.plainNote, key.year, month, monthSpan);
            for(long time : times)
            {
                ArrayList<NoteItem> dayNotes = notesByDay.get(time);
                if(dayNotes == null)
                {
                    dayNotes = new ArrayList<>();
                    notesByDay.put(time, dayNotes);
                }

                dayNotes.add(note);

                // Keeps the first MonthKey created for each timestamp, so later notes on the same
                // day reuse it.
                if(!sectionKeys.containsKey(time))
                {
                    MonthKey sectionKey = new MonthKey(time);
                    sectionKeys.put(time, sectionKey);
                }
            }
        }

        if(!notesByDay.isEmpty())
        {
            Calendar calendar = Calendar.getInstance();
            for(Map.Entry<Long, ArrayList<NoteItem>> entry : notesByDay.entrySet())
            {
                long time = entry.getKey();
                ArrayList<NoteItem> dayNotes = entry.getValue();

                // Runs before the size and the first element are read, so the count and the colour
                // come from the list as it stands after this call.
                CalendarHelper.validateDayNotes(time, dayNotes);

                int count = dayNotes.size();
                // The day's main marker colour comes from the first note in the list. Each note
                // also adds its own entry, with 1 if it is checked and 0 if not, plus its own
                // colour.
                int schemeColor = dayNotes.get(0).plainNote.getSchemeColor();
                ArrayList<g.h.a.e_2.a> schemeList = new ArrayList<>();
                for(NoteItem note : dayNotes)
                {
                    schemeList.add(new g.h.a.e_2.a(note.plainNote.checked ? 1 : 0, note.plainNote.getSchemeColor(), null));
                }

                // java.util.Calendar numbers months from 0, so one is added below. A timestamp in
                // March gives month0 2 and stores 3.
                calendar.setTimeInMillis(time);
                int year = calendar.get(Calendar.YEAR);
                int month0 = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // The marker text is the number of notes on the day; three notes show "3".
                String countStr = String.valueOf(count);
                g.h.a.e_2 schemeCalendar = new g.h.a.e_2();
                schemeCalendar.b = year;
                schemeCalendar.c = month0 + 1;
                schemeCalendar.e = day;
                schemeCalendar.k = countStr;
                schemeCalendar.l = schemeColor;
                schemeCalendar.m = schemeList;
                // Markers are keyed by the scheme object's string form, and
                // CalendarView.setSchemeDate later receives this map.
                schemes.put(schemeCalendar.toString(), schemeCalendar);
            }
        }

        // The result is built entirely off the main thread and handed over in a single step. The
        // observer therefore never sees a partly filled cache.
        ThemeHelper.runOnMainThread(() -> publishResult(viewModel, cache));
    }

    /**
     * Gives each thread one reusable scheme object, so getItemTitle, which runs for every section
     * header, does not allocate a new one each time.
     */
    public final ThreadLocal<g.h.a.e_2> calendarThreadLocal = new ThreadLocal<g.h.a.e_2>()
    {
        @Override
        protected g.h.a.e_2 initialValue()
        {
            return new g.h.a.e_2();
        }
    };

    @Override
    public void A1(Bundle savedInstanceState)
    {
        super.A1(savedInstanceState);

        // Reads the theme attribute into todayTextColor before any view exists.
        Context context = Z0();
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.calendarCurrentDayTextColor, typedValue, true);
        todayTextColor = typedValue.data;

        f.n.d.e_2 activity = W0();
        // Both view models come from a provider built on W0(), so other users of that provider get
        // the same DataViewModel and NoteListViewModel2 instances.
        f.q.f0 provider = new f.q.f0(activity);
        viewModel = provider.a(NoteListViewModel2.class);
        dataViewModel = provider.a(DataViewModel.class);
    }

    @NonNull
    @Override
    public View D1(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The fullscreen option only switches which layout is inflated; the same view ids are
        // looked up in either one.
        View rootView = inflater.inflate(RenvoVoOptions.isCalendarFullscreen() ? R.layout.calendar_fullscreen_fragment : R.layout.calendar_fragment, container, false);

        fab = rootView.findViewById(R.id.fab);

        recyclerView = rootView.findViewById(R.id.recycler_view);

        ThemeHelper.assertMainThread();

        monthYearTextView = rootView.findViewById(R.id.month_year_text_view);
        calendarView = rootView.findViewById(R.id.calendar_view);
        calendarLayout = rootView.findViewById(R.id.calendar_layout);

        updateTodayTime();

        // Sets up an empty adapter and section pool for the new view before the first results
        // arrive.
        adapter = new CalendarAdapter(this);
        sectionItems.clear();
        recyclerView.setAdapter(adapter);

        recyclerView.g(new SpacingItemDecoration());
        // The layout manager is chosen before rebuildRows runs, and updateLayoutManager reads the
        // adapter and the view, so both have to exist first.
        updateFirstDayOfWeek();
        updateLayoutManager();

        f.v.e.e0 animator = (f.v.e.e0) recyclerView.getItemAnimator();
        // Sets a flag on the recycler view's f.v.e.e0 animator to false.
        animator.g_4 = false;

        rebuildRows();

        AppUtils.applyTypeface(monthYearTextView, AppUtils.FontHolder.robotoBold);
        monthYearTextView.setOnClickListener(this::onYearTextClick);

        calendarView.setOnYearChangeListener(this);
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnMonthChangeListener(this);
        calendarView.setOnYearViewChangeListener(this);

        int curYear = calendarView.getCurYear();
        int curMonth = calendarView.getCurMonth();

        // The initial key is the widget's current month, matching the header text set just below.
        selectedMonthKey = new DayKey(curYear, curMonth);

        currentYear = curYear;
        monthYearTextView.setText(CalendarHelper.getMonthYearText(curYear, curMonth));

        forwardButton = rootView.findViewById(R.id.forward_button);
        // The arrow buttons only call g() or h() on the widget. Any resulting month change comes
        // back through b0, which reloads the data.
        forwardButton.setOnClickListener((view) -> calendarView.g());
        previousButton = rootView.findViewById(R.id.previous_button);
        previousButton.setOnClickListener((view) -> calendarView.h());

        m_2 viewLifecycleOwner = n1();
        // Each live data gets k with the view owner before observers are attached, including the
        // note sources below when they already exist on the shared view model.
        dataViewModel.schemeLiveData.k(viewLifecycleOwner);
        dataViewModel.schemeLiveData.f(viewLifecycleOwner, refreshObserver);

        LiveData<List<NoteItem>> liveData;

        liveData = viewModel.notesLiveData;
        if(liveData != null) liveData.k(viewLifecycleOwner);

        liveData = viewModel.calendarNotesLiveData;
        if(liveData != null) liveData.k(viewLifecycleOwner);

        liveData = viewModel.databaseNotesLiveData;
        if(liveData != null) liveData.k(viewLifecycleOwner);

        liveData = viewModel.filteredNotesLiveData;
        if(liveData != null) liveData.k(viewLifecycleOwner);

        liveData = viewModel.sortedNotesLiveData;
        if(liveData != null) liveData.k(viewLifecycleOwner);

        // The note source is created lazily and stored on the shared view model, so a view created
        // later reuses it. The option decides between the database query and notes mapped from
        // loadNotes through toCalendarNotes.
        if(RenvoVoOptions.useDatabaseCalendarNotes())
        {
            liveData = viewModel.databaseNotesLiveData;
            if(liveData == null)
            {
                viewModel.databaseNotesLiveData = RenvoVoRoomDatabase.getInstance().noteDao().getCalendarNotesLiveData();
                liveData = viewModel.databaseNotesLiveData;
            }
        }
        else
        {
            liveData = viewModel.calendarNotesLiveData;
            if(liveData == null)
            {
                viewModel.calendarNotesLiveData = e.a.a.a.a.k0(viewModel.loadNotes(), NoteListViewModel2::toCalendarNotes);
                liveData = viewModel.calendarNotesLiveData;
            }
        }

        // Every delivery of the chosen source ends in onNotesLoaded, which recomputes the
        // displayed period.
        liveData.f(viewLifecycleOwner, this::onNotesLoaded);

        return rootView;
    }

    /**
     * Does nothing when calendarView.c() is true. Otherwise it calls l with the current year,
     * shows the year alone and loads the whole-year key.
     */
    public void onYearTextClick(@NonNull View v)
    {
        if(calendarView.c()) return;

        calendarView.l(currentYear);
        monthYearTextView.setText(String.valueOf(currentYear));

        loadMonth(dataViewModel, notes, new DayKey(currentYear, -1));
    }

    @Override
    public NoteItemListener getClickListener()
    {
        return itemListener;
    }

    @Override
    public View.OnClickListener getSelectionListener()
    {
        return null;
    }

    @Override
    public void onNoteChanged(NoteItem value) {}

    @Override
    public void onNoteSelected(NoteItem item)
    {
        Intent intent = new Intent(Z0(), NewNoteChecklistLauncherFragmentActivity.class);
        intent.putExtra("INTENT_EXTRA_NOTE", item);
        r2(intent);
    }

    @Override
    public boolean isSelectionMode()
    {
        return false;
    }

    @Override
    public boolean isEmpty2()
    {
        return false;
    }

    @Override
    public boolean isEditable()
    {
        return true;
    }

    @Override
    public boolean isItemChecked(NoteListAdapter section, int relativeItemIndex)
    {
        return false;
    }

    @Override
    public void setOnItemChangeListener(NoteListAdapter.ItemChangeListener listener) {}

    @Override
    public NoteItem getNote()
    {
        return null;
    }

    /**
     * Returns a pixel spacing rather than a position: 16 dp for the last day section and 0 for the
     * others.
     */
    @Override
    public int getItemIndex(@NonNull NoteListAdapter item)
    {
        int sectionIndex = adapter.m(item);
        if(sectionIndex == sections.size() - 1)
        {
            return Dimens.SPACING_LARGE;
        }
        else
        {
            return 0;
        }
    }

    /**
     * Uses the section's day start time as its id; an index at or past the end of sections yields
     * 0.
     */
    @Override
    public long getItemId(@NonNull NoteListAdapter item)
    {
        int sectionIndex = adapter.m(item);
        if(sectionIndex >= sections.size()) return 0;

        f.i.m.b<MonthKey, List<NoteItem>> pair = sections.get(sectionIndex);
        return pair.a_4.startMillis;
    }

    @NonNull
    @Override
    public k.b.a.a.c getAdapterHelper()
    {
        return adapter;
    }

    /**
     * Returns an empty list for an index outside sections, so a section that is kept hidden in the
     * pool gets no notes.
     */
    @NonNull
    @Override
    public List<NoteItem> getItems(@NonNull NoteListAdapter item)
    {
        int sectionIndex = adapter.m(item);
        if(AppUtils.isValidIndex(sectionIndex, sections.size()))
        {
            return sections.get(sectionIndex).b;
        }
        else
        {
            return Collections.emptyList();
        }
    }

    @Override
    public DateDisplayMode getDateDisplayMode()
    {
        return DateDisplayMode.TIME;
    }

    @Override
    public CharSequence getItemTitle(@NonNull NoteListAdapter item)
    {
        int sectionIndex = adapter.m(item);
        if(!AppUtils.isValidIndex(sectionIndex, sections.size()))
        {
            return null;
        }

        f.i.m.b<MonthKey, List<NoteItem>> pair = sections.get(sectionIndex);
        long millis = pair.a_4.startMillis;

        String scheme = null;
        if(RenvoVoOptions.isCalendarDetailEnabled())
        {
            r local = ReminderUtils.toLocalDate(millis);
            int day = local.P();
            int month = local.R();
            int year = local.S();

            // Fills the thread's reused scheme object with the local day, month and year, and
            // passes it to g.h.a.u.c before reading its calendar text.
            g.h.a.e_2 schemeCalendar = calendarThreadLocal.get();
            schemeCalendar.e = day;
            schemeCalendar.c = month;
            schemeCalendar.b = year;
            g.h.a.u.c(schemeCalendar);
            scheme = CalendarHelper.getCalendarText(schemeCalendar);
        }

        String date;
        if(AppUtils.isBlank(scheme))
        {
            date = AppUtils.formatDate(millis);
        }
        else
        {
            date = AppUtils.formatDate(millis) + "\u00A0(" + scheme + ")";
        }

        // Today's section header is highlighted.
        if(ReminderUtils.isSameDay(millis, System.currentTimeMillis()))
        {
            SpannableStringBuilder sb = new SpannableStringBuilder(date);
            final int length = sb.length();
            // The text colour is derived from todayTextColor by ThemeHelper.getContrastingColor,
            // so it stays readable over the coloured background.
            sb.setSpan(new ForegroundColorSpan(ThemeHelper.getContrastingColor(todayTextColor)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new BackgroundColorSpan(todayTextColor), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return sb;
        }
        else
        {
            return date;
        }
    }

    @Override
    public List<f.i.m.b<MonthKey, List<NoteItem>>> getSections()
    {
        return sections;
    }

    @Override
    public RecyclerView getRecyclerView()
    {
        return recyclerView;
    }

    @Override
    public SortOption getSortOption()
    {
        return RenvoVoOptions.INSTANCE.notesSortOption;
    }

    @Override
    public NoteCategory getCategory()
    {
        return NoteCategory.Calendar;
    }

    /**
     * Returns a pixel spacing: 8 dp for the first day section and 0 for the others.
     */
    @Override
    public int getItemDepth(@NonNull NoteListAdapter item)
    {
        int sectionIndex = adapter.m(item);
        if(sectionIndex == 0)
        {
            return Dimens.SPACING_SMALL;
        }
        else
        {
            return 0;
        }
    }

    @Override
    public void Q1()
    {
        E = true;
        updateFirstDayOfWeek();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void X(@NonNull g.h.a.e_2 calendar, boolean isClick)
    {
        int year = calendar.b;
        int month = calendar.c;
        int day = calendar.e;

        monthYearTextView.setText(CalendarHelper.getMonthYearText(year, month));
        currentYear = year;

        if(!isClick) return;

        long millis = ReminderUtils.toMillis(year, month, day);
        // Days with no notes get a fresh empty list, so the dialog always receives a list.
        ArrayList<NoteItem> dayNotes = notesByDate.get(millis);
        if(dayNotes == null) dayNotes = new ArrayList<>();

        String scheme = CalendarHelper.getCalendarText(calendar);

        CalendarDashboardDialog dialog = CalendarDashboardDialog.newInstance(dayNotes, millis, scheme);
        Fragment targetFragment = this;
        int requestCode = 0;
        // Registers this fragment as the dialog's target with request code 0; the dialog's
        // new-note requests come back as onNewNote and onNewChecklist.
        dialog.o2(targetFragment, requestCode);

        try
        {
            dialog.z2(g1(), "CALENDAR_DASHBOARD_DIALOG_FRAGMENT");
            W0();
        }
        catch(IllegalStateException e3)
        {
            e3.getMessage();
        }
    }

    @Override
    public void o(g.h.a.e_2 calendar)
    {

    }

    @Override
    public void J(boolean isMonthView)
    {
        g.h.a.e_2 selectedCalendar = calendarView.getSelectedCalendar();
        if(isMonthView)
        {
            int year = selectedCalendar.b;
            int month = selectedCalendar.c;
            selectedMonthKey = new DayKey(year, month);
        }
        else
        {
            int year = selectedCalendar.b;
            selectedMonthKey = new DayKey(year, -1);
        }

        loadMonth(dataViewModel, notes, selectedMonthKey);
    }

    @Override
    public void b0(int year, int month)
    {
        resetAdapter();
        rebuildRows();
        selectedMonthKey = new DayKey(year, month);
        loadMonth(dataViewModel, notes, selectedMonthKey);
    }

    @Override
    public void p0(int year)
    {
        selectedMonthKey = new DayKey(year, -1);

        boolean isMonthView = calendarView.c();
        if(isMonthView)
        {
            monthYearTextView.setText(String.valueOf(year));
            loadMonth(dataViewModel, notes, selectedMonthKey);
        }
    }

    @Override
    public void onNewNote(long dateTimeRequested)
    {
        NoteMode noteMode = ReminderUtils.fromTimestamp(dateTimeRequested);
        NoteItem note = new NoteItem();
        note.plainNote.noteType = PlainNote.NoteType.Text;
        note.plainNote.createdTimestamp = g.b.b.a.a.u(note.plainNote);
        ReminderUtils.applyReminder(note, noteMode);

        Intent intent = new Intent(Z0(), NewNoteChecklistLauncherFragmentActivity.class);
        intent.putExtra("INTENT_EXTRA_NOTE", note);
        r2(intent);
    }

    @Override
    public void onNewChecklist(long dateTimeRequested)
    {
        NoteMode noteMode = ReminderUtils.fromTimestamp(dateTimeRequested);
        NoteItem note = new NoteItem();
        note.plainNote.noteType = PlainNote.NoteType.Checklist;
        note.plainNote.createdTimestamp = g.b.b.a.a.u(note.plainNote);
        ReminderUtils.applyReminder(note, noteMode);

        Intent intent = new Intent(Z0(), NewNoteChecklistLauncherFragmentActivity.class);
        intent.putExtra("INTENT_EXTRA_NOTE", note);
        r2(intent);
    }

    /**
     * Called when the notes change, because every cached period was computed from the previous
     * list.
     */
    public final void clearCacheAndLoad(

            @NonNull DataViewModel viewModel,
            @NonNull List<NoteItem> notes,
            @NonNull DayKey selectedKey)
    {
        monthCache.clear();
        loadMonth(viewModel, notes, selectedKey);
    }

    /**
     * Replaces the adapter only when sections exist, so repeated resets on an already empty list
     * do nothing.
     */
    public final void resetAdapter()
    {
        if(sectionItems.isEmpty()) return;

        adapter = new CalendarAdapter(this);
        sectionItems.clear();
        recyclerView.setAdapter(adapter);
    }

    public class SchemeObserver implements f.q.u<SchemeCache>
    {
        @Override
        public void a(SchemeCache cache)
        {
            // Results for neighbouring periods are kept here even when they are not displayed, so
            // moving to one of them can be served from the cache in loadMonth.
            monthCache.put(cache.key, cache);

            // Computations can finish after the user has moved on, so a result for any other
            // period is cached but not drawn.
            if(!cache.key.equals(selectedMonthKey)) return;

            if(cache.schemes.isEmpty())
            {
                calendarView.a();

                calendarLayout.e();
                if(!calendarLayout.c()) calendarLayout.a();

                recyclerView.setVisibility(View.GONE);
            }
            else
            {
                calendarView.setSchemeDate(cache.schemes);

                if(RenvoVoOptions.isCalendarFullscreen() || RenvoVoOptions.isCalendarNoteListVisible())
                {
                    // Sets l on the calendar layout to 0 and requests a new layout. The list below
                    // is shown only for a single month, because the whole-year view has no day
                    // sections.
                    calendarLayout.l = 0;
                    calendarLayout.requestLayout();

                    if(selectedMonthKey.month == -1)
                    {
                        recyclerView.setVisibility(View.GONE);
                    }
                    else
                    {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    calendarLayout.e();
                    if(!calendarLayout.c()) calendarLayout.a();

                    recyclerView.setVisibility(View.GONE);
                }
            }

            notesByDate.clear();
            sections.clear();
            rows.clear();

            // A whole-year result only marks the calendar. The section state cleared above is
            // committed by resetting the adapter and the snapshot.
            if(selectedMonthKey.month == -1)
            {
                resetAdapter();
                rebuildRows();
                return;
            }

            Map<Long, ArrayList<NoteItem>> notesByDay = cache.notesByDay;
            notesByDate.putAll(notesByDay);

            ArrayList<Long> dayKeys = new ArrayList<>(notesByDate.keySet());
            // The keys are day timestamps, so sorting them orders the sections from the earliest
            // day to the latest. With notes on the 3rd and the 20th there are two sections, the
            // 3rd first.
            Collections.sort(dayKeys);

            for(Long time : dayKeys)
            {
                List<NoteItem> notes = notesByDate.get(time);

                MonthKey sectionKey = cache.sectionKeys.get(time);

                f.i.m.b<MonthKey, List<NoteItem>> pair = new f.i.m.b<>(sectionKey, notes);
                sections.add(pair);
            }

            // When the list is hidden, no sections are built, which keeps the adapter empty until
            // the list is visible again.
            if(recyclerView.getVisibility() != View.VISIBLE)
            {
                resetAdapter();
                rebuildRows();
                return;
            }

            // Add sections until there is one per day.
            for(int i = sectionItems.size(), count = dayKeys.size(); i < count; i++)
            {
                NoteListAdapter item = new NoteListAdapter(
                        CalendarFragment.this,
                        R.layout.note_empty_section,
                        R.layout.note_footer_section,
                        NoteListAdapter.NoteSection.Notes);

                item.c = true;
                item.d = true;
                item.b_3 = true;
                item.q(k.b.a.a.a.a_2.LOADED);
                sectionItems.add(item);
                adapter.h(item);
            }

            // Reused sections may have been switched off by an earlier, shorter month, so every
            // needed one is switched back on here.
            for(int i = 0, count = dayKeys.size(); i < count; i++)
            {
                NoteListAdapter item = sectionItems.get(i);

                item.c = true;
                item.d = true;
                item.b_3 = true;
            }

            // Surplus sections are hidden rather than removed.
            for(int i = dayKeys.size(), count = sectionItems.size(); i < count; i++)
            {
                NoteListAdapter item = sectionItems.get(i);

                item.c = false;
                item.d = false;
                item.b_3 = false;
            }

            // New sections may change the item types, so the span lookup or the manager is
            // refreshed before the rows are diffed.
            updateLayoutManager();

            for(NoteListAdapter section : sectionItems)
            {
                if(!section.b_3)
                {
                    continue;
                }

                // Row ids come from adapter.b at each row's flat position. A day with two notes
                // adds four rows: a header, two notes and a footer with a null title.
                long headerId = adapter.b(rows.size());
                CharSequence headerTitle = getItemTitle(section);
                CalendarItem headerItem = new CalendarItem(headerId, headerTitle);
                rows.add(headerItem);

                for(NoteItem note : section.getNotes())
                {
                    long itemId = adapter.b(rows.size());
                    CalendarItem rowItem = new CalendarItem(itemId, note.getSummary());
                    rows.add(rowItem);
                }

                long footerId = adapter.b(rows.size());
                CalendarItem footerItem = new CalendarItem(footerId, null);
                rows.add(footerItem);
            }

            // Compares the rows just built with newRows, the snapshot from the last rebuildRows.
            // If applying the diff throws IllegalStateException, it falls back to adapter.a_4.b().
            f.v.e.n_2.c diffResult = f.v.e.n_2.a(new NotesDiffCallback(rows, newRows));
            try
            {
                diffResult.a(adapter);
            }
            catch(IllegalStateException e2)
            {
                e2.getMessage();
                adapter.a_4.b();
            }

            // Refreshes the snapshot so that the next diff starts from what the adapter now shows.
            rebuildRows();
        }
    }

    /**
     * Chooses the manager from the layout option's ordinal and replaces it only when its class or
     * column count differs. The || checks the class first, so getSpanCount is never reached for a
     * linear manager, where it would fail its state check.
     */
    public void updateLayoutManager()
    {
        if(recyclerView == null) return;

        switch(RenvoVoOptions.INSTANCE.getLayout(NoteCategory.Calendar).ordinal())
        {
        case 0:
        {
            if(!GridLayoutManager.class.equals(getLayoutManagerClass())
                    || AppUtils.getColumnCount(NoteCategory.Calendar) != getSpanCount())
            {
                GridLayoutManager layoutManager
                        = new GridLayoutManager(Z0(), AppUtils.getColumnCount(NoteCategory.Calendar));
                // Items whose type modulo 6 equals 2 take one column, and all other items span the
                // full width. A position the adapter rejects with IndexOutOfBoundsException takes
                // one column.
                layoutManager.N = new GridLayoutManager.c()
                {
                    @Override
                    public int f(int position)
                    {
                        try
                        {
                            int type = adapter.c(position);
                            if((type % 6) != 2)
                            {
                                return layoutManager.I;
                            }
                        }
                        catch(IndexOutOfBoundsException ex) {}

                        return 1;
                    }
                };

                recyclerView.setLayoutManager(layoutManager);
            }

            break;
        }
        case 1:
        {
            if(!GridLayoutManager.class.equals(getLayoutManagerClass())
                    || AppUtils.getColumnCount(NoteCategory.Calendar) != getSpanCount())
            {
                GridLayoutManager layoutManager
                        = new GridLayoutManager(Z0(), AppUtils.getColumnCount(NoteCategory.Calendar));
                layoutManager.N = new GridLayoutManager.c()
                {
                    @Override
                    public int f(int position)
                    {
                        try
                        {
                            int type = adapter.c(position);
                            if((type % 6) != 2)
                            {
                                return layoutManager.I;
                            }
                        }
                        catch(IndexOutOfBoundsException ex) {}

                        return 1;
                    }
                };

                recyclerView.setLayoutManager(layoutManager);
            }
            break;
        }
        case 2:
        {
            // Option 2 clears linearLayoutApplied and option 3 sets it. When the manager is
            // already linear, the adapter is refreshed only if the flag is about to change.
            if(!LinearLayoutManager.class.equals(getLayoutManagerClass()))
            {
                recyclerView.setLayoutManager(new LinearLayoutManager(Z0()));
            }
            else
            {
                if(linearLayoutApplied)
                {
                    adapter.a_4.b();
                }
            }

            linearLayoutApplied = false;
            break;
        }
        case 3:
        {
            if(!LinearLayoutManager.class.equals(getLayoutManagerClass()))
            {
                recyclerView.setLayoutManager(new LinearLayoutManager(Z0()));
            }
            else
            {
                if(!linearLayoutApplied)
                {
                    adapter.a_4.b();
                }
            }

            linearLayoutApplied = true;
            break;
        }
        case 4:
        {
            if(!StaggeredGridLayoutManager.class.equals(getLayoutManagerClass())
                    || AppUtils.getColumnCount(NoteCategory.Calendar) != getSpanCount())
            {
                StaggeredGridLayoutManager layoutManager
                        = new StaggeredGridLayoutManager(
                        AppUtils.getColumnCount(NoteCategory.Calendar),
                        StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);

            }
            break;
        }
        default:
        {
            AppUtils.checkState(false);
            break;
        }
        }
    }

    @Override
    public void invalidateLayout()
    {
        // Only a StaggeredGridLayoutManager gets p1() called; every other manager is left as it
        // is.
        RecyclerView.m_2 layoutManager = recyclerView.getLayoutManager();
        if(layoutManager instanceof StaggeredGridLayoutManager)
        {
            StaggeredGridLayoutManager sg = (StaggeredGridLayoutManager) layoutManager;
            sg.p1();
        }
    }

    /**
     * Skips the call when the view has not been created yet. An option other than Sunday or Monday
     * must be Saturday, or the state check fails.
     */
    public final void updateFirstDayOfWeek()
    {
        if(calendarView == null) return;

        FirstDayOfWeek firstDayOfWeek = RenvoVoOptions.INSTANCE.firstDayOfWeek;

        if(firstDayOfWeek == FirstDayOfWeek.Sunday)
        {
            calendarView.k();
        }
        else if(firstDayOfWeek == FirstDayOfWeek.Monday)
        {
            calendarView.i();
        }
        else
        {
            AppUtils.checkState(firstDayOfWeek == FirstDayOfWeek.Saturday);
            calendarView.j();
        }
    }

    /**
     * Returns -1 when no manager is set. The classes are compared exactly, so any other manager,
     * including a linear one, fails the state check.
     */
    public final int getSpanCount()
    {
        RecyclerView.m_2 layoutManager = recyclerView.getLayoutManager();
        if(layoutManager == null) return -1;

        if(StaggeredGridLayoutManager.class.equals(layoutManager.getClass()))
        {
            StaggeredGridLayoutManager m = (StaggeredGridLayoutManager) layoutManager;
            return m.s;
        }
        else if(GridLayoutManager.class.equals(layoutManager.getClass()))
        {
            GridLayoutManager m = (GridLayoutManager) layoutManager;
            return m.I;
        }

        AppUtils.checkState(false);
        return -1;
    }

    /**
     * Returns null when no manager is set, so the equals checks in updateLayoutManager are false
     * and a manager is installed.
     */
    public final Class getLayoutManagerClass()
    {
        RecyclerView.m_2 layoutManager = recyclerView.getLayoutManager();
        if(layoutManager == null) return null;

        return layoutManager.getClass();
    }

    /**
     * Repeats the row flattening from SchemeObserver into newRows, skipping sections whose b_3 is
     * false, so the next diff has an accurate starting point.
     */
    public final void rebuildRows()
    {
        newRows.clear();

        for(NoteListAdapter section : sectionItems)
        {
            if(!section.b_3)
            {
                continue;
            }

            long headerId = adapter.b(newRows.size());
            CharSequence headerTitle = getItemTitle(section);
            CalendarItem headerItem = new CalendarItem(headerId, headerTitle);
            newRows.add(headerItem);

            for(NoteItem note : section.getNotes())
            {
                long itemId = adapter.b(newRows.size());
                CalendarItem rowItem = new CalendarItem(itemId, note.getSummary());
                newRows.add(rowItem);
            }

            long footerId = adapter.b(newRows.size());
            CalendarItem footerItem = new CalendarItem(footerId, null);
            newRows.add(footerItem);
        }
    }

    /**
     * Drops cached periods other than the requested one and its neighbours, then serves the
     * requested one from the cache or queues it. Missing neighbours are queued in advance; with
     * month keys, March queues February and April when they are not cached.
     */
    public final void loadMonth(
            @NonNull DataViewModel viewModel,
            @NonNull List<NoteItem> notes,
            @NonNull DayKey monthKey)
    {
        DayKey previousMonth = monthKey.previous();
        DayKey nextMonth = monthKey.next();

        // Only the requested period and its neighbours stay cached.
        Set<DayKey> keys = new HashSet<>();
        keys.add(monthKey);
        keys.add(previousMonth);
        keys.add(nextMonth);
        monthCache.keySet().retainAll(keys);
        AppUtils.checkState(monthCache.size() <= 3);

        // The copy is taken on the calling thread before any task is queued, so later changes to
        // notes cannot affect a running computation.
        List<NoteItem> snapshot = new ArrayList<>(notes);
        SchemeCache cache = monthCache.get(monthKey);
        if(cache != null)
        {
            // A cached result is applied synchronously through the same observer path as a freshly
            // computed one.
            refreshObserver.a(cache);
        }
        else
        {
            // Each task gets a copy of the notes list taken on the calling thread.
            Runnable r = () -> computeSchemes(viewModel, snapshot, monthKey);
            CalendarHelper.executor.submit(r);
        }

        if(!monthCache.containsKey(nextMonth))
        {
            Runnable r = () -> computeSchemes(viewModel, snapshot, nextMonth);
            CalendarHelper.executor.submit(r);
        }

        if(!monthCache.containsKey(previousMonth))
        {
            Runnable r = () -> computeSchemes(viewModel, snapshot, previousMonth);
            CalendarHelper.executor.submit(r);
        }
    }

    public final void updateTodayTime()
    {
        int year = calendarView.getCurYear();
        int month = calendarView.getCurMonth();
        int day = calendarView.getCurDay();

        // Converts the widget's current year, month and day to milliseconds through
        // ReminderUtils.toMillis, then passes the value through the F() and I() calls on the
        // result of g.g.b.b.d.n.w.a.
        todayTimestamp = g.g.b.b.d.n.w.a(ReminderUtils.toMillis(year, month, day))
                .F().I();
    }

    public void onNotesLoaded(@NonNull List<NoteItem> newNotes)
    {
        notes.clear();
        notes.addAll(newNotes);

        g.h.a.e_2 selectedCalendar = calendarView.getSelectedCalendar();
        int year = selectedCalendar.b;
        // When calendarView.c() is true, the reload covers the whole year of the selected date;
        // otherwise it covers the selected month.
        int month = calendarView.c() ? -1 : selectedCalendar.c;
        clearCacheAndLoad(dataViewModel, notes, new DayKey(year, month));
    }
}
