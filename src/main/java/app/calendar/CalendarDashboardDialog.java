/*
 * Shows one day's notes in an AlertDialog with a button for a new note and one for a new
 * checklist. newInstance packs the notes, the start-of-day timestamp and the lunar text into the
 * arguments, and onCreate resolves theme attributes and reads those arguments back. onCreateDialog
 * inflates the layout and wraps a single NoteListAdapter section, with this dialog as its
 * NoteListHost, in a StableIdAdapter. It then picks a layout manager from the calendar layout
 * option and builds the title. Item clicks and both buttons notify the target fragment, if it
 * implements DashboardListener, and then dismiss the dialog.
 */
package app.calendar;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import androidx.fragment.app.FragmentActivity;
import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.xuxu.wdsbiji.R;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.options.AppUtils;
import app.options.NoteCategory;
import app.options.RenvoVoOptions;
import app.options.SortOption;
import app.decoration.SpacingItemDecoration;
import app.links2.NoteItemListener;
import app.links2.NoteListAdapter;
import app.links2.NoteListHost;
import app.links2.StableIdAdapter;
import app.note.model.NoteItem;

import java.util.ArrayList;
import java.util.List;

public class CalendarDashboardDialog extends DialogFragment implements NoteListHost {

    /**
     * Read from the resolved attribute's data field rather than its resourceId, and passed as the
     * theme to AlertDialog.Builder in onCreateDialog.
     */
    public int dialogThemeResId;
    public View dividerView;
    public RecyclerView recyclerView;
    public Button newNoteButton;
    public Button newChecklistButton;

    /**
     * The same list object is handed to the adapter through getItemNotes, so refreshNotes shows
     * any change made to it.
     */
    public ArrayList<NoteItem> notes;
    /**
     * Serves as the title date, as the id returned by getItemId, and as the argument of onNewNote
     * and onNewChecklist.
     */
    public long startOfDayTimestamp;
    public String lunarTitle;

    public NoteListAdapter sectionAdapter;
    public SectionedRecyclerViewAdapter adapter;
    public int dividerResId;
    public int backgroundColor;
    public int secondaryTextColor;
    /**
     * True after a pass that applied layout ordinal 3, false after ordinal 2; other ordinals leave
     * it unchanged.
     */
    public boolean layoutChanged;
    public final NoteItemListener itemListener = new ItemClickListener();

    /**
     * These keys must match those read back in onCreate. startOfDayTimestamp is later handed to the
     * listener and returned as the section's item id.
     */
    public static CalendarDashboardDialog newInstance(ArrayList<NoteItem> notes, long startOfDayTimestamp, String lunarDate) {
        CalendarDashboardDialog fragment = new CalendarDashboardDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("INTENT_EXTRA_NOTES", notes);
        bundle.putLong("INTENT_EXTRA_START_OF_DAY_TIMESTAMP", startOfDayTimestamp);
        bundle.putString("INTENT_EXTRA_TITLE_FOR_LUNAR", lunarDate);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One TypedValue is reused for all four lookups, so each resolveAttribute overwrites it
        // and each value must be copied out before the next call.
        TypedValue outValue = new TypedValue();
        Context context = getContext();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(android.R.attr.listDivider, outValue, true);
        dividerResId = outValue.resourceId;
        theme.resolveAttribute(R.attr.recyclerViewBackground, outValue, true);
        backgroundColor = outValue.data;
        theme.resolveAttribute(R.attr.secondaryTextColor, outValue, true);
        secondaryTextColor = outValue.data;
        theme.resolveAttribute(R.attr.calendarDashboardDialogTheme, outValue, true);
        dialogThemeResId = outValue.data;

        // The arguments are only set by newInstance; if the fragment is built any other way,
        // getArguments returns null and the next line throws a NullPointerException.
        Bundle bundle = getArguments();
        this.notes = bundle.getParcelableArrayList("INTENT_EXTRA_NOTES");
        this.startOfDayTimestamp = bundle.getLong("INTENT_EXTRA_START_OF_DAY_TIMESTAMP");
        this.lunarTitle = bundle.getString("INTENT_EXTRA_TITLE_FOR_LUNAR");
    }

