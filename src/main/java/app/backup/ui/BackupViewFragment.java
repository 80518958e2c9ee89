/*
 * Shows the notes of one backup database in three sectioned lists (normal, archived and trashed)
 * and lets the user open notes or restore a selection. A search view model scoped to the activity
 * emits note lists, and BackupListObserver passes them to updateNotes. updateNotes sorts and
 * buckets them, then diffs them against the snapshot that updateSnapshot saved after the previous
 * update. updateLayoutManager picks the layout manager from the stored layout option. Locked notes
 * go through a password lock dialog whose request code comes back in onLockSet. Selections live in
 * the sections while the host activity's action mode is active.
 */
package app.backup.ui;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.lifecycle.Observer;
import androidx.appcompat.view.ActionMode;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.NewGenericFragmentActivity;
import com.melsavo.renvovo.RenvoVoApplication;
import com.melsavo.renvovo.backup.BackupViewFragmentActivity;
import com.melsavo.renvovo.search.SearchView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DiffUtil;

import app.options.AppUtils;
import app.options.NoteFolder;
import app.options.LayoutType;
import app.options.NoteCategory;
import app.options.SortInfo;
import app.options.SortOption;
import app.options.RenvoVoOptions;
import app.decoration.SpacingItemDecoration;
import app.carousel.NoteListState;
import app.links2.NoteItemListener;
import app.links2.NoteListAdapter;
import app.links2.NoteListHost;
import app.links2.StableIdAdapter;
import app.layoutpicker.LayoutSelectListener;
import app.sort.dialog.SortDialogKt;
import app.sort.dialog.SortSelectionListener;
import app.galrevel.SortDialogHelper;
import app.galrevel.SortListener;
import app.lock.setup.Crypto;
import app.lock.setup.EditMode;
import app.lock.setup.CallbackUtils;
import app.lock.setup.NoteActionListener;
import app.note.model.BackupEntry;
import app.note.model.Note;
import app.note.model.NoteItem;
import app.note.model.NoteSearchViewModel;
import app.note.model.NoteSearchViewModelFactory;
import app.note.model.Password;
import app.note.model.TextSearchViewModel;
import app.backup.DatabasePool2;

import java.util.ArrayList;
import java.util.List;

