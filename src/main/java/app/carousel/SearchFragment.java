/*
 * Shows notes found by the search in three sections of one RecyclerView: regular, archived and
 * trashed notes. Each list from the view model's results LiveData goes to applyResults. It refills
 * the current lists, sets section headers and states, and picks a layout manager. It then diffs
 * the new rows against the snapshot kept in the shown lists and saved states. snapshotState then
 * copies the current lists and states into that snapshot, so each diff compares against the rows
 * last dispatched. The sections read their rows back through the NoteListHost methods.
 */
package app.carousel;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import androidx.fragment.app.FragmentActivity;
import static app.options.AppUtils.checkState;
import static app.options.AppUtils.isBlank;
import static app.options.AppUtils.stringsEqual;

import android.content.Intent;
import android.os.Bundle;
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
import com.melsavo.renvovo.search.SearchFragmentActivity;
import com.melsavo.renvovo.search.SearchView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.DiffUtil;

import app.options.AppUtils;
import app.options.LayoutType;
import app.options.NoteCategory;
import app.options.SortOption;
import app.options.RenvoVoOptions;
import app.decoration.SpacingItemDecoration;
import app.links2.NoteItemListener;
import app.links2.NoteListAdapter;
import app.links2.NoteListHost;
import app.links2.StableIdAdapter;
import app.note.model.Note;
import app.note.model.NoteItem;
import app.note.model.NoteListViewModel;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment implements NoteListHost {

    /**
     * Snapshot side of the diff, refilled by snapshotState after every dispatch; NoteListState
     * reads these as the old rows.
     */
    public final List<NoteItem> shownNotes = new ArrayList<>();
    public final List<NoteItem> shownPinned = new ArrayList<>();
    public final List<NoteItem> shownArchived = new ArrayList<>();
    /**
     * Holds the three sections added in onCreateView; row positions follow their order of
     * addition.
     */
    public SectionedRecyclerViewAdapter adapter;
    /**
     * Records which of the two linear layout options was last applied. Both use a
     * LinearLayoutManager, so switching between them would otherwise not rebind rows.
     */
    public boolean linearLayoutActive;

    public NoteListViewModel viewModel;
    /**
     * Section states and header flags as of the last snapshot, passed to NoteListState as the old
     * side.
     */
    public Section.State notesState;
    public Section.State archiveState;
    public Section.State trashState;
    /**
     * Keyword at the last snapshot; when it differs from the current one, an empty view row is
     * reported changed so its text is rebound.
     */
    public String lastQuery;
    public boolean archiveVisible;
    public boolean trashVisible;

    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtained from the activity, so the fragment shares the NoteListViewModel instance scoped
        // to that activity.
        this.viewModel =
                new ViewModelProvider(getActivity()).get(NoteListViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                   ViewGroup container,
                   Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.search_fragment, container, false);
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        this.adapter = new StableIdAdapter();
        // Only the notes section gets an empty-view layout; the archive and trash sections pass 0.
        this.notesSection = new NoteListAdapter(
                this,
                R.layout.search_empty_section,
                NoteListAdapter.NoteSection.Notes);
        this.archiveSection = new NoteListAdapter(
                this,
                0,
                NoteListAdapter.NoteSection.Archive);
        this.trashSection = new NoteListAdapter(
                this,
                0,
                NoteListAdapter.NoteSection.Trash);

        // Added in notes, archive, trash order, which fixes the order of the three blocks
        // NoteListState counts.
        this.adapter.addSection(this.notesSection);
        this.adapter.addSection(this.archiveSection);
        this.adapter.addSection(this.trashSection);

        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addItemDecoration(new SpacingItemDecoration());

        // Starts as one EMPTY placeholder with no headers, the same shape applyResults produces
        // when nothing matches.
        this.notesSection.setState(Section.State.EMPTY);
        this.archiveSection.setState(Section.State.LOADED);
        this.trashSection.setState(Section.State.LOADED);
        this.notesSection.setHasHeader(false);
        this.archiveSection.setHasHeader(false);
        this.trashSection.setHasHeader(false);
        // This runs after the section setup above, because updateLayoutManager reads
        // notesSection.getState() to choose the manager.
        updateLayoutManager();
        ((SimpleItemAnimator)this.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Taken before any results arrive, so the first applyResults diffs against a one-row old
        // list.
        snapshotState();

        // The observer is bound to the fragment rather than its view, so earlier registrations are
        // removed before a repeated onCreateView adds it again. LiveData then delivers its latest
        // value once the fragment is started.
        this.viewModel.results.removeObservers(SearchFragment.this);
        this.viewModel.results.observe(SearchFragment.this, this.resultsObserver);
        return rootView;
    }

    @Override
    public void setOnItemChangeListener(NoteListAdapter.ActionViewHolder holder) {
        // Fills the empty view text: cleared when there is no keyword, otherwise set from
        // cannot_find_template formatted with the keyword.
        String searchedKeyword = searchedKeyword();
        if (isBlank(searchedKeyword)) {
            holder.textView.setText(null);
            return;
        }

        String message = getString(
                R.string.cannot_find_template,
                searchedKeyword);
        holder.textView.setText(message);
    }

    @Override
    public List<NoteItem> getItemNotes(NoteListAdapter noteAdapter) {
        // Ordinals 2, 3 and 4 are the notes, archive and trash sections.
        switch (noteAdapter.section.ordinal()) {
            case 2:
                return this.notesItems;
            // The archive section reads pinnedItems and the trash section reads archivedItems,
            // matching how applyResults sorts by the archived and trashed flags.
            case 3:
                return this.pinnedItems;
            case 4:
                return this.archivedItems;
            default:
                // Only the three sections built in onCreateView use this host. Any other section fails the
                // check.
                checkState(false);
                return null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        getActivity();
    }

    @Override
    public NoteCategory getViewOption() {
        return NoteCategory.All;
    }

    @Override
    public CharSequence getItemTitle(NoteListAdapter noteAdapter) {
        return null;
    }

    @Override
    public int getItemIndex(NoteListAdapter noteAdapter) {
        return 0;
    }

    @Override
    public int getItemDepth(NoteListAdapter noteAdapter) {
        return 0;
    }

    @Override
    public long getItemId(NoteListAdapter noteAdapter) {
        return 0;
    }

    @Override
    public boolean isSelectionMode() {
        return false;
    }

    public final NoteItemListener itemListener = new SearchItemListener();
    @Override
    public NoteItemListener getSelectionListener() {
        return this.itemListener;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean isItemChecked(NoteListAdapter noteAdapter, int position) {
        return false;
    }

    @Override
    public NoteItem getNote() {
        return null;
    }

    @Override
    public void onNoteChanged(NoteItem note) {
    }

    @Override
    public SortOption getSortOption() {
        return RenvoVoOptions.INSTANCE.notesSortOption;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    @Override
    public DateDisplayMode getDateDisplayMode() {
        // List and CompactList layouts show both date and time; every other layout shows date or
        // time.
        LayoutType layoutType = RenvoVoOptions.INSTANCE.getLayout(NoteCategory.All);
        if (layoutType == LayoutType.List ||
                layoutType == LayoutType.CompactList) {
            return DateDisplayMode.ACTIVE_DATE_AND_TIME;
        } else {
            return DateDisplayMode.ACTIVE_DATE_OR_TIME;
        }
    }

    @Override
    public boolean isEmpty2() {
        return false;
    }

    @Override
    public void onLayoutReady() {
        // Staggered grids cache which span each item sits in; invalidating that cache lets items
        // be placed again once layout is ready.
        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager).invalidateSpanAssignments();
        }
    }

    @Override
    public SectionedRecyclerViewAdapter getAdapterHelper() {
        return this.adapter;
    }

    @Override
    public View.OnClickListener getClickListener() {
        return null;
    }

    /**
     * Returns the column count of the current grid manager, or -1 when none is set. Classes are
     * matched exactly, so a subclass fails checkState; updateLayoutManager calls it only after its
     * && has confirmed a grid class.
     */
    public final int currentSpanCount() {
        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return -1;
        } else if (StaggeredGridLayoutManager.class.equals(layoutManager.getClass())) {
            StaggeredGridLayoutManager m2 = (StaggeredGridLayoutManager) layoutManager;
            return m2.getSpanCount();
        } else if (GridLayoutManager.class.equals(layoutManager.getClass())) {
            GridLayoutManager m2 = (GridLayoutManager) layoutManager;
            return m2.getSpanCount();
        } else {
            checkState(false);
            return -1;
        }
    }

    /**
     * Picks the manager from the chosen LayoutType and replaces it only when needed. A grid is
     * rebuilt when the class differs or the column count changed; for example, going from 2 to 3
     * columns builds a new GridLayoutManager.
     */
    public final void updateLayoutManager() {
        if (this.recyclerView == null) {
            return;
        }
        
        // Until notesSection.getState() is LOADED, the notes block is one placeholder row, so a linear
        // list is used whatever layout is chosen.
        if (this.notesSection.getState() != Section.State.LOADED) {
            if (!LinearLayoutManager.class.equals(currentLayoutClass())) {
                this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                return;
            }
            return;
        }

        LayoutType layout = RenvoVoOptions.INSTANCE.getLayout(NoteCategory.All);
        // Cases 0 and 1 build a grid with a span lookup, 4 a staggered grid, and 2 and 3 a linear
        // list, told apart by linearLayoutActive.
        switch (layout.ordinal()) {
            case 0: {
                if (!(GridLayoutManager.class.equals(currentLayoutClass()) &&
                        AppUtils.getGridColumnCount(NoteCategory.All) == currentSpanCount())) {
                    GridLayoutManager layoutManager =
                            new GridLayoutManager(getContext(), AppUtils.getGridColumnCount(NoteCategory.All));
                    // The lookup captures the manager it is created with, so getSpanCount always
                    // reports that manager's column count.
                    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            try {
                                // Loaded note items take one span, everything else the full row.
                                int itemType = SearchFragment.this.adapter.getItemViewType(position);
                                if (itemType % 6 == 2) {
                                    return 1;
                                } else {
                                    return layoutManager.getSpanCount();
                                }
                            } catch (IndexOutOfBoundsException e) {
                                return 1;
                            }
                        }
                    });
                    this.recyclerView.setLayoutManager(layoutManager);
                }
                break;
            }
            case 4: {
                if (!(StaggeredGridLayoutManager.class.equals(currentLayoutClass()) &&
                        AppUtils.getGridColumnCount(NoteCategory.All) == currentSpanCount())) {
                    // The second constructor argument, 1, is the vertical orientation.
                    StaggeredGridLayoutManager layoutManager =
                            new StaggeredGridLayoutManager(
                                    AppUtils.getGridColumnCount(NoteCategory.All),
                                    1);
                    this.recyclerView.setLayoutManager(layoutManager);
                }
                break;
            }
            case 3: {
                // Setting a new manager rebinds every row. If a linear manager is already set but
                // the other linear option was active, notifyDataSetChanged forces the rebind
                // instead.
                if (!LinearLayoutManager.class.equals(currentLayoutClass())) {
                    this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    this.linearLayoutActive = true;
                } else if (!this.linearLayoutActive) {
                    this.adapter.notifyDataSetChanged();
                    this.linearLayoutActive = true;
                }
                break;
            }
            case 2: {
                if (!LinearLayoutManager.class.equals(currentLayoutClass())) {
                    this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    this.linearLayoutActive = false;
                } else if (this.linearLayoutActive) {
                    this.adapter.notifyDataSetChanged();
                    this.linearLayoutActive = false;
                }
                break;
            }
            case 1: {
                if (!(GridLayoutManager.class.equals(currentLayoutClass()) &&
                        AppUtils.getGridColumnCount(NoteCategory.All) == currentSpanCount())) {
                    GridLayoutManager layoutManager =
                            new GridLayoutManager(getContext(), AppUtils.getGridColumnCount(NoteCategory.All));
                    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            try {
                                int itemType = SearchFragment.this.adapter.getItemViewType(position);
                                if (itemType % 6 == 2) {
                                    return 1;
                                } else {
                                    return layoutManager.getSpanCount();
                                }
                            } catch (IndexOutOfBoundsException e) {
                                return 1;
                            }
                        }
                    });
                    this.recyclerView.setLayoutManager(layoutManager);
                }
                break;
            }
            // An unknown layout option fails checkState and leaves the current manager in place.
            default: {
                checkState(false);
            }
        }
    }

    /**
     * Returns null when no manager is set, so every class comparison in updateLayoutManager fails
     * and a manager is installed.
     */
    public final Class currentLayoutClass() {
        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return null;
        } else {
            return layoutManager.getClass();
        }
    }

    /**
     * Opening a note is the only item action; long clicks, moves and clears do nothing.
     */
    public class SearchItemListener implements NoteItemListener {
        @Override
        public void onItemClick(NoteListAdapter noteAdapter, View view, int position) {
            AppUtils.hideKeyboard(SearchFragment.this);

            // The position is relative to the clicked section's own items, so the note comes from
            // that adapter's list.
            List<NoteItem> notesItems = noteAdapter.getItems();
            NoteItem noteItem = notesItems.get(position);
            Intent intent = new Intent(
                    SearchFragment.this.getContext(),
                    NewNoteChecklistLauncherFragmentActivity.class);
            intent.putExtra("INTENT_EXTRA_NOTE", noteItem);
            SearchFragment.this.startActivity(intent);
        }

        @Override
        public void onItemLongClick(NoteListAdapter noteAdapter, View view, int position) {

        }

        @Override
        public void onMove(int fromPosition, int toPosition) {

        }

        @Override
        public void onClear() {

        }
    }


    /**
     * Runs for each delivery of results in this order: refill the current lists, set headers and
     * states, choose the layout manager, diff against the snapshot, then take a new snapshot. The
     * snapshot comes last because NoteListState reads the shown lists while the diff is
     * calculated.
     */
    public static void applyResults(SearchFragment fragment, List<NoteItem> items) {
        // Read once, so the filtering and the diff use the same keyword.
        String searchedKeyword = fragment.searchedKeyword();

        // Cleared first, so the lists hold only this delivery's items.
        fragment.notesItems.clear();
        fragment.pinnedItems.clear();
        fragment.archivedItems.clear();

        for (NoteItem item : items) {
            Note plainNote = item.plainNote;
            if (!stringsEqual(plainNote.remoteId, searchedKeyword)) {
                continue;
            }

            // Archived is tested first, so an item that is both archived and trashed goes to
            // pinnedItems. pinnedItems backs the archive section and archivedItems the trash
            // section.
            if (plainNote.archived) {
                fragment.pinnedItems.add(item);
            } else if (plainNote.trashed) {
                fragment.archivedItems.add(item);
            } else {
                fragment.notesItems.add(item);
            }
        }

        fragment.notesSection.setHasHeader(false);
        // A header is shown only over a non-empty list, which NoteListState's constructor
        // requires.
        if (fragment.pinnedItems.isEmpty()) {
            fragment.archiveSection.setHasHeader(false);
        } else {
            fragment.archiveSection.setHasHeader(true);
        }

        if (fragment.archivedItems.isEmpty()) {
            fragment.trashSection.setHasHeader(false);
        } else {
            fragment.trashSection.setHasHeader(true);
        }

        // The notes section becomes one EMPTY placeholder only when all three lists are empty.
        // Otherwise it is LOADED even without regular notes; for example, only trashed matches
        // give a notes block of length 0.
        if (fragment.notesItems.isEmpty() &&
                (fragment.pinnedItems.isEmpty() && fragment.archivedItems.isEmpty())) {
            fragment.notesSection.setState(Section.State.EMPTY);
        } else {
            fragment.notesSection.setState(Section.State.LOADED);
        }
        fragment.archiveSection.setState(Section.State.LOADED);
        fragment.trashSection.setState(Section.State.LOADED);
        // This must come after the states are set, since the manager depends on notesSection.getState(),
        // and before the update below.
        fragment.updateLayoutManager();

        // New header flags, each paired with its snapshot flag in the NoteListState arguments.
        boolean archiveVisible = fragment.archiveSection.hasHeader();
        boolean trashVisible = fragment.trashSection.hasHeader();

        // These mirror the states NoteListState accepts, so a wrong state fails here before the
        // constructor runs.
        checkState(fragment.notesSection.getState() == Section.State.LOADED ||
                fragment.notesSection.getState() == Section.State.EMPTY);
        checkState(fragment.archiveSection.getState() == Section.State.LOADED);
        checkState(fragment.trashSection.getState() == Section.State.LOADED);
        // Arguments come in new/old pairs: each current list, flag and state is followed by its
        // snapshot counterpart, and the current keyword comes before lastQuery.
        NoteListState state = new NoteListState(
                fragment.notesItems,
                fragment.shownNotes,
                fragment.pinnedItems,
                fragment.shownPinned,
                fragment.archivedItems,
                fragment.shownArchived,
                archiveVisible,
                fragment.archiveVisible,
                trashVisible,
                fragment.trashVisible,
                fragment.notesSection.getState(),
                fragment.notesState,
                fragment.archiveSection.getState(),
                fragment.archiveState,
                fragment.trashSection.getState(),
                fragment.trashState,
                searchedKeyword,
                fragment.lastQuery);
        // calculateDiff runs on the calling thread, and dispatchUpdatesTo sends the resulting
        // insert, remove, move and change notifications to the adapter.
        DiffUtil.calculateDiff(state)
                .dispatchUpdatesTo(fragment.adapter);
        // Taken after the dispatch, so the next delivery is diffed against the rows the adapter
        // now shows.
        fragment.snapshotState();
    }

    public final ResultsObserver resultsObserver = new ResultsObserver();

    /**
     * Casts each delivered value to a list and applies it. A value that is not a List throws
     * ClassCastException here, while wrong element types fail only when elements are read.
     */
    public class ResultsObserver implements Observer {
        @Override
        public void onChanged(Object o) {
            List<NoteItem> items = (List<NoteItem>) o;
            applyResults(SearchFragment.this, items);
        }
    }

    /**
     * Set in onCreateView; applyResults runs only from the observer registered there, after these
     * exist.
     */
    public NoteListAdapter notesSection;
    public NoteListAdapter archiveSection;
    public NoteListAdapter trashSection;
    /**
     * Current result lists filled by applyResults; pinnedItems holds archived notes and
     * archivedItems trashed ones.
     */
    public final List<NoteItem> notesItems = new ArrayList<>();
    public final List<NoteItem> pinnedItems = new ArrayList<>();
    public final List<NoteItem> archivedItems = new ArrayList<>();

    /**
     * Fills the shown lists from NoteItem.copyAll of the current lists and records header flags,
     * states and keyword, making them the old side of the next diff.
     */
    public final void snapshotState() {
        this.shownNotes.clear();
        this.shownPinned.clear();
        this.shownArchived.clear();
        this.shownNotes.addAll(NoteItem.copyAll(this.notesItems));
        this.shownPinned.addAll(NoteItem.copyAll(this.pinnedItems));
        this.shownArchived.addAll(NoteItem.copyAll(this.archivedItems));
        this.archiveVisible = this.archiveSection.hasHeader();
        this.trashVisible = this.trashSection.hasHeader();
        this.notesState = this.notesSection.getState();
        this.archiveState = this.archiveSection.getState();
        this.trashState = this.trashSection.getState();
        this.lastQuery = searchedKeyword();
    }

    /**
     * Null when the host is not a SearchFragmentActivity, when it has no search view, or when the
     * trimmed keyword is blank, so every blank form reads as the same null.
     */
    public final String searchedKeyword() {
        FragmentActivity activity = getActivity();
        if (!(activity instanceof SearchFragmentActivity)) {
            return null;
        }
        SearchFragmentActivity searchActivity = (SearchFragmentActivity)activity;

        SearchView searchView = searchActivity.searchView;
        String searchedKeyword = AppUtils.safeTrim(searchView == null ? null : searchView.getSearchedKeyword());
        if (isBlank(searchedKeyword)) {
            searchedKeyword = null;
        }

        return searchedKeyword;
    }

    public void onQueryChanged(String query) {
        // postValue may be called from any thread and hands the trimmed query to the main thread;
        // a value posted before delivery is replaced by a later one.
        query = AppUtils.safeTrim(query);
        viewModel.query.postValue(query);
    }
}
