/*
 * Lists notes in three sections (plain, archived and trashed) in a RecyclerView. A tap on a note
 * goes to the host activity's onNoteSelected, and the fragment also lets the user sort, search,
 * change the layout or start a new note. Results from the activity-scoped NoteListViewModel reach
 * NotesObserver, which calls refreshList and so updateNoteLists. That method sorts and splits the
 * items, sets section headers and states, and picks a layout manager. It then dispatches a
 * DiffUtil diff between the new lists and the snapshot that saveDisplayState took last time.
 * Because of this, saveDisplayState must run after every dispatch, and once in onCreateView to set
 * an empty baseline.
 */
package app.widget.config;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.fragment.app.FragmentActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.note.NewNoteChecklistLauncherFragmentActivity;
import com.melsavo.renvovo.search.SearchView;
import com.melsavo.renvovo.widget.StickyNoteAppWidgetConfigureFragmentActivity;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;

import app.options.AppUtils;
import app.options.LayoutType;
import app.options.NoteCategory;
import app.options.SortInfo;
import app.options.SortOption;
import app.options.RenvoVoOptions;
import app.links2.NoteItemListener;
import app.links2.NoteListAdapter;
import app.links2.NoteListHost;
import app.links2.StableIdAdapter;
import app.layoutpicker.LayoutSelectListener;
import app.galrevel.SortDialogHelper;
import app.galrevel.SortListener;
import app.sort.dialog.SortDialogKt;
import app.sort.dialog.SortSelectionListener;
import app.carousel.NoteListState;
import app.note.model.Note;
import app.note.model.NoteItem;
import app.note.model.NoteListViewModel;
import app.note.model.NoteListViewModelFactory;
import app.reminder.dialog.ReminderUtils;
import app.decoration.SpacingItemDecoration;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class WidgetConfigureFragment extends Fragment implements
        NoteListHost,
        SortListener,
        SortSelectionListener,
        LayoutSelectListener {

    /**
     * Previous snapshot of the plain section, filled only by saveDisplayState. NoteListState uses
     * it as the "old" side of the diff.
     */
    public final List<NoteItem> notes = new ArrayList<>();

    public final List<NoteItem> archivedNotes = new ArrayList<>();

    public final List<NoteItem> trashedNotes = new ArrayList<>();

    /**
     * Current contents of the plain section, rebuilt by updateNoteLists and handed to the adapter
     * through getItemNotes.
     */
    public final List<NoteItem> filteredNotes = new ArrayList<>();

    public final List<NoteItem> filteredArchivedNotes = new ArrayList<>();

    public final List<NoteItem> filteredTrashedNotes = new ArrayList<>();

    public NoteListViewModel viewModel;

    public RecyclerView recyclerView;

    public NoteListAdapter notesSection;

    public NoteListAdapter archiveSection;

    public NoteListAdapter trashSection;

    /**
     * Header flags as they were at the last saveDisplayState. updateNoteLists passes them next to
     * the new values so the diff can tell which headers appeared or vanished.
     */
    public boolean archiveVisible;

    public boolean trashVisible;

    public SectionedRecyclerViewAdapter adapter;

    /**
     * Section states as they were at the last snapshot, used in the same way as the header flags.
     */
    public Section.State notesState;

    public Section.State archiveState;

    public Section.State trashState;

    public final NoteItemListener sectionListener = new NoteSectionListener();

    public final NotesObserver notesObserver = new NotesObserver();

    public final View.OnClickListener addNoteClickListener = new AddNoteClickListener();

    /**
     * Keyword in effect at the last snapshot. It is null when the search box was missing or blank.
     */
    public String searchedKeyword;

    /**
     * Records which of the two linear layout cases in updateLayoutManager ran last. When the user
     * switches between them, the LinearLayoutManager stays the same, so the rows are rebound
     * instead.
     */
    public boolean layoutManagerApplied;

    public WidgetConfigureFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get or create the view model in the activity's store.
        NoteListViewModelFactory factory = new NoteListViewModelFactory(false, false);
        // Passing the activity scopes the view model to the host activity, so it outlives this
        // fragment's view and shares its query and results there.
        viewModel = new ViewModelProvider(getActivity(), factory).get(NoteListViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.sticky_note_app_widget_configure_fragment,
                container,
                false);

        recyclerView = view.findViewById(R.id.recycler_view);

        // The three sections are added in a fixed order (plain, archive, trash), and that order
        // sets their order on screen.
        adapter = new StableIdAdapter();
        notesSection = new NoteListAdapter(
                this,
                R.layout.note_empty_section,
                NoteListAdapter.NoteSection.Notes);

        archiveSection = new NoteListAdapter(
                this,
                R.layout.note_empty_section,
                NoteListAdapter.NoteSection.Archive);

        trashSection = new NoteListAdapter(
                this,
                R.layout.note_empty_section,
                NoteListAdapter.NoteSection.Trash);

        adapter.addSection(notesSection);
        adapter.addSection(archiveSection);
        adapter.addSection(trashSection);

        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new SpacingItemDecoration());

        // Marking the plain section LOADING makes updateLayoutManager install a plain
        // LinearLayoutManager until the first results arrive. Archive and trash start LOADED with
        // empty lists, so they take no rows.
        notesSection.setState(Section.State.LOADING);
        archiveSection.setState(Section.State.LOADED);
        trashSection.setState(Section.State.LOADED);

        notesSection.setHasHeader(false);
        archiveSection.setHasHeader(false);
        trashSection.setHasHeader(false);

        updateLayoutManager();

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Takes the baseline snapshot while every filtered list is still empty. The first diff
        // then reports all results as insertions.
        saveDisplayState();

        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        // Clearing earlier observers on this owner first means notesObserver is registered only
        // once for this view lifecycle.
        viewModel.results.removeObservers(lifecycleOwner);
        viewModel.results.observe(lifecycleOwner, notesObserver);

        // Posts a null query so the view model produces an unfiltered result set. postValue
        // delivers it later on the main thread, after the observer above is attached.
        viewModel.query.postValue(null);

        return view;
    }

    @Override
    public boolean isSelectionMode() {
        return false;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public void setOnItemChangeListener(NoteListAdapter.ActionViewHolder actionViewHolder) {
        // Sets up the action row of an empty section. With no keyword, the row is clickable and
        // shows the add icon and hint. With a keyword, the row cannot be clicked and its text
        // names the keyword that found nothing.
        String searchedKeyword = getSearchedKeyword();
        if (AppUtils.isBlank(searchedKeyword)) {
            actionViewHolder.containerLayout.setClickable(true);

            actionViewHolder.imageView.setVisibility(View.VISIBLE);

            actionViewHolder.textView.setText(getString(R.string.tap_to_add_note));
        } else {
            actionViewHolder.containerLayout.setClickable(false);

            actionViewHolder.imageView.setVisibility(View.GONE);

            actionViewHolder.textView.setText(getString(R.string.cannot_find_template, searchedKeyword));
        }
    }

    @Override
    public NoteCategory getViewOption() {
        return NoteCategory.All;
    }

    @Override
    public NoteItem getNote() {
        return null;
    }

    @Override
    public void onNoteChanged(NoteItem note) {
    }

    @Override
    public SectionedRecyclerViewAdapter getAdapterHelper() {
        return adapter;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public NoteItemListener getSelectionListener() {
        return sectionListener;
    }

    @Override
    public View.OnClickListener getClickListener() {
        return addNoteClickListener;
    }

    @Override
    public SortOption getSortOption() {
        return RenvoVoOptions.INSTANCE.widgetSortOption;
    }

    @Override
    public boolean isItemChecked(NoteListAdapter section, int position) {
        // Assumes the host is the widget configure activity. A note is checked when its id equals
        // the configured plainNoteId. A non-positive id such as 0 means no note is chosen, so
        // nothing is checked. For example, plainNoteId 42 checks only the row whose note has
        // noteId 42.
        StickyNoteAppWidgetConfigureFragmentActivity activity = (StickyNoteAppWidgetConfigureFragmentActivity) getActivity();
        long noteId = activity.stickyNoteConfig.plainNoteId;

        if (!AppUtils.isPositive(noteId)) {
            return false;
        }

        List<NoteItem> noteItems = section.getItems();
        NoteItem noteItem = noteItems.get(position);
        if (noteId == noteItem.plainNote.noteId) {
            return true;
        }

        return false;
    }

    @Override
    public CharSequence getItemTitle(NoteListAdapter section) {
        return null;
    }

    @Override
    public int getItemIndex(NoteListAdapter section) {
        return 0;
    }

    @Override
    public long getItemId(NoteListAdapter section) {
        return 0L;
    }

    @Override
    public void onSortDialogDismissed(DialogInterface dialog) {
        SortDialogKt.onSortDialogDismissed(this, dialog);
    }

    @Override
    public void onSortSelected(SortOption sortOption) {
        // The sort choice is stored in the global options before the lists are rebuilt.
        // updateNoteLists reads widgetSortOption from there rather than from this argument.
        RenvoVoOptions.INSTANCE.widgetSortOption = sortOption;

        // Re-sorts the latest results from the view model. It passes true so the list keeps its
        // scroll position across the diff.
        updateNoteLists(viewModel.results.getValue(), true);
    }

    @Override
    public void onSortInfoSelected(SortInfo sortInfo) {
        // Converts the SortInfo into a SortOption and then follows the same path as
        // onSortSelected.
        onSortSelected(AppUtils.newSortOption(sortInfo));
    }

    @Override
    public boolean isEmpty2() {
        return false;
    }

    @Override
    public void onDismissed(DialogInterface dialog) {
        SortDialogHelper.notifyDismiss(this, dialog);
    }

    @Override
    public int getItemDepth(NoteListAdapter section) {
        return 0;
    }

    @Override
    public void onLayoutReady() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // Only the staggered grid keeps span assignments that need recomputing.
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager).invalidateSpanAssignments();
        }
    }

    @Override
    public void onLayoutSelected(LayoutType layoutType) {
        // Stores the layout under NoteCategory.All, the one category this fragment reads. It then
        // rebuilds the layout manager for the new choice.
        RenvoVoOptions.INSTANCE.layouts.put(NoteCategory.All, layoutType);

        updateLayoutManager();
    }

    @Override
    public void onStart() {
        // super.onStart() runs before getActivity(), so the host activity is looked up after the flag change.
        super.onStart();

        getActivity();
    }

    /**
     * Builds a fresh item as a text note with a creation timestamp and no reminder. It then starts
     * the launcher activity with that item under the "INTENT_EXTRA_NOTE" extra.
     */
    public void createNewChecklist() {
        NoteItem newNoteItem = new NoteItem();
        Note note = newNoteItem.plainNote;
        note.noteType = Note.NoteType.Text;
        note.createdTimestamp = StringUtils.createdTimestampOf(note);

        ReminderUtils.clearReminder(newNoteItem);

        Intent intent = new Intent(getContext(), NewNoteChecklistLauncherFragmentActivity.class);
        intent.putExtra("INTENT_EXTRA_NOTE", newNoteItem);

        startActivity(intent);
    }

    public void searchNotes(String keyword) {
        // Trims the keyword before posting it to the query. Filtered results come back later
        // through NotesObserver, not from this call.
        keyword = AppUtils.safeTrim(keyword);

        viewModel.query.postValue(keyword);
    }

    /**
     * Returns null when no layout manager is set yet. The equality checks in updateLayoutManager
     * then fail, and a new manager is created.
     */
    public final Class currentLayoutManagerClass() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return null;
        }

        return layoutManager.getClass();
    }

    /**
     * Does nothing before onCreateView has created the RecyclerView. While the plain section is
     * not LOADED, a single-column list is used. A manager is replaced only when its class or
     * column count differs from what is wanted, so calling this again with the same choice leaves
     * the list untouched.
     */
    public final void updateLayoutManager() {
        if (recyclerView == null) {
            return;
        }

        if (notesSection.getState() != Section.State.LOADED) {
            if (!LinearLayoutManager.class.equals(currentLayoutManagerClass())) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            }

            return;
        }

        NoteCategory view = NoteCategory.All;

        LayoutType layoutType = RenvoVoOptions.INSTANCE.getLayout(view);

        RecyclerView.LayoutManager layoutManager;
        switch (layoutType.ordinal()) {
            case 1: {
                // The check is short-circuited, so currentSpanCount is only reached when the
                // current manager is already a GridLayoutManager. It never reaches its checkState
                // failure for a linear manager.
                if (!GridLayoutManager.class.equals(currentLayoutManagerClass())
                        || AppUtils.getGridColumnCount(view) != currentSpanCount()) {
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(
                            getContext(),
                            AppUtils.getGridColumnCount(view));
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                        @Override
                        public int getSpanSize(int position) {
                            // The item view type is reduced modulo 6. Only a remainder of 2 takes
                            // one column, and every other row spans the full width. For example,
                            // with 3 columns, a row of remainder 2 gets 1 span and any other row
                            // gets 3.
                            int type = adapter.getItemViewType(position) % 6;
                            int spanCount = 1;

                            if (type != 2) {
                                spanCount = gridLayoutManager.getSpanCount();
                            }

                            return spanCount;
                        }
                    });

                    layoutManager = gridLayoutManager;

                    recyclerView.setLayoutManager(layoutManager);
                }
                break;
            }

            case 0: {
                if (!GridLayoutManager.class.equals(currentLayoutManagerClass())
                        || AppUtils.getGridColumnCount(view) != currentSpanCount()) {
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(
                            getContext(),
                            AppUtils.getGridColumnCount(view));
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                        @Override
                        public int getSpanSize(int position) {
                            // Same sizing as the grid case above. Here a position the adapter
                            // cannot resolve falls back to one span instead of throwing.
                            try {
                                int type = adapter.getItemViewType(position) % 6;

                                int spanCount = 1;

                                if (type != 2) {
                                    spanCount = gridLayoutManager.getSpanCount();
                                }

                                return spanCount;
                            } catch (IndexOutOfBoundsException e) {
                                return 1;
                            }
                        }
                    });

                    layoutManager = gridLayoutManager;

                    recyclerView.setLayoutManager(layoutManager);
                }
                break;
            }

            case 4: {
                if (!StaggeredGridLayoutManager.class.equals(currentLayoutManagerClass())
                        || AppUtils.getGridColumnCount(view) != currentSpanCount()) {
                    // Column count comes from the same per-category setting as the grid cases. The
                    // manager is rebuilt when either the class or the count changes.
                    layoutManager = new StaggeredGridLayoutManager(
                            AppUtils.getGridColumnCount(view),
                            StaggeredGridLayoutManager.VERTICAL);

                    recyclerView.setLayoutManager(layoutManager);
                }
                break;
            }

            case 3: {
                if (!LinearLayoutManager.class.equals(currentLayoutManagerClass())) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                } else {
                    // The manager is already linear, so it is not replaced. The rows are rebound
                    // only when this case is new, meaning the flag is still false from the other
                    // linear case or from start-up.
                    if (!layoutManagerApplied) {
                        adapter.notifyDataSetChanged();
                    }
                }

                layoutManagerApplied = true;
                break;
            }

            case 2: {
                if (!LinearLayoutManager.class.equals(currentLayoutManagerClass())) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                } else {
                    // This mirrors the case above. It rebinds only when the previous linear case
                    // had set the flag to true.
                    if (layoutManagerApplied) {
                        adapter.notifyDataSetChanged();
                    }
                }

                layoutManagerApplied = false;
                break;
            }

            default: {
                // Any other layout ordinal fails the state check.
                AppUtils.checkState(false);
            }
        }
    }

    /**
     * Returns null when the host is not the widget configure activity, when it has no search view,
     * or when the trimmed text is blank. This way, callers only ever see a keyword that is null or
     * non-blank.
     */
    public final String getSearchedKeyword() {
        FragmentActivity activity = getActivity();
        if (!(activity instanceof StickyNoteAppWidgetConfigureFragmentActivity)) {
            return null;
        }

        StickyNoteAppWidgetConfigureFragmentActivity widgetConfigureActivity = (StickyNoteAppWidgetConfigureFragmentActivity) activity;
        SearchView searchView = widgetConfigureActivity.searchView;
        String searchedKeyword = searchView == null ? null : searchView.getSearchedKeyword();
        searchedKeyword = AppUtils.safeTrim(searchedKeyword);
        if (AppUtils.isBlank(searchedKeyword)) {
            return null;
        }

        return searchedKeyword;
    }

    public final void updateNoteLists(List<NoteItem> filteredNoteItems, boolean updateScroll) {
        // The incoming list is sorted in place by the stored widget sort option before it is
        // split.
        AppUtils.sortNotes(filteredNoteItems, RenvoVoOptions.INSTANCE.widgetSortOption);

        String searchedKeyword = getSearchedKeyword();

        filteredNotes.clear();
        filteredArchivedNotes.clear();
        filteredTrashedNotes.clear();

        for (NoteItem noteItem : filteredNoteItems) {
            Note note = noteItem.plainNote;
            if (!AppUtils.stringsEqual(note.remoteId, searchedKeyword)) {
                continue;
            }

            // Archived is tested first, so a note that is both archived and trashed goes to the
            // archive section.
            if (note.archived) {
                filteredArchivedNotes.add(noteItem);
            } else if (note.trashed) {
                filteredTrashedNotes.add(noteItem);
            } else {
                filteredNotes.add(noteItem);
            }
        }

        // Archive and trash show a header only when they have items, so an empty one takes no rows
        // at all. The plain section never has a header.
        notesSection.setHasHeader(false);
        if (filteredArchivedNotes.isEmpty()) {
            archiveSection.setHasHeader(false);
        } else {
            archiveSection.setHasHeader(true);
        }

        if (filteredTrashedNotes.isEmpty()) {
            trashSection.setHasHeader(false);
        } else {
            trashSection.setHasHeader(true);
        }

        // EMPTY is used only when all three lists are empty. The plain section's empty row then
        // stands for the whole screen, and its text comes from setOnItemChangeListener.
        if (filteredNotes.isEmpty() && filteredArchivedNotes.isEmpty() && filteredTrashedNotes.isEmpty()) {
            notesSection.setState(Section.State.EMPTY);
        } else {
            notesSection.setState(Section.State.LOADED);
        }
        archiveSection.setState(Section.State.LOADED);
        trashSection.setState(Section.State.LOADED);

        // The layout manager is chosen after the plain section's state is final, because a
        // non-LOADED state forces the linear list.
        updateLayoutManager();

        boolean archiveVisible = archiveSection.hasHeader();
        boolean trashVisible = trashSection.hasHeader();

        AppUtils.checkState(notesSection.getState() == Section.State.LOADED || notesSection.getState() == Section.State.EMPTY);
        AppUtils.checkState(archiveSection.getState() == Section.State.LOADED);
        AppUtils.checkState(trashSection.getState() == Section.State.LOADED);

        // Each new value sits next to the matching field from the last snapshot. DiffUtil compares
        // the two sides to work out which rows were inserted, removed or changed.
        NoteListState noteListState = new NoteListState(
                filteredNotes,
                notes,
                filteredArchivedNotes,
                archivedNotes,
                filteredTrashedNotes,
                trashedNotes,
                archiveVisible,
                WidgetConfigureFragment.this.archiveVisible,
                trashVisible,
                WidgetConfigureFragment.this.trashVisible,
                notesSection.getState(),
                notesState,
                archiveSection.getState(),
                archiveState,
                trashSection.getState(),
                trashState,
                searchedKeyword,
                WidgetConfigureFragment.this.searchedKeyword);

        Parcelable layoutManagerState = null;

        // When asked, the manager's state is saved before the diff is dispatched and restored
        // after it. This way, insertions at the top do not shift what the user was looking at.
        if (updateScroll) {
            layoutManagerState = recyclerView.getLayoutManager().onSaveInstanceState();
        }

        DiffUtil.calculateDiff(noteListState).dispatchUpdatesTo(adapter);

        if (updateScroll) {
            recyclerView.getLayoutManager().onRestoreInstanceState(layoutManagerState);
        }

        // Must follow the dispatch so that the next diff starts from what the adapter now shows.
        saveDisplayState();
    }

    /**
     * Used by NotesObserver. Fresh results are applied without restoring the scroll position.
     */
    public static void refreshList(WidgetConfigureFragment widgetConfigureFragment, List items) {
        widgetConfigureFragment.updateNoteLists(items, false);
    }

    /**
     * Replaces the previous snapshot with NoteItem.copyAll of each filtered list. It also records
     * header flags, section states and the current keyword for the next NoteListState.
     */
    public final void saveDisplayState() {
        notes.clear();
        archivedNotes.clear();
        trashedNotes.clear();
        notes.addAll(NoteItem.copyAll(filteredNotes));
        archivedNotes.addAll(NoteItem.copyAll(filteredArchivedNotes));
        trashedNotes.addAll(NoteItem.copyAll(filteredTrashedNotes));

        archiveVisible = archiveSection.hasHeader();

        trashVisible = trashSection.hasHeader();

        notesState = notesSection.getState();

        archiveState = archiveSection.getState();

        trashState = trashSection.getState();

        searchedKeyword = getSearchedKeyword();
    }

    /**
     * Returns -1 when no manager is set. Any manager other than the two grid classes fails the
     * state check and also yields -1.
     */
    public final int currentSpanCount() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return -1;
        }

        if (StaggeredGridLayoutManager.class.equals(layoutManager.getClass())) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        } else if (GridLayoutManager.class.equals(layoutManager.getClass())) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else {
            AppUtils.checkState(false);
            return -1;
        }
    }

    @Override
    public NoteListHost.DateDisplayMode getDateDisplayMode() {
        // Both list layouts show the date and time together. Every other layout shows the date or
        // the time.
        LayoutType layoutType = RenvoVoOptions.INSTANCE.getLayout(NoteCategory.All);

        if (layoutType == LayoutType.List || layoutType == LayoutType.CompactList) {
            return NoteListHost.DateDisplayMode.ACTIVE_DATE_AND_TIME;
        }

        return NoteListHost.DateDisplayMode.ACTIVE_DATE_OR_TIME;
    }

    @Override
    public List<NoteItem> getItemNotes(NoteListAdapter section) {
        // Maps each section to its current filtered list, so the adapter always reads what
        // updateNoteLists built last.
        switch (section.section) {
            case Notes:
                return filteredNotes;

            case Archive:
                return filteredArchivedNotes;

            case Trash:
                return filteredTrashedNotes;

            default:
                AppUtils.checkState(false);
        }

        return null;
    }

    public class NoteSectionListener implements NoteItemListener {

        public NoteSectionListener() {
        }

        @Override
        public void onItemClick(NoteListAdapter section, View v, int position) {
            // Only a tap is acted on, and only when the host is the widget configure activity.
            // Long click, move and clear do nothing here.
            FragmentActivity activity = getActivity();
            if (activity instanceof StickyNoteAppWidgetConfigureFragmentActivity) {
                ((StickyNoteAppWidgetConfigureFragmentActivity) activity).onNoteSelected(section, position);
            }
        }

        @Override
        public void onItemLongClick(NoteListAdapter section, View v, int position) {
        }

        @Override
        public void onMove(int fromPosition, int toPosition) {
        }

        @Override
        public void onClear() {
        }
    }

    public class NotesObserver implements Observer {

        public NotesObserver() {
        }

        @Override
        public void onChanged(Object object) {
            // Casts the LiveData value to a List without checking the element type, then refreshes
            // without restoring scroll.
            List noteItems = (List) object;
            refreshList(WidgetConfigureFragment.this, noteItems);
        }
    }

    public class AddNoteClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Used as the click listener of the empty section's action row.
            // setOnItemChangeListener makes that row clickable only when no keyword is set.
            createNewChecklist();
        }
    }
}
