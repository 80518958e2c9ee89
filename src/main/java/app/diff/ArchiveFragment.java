/*
 * Displays archived notes in a RecyclerView whose SectionedRecyclerViewAdapter holds a top spacer,
 * the note section and a bottom spacer, and runs the selection actions on those notes. New lists
 * arrive from the archived-notes LiveData through ListObserver into updateNoteList. That method
 * either hands sort position changes to kx1.v2 and returns, or refills notes, picks a layout
 * manager and dispatches a DiffUtil result computed against the snapshot that saveDisplayState
 * keeps. A long press starts an action mode whose ActionModeCallback sends menu items to inline
 * handlers or to dialogs that report back through the listener interfaces implemented here. Many
 * handlers change Note fields in memory under one shared timestamp, clear needsRefresh, end the
 * action mode and only then pass ids and changes on, often with an undo snackbar. Lock changes,
 * and opening or sharing a locked note, go through a password dialog targeted at this fragment
 * with a request code that onLockSet branches on.
 */
package app.diff;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.DiffUtil;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.MainActivity;
import com.melsavo.renvovo.NewGenericFragmentActivity;
import com.melsavo.renvovo.RenvoVoApplication;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;

import g.g.b.b.j.a.kx1;
import g.k.a.colorinput.ColorPicker;
import app.color.ColorPickerListener;
import app.note.model.Note;
import app.note.model.NoteItem;
import app.note.model.TabInfo;
import app.note.model.TabsViewModel;
import app.note.model.NoteListViewModel2;
import app.note.model.TextSearchViewModel;
import app.note.model.ReminderDefaults;
import app.note.model.Password;
import app.options.SortInfo;
import app.options.SortOption;
import app.options.AppUtils;
import app.options.RenvoVoOptions;
import app.options.NoteFolder;
import app.options.LayoutType;
import app.options.NoteCategory;
import app.sort.dialog.SortDialogKt;
import app.sort.dialog.SortSelectionListener;
import app.links2.NoteListAdapter;
import app.links2.NoteListHost;
import app.links2.NoteItemListener;
import app.links2.StableIdAdapter;
import app.links2.NoteWrapperCopy;
import app.label.dialog.MoveToLabelDialogFragment;
import app.label.dialog.LabelSelectionListener;
import app.layoutpicker.LayoutSelectListener;
import app.galrevel.SortDialogHelper;
import app.galrevel.SortListener;
import app.lock.setup.SetupPasswordFragment;
import app.lock.setup.Crypto;
import app.lock.setup.CallbackUtils;
import app.lock.setup.NoteActionListener;
import app.lock.setup.EditMode;
import app.section.StaggeredSectionAdapter;
import app.reminder.dialog.NoteAlarm;
import app.reminder.dialog.NoteMode;
import app.reminder.dialog.ReminderDialogFragment;
import app.reminder.dialog.ReminderDialogCallbacks;
import app.reminder.dialog.ReminderRepeat;
import app.reminder.dialog.ReminderUtils;
import app.billing.BusinessUtils;
import app.billing.Feature;
import app.billing.Product;
import app.backup.IdTextPair;
import app.backup.IdPositionPair;
import app.backup.NoteActions;
import app.backup.PasswordStore;
import app.backup.ui.BackupManager;
import app.decoration.ItemTouchCallback;
import app.decoration.SpacingItemDecoration;
import app.dortario.DortaRio;
import app.dortario.DortaRioDialogFragment;
import app.dortario.DortaRioListener;
import app.dortario.NoteReminderCleaner;
import app.display.ThemeHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves as NoteListHost for noteSection, supplying its item list, sort option, date mode and
 * selection listener, and as the target of the sort, layout, color, label, reminder, sticky-icon
 * and password dialogs. The color, label, reminder and sticky-icon callbacks read their notes from
 * noteSection's selection at the moment they run, not from anything the dialog carries.
 */