public class BackupViewFragment extends Fragment implements
        NoteListHost,
        SortListener,
        SortSelectionListener,
        LayoutSelectListener,
        NoteActionListener {
    /**
     * Both are created once per fragment instance and reused when the view is recreated; the
     * observer routes each emitted list into updateNotes.
     */
    public final BackupListObserver sectionObserver = new BackupListObserver();
    public final NoteItemListener sectionCallback = new BackupItemListener();

    public RecyclerView recyclerView;
    public BackupEntry backupInfo;
    /**
     * Records whether case 3 rather than case 2 of updateLayoutManager was applied last, so
     * switching between those two linear layouts can force a rebind.
     */
    public boolean listLayoutApplied;

    public NoteSearchViewModel viewModel;
    public TextSearchViewModel listViewModel;

    /**
     * Resolved from the theme in onCreate: the first colours the status bar while action mode is
     * shown, the second restores it afterwards.
     */
    public int actionModeStatusBarColor;
    public int primaryDarkColor;

    /**
     * Filtered, bucketed lists that the sections read through getItemNotes; updateNotes clears and
     * refills them on every change.
     */
    public final List<NoteItem> normalList = new ArrayList<>();
    public final List<NoteItem> archivedList = new ArrayList<>();
    public final List<NoteItem> trashedList = new ArrayList<>();
    /**
     * Every note of the last emission in sorted order, kept so a sort change can rebuild the
     * sections without a new query.
     */
    public final List<NoteItem> allNotes = new ArrayList<>();

    /**
     * Copies of the three lists as the adapter last showed them; the next diff compares the new
     * lists against these.
     */
    public final List<NoteItem> normalNotes = new ArrayList<>();
    public final List<NoteItem> archivedNotes = new ArrayList<>();
    public final List<NoteItem> trashedNotes = new ArrayList<>();

    public SectionedRecyclerViewAdapter adapter;
    public NoteListAdapter notesSection;
    public NoteListAdapter archiveSection;
    public NoteListAdapter trashSection;

    // Section states captured by the last update, compared against on the next diff.
    public boolean archiveHasItems;
    public boolean trashHasItems;
    public Section.State notesState;
    public Section.State archiveState;
    public Section.State trashState;

    /**
     * Keyword seen at the last snapshot, passed into the diff state next to the current keyword.
     */
    public String searchKeyword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = getContext();
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // With resolveRefs true, references are followed so typedValue.data holds the final
        // colour; the same TypedValue is reused for the second lookup.
        theme.resolveAttribute(R.attr.actionModeStatusBarColor, typedValue, true);
        actionModeStatusBarColor = typedValue.data;
        theme.resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
        primaryDarkColor = typedValue.data;

        Bundle arguments = getArguments();
        // The arguments must carry the backup under this key; without arguments getArguments
        // returns null and this line throws.
        backupInfo = arguments.getParcelable("INTENT_EXTRA_BACKUP");

        String backupDatabaseFile = BackupManager.getBackupDatabaseFile(backupInfo);
        // Scoped to the activity, so the view model and its query outlive view recreation; the
        // factory binds it to this backup's database file.
        viewModel = new ViewModelProvider(
                getActivity(),
                new NoteSearchViewModelFactory(backupDatabaseFile)).get(NoteSearchViewModel.class);

        listViewModel = new ViewModelProvider(getActivity()).get(TextSearchViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.backup_view_fragment, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);

        adapter = new StableIdAdapter();

        // Each section gets the same empty-section layout and a section kind, which getItemNotes
        // maps to one of the three lists.
        notesSection = new NoteListAdapter(this, R.layout.backup_empty_section, NoteListAdapter.NoteSection.Notes);
        archiveSection = new NoteListAdapter(this, R.layout.backup_empty_section, NoteListAdapter.NoteSection.Archive);
        trashSection = new NoteListAdapter(this, R.layout.backup_empty_section, NoteListAdapter.NoteSection.Trash);

        adapter.addSection(notesSection);
        adapter.addSection(archiveSection);
        adapter.addSection(trashSection);

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingItemDecoration());

        // Only the notes section starts LOADING, so updateLayoutManager below picks a
        // LinearLayoutManager until the first result arrives.
        notesSection.setState(Section.State.LOADING);
        archiveSection.setState(Section.State.LOADED);
        trashSection.setState(Section.State.LOADED);

        notesSection.setHasHeader(false);
        archiveSection.setHasHeader(false);
        trashSection.setHasHeader(false);

        updateLayoutManager();

        {
            // Change animations are off, so items changed by the diff are rebound in place instead
            // of cross-fading.
            SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
            animator.setSupportsChangeAnimations(false);
        }

        // Takes the first baseline (empty lists and a LOADING notes section) for the first diff to
        // compare against.
        updateSnapshot();

        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        // Observers for this owner are removed before adding, so each LiveData holds at most one
        // observer from this view.
        viewModel.results.removeObservers(lifecycleOwner);
        viewModel.results.observe(lifecycleOwner, sectionObserver);
        // Posts a null query so the search view model starts without a keyword; postValue delivers
        // it on the main thread later.
        viewModel.query.postValue(null);

        listViewModel.loading.removeObservers(lifecycleOwner);
        // Loading state drives the activity's progress bar, and each message is shown as a
        // snackbar by the host activity.
        listViewModel.loading.observe(lifecycleOwner, this::setLoading);
        listViewModel.message.removeObservers(lifecycleOwner);
        listViewModel.message.observe(lifecycleOwner, text -> getHostActivity().showSnackbar(text));

        return view;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean isSelectionMode() {
        // Selection mode is the host's action mode; this fragment keeps no flag of its own.
        BackupViewFragmentActivity backupActivity = getHostActivity();
        return backupActivity.isActionModeActive();
    }

    @Override
    public NoteItemListener getSelectionListener() {
        return sectionCallback;
    }

    @Override
    public NoteCategory getViewOption() {
        return NoteCategory.All;
    }

    @Override
    public NoteListHost.DateDisplayMode getDateDisplayMode() {
        // List and CompactList rows show both date and time; every other layout shows date or time
        // only.
        LayoutType layoutType = RenvoVoOptions.INSTANCE.getLayout(NoteCategory.All);
        return layoutType == LayoutType.List || layoutType == LayoutType.CompactList
                ? NoteListHost.DateDisplayMode.ACTIVE_DATE_AND_TIME
                : NoteListHost.DateDisplayMode.ACTIVE_DATE_OR_TIME;
    }

    @Override
    public View.OnClickListener getClickListener() {
        return null;
    }

    @Override
    public void setOnItemChangeListener(NoteListAdapter.ActionViewHolder holder) {
        // Without a search keyword the view stays clickable and shows its image with the no-notes
        // text. With one, it is not clickable, hides the image and names the keyword in the
        // not-found text.
        String searchedKeyword = getSearchedKeyword();
        if (AppUtils.isBlank(searchedKeyword)) {
            holder.containerLayout.setClickable(true);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.textView.setText(getString(R.string.no_notes_in_backup));
        } else {
            holder.containerLayout.setClickable(false);
            holder.imageView.setVisibility(View.GONE);
            holder.textView.setText(getString(R.string.cannot_find_template, searchedKeyword));
        }
    }

    @Override
    public void onDialogResult(int resultCode) {
        CallbackUtils.notifyListener(this, resultCode);
    }

    // Request codes handed to Crypto.unlock: 10 opens a note, 21 restores the selection.
    @Override
    public void onLockSet(int requestCode, NoteItem noteItem) {
        List<NoteItem> notes;
        switch (requestCode) {
            case 10: {
                openNote(noteItem);
                break;
            }
            // Restores whatever is selected when the lock dialog succeeds, then ends the action
            // mode that held that selection.
            case 21: {
                notes = getAllNotes();
                BackupManager.restoreNotesInBackground(listViewModel, notes);
                BackupViewFragmentActivity activity = getHostActivity();
                activity.finishActionMode();
                break;
            }
            default: {
                // Any other request code is an error state, reported through checkState.
                AppUtils.checkState(false);
            }
        }
    }

    @Override
    public void onNoteChanged(NoteItem noteItem) {

    }

    @Override
    public int getItemIndex(NoteListAdapter section) {
        return 0;
    }

    @Override
    public int getItemDepth(NoteListAdapter section) {
        return 0;
    }

    @Override
    public long getItemId(NoteListAdapter section) {
        return 0L;
    }

    @Override
    public NoteItem getNote() {
        return null;
    }

    @Override
    public List<NoteItem> getItemNotes(NoteListAdapter section) {
        // Section ordinals 2, 3 and 4 select the normal, archived and trashed lists. The sections
        // read these live lists, so updateNotes must refill them before dispatching the diff.
        switch (section.section.ordinal()) {
            case 2: {
                return normalList;
            }
            case 3: {
                return archivedList;
            }
            case 4: {
                return trashedList;
            }
            default: {
                AppUtils.checkState(false);
                return null;
            }
        }
    }

    @Override
    public boolean isEmpty2() {
        return true;
    }

    @Override
    public CharSequence getItemTitle(NoteListAdapter section) {
        return null;
    }

    @Override
    public boolean isItemChecked(NoteListAdapter section, int index) {
        return false;
    }

    @Override
    public void onDismissed(DialogInterface dialog) {
        SortDialogHelper.notifyDismiss(this, dialog);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onLayoutReady() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // Staggered grids cache which span each item sits in; invalidating makes them reassign
        // spans after the layout has changed.
        if (lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) lm;
            staggeredGridLayoutManager.invalidateSpanAssignments();
        }
    }

    @Override
    public SectionedRecyclerViewAdapter getAdapterHelper() {
        return adapter;
    }

    @Override
    public SortOption getSortOption() {
        return RenvoVoOptions.INSTANCE.backupSortOption;
    }

    @Override
    public void onSortSelected(SortOption option) {
        // Stored in the app-wide options, so the choice outlives this screen; the re-sort below
        // keeps the scroll position.
        RenvoVoOptions.INSTANCE.backupSortOption = option;
        // A copy is passed because updateNotes clears allNotes before adding the given list;
        // passing allNotes itself would empty every section.
        updateNotes(new ArrayList<>(allNotes), true);
    }

    @Override
    public void onSortInfoSelected(SortInfo sortInfo) {
        SortOption option = AppUtils.newSortOption(sortInfo);
        onSortSelected(option);
    }

    @Override
    public void onSortDialogDismissed(DialogInterface dialog) {
        SortDialogKt.onSortDialogDismissed(this, dialog);
    }

    @Override
    public void onLayoutSelected(LayoutType layoutType) {
        NoteCategory category = NoteCategory.All;

        // Saved under the All category, the same key that getDateDisplayMode and
        // updateLayoutManager read.
        RenvoVoOptions.INSTANCE.layouts.put(category, layoutType);
        updateLayoutManager();
    }

    public final BackupViewFragmentActivity getHostActivity() {
        return (BackupViewFragmentActivity) getActivity();
    }

    public final Class getLayoutManagerClass() {
        // Returns the exact runtime class, so in the comparisons below a GridLayoutManager never
        // equals LinearLayoutManager.class, even though it extends it.
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm == null) {
            return null;
        }
        return lm.getClass();
    }

    public final int getSpanCount() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm == null) {
            return -1;
        }
        // Returns -1 without a layout manager. Exact class checks mean only grid and staggered
        // grid report a span count; any other manager fails checkState.
        if (StaggeredGridLayoutManager.class.equals(lm.getClass())) {
            return ((StaggeredGridLayoutManager) lm).getSpanCount();
        }
        if (GridLayoutManager.class.equals(lm.getClass())) {
            return ((GridLayoutManager) lm).getSpanCount();
        }
        AppUtils.checkState(false);
        return -1;
    }

    public final void updateLayoutManager() {
        // Layout changes can arrive before onCreateView or after the view is gone; with no list
        // there is nothing to lay out.
        if (recyclerView == null) {
            return;
        }

        // While notes are LOADING or EMPTY, a plain linear list is used whatever layout was
        // chosen.
        if (notesSection.getState() != Section.State.LOADED) {
            if (!LinearLayoutManager.class.equals(getLayoutManagerClass())) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            }
            return;
        }

        // Cases follow the declaration order of LayoutType.
        LayoutType layoutType = RenvoVoOptions.INSTANCE.getLayout(NoteCategory.All);
        switch (layoutType.ordinal()) {
            case 0: {
                // Short-circuit evaluation reads the span count only when the manager is already a
                // grid, so getSpanCount never reaches its checkState branch here. A new grid is
                // built when the class or the column count differs, e.g. 2 columns configured
                // while the grid has 3.
                if (!GridLayoutManager.class.equals(getLayoutManagerClass())
                        || AppUtils.getGridColumnCount(NoteCategory.All) != getSpanCount()) {
                    GridLayoutManager lm = new GridLayoutManager(
                            getContext(),
                            AppUtils.getGridColumnCount(NoteCategory.All));
                    // View types whose remainder modulo 6 is 2 take one column, and all others
                    // span the row. With 3 columns, type 8 gives 8 % 6 = 2 and one column, while
                    // type 0 takes all 3.
                    lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            if (adapter.getItemViewType(position) % 6 != 2) {
                                return lm.getSpanCount();
                            }
                            return 1;
                        }
                    });
                    recyclerView.setLayoutManager(lm);
                }
                break;
            }
            // Same grid setup and span rule as case 0.
            case 1: {
                if (!GridLayoutManager.class.equals(getLayoutManagerClass())
                        || AppUtils.getGridColumnCount(NoteCategory.All) != getSpanCount()) {
                    GridLayoutManager lm = new GridLayoutManager(
                            getContext(),
                            AppUtils.getGridColumnCount(NoteCategory.All));
                    lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            if (adapter.getItemViewType(position) % 6 != 2) {
                                return lm.getSpanCount();
                            }
                            return 1;
                        }
                    });
                    recyclerView.setLayoutManager(lm);
                }
                break;
            }
            case 2: {
                // Cases 2 and 3 both use a LinearLayoutManager, so switching between them keeps
                // the manager. notifyDataSetChanged rebinds the rows only when listLayoutApplied
                // shows the other case was active.
                if (!LinearLayoutManager.class.equals(getLayoutManagerClass())) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                } else {
                    if (listLayoutApplied) {
                        adapter.notifyDataSetChanged();
                    }
                }
                // Set on every pass through this case, including when a new manager was installed.
                listLayoutApplied = false;
                break;
            }
            case 3: {
                if (!LinearLayoutManager.class.equals(getLayoutManagerClass())) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                } else {
                    if (!listLayoutApplied) {
                        adapter.notifyDataSetChanged();
                    }
                }
                listLayoutApplied = true;
                break;
            }
            case 4: {
                // As with the grid, the span count is read only when the manager is already
                // staggered; a mismatch rebuilds it vertically with the configured column count.
                if (!StaggeredGridLayoutManager.class.equals(getLayoutManagerClass())
                        || AppUtils.getGridColumnCount(NoteCategory.All) != getSpanCount()) {
                    StaggeredGridLayoutManager lm = new StaggeredGridLayoutManager(
                            AppUtils.getGridColumnCount(NoteCategory.All),
                            StaggeredGridLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(lm);
                }
                break;
            }
            default: {
                AppUtils.checkState(false);
            }
        }
    }

    /**
     * Uses the host activity's progressBar; it is called from a LiveData observer, so it runs on
     * the main thread.
     */
    public final void setLoading(boolean value) {
        if (value) {
            BackupViewFragmentActivity activity = getHostActivity();
            activity.progressBar.setVisibility(View.VISIBLE);
            recyclerView.setEnabled(false);
        } else {
            BackupViewFragmentActivity activity = getHostActivity();
            activity.progressBar.setVisibility(View.GONE);
            recyclerView.setEnabled(true);
        }
    }

    public void setSearchKeyword(String keyword) {
        // Only the trimmed keyword is posted; postValue hands it to the view model asynchronously.
        keyword = AppUtils.safeTrim(keyword);
        viewModel.query.postValue(keyword);
    }

    public final String getSearchedKeyword() {
        Activity activity = getActivity();
        // Returns null when detached or hosted by another activity, since getActivity is then null
        // or of another type.
        if (!(activity instanceof BackupViewFragmentActivity)) {
            return null;
        }

        SearchView searchView = ((BackupViewFragmentActivity) activity).searchView;
        // A missing search view, or a keyword that trims to blank, both give null, so callers see
        // either null or a trimmed keyword.
        String searchedKeyword = AppUtils.safeTrim(searchView == null ? null : searchView.getSearchedKeyword());
        if (AppUtils.isBlank(searchedKeyword)) {
            return null;
        }
        return searchedKeyword;
    }

    /**
     * Collects the selected items of the three sections, in the order notes, archive, trash;
     * onLockSet and restoreSelectedNotes restore this list.
     */
    public final List<NoteItem> getAllNotes() {
        List<NoteItem> notes = new ArrayList<>();

        notes.addAll(notesSection.getSelectedItems());
        notes.addAll(archiveSection.getSelectedItems());
        notes.addAll(trashSection.getSelectedItems());

        return notes;
    }

    /**
     * Rebuilds the three section lists from a full note list and animates the change, in a fixed
     * order. The lists and section states are set first, then the layout manager is chosen for the
     * new state. A NoteListState built from the new values and the last snapshot feeds DiffUtil,
     * and updateSnapshot runs last so the next call diffs against what is now shown.
     */
    public final void updateNotes(List<NoteItem> notes, boolean preserveScrollPosition) {
        boolean isNotesSectionEmpty;
        Section.State notesLoadState;
        boolean archiveHasNotes;
        boolean trashHasNotes;

        // Sorting happens before copying, so allNotes and the three buckets all keep the stored
        // backup sort order.
        AppUtils.sortNotes(notes, RenvoVoOptions.INSTANCE.backupSortOption);
        final String searchedKeyword = getSearchedKeyword();

        // allNotes is cleared before the given list is added, which is why callers must not pass
        // allNotes itself.
        allNotes.clear();
        normalList.clear();
        archivedList.clear();
        trashedList.clear();

        allNotes.addAll(notes);

        for (NoteItem noteItem : notes) {
            Note note = noteItem.plainNote;

            if (!AppUtils.stringsEqual(note.remoteId, searchedKeyword)) {
                continue;
            }

            // A note that is both archived and trashed goes to the archive list, since archived is
            // checked first.
            if (note.archived) {
                archivedList.add(noteItem);
            } else if (note.trashed) {
                trashedList.add(noteItem);
            } else {
                normalList.add(noteItem);
            }
        }

        notesSection.setHasHeader(false);

        // Archive and trash headers appear only when their list has notes; the notes section never
        // has one.
        if (archivedList.isEmpty()) {
            archiveSection.setHasHeader(false);
        } else {
            archiveSection.setHasHeader(true);
        }

        if (trashedList.isEmpty()) {
            trashSection.setHasHeader(false);
        } else {
            trashSection.setHasHeader(true);
        }

        // The notes section turns EMPTY only when all three lists are empty, so a result with
        // archived notes alone still leaves it LOADED.
        isNotesSectionEmpty = normalList.isEmpty() && archivedList.isEmpty() && trashedList.isEmpty();
        if (isNotesSectionEmpty) {
            notesLoadState = Section.State.EMPTY;
        } else {
            notesLoadState = Section.State.LOADED;
        }
        notesSection.setState(notesLoadState);
        archiveSection.setState(Section.State.LOADED);
        trashSection.setState(Section.State.LOADED);

        // Runs after the state change, so leaving EMPTY switches to the configured layout and
        // entering EMPTY falls back to a linear list.
        updateLayoutManager();

        archiveHasNotes = archiveSection.hasHeader();
        trashHasNotes = trashSection.hasHeader();

        {
            // Checks the condition the diff relies on: no section is still LOADING.
            boolean isLoaded = (notesSection.getState() == Section.State.LOADED)
                    || (notesSection.getState() == Section.State.EMPTY);
            AppUtils.checkState(isLoaded);
            AppUtils.checkState(archiveSection.getState() == Section.State.LOADED);
            AppUtils.checkState(trashSection.getState() == Section.State.LOADED);
        }

        // Each new list, header flag, state and keyword is paired with the value saved by
        // updateSnapshot, which the diff callback compares.
        NoteListState state = new NoteListState(
                normalList, normalNotes,
                archivedList, archivedNotes,
                trashedList, trashedNotes,
                archiveHasNotes, archiveHasItems,
                trashHasNotes, trashHasItems,
                notesSection.getState(),
                this.notesState,
                archiveSection.getState(),
                this.archiveState,
                trashSection.getState(),
                this.trashState,
                searchedKeyword,
                this.searchKeyword);

        Parcelable layoutState = null;
        // The layout manager's state is saved before dispatching and restored after, so reordering
        // from a sort change keeps the scroll position.
        if (preserveScrollPosition) {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            layoutState = lm.onSaveInstanceState();
        }

        DiffUtil.calculateDiff(state).dispatchUpdatesTo(adapter);

        if (preserveScrollPosition) {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            lm.onRestoreInstanceState(layoutState);
        }

        // Records the new baseline; without it the next diff would compare against older lists
        // than the ones on screen.
        updateSnapshot();
    }

    /**
     * Saves what the adapter now shows: the lists returned by NoteItem.copyAll, the header flags,
     * the section states and the current keyword.
     */
    public final void updateSnapshot() {
        normalNotes.clear();
        archivedNotes.clear();
        trashedNotes.clear();

        normalNotes.addAll(NoteItem.copyAll(normalList));
        archivedNotes.addAll(NoteItem.copyAll(archivedList));
        trashedNotes.addAll(NoteItem.copyAll(trashedList));

        archiveHasItems = archiveSection.hasHeader();
        trashHasItems = trashSection.hasHeader();

        notesState = notesSection.getState();
        archiveState = archiveSection.getState();
        trashState = trashSection.getState();

        searchKeyword = getSearchedKeyword();
    }

    public final void openNote(NoteItem note) {
        // A null note fails checkState before any intent is built.
        AppUtils.checkState(note != null);
        RenvoVoApplication.instance.resetSyncFlag();
        Intent intent = new Intent(getContext(), NewGenericFragmentActivity.class);
        intent.putExtra("INTENT_EXTRA_NOTE", note);
        intent.putExtra("INTENT_EXTRA_FRAGMENT_TYPE", (Parcelable) NoteFolder.Backup);
        // CLEAR_TOP with SINGLE_TOP reuses an existing note screen in the task, clearing
        // activities above it, instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 1 is checked in onActivityResult when the note screen returns.
        startActivityForResult(intent, 1);
    }

    public void editNote(NoteItem noteItem, Password password) {
        // A null password from the lookup ends here, with no dialog shown.
        if (password == null) {
            return;
        }
        // Request code 10 comes back through onLockSet, which then opens the note.
        Crypto.showLockDialog(
                password,
                EditMode.Edit, noteItem,
                this,
                10,
                getActivity());
    }

    public void restoreBackup(Password password) {
        if (password == null) {
            return;
        }
        // Request code 21 comes back through onLockSet, which restores the selection as it stands
        // at that moment.
        Crypto.showLockDialog(
                password,
                EditMode.RestoreBackup, null,
                this,
                21,
                getActivity());
    }

    // Request code 1 comes from openNote; result code 6 asks to restore the returned note.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == 6) {
            // The returned note is wrapped in a one-item list and sent to the same background
            // restore used for selections.
            NoteItem noteItem = data.getParcelableExtra("INTENT_EXTRA_NOTE");
            List<NoteItem> notes = new ArrayList<>();
            notes.add(noteItem);
            BackupManager.restoreNotesInBackground(listViewModel, notes);
        }
    }

    /**
     * Raw Observer: each emitted value is cast to a List of notes and applied without keeping the
     * scroll position.
     */
    public class BackupListObserver implements Observer {
        @Override
        public void onChanged(Object value) {
            List notes = (List) value;
            updateNotesList(BackupViewFragment.this, notes);
        }
    }

    public class BackupItemListener implements NoteItemListener {
        /**
         * Replaced on each long press that starts action mode.
         */
        public BackupActionModeCallback actionModeCallback;

        @Override
        public void onMove(int from, int to) {

        }

        @Override
        public void onClear() {

        }

        @Override
        public void onItemClick(NoteListAdapter section, View view, int index) {
            BackupViewFragment fragment = BackupViewFragment.this;
            BackupViewFragmentActivity backupActivity = getBackupActivity(fragment);
            // In action mode a tap only affects selection: the mode ends when nothing is selected
            // across the three sections, otherwise the count in the title is refreshed.
            if (backupActivity.isActionModeActive()) {
                boolean selectionIsEmpty = clearSelectionIfEmpty(fragment);
                if (selectionIsEmpty) {
                    return;
                }
                updateSelectionCount(fragment);
            } else {
                // index is a position within this section's own note list, not an adapter
                // position.
                List<NoteItem> notes = section.getNotes();
                NoteItem noteItem = notes.get(index);
                if (noteItem.plainNote.locked) {
                    // Locked notes need the backup's password first.
                    String databaseFile = BackupManager.getBackupDatabaseFile(fragment.backupInfo);
                    // observeOnce reads the backup database's password once, with this fragment as
                    // owner, and passes it to editNote, which returns on null.
                    AppUtils.observeOnce(
                            DatabasePool2.INSTANCE.getDatabase(databaseFile).passwordDao().getPasswordLiveData(),
                            fragment,
                            password -> fragment.editNote(noteItem, password));
                } else {
                    fragment.openNote(noteItem);
                }
            }
        }

        @Override
        public void onItemLongClick(NoteListAdapter section, View view, int index) {
            BackupViewFragment fragment = BackupViewFragment.this;
            BackupViewFragmentActivity backupActivity = getBackupActivity(fragment);
            // The first long press starts action mode with a new callback. Later long presses act
            // like taps in action mode and may end it.
            if (!backupActivity.isActionModeActive()) {
                actionModeCallback = fragment.new BackupActionModeCallback();
                backupActivity.startBackupActionMode(actionModeCallback);

                // Dismiss a snackbar that may still be showing.
                BackupViewFragmentActivity activity = fragment.getHostActivity();
                BaseTransientBottomBar snackbar = activity.snackbar;
                if (snackbar != null) {
                    snackbar.dismiss();
                    // The activity's reference is cleared as well, so the same snackbar is not
                    // dismissed again.
                    activity.snackbar = null;
                }
            } else if (clearSelectionIfEmpty(fragment)) {
                return;
            }
            // Reached after starting the mode and whenever the selection is not empty, so the
            // title always shows the current total.
            updateSelectionCount(fragment);
        }
    }

    public final class BackupActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            return true;
        }

        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            actionMode.getMenuInflater().inflate(R.menu.backup_action_mode_menu, menu);
            Activity activity = getBackupActivity(BackupViewFragment.this);
            int statusBarColor = actionModeStatusBarColor;
            // Window.setStatusBarColor exists only from API 21, so older devices keep their
            // colour.
            if (Build.VERSION.SDK_INT >= 21) {
                activity.getWindow().setStatusBarColor(statusBarColor);
            }
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
            final int menuItemId = item.getItemId();
            switch (menuItemId) {
                // Only restore is handled here; returning false leaves any other item to default
                // handling.
                case R.id.action_restore_backup: {
                    restoreSelectedNotes(BackupViewFragment.this);
                    return true;
                }
                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            BackupViewFragment fragment = BackupViewFragment.this;
            BackupViewFragmentActivity backupActivity = getBackupActivity(fragment);
            backupActivity.finishActionMode();

            // Selections are cleared in all three sections and the whole adapter rebound, so no
            // item stays drawn as checked.
            fragment.notesSection.selectedItems.clear();
            fragment.archiveSection.selectedItems.clear();
            fragment.trashSection.selectedItems.clear();

            fragment.adapter.notifyDataSetChanged();
            // Restores the theme's primary dark colour resolved in onCreate.
            int statusBarColor = fragment.primaryDarkColor;
            if (Build.VERSION.SDK_INT >= 21) {
                backupActivity.getWindow().setStatusBarColor(statusBarColor);
            }
        }
    }

    public static BackupViewFragmentActivity getBackupActivity(BackupViewFragment fragment) {
        return fragment.getHostActivity();
    }

    /**
     * Sums the three section counts. At zero (0 + 0 + 0) it ends the action mode and returns true
     * so callers stop; any positive total returns false.
     */
    public static boolean clearSelectionIfEmpty(BackupViewFragment fragment) {
        int selectCount = 0;

        selectCount += fragment.notesSection.getSelectedCount();
        selectCount += fragment.archiveSection.getSelectedCount();
        selectCount += fragment.trashSection.getSelectedCount();

        if (selectCount <= 0) {
            fragment.getHostActivity().finishActionMode();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Titles the action mode with the summed count, e.g. 2 notes and 1 archived note give "3". The
     * host's actionMode must be non-null, so call this only while action mode is active.
     */
    public static void updateSelectionCount(BackupViewFragment fragment) {
        int selectCount = 0;

        selectCount += fragment.notesSection.getSelectedCount();
        selectCount += fragment.archiveSection.getSelectedCount();
        selectCount += fragment.trashSection.getSelectedCount();

        String numOfSelectedString = Integer.toString(selectCount);
        fragment.getHostActivity().actionMode.setTitle(numOfSelectedString);
    }

    /**
     * Results from the search view model land here; unlike a sort change, the scroll position is
     * not preserved.
     */
    public static void updateNotesList(BackupViewFragment fragment, List<NoteItem> notes) {
        fragment.updateNotes(notes, false);
    }

    /**
     * If any selected note is locked, the whole restore waits for the password dialog.
     * restoreBackup shows it with request code 21, and onLockSet re-reads the selection, so the
     * action mode stays open until then. Without locked notes the selection is restored at once
     * and the mode closed.
     */
    public static void restoreSelectedNotes(BackupViewFragment fragment) {
        List<NoteItem> notes = fragment.getAllNotes();
        boolean anyLocked = false;
        // Stops at the first locked note, since one is enough to require the password.
        for (NoteItem note : notes) {
            if (note.plainNote.locked) {
                anyLocked = true;
                break;
            }
        }

        if (anyLocked) {
            String databaseFile = BackupManager.getBackupDatabaseFile(fragment.backupInfo);
            AppUtils.observeOnce(
                    DatabasePool2.INSTANCE.getDatabase(databaseFile).passwordDao().getPasswordLiveData(),
                    fragment,
                    password -> fragment.restoreBackup(password));
        } else {
            BackupManager.restoreNotesInBackground(fragment.listViewModel, notes);

            BackupViewFragmentActivity backupActivity = fragment.getHostActivity();
            backupActivity.finishActionMode();
        }
    }
}
