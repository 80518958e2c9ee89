/*
 * Keeps the trash list in step with the note DAO's observed list, which is held in the
 * activity-scoped NoteListViewModel2. Each emission refills notes, sets the section state, picks a
 * layout manager and diffs the change into the adapter. The single NoteListAdapter section reads
 * its data and options back through the NoteListHost methods, and its clicks arrive through
 * TrashItemListener. Selection work runs in MainActivity's action mode through ActionModeCallback.
 * Deleting, whether of a selection or of everything, goes through EmptyTrashDialog and returns in
 * onDeleteConfirmed, and both delete and restore pass their work to BackupManager.executor once
 * the mode has ended.
 */
package app.trash;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.melsavo.renvovo.MainActivity;
import com.melsavo.renvovo.NewGenericFragmentActivity;
import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;
import com.xuxu.wdsbiji.R;

import java.util.ArrayList;
import java.util.List;

import app.backup.BackupManager;
import app.backup.IdPositionPair;
import app.backup.NoteActions;
import app.galrevel.SortListener;
import app.layoutpicker.LayoutSelectListener;
import app.links2.NoteItemListener;
import app.links2.NoteListAdapter;
import app.links2.NoteListHost;
import app.links2.StableIdAdapter;
import app.note.model.NoteItem;
import app.note.model.NoteListViewModel2;
import app.note.section.HeaderInfo;
import app.options.AppUtils;
import app.options.ItemList;
import app.options.LayoutType;
import app.options.NoteCategory;
import app.options.NoteFolder;
import app.options.RenvoVoOptions;
import app.options.SortInfo;
import app.options.SortOption;
import app.sort.dialog.SortSelectionListener;
import g.g.b.b.j.a.kx1;
import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

/**
 * Lists the trashed notes. A click opens a note read-only; in the action mode the selected notes
 * are restored or deleted for ever, and the menu empties the whole trash after EmptyTrashDialog.
 * The toolbar's sort and layout items work on it as on the archive.
 */