public class ArchiveFragment extends Fragment implements
        NoteListHost,
        SortListener,
        SortSelectionListener,
        LayoutSelectListener,
        ColorPickerListener,
        LabelSelectionListener,
        ReminderDialogCallbacks,
        NoteActionListener,
        DortaRioListener {
    /**
     * Request codes that onActivityResult and onLockSet branch on; openNote launches with
     * REQUEST_CODE_ACTIVITY_OPEN_NOTE, and the password prompts pass the lock, open and share
     * codes.
     */
    private final static int REQUEST_CODE_ACTIVITY_OPEN_NOTE = 1;
    private final static int REQUEST_CODE_LOCK_NOTES = 9;
    private final static int REQUEST_CODE_OPEN_LOCKED_NOTE = 10;
    private final static int REQUEST_CODE_ACTIVITY_SHARE_NOTE = 12;
    private final static int REQUEST_CODE_SHARE_LOCKED_NOTE = 12;

    /**
     * Result codes the note screen can return besides RESULT_OK; onActivityResult handles each one.
     */
    private final static int RESULT_CODE_TRASHED = 2;
    private final static int RESULT_CODE_UNARCHIVE = 4;
    private final static int RESULT_CODE_DELETE_REMINDER = 7;

    /**
     * All three come from a ViewModelProvider scoped to the host activity in onCreate, so the same
     * instances are shared with anything else that asks that provider for the same class.
     * noteViewModel supplies the archived list, labelsViewModel's tabs feed the label dialog and
     * copyViewModel is handed to the make-a-copy action.
     */
    public NoteListViewModel2 noteViewModel;
    public TabsViewModel labelsViewModel;
    public TextSearchViewModel copyViewModel;

    /**
     * Set in onCreateView and null before it, which is why updateLayoutManager checks recyclerView
     * first.
     */
    public RecyclerView recyclerView;
    public SectionedRecyclerViewAdapter adapter;
    public StaggeredSectionAdapter topSpacing;
    public StaggeredSectionAdapter bottomSpacing;
    public NoteListAdapter noteSection;

    /**
     * Palette filled lazily from Note.resolveNoteColors() by whichever runs first, the color menu
     * action or onColorSelected; onColorSelected maps a picked color back to its index in this
     * array.
     */
    public int[] colors;

    /**
     * The list bound to noteSection: getItemNotes hands out this same instance, so updateNoteList
     * clears and refills it in place instead of assigning a new list.
     */
    public final List<NoteItem> notes = new ArrayList<>();
    /**
     * Both colors are resolved from theme attributes in onCreate; onCreateActionMode switches the
     * drawer's status bar to the first and onDestroyActionMode restores the second.
     */
    public int actionModeStatusBarColor;
    public int archiveStatusBarColor;

    /**
     * True by default. Data-changing actions set it to false just before finishActionMode, which
     * makes the action mode's exit callback skip its adapter.notifyDataSetChanged() call once.
     */
    public boolean needsRefresh;
    /**
     * Records whether the last LOADED pass of updateLayoutManager used layout ordinal 3 (true) or
     * ordinal 2 (false); passes for other ordinals leave it as it was.
     */
    public boolean needsAnimationReset;

    /**
     * onClear turns dragHelper off while an action mode is active, and onDestroyActionMode turns
     * it back on.
     */
    public ItemTouchCallback dragHelper;
    public ItemTouchHelper itemTouchHelper;

    /**
     * Snapshot of what the adapter last received, taken by saveDisplayState: the notes through
     * NoteItem.copyAll, both spacer visibilities and the section state. NoteDiffCallback compares
     * current values against these, so the snapshot has to be retaken after each dispatch.
     */
    public final List<NoteItem> displayedNotes = new ArrayList<>();
    public boolean lastTopSpacingEnabled;
    public boolean lastBottomSpacingEnabled;
    public Section.State lastLoadState;

    /**
     * Returned by getSelectionListener for the note section; it also keeps the ActionModeCallback
     * of the running mode so later clicks can retitle its menu items.
     */
    public final NoteItemListener itemListener = new NoteItemCallbacks();

    /**
     * One observer for the fragment's lifetime, registered on each new view lifecycle owner in
     * onCreateView after that owner's observers are removed, so it is registered once per owner.
     */
    public final ListObserver observer = new ListObserver();

    /**
     * needsRefresh starts true, so an action mode that ends without a data-changing action
     * triggers a full adapter refresh.
     */
    public ArchiveFragment() {
        needsRefresh = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = getContext();
        TypedValue value = new TypedValue();
        Resources.Theme theme = context.getTheme();

        // resolveAttribute with resolveRefs true follows attribute references down to the final
        // value, so value.data holds the color itself. The one TypedValue is reused, which is why
        // each field is read straight after its own resolve call.
        theme.resolveAttribute(R.attr.actionModeStatusBarColor, value, true);
        actionModeStatusBarColor = value.data;

        theme.resolveAttribute(R.attr.archiveStatusBarColor, value, true);
        archiveStatusBarColor = value.data;

        theme.resolveAttribute(R.attr.colorPickerBorderColor, value, true);

        // Scoping to getActivity() rather than to this fragment lets the view models outlive the
        // fragment and be shared with the activity; the activity is available here because
        // onCreate runs after attachment.
        ViewModelProvider viewModelProvider = new ViewModelProvider(getActivity());

        noteViewModel = viewModelProvider.get(NoteListViewModel2.class);
        labelsViewModel = viewModelProvider.get(TabsViewModel.class);
        copyViewModel = viewModelProvider.get(TextSearchViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.archive_fragment, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);

        ThemeHelper.noop();

        adapter = new StableIdAdapter();

        // Spacer sections of 8 dp above and 16 dp below the notes; syncSpacingFlags hides both
        // unless the note section is LOADED.
        topSpacing = new StaggeredSectionAdapter(this, AppUtils.dpToPx(8.0f), NoteCategory.All);

        bottomSpacing = new StaggeredSectionAdapter(
            this,
            AppUtils.dpToPx(16.0f),
            NoteCategory.All);

        noteSection = new NoteListAdapter(
            this,
            R.layout.archive_empty_section,
            NoteListAdapter.NoteSection.Archive);

        // The order of addSection fixes adapter positions: topSpacing rows come first, then notes,
        // then bottomSpacing, so note positions are offset by the top spacer's rows.
        adapter.addSection(topSpacing);
        adapter.addSection(noteSection);
        adapter.addSection(bottomSpacing);

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingItemDecoration());

        // The section starts in LOADING with no header or footer, so syncSpacingFlags hides both
        // spacers and updateLayoutManager installs a LinearLayoutManager until the first list
        // arrives.
        noteSection.setState(Section.State.LOADING);
        noteSection.setHasHeader(false);
        noteSection.setHasFooter(false);

        syncSpacingFlags();
        updateLayoutManager();
        // The cast relies on the RecyclerView's default item animator being a SimpleItemAnimator.
        // With change animations off, items that DiffUtil reports as changed are rebound in place
        // without a cross-fade.
        SimpleItemAnimator animator = (SimpleItemAnimator)recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);

        dragHelper = new ItemTouchCallback(false, noteSection);
        itemTouchHelper = new ItemTouchHelper(dragHelper);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // Captures the empty LOADING baseline, so the first updateNoteList diff runs against what
        // the adapter shows now.
        saveDisplayState();

        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();

        // LiveData delivers the current archived list to the observer once the view lifecycle is
        // at least started, and each later change after that.
        noteViewModel.getArchivedNotes().removeObservers(lifecycleOwner);
        noteViewModel.getArchivedNotes().observe(lifecycleOwner, observer);

        getMainActivity().applyStyleForType(NoteFolder.Archive, null);

        return view;
    }

    /**
     * Assumes the host activity is a MainActivity; getActivity() returns null once the fragment is
     * detached, which is why the action mode callbacks test it before touching the drawer.
     */
    public final MainActivity getMainActivity() {
        return (MainActivity)getActivity();
    }

    /**
     * Forwards dialog results to CallbackUtils.notifyListener together with this fragment.
     */
    @Override
    public void onDialogResult(int requestCode) {
        CallbackUtils.notifyListener(this, requestCode);
    }

    @Override
    public void onLockSet(final int requestCode, final NoteItem noteItem) {
        // REQUEST_CODE_LOCK_NOTES applies one lock value to the whole selection once the password
        // step succeeds.
        if (requestCode == REQUEST_CODE_LOCK_NOTES) {
            ArrayList<Long> noteIds = new ArrayList<>();
            List<NoteItem> selectedItems = noteSection.getSelectedItems();
            // The target state comes from anyUnlocked: if any selected note is unlocked, all
            // become locked, and only a fully locked selection gets unlocked. Example: one locked
            // and one unlocked note give true, so both end up locked and only the second changes
            // its body.
            boolean anyUnlocked = anyUnlocked(selectedItems);
            ArrayList<IdTextPair> updateList = new ArrayList<>();

            // One timestamp is written to every selected note and passed on to kx1.u2, so all of
            // them carry the same sync time.
            long timestamp = System.currentTimeMillis();

            for (NoteItem n : selectedItems) {
                Note note = n.plainNote;

                boolean previousLock = note.locked;
                String body = note.getDisplayBody();

                note.locked = anyUnlocked;
                note.syncedTimestamp = timestamp;
                long noteId = note.noteId;

                noteIds.add(noteId);

                // Notes already in the target state keep their body, search text and sticky state;
                // they only get the new timestamp and their id in noteIds.
                if (previousLock != anyUnlocked) {
                    // Locking encodes the displayed body through Crypto before storing it;
                    // unlocking stores the displayed body as it is.
                    if (anyUnlocked) {
                        body = Crypto.encodeObfuscated(body);
                    }

                    // Search text is derived from the note type, the new lock flag and the
                    // possibly encoded body, then stored on the note and sent in updateList
                    // together with that body.
                    String plainTextBody = AppUtils.checklistTextOf(note.noteType, anyUnlocked, body);

                    updateList.add(new IdTextPair(noteId, body, plainTextBody));
                    note.setBody(body);
                    note.setSearchedString(plainTextBody);

                    NoteReminderCleaner.updateNoteSticky(n);
                }
            }

            needsRefresh = false;
            getMainActivity().finishActionMode();

            // Receives the ids of every selected note, the new lock value, only the notes whose
            // body changed, an empty list and the shared timestamp, after the mode has ended.
            kx1.u2(
                noteIds,
                anyUnlocked,
                updateList,
                Collections.emptyList(),
                timestamp);
        } else if (requestCode == REQUEST_CODE_OPEN_LOCKED_NOTE) {
            openNote(noteItem);
        } else if (requestCode == REQUEST_CODE_SHARE_LOCKED_NOTE) {
            shareNote(noteItem);
        } else {
            AppUtils.checkState(false);
        }
    }

    /**
     * Selection mode is tied to the activity's action mode rather than to a flag of its own.
     */
    @Override
    public boolean isSelectionMode() { return getMainActivity().isActionModeActive(); }

    @Override
    public boolean isEditable() { return true; }

    @Override
    @SuppressWarnings("unchecked")
    public void onSortSelected(SortOption sortOption) {
        RenvoVoOptions.INSTANCE.archiveSortOption = sortOption;
        updateNoteList((List<NoteItem>)noteViewModel.getArchivedNotes().getValue(), true);
    }

    @Override
    public void onSortInfoSelected(SortInfo sortInfo) {
        onSortSelected(AppUtils.newSortOption(sortInfo));
    }

    @Override
    public void onDismissed(DialogInterface dialogInterface) {
        SortDialogHelper.notifyDismiss(this, dialogInterface);
    }

    @Override
    public void onSortDialogDismissed(DialogInterface dialog) {
        SortDialogKt.onSortDialogDismissed(this, dialog);
    }

    /**
     * Layout, column count and date mode for this list are all read under NoteCategory.All.
     */
    @Override
    public NoteCategory getViewOption() { return NoteCategory.All; }

    @Override
    public RecyclerView getRecyclerView() { return recyclerView; }

    @Override
    public long getItemId(NoteListAdapter item) { return 0L; }
    @Override
    public int getItemDepth(NoteListAdapter item) { return 0; }
    @Override
    public int getItemIndex(NoteListAdapter item) { return 0; }
    @Override
    public boolean isItemChecked(NoteListAdapter item, int position) { return false; }
    @Override
    public NoteItem getNote() { return null; }
    @Override
    public boolean isEmpty2() { return true; }
    @Override
    public void setOnItemChangeListener(NoteListAdapter.ActionViewHolder holder) {}
    @Override
    public CharSequence getItemTitle(NoteListAdapter item) { return null; }
    @Override
    public void onNoteChanged(NoteItem noteItem) {}
    @Override
    public View.OnClickListener getClickListener() { return null; }

    /**
     * List and CompactList rows show both date and time; the other layouts show date or time.
     * Example: with LayoutType.CompactList stored for NoteCategory.All, ACTIVE_DATE_AND_TIME is
     * returned.
     */
    @Override
    public NoteListHost.DateDisplayMode getDateDisplayMode() {
        LayoutType layoutType = RenvoVoOptions.INSTANCE.getLayout(NoteCategory.All);

        if (layoutType == LayoutType.List || layoutType == LayoutType.CompactList) {
            return NoteListHost.DateDisplayMode.ACTIVE_DATE_AND_TIME;
        }

        return NoteListHost.DateDisplayMode.ACTIVE_DATE_OR_TIME;
    }

    @Override
    public SectionedRecyclerViewAdapter getAdapterHelper() { return adapter; }

    /**
     * Only the Archive section may ask; any other section fails checkState. The live notes list is
     * returned, not a copy, so the section sees each refill made by updateNoteList.
     */
    @Override
    public List<NoteItem> getItemNotes(NoteListAdapter item) {
        AppUtils.checkState(item.section == NoteListAdapter.NoteSection.Archive);
        return notes;
    }

    @Override
    public SortOption getSortOption() { return RenvoVoOptions.INSTANCE.archiveSortOption; }

    @Override
    public NoteItemListener getSelectionListener() { return itemListener; }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each handled result code reads the edited note from the INTENT_EXTRA_NOTE extra, so data
        // must be present for them; other result codes, such as a cancel, do nothing.
        if (requestCode == REQUEST_CODE_ACTIVITY_OPEN_NOTE) {
            if (resultCode == Activity.RESULT_OK) {
                NoteItem noteItem = data.getParcelableExtra("INTENT_EXTRA_NOTE");
                Note note = noteItem.plainNote;

                // A plain save of a note marked trashed or carrying a trash time fails checkState;
                // otherwise the note is stamped with the current time and handed to kx1.p1.
                AppUtils.checkState(!note.trashed && note.trashedTimestamp == 0);

                long timestamp = System.currentTimeMillis();
                noteItem.plainNote.syncedTimestamp = timestamp;

                kx1.p1(noteItem);
            } else if (resultCode == RESULT_CODE_TRASHED) {
                NoteItem noteItem = data.getParcelableExtra("INTENT_EXTRA_NOTE");
                Note note = noteItem.plainNote;

                AppUtils.checkState(!note.trashed && note.trashedTimestamp == 0);

                // The copy is taken before any field changes below, so undoTrash works from the
                // note as it was before trashing.
                ArrayList<NoteWrapperCopy> undoNotes = new ArrayList<>();

                NoteItem itemCopy = noteItem.copy();

                undoNotes.add(new NoteWrapperCopy(itemCopy));

                // Trashing also clears the reminder and sticky state and drops the archived and
                // pinned flags; the trashed and synced timestamps share one value.
                note.trashed = true;

                ReminderUtils.clearReminder(noteItem);
                NoteReminderCleaner.clearStickyStateAndCancel(noteItem);

                note.archived = false;
                note.pinned = false;

                long timestampValue = System.currentTimeMillis();

                noteItem.plainNote.trashedTimestamp = timestampValue;
                noteItem.plainNote.syncedTimestamp = timestampValue;

                kx1.p1(noteItem);

                // Quantity 1 picks the singular plural form and also fills the count placeholder
                // with 1.
                String snackbarText = getResources().getQuantityString(R.plurals.moved_to_trash_template, 1, 1);
                View.OnClickListener undoListener;

                undoListener = view -> undoTrash(undoNotes, view);

                getMainActivity().showActionSnackbar(
                    snackbarText,
                    R.string.undo,
                    undoListener);
            } else if (resultCode == RESULT_CODE_UNARCHIVE) {
                NoteItem noteItem = data.getParcelableExtra("INTENT_EXTRA_NOTE");
                Note note = noteItem.plainNote;

                // Only an archived note may be unarchived; otherwise checkState fails.
                AppUtils.checkState(note.archived);

                note.archived = false;
                long timestamp = System.currentTimeMillis();
                noteItem.plainNote.syncedTimestamp = timestamp;

                kx1.p1(noteItem);

                String snackbarText;

                // The note screen can return the note already pinned, and the message says so; in
                // both cases the undo hands just this id to undoUnarchive.
                if (noteItem.plainNote.pinned) {
                    snackbarText = getResources().getQuantityString(
                        R.plurals.unarchived_and_pinned_template,
                        1,
                        1);
                } else {
                    snackbarText = getResources().getQuantityString(
                        R.plurals.unarchived_template,
                        1,
                        1);
                }

                ArrayList<Long> noteIds = new ArrayList<>();
                noteIds.add(noteItem.plainNote.noteId);
                View.OnClickListener undoListener = view -> undoUnarchive(noteIds, view);
                getMainActivity().showActionSnackbar(
                    snackbarText,
                    R.string.undo,
                    undoListener);
            } else if (resultCode == RESULT_CODE_DELETE_REMINDER) {
                NoteItem noteItem = data.getParcelableExtra("INTENT_EXTRA_NOTE");
                long noteId = noteItem.plainNote.noteId;

                // The alarm and both notification cancellations use only the note id, and all run
                // before kx1.K1 receives the note.
                ReminderUtils.cancelAlarm(noteId);
                NoteAlarm.NoteAlarmTask.cancelNotification(noteId);
                NoteReminderCleaner.cancelNotification(noteId);

                kx1.K1(noteItem);
            }
        } else if (requestCode == REQUEST_CODE_ACTIVITY_SHARE_NOTE) {
            // On KITKAT and older, read permission on the URIs that kx1.e1 returns for the note's
            // attachments and recordings is revoked once sharing returns. This runs only when
            // exactly one note is selected, the same condition the share action uses.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                Context context = getContext();

                @SuppressWarnings("unchecked")
                ArrayList<NoteItem> noteItems = (ArrayList<NoteItem>)noteSection.getSelectedItems();

                if (noteItems.size() == 1) {
                    NoteItem noteItem = noteItems.get(0);

                    List<Uri> fileUris = kx1.e1(
                        getContext(),
                        noteItem.attachments,
                        noteItem.recordings);

                    for (Uri uri : fileUris) {
                        context.revokeUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                }
            }

            // The mode ends on every API level; needsRefresh is left true here, so the exit
            // callback rebinds the whole adapter.
            getMainActivity().finishActionMode();
        }
    }

    @Override
    public void onReminderUpdated(NoteMode noteMode) {
        ArrayList<NoteItem> changedNotes = new ArrayList<>();
        long timestamp = System.currentTimeMillis();

        @SuppressWarnings("unchecked")
        ArrayList<NoteItem> noteItems = (ArrayList<NoteItem>)noteSection.getSelectedItems();

        // Every selected note gets the same NoteMode and is rescheduled from the current time; the
        // NoteItem objects themselves, not copies, are collected for kx1.x2.
        for (NoteItem noteItem : noteItems) {
            ReminderUtils.applyReminder(noteItem, noteMode);
            ReminderUtils.rescheduleFromNow(noteItem);

            noteItem.plainNote.syncedTimestamp = timestamp;
            changedNotes.add(noteItem);
        }

        needsRefresh = false;
        getMainActivity().finishActionMode();

        kx1.x2(changedNotes, Collections.emptyList());
    }

    @Override
    public void onIconSelected(DortaRio dortaRio) {
        // Premium icon categories require the StickIcon feature; without it the shop dialog opens
        // and the method returns before any note, the selection or the action mode is touched.
        if (dortaRio.dortaRioCategory.premium && !BusinessUtils.hasFeature(Feature.StickIcon)) {
            BusinessUtils.showShopDialog(
                getParentFragmentManager(),
                Product.StickIconLite,
                null);

            return;
        }

        ArrayList<Long> noteIds = new ArrayList<>();
        long timestamp = System.currentTimeMillis();

        @SuppressWarnings("unchecked")
        ArrayList<NoteItem> noteItems = (ArrayList<NoteItem>)noteSection.getSelectedItems();

        // Each note becomes sticky with the chosen icon in memory; the stored change goes through
        // NoteActions.setNotesReminderAsync with true, the icon and the shared timestamp.
        for (NoteItem noteItem : noteItems) {
            Note note = noteItem.plainNote;
            long noteId = note.noteId;

            note.sticky = true;
            note.dortaRio = dortaRio;
            note.syncedTimestamp = timestamp;

            noteIds.add(noteId);
        }

        needsRefresh = false;
        getMainActivity().finishActionMode();

        NoteActions.INSTANCE.setNotesReminderAsync(noteIds, true, dortaRio, timestamp);
    }

    @Override
    public void onIconCleared() {
        ArrayList<Long> noteIds = new ArrayList<>();
        long timestamp = System.currentTimeMillis();

        @SuppressWarnings("unchecked")
        ArrayList<NoteItem> noteItems = (ArrayList<NoteItem>)noteSection.getSelectedItems();

        // clearStickyStateAndCancel resets each note in memory; NoteActions then receives false
        // and DortaRio.None for the same ids and timestamp.
        for (NoteItem noteItem : noteItems) {
            Note note = noteItem.plainNote;
            long noteId = note.noteId;

            NoteReminderCleaner.clearStickyStateAndCancel(noteItem);

            note.syncedTimestamp = timestamp;
            noteIds.add(noteId);
        }

        needsRefresh = false;
        getMainActivity().finishActionMode();

        NoteActions.INSTANCE.setNotesReminderAsync(noteIds, false, DortaRio.None, timestamp);
    }

    @Override
    public void onLabelSelected(String label) {
        // Unlike the other selection actions, the notes in memory and their timestamps stay
        // unchanged here; only the ids, the label and the current time go to kx1.t2.
        ArrayList<Long> noteIds = new ArrayList<>();

        @SuppressWarnings("unchecked")
        ArrayList<NoteItem> noteItems = (ArrayList<NoteItem>)noteSection.getSelectedItems();

        for (NoteItem noteItem : noteItems) {
            noteIds.add(noteItem.plainNote.noteId);
        }

        needsRefresh = false;
        getMainActivity().finishActionMode();

        kx1.t2(noteIds, label, System.currentTimeMillis());
    }

    @Override
    public void onColorSelected(int requestCode, int color) {
        if (colors == null) {
            colors = Note.resolveNoteColors();
        }

        int index = -1;
        int colorCount = colors.length;

        // Linear search of the palette: the first matching entry gives the index, and a color
        // outside the palette leaves index at -1. Example: with colors {A, B, C} and B picked,
        // index is 1.
        for (int i = 0; i < colorCount; ++i) {
            if (colors[i] == color) {
                index = i;
                break;
            }
        }

        // When ThemeHelper.isUnset(index) returns false the picked color is replaced with 0, so
        // only the index carries the choice; when it returns true the picked value is kept as the
        // custom color.
        if (!ThemeHelper.isUnset(index)) {
            color = 0;
        }

        // The choice is written to RenvoVoOptions before any selected note is updated.
        RenvoVoOptions.setSelectedColorIndex(index);
        RenvoVoOptions.setSelectedCustomColor(color);

        ArrayList<Long> noteIds = new ArrayList<>();
        long timestamp = System.currentTimeMillis();

        @SuppressWarnings("unchecked")
        ArrayList<NoteItem> noteItems = (ArrayList<NoteItem>)noteSection.getSelectedItems();

        for (NoteItem noteItem : noteItems) {
            Note note = noteItem.plainNote;

            // Both color fields and the sync time change in memory first, so updateNoteSticky sees
            // the updated note.
            note.setColorIndex(index);
            note.setCustomColor(color);
            note.syncedTimestamp = timestamp;

            noteIds.add(note.noteId);

            NoteReminderCleaner.updateNoteSticky(noteItem);
        }

        needsRefresh = false;
        getMainActivity().finishActionMode();

        // kx1.s2 receives the same index and color that were set on each note.
        kx1.s2(
            noteIds,
            index,
            color,
            Collections.emptyList(),
            timestamp);
    }

    @Override
    public void onStart() {
        // Sets the base fragment's flag that marks the lifecycle callback as handled.
        super.onStart();

        getActivity();
    }

    /**
     * Uses exact class equality, so a subclass of either manager does not match; no manager gives
     * -1 and any other class fails checkState. updateLayoutManager only reaches it after its own
     * class check has matched, because the || short-circuits.
     */
    public final int getSpanCount() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager == null) {
            return -1;
        } else if (StaggeredGridLayoutManager.class.equals(layoutManager.getClass())) {
            return ((StaggeredGridLayoutManager)layoutManager).getSpanCount();
        } else if (GridLayoutManager.class.equals(layoutManager.getClass())) {
            return ((GridLayoutManager)layoutManager).getSpanCount();
        } else {
            AppUtils.checkState(false);

            return -1;
        }
    }

    /**
     * Null when no manager is set; the equals checks in updateLayoutManager then come out false
     * and a manager is installed.
     */
    public final Class getLayoutManagerClass() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        return layoutManager == null ? null : layoutManager.getClass();
    }

    /**
     * invalidateSpanAssignments makes a staggered grid recompute which column each item goes into
     * on the next layout; other managers are left alone.
     */
    @Override
    public void onLayoutReady() {
        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();

        if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager)layoutManager).invalidateSpanAssignments();
        }
    }

    /**
     * The layout is stored under NoteCategory.All and applied at once; notes, spacers and the diff
     * snapshot are not touched.
     */
    @Override
    public void onLayoutSelected(LayoutType layoutType) {
        RenvoVoOptions.INSTANCE.layouts.put(NoteCategory.All, layoutType);

        updateLayoutManager();
    }

    public final void updateNoteList(List<NoteItem> myNotes, boolean checkSort) {
        // With checkSort, AppUtils.sortNotes gets the list and the archive sort option. A
        // non-empty result of position changes goes to kx1.v2 and the method returns, leaving the
        // displayed list and the snapshot as they were for this call.
        if (checkSort) {
            SortOption sortOption = RenvoVoOptions.INSTANCE.archiveSortOption;
            List<IdPositionPair> updateList = AppUtils.sortNotes(myNotes, sortOption);

            if (!updateList.isEmpty()) {
                kx1.v2(updateList);

                return;
            }
        }

        // Refilled in place because noteSection holds this list through getItemNotes.
        notes.clear();
        notes.addAll(myNotes);

        // Section state follows the list: an empty list gives EMPTY, any other gives LOADED.
        if (notes.isEmpty()) {
            noteSection.setState(Section.State.EMPTY);
        } else {
            noteSection.setState(Section.State.LOADED);
        }

        // syncSpacingFlags has to run before the callback is built, because the callback reads the
        // new spacer visibility; updateLayoutManager also runs first, so the manager already
        // matches the new state.
        syncSpacingFlags();
        updateLayoutManager();

        Section.State loadState = noteSection.getState();
        // The callback pairs each current value with its snapshot from saveDisplayState: top and
        // bottom spacer visibility, the note list and the section state.
        NoteDiffCallback callback = new NoteDiffCallback(
            topSpacing.isVisible(),
            lastTopSpacingEnabled,
            bottomSpacing.isVisible(),
            lastBottomSpacingEnabled,
            notes,
            displayedNotes,
            loadState,
            lastLoadState);

        // The diff is computed on the calling thread and dispatched to the whole sectioned
        // adapter, so spacer and note rows change in one pass.
        DiffUtil.calculateDiff(callback).dispatchUpdatesTo(adapter);

        // Retaking the snapshot right after dispatch keeps the next diff relative to what is now
        // shown; without it the next diff would start from an older state.
        saveDisplayState();
        // The archive folder's menu items are refreshed after each new list.
        getMainActivity().updateMenuItems(NoteFolder.Archive);
    }

    public final void updateLayoutManager() {
        // Callbacks such as onLayoutSelected can run before onCreateView has set recyclerView.
        if (recyclerView == null) {
            return;
        }

        // LOADING and EMPTY states use a plain LinearLayoutManager, reusing one already in place.
        if (noteSection.getState() != Section.State.LOADED) {
            if (!LinearLayoutManager.class.equals(getLayoutManagerClass())) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            }
        } else {
            // Layout types by ordinal: 0 and 1 are grids, 2 and 3 are lists, 4 is staggered.
            switch (RenvoVoOptions.INSTANCE.getLayout(NoteCategory.All).ordinal()) {
                // Switching between ordinals 2 and 3 keeps the same LinearLayoutManager, so
                // adapter.notifyDataSetChanged() is called only when needsAnimationReset shows that the previous
                // pass was not ordinal 3. A new manager is installed only when the current one is
                // a different class. The exact class comparison treats GridLayoutManager as
                // different even though it extends LinearLayoutManager.
                case 3: {
                    if (!LinearLayoutManager.class.equals(getLayoutManagerClass())) {
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    } else if (!needsAnimationReset) {
                        adapter.notifyDataSetChanged();
                    }

                    needsAnimationReset = true;
                } break;

                // Mirror of ordinal 3. adapter.notifyDataSetChanged() is called only when the previous pass used
                // ordinal 3, and the flag records that this pass used ordinal 2.
                case 2: {
                    if (!LinearLayoutManager.class.equals(getLayoutManagerClass())) {
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    } else if (needsAnimationReset) {
                        adapter.notifyDataSetChanged();
                    }

                    needsAnimationReset = false;
                } break;

                // Staggered: a new manager is built when the current one is another class or its
                // span count differs from the stored column count. Example: a 2-column staggered
                // manager with a stored count of 3 is replaced by a 3-column one.
                case 4: {
                    if (!StaggeredGridLayoutManager.class.equals(getLayoutManagerClass()) ||
                        (AppUtils.getGridColumnCount(NoteCategory.All) != getSpanCount())) {
                        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(
                            AppUtils.getGridColumnCount(NoteCategory.All),
                            StaggeredGridLayoutManager.VERTICAL);

                        recyclerView.setLayoutManager(layoutManager);
                    }
                } break;

                // Grid: rebuilt under the same class and column-count rule as the staggered case,
                // with a span lookup that decides how wide each position is.
                case 1: {
                    if (!GridLayoutManager.class.equals(getLayoutManagerClass()) ||
                        (AppUtils.getGridColumnCount(NoteCategory.All) != getSpanCount())) {
                        GridLayoutManager layoutManager = new GridLayoutManager(
                            getContext(),
                            AppUtils.getGridColumnCount(NoteCategory.All));

                        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                // Positions outside the note section, such as the spacers, span
                                // the full row; inside it, only items whose view type modulo 6
                                // equals 2 take one column and the rest span the full row. A
                                // position the adapter cannot map falls back to 1. Example: with 3
                                // columns each spacer row takes all 3.
                                try {
                                    Section section = adapter.getSectionForPosition(position);

                                    if (!(section instanceof NoteListAdapter)) {
                                        return layoutManager.getSpanCount();
                                    } else if ((adapter.getItemViewType(position) % 6) != 2) {
                                        return layoutManager.getSpanCount();
                                    } else {
                                        return 1;
                                    }
                                } catch (IndexOutOfBoundsException ignored) {
                                    return 1;
                                }
                            }
                        });

                        recyclerView.setLayoutManager(layoutManager);
                    }
                } break;

                // Ordinal 0 repeats the ordinal 1 setup line for line; the two differ only in
                // their case label.
                case 0: {
                    if (!GridLayoutManager.class.equals(getLayoutManagerClass()) ||
                        (AppUtils.getGridColumnCount(NoteCategory.All) != getSpanCount())) {
                        GridLayoutManager layoutManager = new GridLayoutManager(
                            getContext(),
                            AppUtils.getGridColumnCount(NoteCategory.All));

                        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                try {
                                    Section section = adapter.getSectionForPosition(position);

                                    if (!(section instanceof NoteListAdapter)) {
                                        return layoutManager.getSpanCount();
                                    } else if ((adapter.getItemViewType(position) % 6) != 2) {
                                        return layoutManager.getSpanCount();
                                    } else {
                                        return 1;
                                    }
                                } catch (IndexOutOfBoundsException ignored) {
                                    return 1;
                                }
                            }
                        });

                        recyclerView.setLayoutManager(layoutManager);
                    }
                } break;

                // An unknown ordinal fails checkState and leaves the current manager in place.
                default: {
                    AppUtils.checkState(false);
                } break;
            }
        }
    }

    /**
     * Runs once in onCreateView and after every dispatch in updateNoteList, so NoteDiffCallback
     * always compares against what the adapter last received.
     */
    public final void saveDisplayState() {
        lastTopSpacingEnabled = topSpacing.isVisible();
        lastBottomSpacingEnabled = bottomSpacing.isVisible();

        displayedNotes.clear();
        displayedNotes.addAll(NoteItem.copyAll(notes));

        lastLoadState = noteSection.getState();
    }

    private void showStickIconDialog() {
        DortaRio dortaRio = DortaRio.None;
        int color = 0;
        boolean singleSelection = false;

        @SuppressWarnings("unchecked")
        ArrayList<NoteItem> selectedNotes = (ArrayList<NoteItem>)noteSection.getSelectedItems();

        // The first sticky note in the selection supplies the dialog's icon and color and sets
        // singleSelection. With no sticky note, the dialog opens with DortaRio.None, color 0 and
        // singleSelection false.
        for (NoteItem noteItem : selectedNotes) {
            Note note = noteItem.plainNote;

            if (note.sticky) {
                dortaRio = note.dortaRio;
                color = ThemeHelper.resolveSchemeColor(note.getSchemeColor());
                singleSelection = true;

                break;
            }
        }

        // onIconSelected and onIconCleared read the selection when they run, not when this dialog
        // opens.
        DortaRioDialogFragment dialogFragment = DortaRioDialogFragment.newInstance(
            dortaRio,
            color,
            singleSelection);

        dialogFragment.setTargetFragment(this, 0);
        dialogFragment.show(getParentFragmentManager(), "STICKY_ICON_DIALOG_FRAGMENT");

        getActivity();
    }

    @Override
    public void onReminderDeleted() {
        ArrayList<Long> noteIds = new ArrayList<>();
        long timestamp = System.currentTimeMillis();

        @SuppressWarnings("unchecked")
        ArrayList<NoteItem> noteItems = (ArrayList<NoteItem>)noteSection.getSelectedItems();

        // Each selected note loses its reminder and is rescheduled from now; kx1.f0 then gets the
        // ids, an empty list and one shared timestamp.
        for (NoteItem noteItem : noteItems) {
            ReminderUtils.clearReminder(noteItem);
            ReminderUtils.rescheduleFromNow(noteItem);

            Note note = noteItem.plainNote;

            note.syncedTimestamp = timestamp;
            noteIds.add(note.noteId);
        }

        needsRefresh = false;
        getMainActivity().finishActionMode();

        kx1.f0(
            noteIds,
            Collections.emptyList(),
            timestamp);
    }

    public void showLabelDialog(List<TabInfo> allLabels) {
        String label = null;

        @SuppressWarnings("unchecked")
        List<NoteItem> selectedNotes = (List<NoteItem>)noteSection.getSelectedItems();

        // Finds the label shared by the selection, ignoring blank labels: it stays null when no
        // note has one or two notes differ. Example: labels A, blank, A give A; A and B give null.
        for (NoteItem noteItem : selectedNotes) {
            Note note = noteItem.plainNote;

            if (AppUtils.isBlank(note.noteLabel)) {
                continue;
            }

            if (label == null) {
                label = note.noteLabel;
            } else if (!label.equals(note.noteLabel))  {
                label = null;

                break;
            }
        }

        // The cast assumes the list passed in is an ArrayList; any other List type throws
        // ClassCastException here.
        MoveToLabelDialogFragment dialogFragment = MoveToLabelDialogFragment.newInstance(
            label,
            (ArrayList<TabInfo>)allLabels);

        dialogFragment.setTargetFragment(this, 0);
        dialogFragment.show(getParentFragmentManager(), "LABEL_DIALOG_FRAGMENT");

        getActivity();
    }


    public final void shareNote(NoteItem noteItem) {
        Note note = noteItem.plainNote;

        String title = note.noteTitle;
        String body;

        // Text notes share their display body; checklists are turned into text by
        // AppUtils.toUncheckedFirstText. The title, body, attachments and recordings then go to
        // kx1.d2 along with this fragment.
        if (note.noteType == Note.NoteType.Text) {
            body = note.getDisplayBody();
        } else {
            body = AppUtils.toUncheckedFirstText(note.getChecklistItems());
        }

        kx1.d2(
            this,
            getContext(),
            title,
            body,
            noteItem.attachments,
            noteItem.recordings);
    }

    /**
     * Works only from the copies taken before trashing: reminders are rescheduled and sticky state
     * rebuilt from each copy, then a sync is flagged.
     */
    public static void undoTrash(List<NoteWrapperCopy> undoNotes, View view) {
        for (NoteWrapperCopy wrapper : undoNotes) {
            NoteItem noteItem = wrapper.note;

            ReminderUtils.rescheduleFromNow(noteItem);
            NoteReminderCleaner.updateNoteSticky(noteItem);
        }

        long timestamp = System.currentTimeMillis();

        // The details and positions update runs on BackupManager.executor instead of the calling
        // thread, with one timestamp for all copies.
        app.backup.BackupManager.executor.execute(
            () -> NoteActions.updateNotesDetailsAndPositions(undoNotes, timestamp, Collections.emptyList()));
        RenvoVoOptions.setSyncRequired(true);
    }

    /**
     * Undo for unarchive and pin: the ids and the current time go to kx1.E1.
     */
    public static void undoUnarchive(List<Long> noteIds, View view) {
        kx1.E1(noteIds, System.currentTimeMillis());
    }

    /**
     * True as soon as one note is unlocked; an empty list gives false. Example: locked and
     * unlocked give true; locked and locked give false.
     */
    public static boolean anyUnlocked(List<NoteItem> noteItems) {
        for (NoteItem noteItem : noteItems) {
            if (!noteItem.plainNote.locked) {
                return true;
            }
        }

        return false;
    }

    /**
     * Raw Observer whose value is cast to List<NoteItem>; each change goes through updateNotes to
     * updateNoteList with sorting enabled.
     */
    public class ListObserver implements Observer {
        public ListObserver() {}

        @Override
        @SuppressWarnings("unchecked")
        public void onChanged(Object value) {
            List<NoteItem> noteItems = (List<NoteItem>)value;
            updateNotes(ArchiveFragment.this, noteItems);
        }
    }

    public static void updateNotes(
            ArchiveFragment archiveFragment,
            List<NoteItem> noteItems) {
        archiveFragment.updateNoteList(noteItems, true);
    }

    public static void showStickIconDialog(
            ArchiveFragment archiveFragment) {
        archiveFragment.showStickIconDialog();
    }

    /**
     * When a click left nothing selected, the mode is ended and true tells the caller to stop
     * before it updates the title.
     */
    public static boolean exitIfEmpty(ArchiveFragment archiveFragment) {
        if (archiveFragment.noteSection.getSelectedCount() > 0) {
            return false;
        } else {
            archiveFragment.getMainActivity().finishActionMode();

            return true;
        }
    }

    public static MainActivity getMainActivityOf(ArchiveFragment archiveFragment) {
        return archiveFragment.getMainActivity();
    }

    public static void toggleChecked(
            ArchiveFragment archiveFragment) {
        ArrayList<Long> noteIds = new ArrayList<>();
        boolean newValue = false;

        @SuppressWarnings("unchecked")
        ArrayList<NoteItem> noteItems = (ArrayList<NoteItem>)archiveFragment.noteSection.getSelectedItems();

        // The new value is true if any selected note is unchecked, so a mixed selection becomes
        // fully checked and only a fully checked one is unchecked; an empty selection gives false.
        for (NoteItem noteItem : noteItems) {
            Note note = noteItem.plainNote;

            if (!note.checked) {
                newValue = true;

                break;
            }
        }

        ArrayList<IdTextPair> updateNotes = new ArrayList<>();
        long timestamp = System.currentTimeMillis();

        for (NoteItem noteItem : noteItems) {
            Note note = noteItem.plainNote;

            note.checked = newValue;
            note.syncedTimestamp = timestamp;

            long noteId = note.noteId;

            noteIds.add(noteId);

            // Checklist bodies are rebuilt to match the checked flag; only a changed body is
            // stored and sent in updateNotes, with search text built from the note's current lock
            // flag.
            if (note.noteType == Note.NoteType.Checklist) {
                String originalBody = note.noteBody;
                String body = AppUtils.getBodyWithCheckedState(noteItem);

                if (!AppUtils.stringsEqual(originalBody, body)) {
                    String searchedString = AppUtils.checklistTextOf(
                        note.noteType,
                        note.locked,
                        body);
                    updateNotes.add(new IdTextPair(noteId, body, searchedString));

                    note.setBody(body);
                    note.setSearchedString(searchedString);
                }
            }

            NoteReminderCleaner.updateNoteSticky(noteItem);
        }

        archiveFragment.needsRefresh = false;
        archiveFragment.getMainActivity().finishActionMode();
        // Ids, the new value, the changed bodies and the timestamp go to kx1.r2 only after the
        // mode has ended.
        kx1.r2(noteIds, newValue, updateNotes, timestamp);
    }

    /**
     * observeOnce reads the current password once and passes it, possibly null, to
     * promptLockNotes.
     */
    public static void toggleLock(
            final ArchiveFragment archiveFragment) {
        AppUtils.observeOnce(
            PasswordStore.INSTANCE.observePassword(),
            archiveFragment,
            password -> archiveFragment.promptLockNotes(password));
    }

    public void promptLockNotes(Password password) {
        @SuppressWarnings("unchecked")
        ArrayList<NoteItem> noteItems = (ArrayList<NoteItem>)noteSection.getSelectedItems();

        // With nothing selected there is nothing to lock, and no dialog opens.
        if (noteItems.isEmpty()) {
            return;
        }

        // Without a password the setup dialog opens under REQUEST_CODE_LOCK_NOTES. With one, the
        // lock dialog's mode follows the same anyUnlocked rule that onLockSet applies: Lock when
        // any selected note is unlocked, Unlock otherwise.
        if (password == null) {
            SetupPasswordFragment fragment = SetupPasswordFragment.newInstance(null);

            fragment.setTargetFragment(this, REQUEST_CODE_LOCK_NOTES);
            fragment.show(getParentFragmentManager(), "SETUP_PASSWORD_DIALOG_FRAGMENT");

            getActivity();
        } else {
            EditMode editMode = anyUnlocked(noteItems) ? EditMode.Lock : EditMode.Unlock;

            Crypto.showLockDialog(
                password,
                editMode,
                null,
                this,
                REQUEST_CODE_LOCK_NOTES,
                getActivity());
        }
    }

    /**
     * Holds the menu items and selection flags for one action mode. NoteItemCallbacks keeps the
     * instance and updates its flags and titles as the selection changes; selectedCount starts at
     * 1, so the share item is visible when the menu is first prepared.
     */
    public final class ActionModeCallback implements ActionMode.Callback {
        public MenuItem labelItem;
        public MenuItem checkItem;
        public MenuItem lockItem;
        public MenuItem shareItem;

        public boolean hasLabel;
        public boolean allChecked;
        public boolean allLocked;
        public int selectedCount;

        public ActionModeCallback(boolean hasLabel, boolean allChecked, boolean allLocked) {
            this.hasLabel = hasLabel;
            this.allChecked = allChecked;
            this.allLocked = allLocked;

            selectedCount = 1;
        }

        /**
         * Looks the items up again each time the menu is prepared and sets titles from the stored
         * flags. The label, check, lock and share items may be absent, but action_pin must exist,
         * since its icon is used without a null check.
         */
        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            labelItem = menu.findItem(R.id.action_label);
            checkItem = menu.findItem(R.id.action_check);
            lockItem = menu.findItem(R.id.action_lock);
            shareItem = menu.findItem(R.id.action_share);

            MenuItem pinItem = menu.findItem(R.id.action_pin);

            Drawable icon = pinItem.getIcon();

            // SRC_ATOP with white paints the icon's opaque pixels white and keeps its transparent
            // areas.
            icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            pinItem.setTitle(R.string.action_pin);

            hasLabel = this.hasLabel;

            if (labelItem != null) {
                if (hasLabel) {
                    labelItem.setTitle(R.string.action_change_label);
                } else {
                    labelItem.setTitle(R.string.action_add_label);
                }
            }

            allChecked = this.allChecked;

            if (checkItem != null) {
                if (allChecked) {
                    checkItem.setTitle(R.string.action_uncheck);
                } else {
                    checkItem.setTitle(R.string.action_check);
                }
            }

            allLocked = this.allLocked;

            if (lockItem != null) {
                if (allLocked) {
                    lockItem.setTitle(R.string.action_unlock);
                } else {
                    lockItem.setTitle(R.string.action_lock);
                }
            }

            selectedCount = this.selectedCount;

            if (shareItem != null) {
                if (selectedCount == 1) {
                    shareItem.setVisible(true);
                } else {
                    shareItem.setVisible(false);
                }
            }

            return true;
        }

        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            actionMode.getMenuInflater().inflate(R.menu.archive_action_mode_menu, menu);

            // The status bar color changes only while getActivity() is not null.
            if (getActivity() != null) {
                getMainActivityOf(ArchiveFragment.this).drawerLayout.setStatusBarBackgroundColor(
                    actionModeStatusBarColor);
            }

            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            // noteSection.selectedItems is cleared directly, so the selection is gone whichever
            // way the mode ended.
            getMainActivityOf(ArchiveFragment.this).finishActionMode();
            noteSection.selectedItems.clear();

            // needsRefresh is true unless a data-changing action set it to false before ending the
            // mode. When true, adapter.notifyDataSetChanged() is called here. When false, the call is skipped and
            // the flag goes back to true, so the next action mode starts from the default.
            if (needsRefresh) {
                adapter.notifyDataSetChanged();
            } else {
                needsRefresh = true;
            }

            // Drag was turned off by onClear during the mode and comes back on here.
            dragHelper.enabled = true;

            // Restores the archive status bar color only while the fragment is attached.
            if (getActivity() != null) {
                getMainActivity().drawerLayout.setStatusBarBackgroundColor(archiveStatusBarColor);
            }
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                // Ids are gathered first; NoteActions.setNotesModifiedAsync receives them with one
                // timestamp, after which a sync is flagged.
                case R.id.action_unarchive: {
                    List<NoteItem> noteItems = noteSection.getSelectedItems();

                    ArrayList<Long> noteIds = new ArrayList<>();

                    for (NoteItem noteItem : noteItems) {
                        noteIds.add(noteItem.plainNote.noteId);
                    }

                    // Set before finishActionMode, as in the other data-changing actions, so that
                    // the exit callback skips adapter.notifyDataSetChanged().
                    needsRefresh = false;
                    getMainActivity().finishActionMode();

                    long timestamp = System.currentTimeMillis();

                    NoteActions.INSTANCE.setNotesModifiedAsync(noteIds, timestamp);
                    RenvoVoOptions.setSyncRequired(true);

                    int size = noteItems.size();

                    // The plural form follows the selection size. Example: 3 notes pick the plural
                    // form and fill the count with 3.
                    String snackbarText = getResources().getQuantityString(
                        R.plurals.unarchived_template,
                        size,
                        size);

                    // Undo hands the same ids to undoUnarchive.
                    View.OnClickListener undoListener = view -> undoUnarchive(noteIds, view);

                    getMainActivity().showActionSnackbar(
                        snackbarText,
                        R.string.undo,
                        undoListener);

                    return true;
                }

                case R.id.action_label: {
                    // Reads the current labels once and opens the label dialog with them;
                    // onLabelSelected then applies the choice.
                    AppUtils.observeOnce(
                        labelsViewModel.tabs,
                        ArchiveFragment.this,
                        labels -> showLabelDialog(labels));

                    return true;
                }

                case R.id.action_color: {
                    if (colors == null) {
                        colors = Note.resolveNoteColors();
                    }

                    boolean singleSelection = false;
                    Integer color = null;

                    @SuppressWarnings("unchecked")
                    ArrayList<NoteItem> noteItems = (ArrayList<NoteItem>)noteSection.getSelectedItems();

                    // Finds the dialog's starting color: the shared theme color with
                    // singleSelection true when all selected notes agree, otherwise 0 with
                    // singleSelection false. Example: two notes of one theme color preselect it; a
                    // third note of another color resets both values. An empty selection also
                    // gives 0.
                    for (NoteItem noteItem : noteItems) {
                        if (color == null) {
                            color = noteItem.plainNote.getThemeColor();
                            singleSelection = true;
                        } else if (noteItem.plainNote.getThemeColor() != color) {
                            singleSelection = false;
                            color = null;

                            break;
                        }
                    }

                    if (color == null) {
                        color = 0;
                        singleSelection = false;
                    }

                    // onColorSelected reads the selection again when it runs rather than using the
                    // list scanned here.
                    ColorPicker dialogFragment = ColorPicker.newInstance(
                        ColorPicker.Page.Note,
                        0,
                        colors,
                        Note.copyColorNameResIds(),
                        null,
                        color,
                        singleSelection);

                    dialogFragment.setTargetFragment(ArchiveFragment.this, 0);
                    dialogFragment.show(getParentFragmentManager(), "COLOR_PICKER_DIALOG_FRAGMENT");

                    return true;
                }

                case R.id.action_delete: {
                    List<NoteItem> noteItems = noteSection.getSelectedItems();

                    ArrayList<Long> noteIds = new ArrayList<>();
                    ArrayList<NoteWrapperCopy> undoNotes = new ArrayList<>();

                    // For each note a copy is taken before its reminder is cleared and rescheduled
                    // and its sticky state cancelled, so undoTrash can restore the earlier
                    // reminders.
                    for (NoteItem noteItem : noteItems) {
                        noteIds.add(noteItem.plainNote.noteId);

                        NoteItem itemCopy = noteItem.copy();

                        undoNotes.add(new NoteWrapperCopy(itemCopy));

                        ReminderUtils.clearReminder(noteItem);
                        ReminderUtils.rescheduleFromNow(noteItem);
                        NoteReminderCleaner.clearStickyStateAndCancel(noteItem);
                    }

                    needsRefresh = false;
                    getMainActivity().finishActionMode();

                    long timestamp = System.currentTimeMillis();

                    kx1.F1(
                        noteIds,
                        timestamp,
                        timestamp);

                    int size = noteItems.size();

                    String snackbarText = getResources().getQuantityString(
                        R.plurals.moved_to_trash_template,
                        size,
                        size);

                    View.OnClickListener undoListener = view -> undoTrash(undoNotes, view);

                    getMainActivity().showActionSnackbar(
                        snackbarText,
                        R.string.undo,
                        undoListener);

                    return true;
                }

                // Runs NoteActions.updateNoteGroup for the ids on BackupManager.executor and flags
                // a sync; the snackbar uses the unarchived-and-pinned text, and its undo reuses
                // undoUnarchive.
                case R.id.action_pin: {
                    List<NoteItem> noteItems = noteSection.getSelectedItems();

                    ArrayList<Long> noteIds = new ArrayList<>();

                    for (NoteItem noteItem : noteItems) {
                        noteIds.add(noteItem.plainNote.noteId);
                    }

                    needsRefresh = false;
                    getMainActivity().finishActionMode();

                    long timestamp = System.currentTimeMillis();

                    app.backup.BackupManager.executor.execute(() -> NoteActions.updateNoteGroup(noteIds, timestamp));
                    RenvoVoOptions.setSyncRequired(true);

                    int size = noteItems.size();

                    String snackbarText = getResources().getQuantityString(
                        R.plurals.unarchived_and_pinned_template,
                        size,
                        size);

                    View.OnClickListener undoListener = view -> undoUnarchive(noteIds, view);

                    getMainActivity().showActionSnackbar(
                        snackbarText,
                        R.string.undo,
                        undoListener);

                    return true;
                }

                // Copies the selection through BackupManager with copyViewModel; needsRefresh
                // stays true, so ending the mode rebinds the whole adapter.
                case R.id.action_make_a_copy: {
                    BackupManager.restoreNotesInBackground(
                        copyViewModel,
                        noteSection.getSelectedItems());

                    getMainActivity().finishActionMode();

                    return true;
                }

                case R.id.action_check: {
                    toggleChecked(ArchiveFragment.this);

                    return true;
                }

                case R.id.action_reminder: {
                    // The first selected note with an active reminder supplies the dialog's
                    // starting values; with none, the dialog starts from an empty NoteMode with no
                    // repeat and zero times.
                    NoteItem reminderNote = null;

                    @SuppressWarnings("unchecked")
                    ArrayList<NoteItem> noteItems = (ArrayList<NoteItem>)noteSection.getSelectedItems();

                    for (NoteItem noteItem : noteItems) {
                        if (ReminderUtils.isReminderActive(noteItem)) {
                            reminderNote = noteItem;

                            break;
                        }
                    }

                    NoteMode noteMode;

                    if (reminderNote == null) {
                        noteMode = NoteMode.create(
                            NoteMode.ReminderType.None,
                            ReminderRepeat.None,
                            0L,
                            0L,
                            0,
                            ReminderDefaults.EMPTY);
                    } else {
                        Note note = reminderNote.plainNote;

                        noteMode = NoteMode.create(
                            note.reminderType,
                            note.reminderRepeat,
                            note.reminderTimestamp,
                            note.reminderEndTimestamp,
                            note.reminderRepeatFrequency,
                            note.reminderDayOfWeekBitwise);
                    }

                    ReminderDialogFragment fragment = ReminderDialogFragment.newInstance(noteMode);

                    fragment.setTargetFragment(ArchiveFragment.this, 0);
                    fragment.show(getParentFragmentManager(), "REMINDER_DIALOG_FRAGMENT");

                    getActivity();

                    return true;
                }

                case R.id.action_lock: {
                    toggleLock(ArchiveFragment.this);

                    return true;
                }

                case R.id.action_stick: {
                    showStickIconDialog(ArchiveFragment.this);

                    return true;
                }

                // Sharing applies only to a single selection; with more notes the click is
                // consumed and nothing happens. A locked note first goes through the password path
                // in promptShareNote.
                case R.id.action_share: {
                    @SuppressWarnings("unchecked")
                    ArrayList<NoteItem> noteItems = (ArrayList<NoteItem>)noteSection.getSelectedItems();

                    if (noteItems.size() == 1) {
                        NoteItem noteItem = noteItems.get(0);

                        if (noteItem.plainNote.locked) {
                            AppUtils.observeOnce(
                                PasswordStore.INSTANCE.observePassword(),
                                ArchiveFragment.this,
                                password -> promptShareNote(noteItem, password));
                        } else {
                            shareNote(noteItem);
                        }
                    }

                    return true;
                }

                // Unknown items return false, so the click is not consumed.
                default: {
                    return false;
                }
            }
        }
    }

    /**
     * Same two-step pattern as promptLockNotes: without a password the setup dialog comes first,
     * otherwise the lock dialog runs in Share mode for this note. Both use
     * REQUEST_CODE_SHARE_LOCKED_NOTE, which onLockSet sends to shareNote.
     */
    public void promptShareNote(NoteItem noteItem, Password password) {
        if (password == null) {
            SetupPasswordFragment fragment = SetupPasswordFragment.newInstance(null);

            fragment.setTargetFragment(this, REQUEST_CODE_SHARE_LOCKED_NOTE);
            fragment.show(getParentFragmentManager(), "SETUP_PASSWORD_DIALOG_FRAGMENT");

            getActivity();
        } else {
            Crypto.showLockDialog(
                password,
                EditMode.Share,
                noteItem,
                this,
                REQUEST_CODE_SHARE_LOCKED_NOTE,
                getActivity());
        }
    }

    /**
     * Receives click, long-click, move and clear events for noteSection and keeps the
     * ActionModeCallback of the running mode, which stays null until the first long press here.
     */
    public class NoteItemCallbacks implements NoteItemListener {
        public NoteItemCallbacks() {}

        public ActionModeCallback actionModeCallback;

        @Override
        @SuppressWarnings("unchecked")
        public void onClear() {
            // During an action mode drag stays off until the mode ends. Positions are then
            // recomputed from the view model's current list, and only a non-empty set of changes
            // goes to kx1.v2.
            MainActivity mainActivity = getMainActivityOf(ArchiveFragment.this);

            if (mainActivity.isActionModeActive()) {
                dragHelper.enabled = false;
            }

            List<NoteItem> noteItems = (List<NoteItem>)noteViewModel.getArchivedNotes().getValue();
            List<IdPositionPair> updateList = AppUtils.updateNotePositions(noteItems);

            if (!updateList.isEmpty()) {
                kx1.v2(updateList);
            }
        }

        @Override
        public void onItemClick(NoteListAdapter section, View view, int index) {
            MainActivity mainActivity = getMainActivityOf(ArchiveFragment.this);

            // Outside an action mode a click opens the note, going through the password step first
            // when the note is locked.
            if (!mainActivity.isActionModeActive()) {
                NoteItem noteItem = section.getItems().get(index);

                if (noteItem.plainNote.locked) {
                    AppUtils.observeOnce(
                        PasswordStore.INSTANCE.observePassword(),
                        ArchiveFragment.this,
                        password -> promptPasswordForNote(noteItem, password));
                } else {
                    openNote(noteItem);
                }
            } else {
                // Inside the mode, the title and the label, check and share items are brought in
                // line with the current selection.
                if (exitIfEmpty(ArchiveFragment.this)) {
                    return;
                }

                getMainActivity().actionMode.setTitle(
                    Integer.toString(noteSection.getSelectedCount()));

                // With no callback yet, only the title is updated.
                if (actionModeCallback == null) {
                    return;
                }

                actionModeCallback.hasLabel = anyHasLabel();

                if (actionModeCallback.labelItem != null) {
                    if (actionModeCallback.hasLabel) {
                        actionModeCallback.labelItem.setTitle(R.string.action_change_label);
                    } else {
                        actionModeCallback.labelItem.setTitle(R.string.action_add_label);
                    }
                }

                actionModeCallback.allChecked = allChecked();

                if (actionModeCallback.checkItem != null) {
                    if (actionModeCallback.allChecked) {
                        actionModeCallback.checkItem.setTitle(R.string.action_uncheck);
                    } else {
                        actionModeCallback.checkItem.setTitle(R.string.action_check);
                    }
                }

                actionModeCallback.selectedCount = noteSection.getSelectedItems().size();

                if (actionModeCallback.shareItem != null) {
                    if (actionModeCallback.selectedCount == 1) {
                        actionModeCallback.shareItem.setVisible(true);
                    } else {
                        actionModeCallback.shareItem.setVisible(false);
                    }
                }
            }
        }

        @Override
        public void onItemLongClick(NoteListAdapter section, View view, int index) {
            MainActivity mainActivity = getMainActivityOf(ArchiveFragment.this);

            // The flags are computed from the selection as it stands when the long press arrives,
            // then passed to a new ActionModeCallback that prepares the menu from them; allLocked
            // is true only for a non-empty, fully locked selection.
            if (!mainActivity.isActionModeActive()) {
                boolean hasLabel = anyHasLabel();
                boolean allChecked = allChecked();
                boolean allLocked;

                @SuppressWarnings("unchecked")
                ArrayList<NoteItem> noteItems = (ArrayList<NoteItem>)ArchiveFragment.this.noteSection.getSelectedItems();

                if (!noteItems.isEmpty()) {
                    allLocked = true;

                    for (NoteItem noteItem : noteItems) {
                        if (!noteItem.plainNote.locked) {
                            allLocked = false;

                            break;
                        }
                    }
                } else {
                    allLocked = false;
                }

                actionModeCallback = new ActionModeCallback(
                    hasLabel,
                    allChecked,
                    allLocked);

                mainActivity.startActionMode(actionModeCallback);

                getMainActivity().dismissSnackbar();
            } else {
                if (exitIfEmpty(ArchiveFragment.this)) {
                    return;
                }
            }

            // Both branches end by showing the selected count as the mode title.
            getMainActivityOf(ArchiveFragment.this).actionMode.setTitle(
                Integer.toString(noteSection.getSelectedCount()));
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onMove(int fromPosition, int toPosition) {
            // Adapter positions are converted to indexes inside the note section, and those
            // indexes are then used on the view model's list, so both lists must be in the same
            // order, as they are after updateNoteList copied one into the other.
            List<NoteItem> notes = ((NoteListAdapter)adapter.getSectionForPosition(fromPosition)).getItems();

            int from = adapter.getPositionInSection(fromPosition);
            int to = adapter.getPositionInSection(toPosition);

            NoteItem fromNote = notes.get(from);
            NoteItem toNote = notes.get(to);

            List<NoteItem> myNotes = (List<NoteItem>)noteViewModel.getArchivedNotes().getValue();

            // The swap edits the view model's list in place and is shown through updateNoteList
            // without sorting, so the dragged order is kept.
            myNotes.set(from, toNote);
            myNotes.set(to, fromNote);

            updateNoteList(myNotes, false);

            // A drag ends any running action mode without a full adapter refresh.
            if (isSelectionMode()) {
                needsRefresh = false;
                getMainActivity().finishActionMode();
            }

            RenvoVoOptions.INSTANCE.archiveSortOption = AppUtils.DEFAULT_SORT;
        }

        /**
         * True once any selected note has a non-blank label; an empty selection gives false.
         */
        public final boolean anyHasLabel() {
            @SuppressWarnings("unchecked")
            ArrayList<NoteItem> noteItems = (ArrayList<NoteItem>)noteSection.getSelectedItems();

            for (NoteItem noteItem : noteItems) {
                if (!AppUtils.isBlank(noteItem.plainNote.noteLabel)) {
                    return true;
                }
            }

            return false;
        }

        /**
         * False as soon as one note is unchecked; the final isEmpty test makes an empty selection
         * false rather than true.
         */
        public final boolean allChecked() {
            @SuppressWarnings("unchecked")
            ArrayList<NoteItem> noteItems = (ArrayList<NoteItem>)noteSection.getSelectedItems();

            for (NoteItem noteItem : noteItems) {
                if (!noteItem.plainNote.checked) {
                    return false;
                }
            }

            return !noteItems.isEmpty();
        }
    }

    /**
     * Without a password the setup dialog is given the note and REQUEST_CODE_OPEN_LOCKED_NOTE;
     * otherwise the lock dialog runs in Edit mode. onLockSet routes that code to openNote.
     */
    public void promptPasswordForNote(NoteItem noteItem, Password password) {
        if (password == null) {
            SetupPasswordFragment fragment = SetupPasswordFragment.newInstance(noteItem);

            fragment.setTargetFragment(this, REQUEST_CODE_OPEN_LOCKED_NOTE);
            fragment.show(getParentFragmentManager(), "SETUP_PASSWORD_DIALOG_FRAGMENT");

            getActivity();
        } else {
            Crypto.showLockDialog(
                password,
                EditMode.Edit,
                noteItem,
                this,
                REQUEST_CODE_OPEN_LOCKED_NOTE,
                getActivity());
        }
    }

    /**
     * Spacers are shown only while the note section is LOADED, so the loading and empty views
     * appear without either spacer section.
     */
    public final void syncSpacingFlags() {
        if (noteSection.getState() != Section.State.LOADED) {
            topSpacing.setVisible(false);
            bottomSpacing.setVisible(false);
        } else {
            topSpacing.setVisible(true);
            bottomSpacing.setVisible(true);
        }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP makes Android reuse an instance of the note screen already in the
     * task, clearing activities above it, instead of starting a second one.
     */
    public final void openNote(NoteItem noteItem) {
        AppUtils.checkState(noteItem != null);

        RenvoVoApplication.instance.resetSyncFlag();

        Intent intent = new Intent(getContext(), NewGenericFragmentActivity.class);

        intent.putExtra("INTENT_EXTRA_NOTE", noteItem);
        intent.putExtra("INTENT_EXTRA_FRAGMENT_TYPE", (Parcelable)NoteFolder.Archive);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // ignorePauseHide is set on MainActivity before the launch pauses it.
        getMainActivity().ignorePauseHide = true;
        // The result comes back in onActivityResult under REQUEST_CODE_ACTIVITY_OPEN_NOTE.
        startActivityForResult(intent, REQUEST_CODE_ACTIVITY_OPEN_NOTE);

        getMainActivity().dismissSnackbar();
    }
}