    /**
     * Compares exact classes, so a subclass of either grid manager goes to the checkState branch.
     * Returns -1 when no manager is set. In onCreateDialog it is only reached after the
     * short-circuit || has confirmed the expected grid class.
     */
    public final int getSpanCount() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return -1;
        } else if (StaggeredGridLayoutManager.class.equals(layoutManager.getClass())) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        } else if (GridLayoutManager.class.equals(layoutManager.getClass())) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else {
            AppUtils.checkState(false);
            return -1;
        }
    }

    /**
     * Returns null before any manager is set; Class.equals(null) is false, so each class check in
     * onCreateDialog counts that as a mismatch and installs a manager.
     */
    public final Class getLayoutManagerClass() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        return layoutManager == null ? null : layoutManager.getClass();
    }

    //region NoteListHost
    @Override
    public SectionedRecyclerViewAdapter getAdapterHelper() {
        return adapter;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public int getItemIndex(NoteListAdapter holder) {
        return 0;
    }

    @Override
    public void setOnItemChangeListener(NoteListAdapter.ActionViewHolder holder) {

    }

    @Override
    public NoteCategory getViewOption() {
        return NoteCategory.Calendar;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean isSelectionMode() {
        return false;
    }

    @Override
    public boolean isItemChecked(NoteListAdapter holder, int position) {
        return false;
    }

    @Override
    public NoteItemListener getSelectionListener() {
        // Always returns the one ItemClickListener created with the dialog.
        return this.itemListener;
    }

    @Override
    public View.OnClickListener getClickListener() {
        return null;
    }

    @Override
    public NoteItem getNote() {
        return null;
    }

    @Override
    public void onLayoutReady() {
        // Only a staggered grid has its span assignments invalidated, which makes it lay items out
        // again after their sizes change; other managers are left as they are.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager).invalidateSpanAssignments();
        }
    }

    @Override
    public List<NoteItem> getItemNotes(NoteListAdapter holder) {
        return notes;
    }

    @Override
    public SortOption getSortOption() {
        // Uses the app-wide notes sort option, not a calendar-specific one.
        return RenvoVoOptions.INSTANCE.notesSortOption;
    }

    @Override
    public long getItemId(NoteListAdapter holder) {
        // Every holder gets the day's start timestamp as its id.
        return startOfDayTimestamp;
    }

    @Override
    public boolean isEmpty2() {
        return false;
    }

    @Override
    public int getItemDepth(NoteListAdapter holder) {
        return 0;
    }

    @Override
    public CharSequence getItemTitle(NoteListAdapter holder) {
        return null;
    }

    @Override
    public NoteListHost.DateDisplayMode getDateDisplayMode() {
        return NoteListHost.DateDisplayMode.TIME;
    }

    public void refreshNotes() {
        // Rebinds the whole list; it is first scheduled to run after layout at the end of
        // onCreateDialog.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onNoteChanged(NoteItem noteItem) {

    }
    //endregion

    public class ItemClickListener implements NoteItemListener {

        public ItemClickListener() {
        }

        @Override
        public void onItemClick(NoteListAdapter holder, View view, int position) {

            // The position indexes the holder's own item list, and the element is cast to
            // NoteItem.
            NoteItem noteItem = (NoteItem) holder.getItems().get(position);
            Fragment fragment = CalendarDashboardDialog.this.getTargetFragment();
            // With no target fragment, getTargetFragment returns null and the instanceof test
            // fails, so nothing is sent but the dialog is still dismissed.
            if (fragment instanceof DashboardListener) {
                ((DashboardListener) fragment).onNoteSelected(noteItem);
            }
            dismiss();
        }

        @Override
        public void onItemLongClick(NoteListAdapter holder, View view, int position) {

        }

        @Override
        public void onClear() {

        }

        @Override
        public void onMove(int fromPosition, int toPosition) {

        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        FragmentActivity activity = getActivity();
        // Inflated with a null parent because the AlertDialog takes the view through setView
        // below.
        View view = LayoutInflater.from(activity).inflate(R.layout.dashboard_dialog_fragment, null);
        dividerView = view.findViewById(R.id.divider_view);
        recyclerView = view.findViewById(R.id.recycler_view);
        newNoteButton = view.findViewById(R.id.new_note_button);
        newChecklistButton = view.findViewById(R.id.new_checklist_button);

        dividerView.setBackgroundResource(dividerResId);

        // The outer adapter holds exactly one section, the NoteListAdapter below.
        adapter = new StableIdAdapter();
        sectionAdapter = new NoteListAdapter(this, R.layout.note_empty_section, NoteListAdapter.NoteSection.Notes);
        adapter.addSection(sectionAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingItemDecoration());

        // Setting LOADED before the layout block is what makes that block choose a manager from
        // the calendar layout option.
        sectionAdapter.setState(Section.State.LOADED);
        Section section = sectionAdapter;
        // With no header and no footer, the section shows only its notes or its empty-section
        // layout.
        section.setHasHeader(false);
        section.setHasFooter(false);

        // Both buttons pass this dialog's day timestamp, so the new item is made for the day that
        // was shown.
        newNoteButton.setOnClickListener((v) -> {
            Fragment fragment = CalendarDashboardDialog.this.getTargetFragment();
            if (fragment instanceof DashboardListener) {
                ((DashboardListener) fragment).onNewNote(startOfDayTimestamp);
            }
            CalendarDashboardDialog.this.dismiss();
        });

        newChecklistButton.setOnClickListener((v) -> {
            Fragment fragment = CalendarDashboardDialog.this.getTargetFragment();
            if (fragment instanceof DashboardListener) {
                ((DashboardListener) fragment).onNewChecklist(startOfDayTimestamp);
            }
            CalendarDashboardDialog.this.dismiss();
        });

        if (recyclerView != null) {
            if (sectionAdapter.getState() != Section.State.LOADED) {
                if (!LinearLayoutManager.class.equals(getLayoutManagerClass())) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                }
            } else {
                // Layout chosen for the calendar view, by its ordinal
                int ordinal = RenvoVoOptions.INSTANCE.getLayout(NoteCategory.Calendar).ordinal();
                switch (ordinal) {
                    case 0:
                        // A new grid is built only when the class or the column count differs.
                        // Example: a GridLayoutManager with 2 spans and a column count of 3 gets a
                        // new 3-span grid; a StaggeredGridLayoutManager is replaced because its
                        // class differs.
                        if (!GridLayoutManager.class.equals(getLayoutManagerClass()) || AppUtils.getGridColumnCount(NoteCategory.Calendar) != getSpanCount()) {
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), AppUtils.getGridColumnCount(NoteCategory.Calendar));
                            gridLayoutManager.setSpanSizeLookup(new SingleSpanLookup(this, gridLayoutManager));
                            recyclerView.setLayoutManager(gridLayoutManager);
                        }
                        break;
                    // Builds the grid the same way as case 0, but with FullSpanLookup in place of
                    // SingleSpanLookup.
                    case 1:
                        if (!GridLayoutManager.class.equals(getLayoutManagerClass()) || AppUtils.getGridColumnCount(NoteCategory.Calendar) != getSpanCount()) {
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), AppUtils.getGridColumnCount(NoteCategory.Calendar));
                            gridLayoutManager.setSpanSizeLookup(new FullSpanLookup(this, gridLayoutManager));
                            recyclerView.setLayoutManager(gridLayoutManager);
                        }
                        break;
                    // Cases 2 and 3 keep the same LinearLayoutManager. layoutChanged records that
                    // case 3 was applied last, so notifyDataSetChanged() runs only when switching between them,
                    // not on every pass.
                    case 2:
                        if (!LinearLayoutManager.class.equals(getLayoutManagerClass())) {
                            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        } else {
                            // Example: a pass with ordinal 3 leaves the flag true; a later pass
                            // with ordinal 2 that finds a LinearLayoutManager already set rebinds
                            // once and then clears the flag.
                            if (layoutChanged) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        layoutChanged = false;
                        break;
                    case 3:
                        if (!LinearLayoutManager.class.equals(getLayoutManagerClass())) {
                            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        } else {
                            if (!layoutChanged) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        layoutChanged = true;
                        break;
                    case 4:
                        // The staggered grid is vertical and follows the same rebuild rule as the
                        // grid cases.
                        if (!StaggeredGridLayoutManager.class.equals(getLayoutManagerClass()) || AppUtils.getGridColumnCount(NoteCategory.Calendar) != getSpanCount()) {
                            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(AppUtils.getGridColumnCount(NoteCategory.Calendar), StaggeredGridLayoutManager.VERTICAL);
                            recyclerView.setLayoutManager(manager);
                        }
                        break;
                    default:
                        // Any ordinal other than 0 to 4 goes to AppUtils.checkState(false), and no
                        // layout manager is set here.
                        AppUtils.checkState(false);
                        break;
                }
            }
        }
        // With no item animator, the full rebinds from notifyDataSetChanged happen without change
        // animations.
        recyclerView.setItemAnimator(null);

        // Defers the first rebind until the RecyclerView has been laid out; the method reference
        // is bound to this dialog.
        AppUtils.runAfterLayout(recyclerView, this::refreshNotes);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, dialogThemeResId);
        builder.setView(view);
        AlertDialog dialog = builder.create();

        if (AppUtils.isBlank(lunarTitle)) {
            dialog.setTitle(AppUtils.formatWeekDate(startOfDayTimestamp));
        } else {
            SpannableStringBuilder builder1 = new SpannableStringBuilder(AppUtils.formatWeekDate(startOfDayTimestamp));
            // start is taken before anything is appended, so the spans cover the separator and the
            // lunar text but not the date. Example: a 10-character date and 4-character lunar text
            // give start 10 and end 15.
            int start = builder1.length();
            // A non-breaking space, so the line cannot break between the date and the lunar text.
            builder1.append("\u00a0").append(lunarTitle);
            int end = builder1.length();

            // The lunar part is drawn at half size in the secondary text color;
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge unstyled.
            builder1.setSpan(new RelativeSizeSpan(0.5f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder1.setSpan(new ForegroundColorSpan(secondaryTextColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            dialog.setTitle(builder1);
        }
        // SRC_ATOP paints backgroundColor only where the window background already has pixels, so
        // the background keeps its shape and takes the color.
        dialog.getWindow().getDecorView().getBackground().setColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP);
        // A tap outside the dialog closes it, and no DashboardListener callback is sent.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