public class TrashFragment extends Fragment implements NoteListHost, TrashDeleteListener, SortListener,
        SortSelectionListener, LayoutSelectListener {
    /**
     * Tags the editor started by openNote, so onActivityResult handles only that reply.
     */
    private static final int REQUEST_CODE_ACTIVITY_OPEN_NOTE = 1;

    public NoteListViewModel2 noteViewModel;
    public RecyclerView recyclerView;
    public SectionedRecyclerViewAdapter adapter;
    public NoteListAdapter noteSection;
    /**
     * notes holds the latest trashed list and is refilled in place on each emission;
     * displayedNotes is the copy the adapter last showed, and it is the old side of the next diff.
     */
    public final List<NoteItem> notes = new ArrayList<>();
    public final List<NoteItem> displayedNotes = new ArrayList<>();
    /**
     * Starts as LOADING to match the state set in onCreateView, so the first emission diffs from
     * LOADING to EMPTY or LOADED.
     */
    public Section.State lastLoadState = Section.State.LOADING;
    /**
     * This one object is passed as both the old and the new header to the diff, so the header
     * never counts as changed.
     */
    public final HeaderInfo header = new HeaderInfo(HeaderInfo.SyncState.Trash, 0, false);
    public final NoteItemListener itemListener = new TrashItemListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ViewModel belongs to the activity, so the observed list is created only once and
        // outlives this fragment's views.
        noteViewModel = new ViewModelProvider(getActivity()).get(NoteListViewModel2.class);
        if (noteViewModel.trashedNotes == null) {
            noteViewModel.trashedNotes = RenvoVoRoomDatabase.getInstance().noteDao().observeNotes();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.archive_fragment, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new StableIdAdapter();
        noteSection = new NoteListAdapter(this, R.layout.note_empty_section, NoteListAdapter.NoteSection.Trash);
        noteSection.setHasHeader(false);
        noteSection.setHasFooter(false);
        noteSection.setState(Section.State.LOADING);
        adapter.addSection(noteSection);
        recyclerView.setAdapter(adapter);

        // Observers on this view owner are removed first, so the owner never delivers the list to
        // updateNoteList twice.
        noteViewModel.trashedNotes.removeObservers(getViewLifecycleOwner());
        noteViewModel.trashedNotes.observe(getViewLifecycleOwner(), this::updateNoteList);
        getMainActivity().applyStyleForType(NoteFolder.Trash, null);
        return view;
    }

    public final MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    /**
     * The diff runs against the notes and load state last shown, which are saved right after it.
     */
    public final void updateNoteList(List<NoteItem> trashedNotes) {
        notes.clear();
        notes.addAll(trashedNotes);
        // The state must be set before updateLayoutManager runs, because any state other than
        // LOADED keeps a plain list.
        noteSection.setState(notes.isEmpty() ? Section.State.EMPTY : Section.State.LOADED);
        updateLayoutManager();
        // For example, a first load with three notes diffs an empty displayedNotes in LOADING
        // against three notes in LOADED; displayedNotes then holds those three.
        DiffUtil.calculateDiff(new SectionDiffCallback(false, false, false, false,
            notes, displayedNotes, header, header, noteSection.getState(), lastLoadState)).dispatchUpdatesTo(adapter);
        displayedNotes.clear();
        displayedNotes.addAll(notes);
        lastLoadState = noteSection.getState();
        getMainActivity().updateMenuItems(NoteFolder.Trash);
    }

    /**
     * The new order is written as the notes' positions; the trash then shows them in that order.
     */
    @Override
    public void onSortSelected(SortOption sortOption) {
        // The option is stored first, so getSortOption already returns it to the section.
        RenvoVoOptions.INSTANCE.trashSortOption = sortOption;
        // sortNotes gets a copy of notes, and an empty result skips the write.
        List<IdPositionPair> updateList = AppUtils.sortNotes(new ArrayList<>(notes), sortOption);
        if (!updateList.isEmpty()) {
            kx1.v2(updateList);
        }
    }

    @Override
    public void onSortInfoSelected(SortInfo sortInfo) {
        onSortSelected(AppUtils.newSortOption(sortInfo));
    }

    @Override
    public void onDismissed(DialogInterface dialog) {}

    @Override
    public void onSortDialogDismissed(DialogInterface dialog) {}

    @Override
    public void onLayoutSelected(LayoutType layoutType) {
        // The layout is stored under NoteCategory.All, the same key that updateLayoutManager and
        // getViewOption use; notifyDataSetChanged then rebinds every item for the new layout.
        RenvoVoOptions.INSTANCE.layouts.put(NoteCategory.All, layoutType);
        updateLayoutManager();
        adapter.notifyDataSetChanged();
    }

    /** Lists until notes are loaded, then the layout chosen for all notes, as in the archive. */
    public final void updateLayoutManager() {
        LayoutType layoutType = RenvoVoOptions.INSTANCE.getLayout(NoteCategory.All);
        RecyclerView.LayoutManager current = recyclerView.getLayoutManager();
        // A manager is replaced only when its type or span count differs, so repeated emissions
        // keep the current one and its scroll position.
        if (noteSection.getState() != Section.State.LOADED || layoutType == LayoutType.List
                || layoutType == LayoutType.CompactList) {
            // The exact class is compared because GridLayoutManager extends LinearLayoutManager,
            // so an instanceof test would keep a grid in list mode.
            if (current == null || current.getClass() != LinearLayoutManager.class) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            }
        } else if (layoutType == LayoutType.StaggeredGrid) {
            int columns = AppUtils.getGridColumnCount(NoteCategory.All);
            // For example, with StaggeredGrid at 2 columns a 2-span staggered manager is kept; a
            // change to 3 columns, or a plain grid in its place, builds a new one.
            if (!(current instanceof StaggeredGridLayoutManager) || ((StaggeredGridLayoutManager) current).getSpanCount() != columns) {
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL));
            }
        } else {
            // Any other layout type ends here and gets a plain grid.
            int columns = AppUtils.getGridColumnCount(NoteCategory.All);
            if (!(current instanceof GridLayoutManager) || ((GridLayoutManager) current).getSpanCount() != columns) {
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columns));
            }
        }
    }

    /**
     * Asks before deleting every trashed note; the answer comes back in onDeleteConfirmed.
     */
    public void emptyTrash() {
        confirmDelete(null);
    }

    public final void confirmDelete(ItemList selection) {
        EmptyTrashDialog dialog = new EmptyTrashDialog();
        Bundle args = new Bundle();
        // onDeleteConfirmed tells the two cases apart by whether this value comes back null.
        args.putParcelable("INTENT_EXTRA_SELECTED_POSITION_IN_SECTION_ITEMS", selection);
        dialog.setArguments(args);
        dialog.show(getChildFragmentManager(), "EMPTY_TRASH_DIALOG_FRAGMENT");
    }

    @Override
    public void onDeleteConfirmed(ItemList data) {
        // With no selection the whole notes list is copied, so the background delete is not
        // affected when updateNoteList refills it; otherwise the section's selected items are
        // used. The list is taken before the mode ends, since onDestroyActionMode clears the
        // selection.
        List<NoteItem> deleted = data == null ? new ArrayList<>(notes) : noteSection.getSelectedItems();
        getMainActivity().finishActionMode();
        BackupManager.executor.execute(() -> NoteActions.INSTANCE.deleteNotes(deleted));
    }

    public final void restoreSelectedNotes() {
        // The selection is read before finishActionMode for the same reason as in
        // onDeleteConfirmed, and only the ids go to the background tasks.
        List<NoteItem> restored = noteSection.getSelectedItems();
        List<Long> ids = new ArrayList<>();
        for (NoteItem noteItem : restored) {
            ids.add(noteItem.plainNote.noteId);
        }
        getMainActivity().finishActionMode();
        // One timestamp is captured and shared by the restore and its undo, so the undo passes the
        // exact value the restore used.
        long timestamp = System.currentTimeMillis();
        BackupManager.executor.execute(() -> NoteActions.reorderNotesByDate(ids, timestamp));
        // For example, three restored notes give quantity 3, which both picks the plural form and
        // fills its format argument.
        getMainActivity().showSnackbar(
            getResources().getQuantityString(R.plurals.restore_template, ids.size(), ids.size()),
            R.string.undo,
            v -> BackupManager.executor.execute(() -> NoteActions.updateNotesTimestamps(ids, timestamp, timestamp)));
    }

    public final void openNote(NoteItem noteItem) {
        Intent intent = new Intent(getContext(), NewGenericFragmentActivity.class);
        intent.putExtra("INTENT_EXTRA_NOTE", noteItem);
        intent.putExtra("INTENT_EXTRA_FRAGMENT_TYPE", (Parcelable) NoteFolder.Trash);
        // The flag is raised on MainActivity before the editor starts, and any open snackbar is
        // dismissed once the launch has been requested.
        getMainActivity().ignorePauseHide = true;
        startActivityForResult(intent, REQUEST_CODE_ACTIVITY_OPEN_NOTE);
        getMainActivity().dismissSnackbar();
    }

    /**
     * The editor hands back a note it restored from the trash; it is saved like an edited one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and other request codes are ignored; on RESULT_OK the note is read
        // from the same extra key that openNote used.
        if (requestCode == REQUEST_CODE_ACTIVITY_OPEN_NOTE && resultCode == Activity.RESULT_OK) {
            kx1.p1(data.getParcelableExtra("INTENT_EXTRA_NOTE"));
        }
    }

    /**
     * These answer the section's host queries: one section with no title, index or depth, whose
     * items are the notes list itself rather than a copy, sorted by trashSortOption and laid out
     * under NoteCategory.All.
     */
    @Override
    public NoteItemListener getSelectionListener() { return itemListener; }
    @Override
    public RecyclerView getRecyclerView() { return recyclerView; }
    @Override
    public SectionedRecyclerViewAdapter getAdapterHelper() { return adapter; }
    @Override
    public boolean isEditable() { return true; }
    @Override
    public boolean isEmpty2() { return true; }
    @Override
    public boolean isSelectionMode() { return getMainActivity().isActionModeActive(); }
    @Override
    public long getItemId(NoteListAdapter adapter) { return 0L; }
    @Override
    public List<NoteItem> getItemNotes(NoteListAdapter adapter) { return notes; }
    @Override
    public CharSequence getItemTitle(NoteListAdapter adapter) { return null; }
    @Override
    public int getItemIndex(NoteListAdapter adapter) { return 0; }
    @Override
    public int getItemDepth(NoteListAdapter adapter) { return 0; }
    @Override
    public boolean isItemChecked(NoteListAdapter adapter, int position) { return false; }
    @Override
    public void setOnItemChangeListener(NoteListAdapter.ActionViewHolder holder) {}
    @Override
    public DateDisplayMode getDateDisplayMode() { return DateDisplayMode.ACTIVE_DATE_OR_TIME; }
    @Override
    public NoteCategory getViewOption() { return NoteCategory.All; }
    @Override
    public SortOption getSortOption() { return RenvoVoOptions.INSTANCE.trashSortOption; }
    @Override
    public NoteItem getNote() { return null; }
    @Override
    public View.OnClickListener getClickListener() { return null; }
    @Override
    public void onNoteChanged(NoteItem note) {}
    @Override
    public void onLayoutReady() {}

    /**
     * Receives clicks from the note section; whether selection mode is on is read from
     * MainActivity's action mode.
     */
    public class TrashItemListener implements NoteItemListener {
        @Override
        public void onClear() {}

        @Override
        public void onItemClick(NoteListAdapter section, View view, int index) {
            // Outside selection mode a click opens the note at that index of the section's items.
            // In selection mode the count is read after the click: zero ends the mode, otherwise
            // the title shows the count, for example "2".
            if (!isSelectionMode()) {
                openNote(section.getItems().get(index));
            } else if (noteSection.getSelectedCount() == 0) {
                getMainActivity().finishActionMode();
            } else {
                getMainActivity().actionMode.setTitle(Integer.toString(noteSection.getSelectedCount()));
            }
        }

        @Override
        public void onItemLongClick(NoteListAdapter section, View view, int index) {
            // The mode is started only when it is not already active, and the title is set
            // afterwards so that actionMode exists when it is written.
            if (!isSelectionMode()) {
                getMainActivity().startActionMode(new ActionModeCallback());
                getMainActivity().dismissSnackbar();
            }
            getMainActivity().actionMode.setTitle(Integer.toString(noteSection.getSelectedCount()));
        }

        @Override
        public void onMove(int fromPosition, int toPosition) {}
    }

    public final class ActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            actionMode.getMenuInflater().inflate(R.menu.trash_action_mode_menu, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            // Every item is reported as handled. Delete does not end the mode here; it passes the
            // selection to the confirmation dialog.
            if (menuItem.getItemId() == R.id.action_restore) {
                restoreSelectedNotes();
            } else if (menuItem.getItemId() == R.id.action_delete) {
                confirmDelete(noteSection.selectedItems);
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            // Ending the mode drops the selection and redraws every item, so none stays marked.
            noteSection.selectedItems.clear();
            adapter.notifyDataSetChanged();
        }
    }
}
