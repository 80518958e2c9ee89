/*
 * Shows one tab of active notes, either all of them or those with one label, as a sectioned
 * RecyclerView list with a pinned section and a normal section, and runs the multi-select action
 * mode that edits them. Room LiveData feeds updateNotes, which splits the notes by pin state, sets
 * each section's state and header, and picks a layout manager. It then diffs the result against
 * the snapshot taken by saveAdapterState and scrolls to the shared selection. Each bulk action
 * first changes the in-memory notes, then ends the action mode, redraws through updateNotes, and
 * finally hands the changes to NoteTasks or NoteActions. The adapterUpToDate flag coordinates that
 * redraw with onDestroyActionMode.
 */
package app.links2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.MainActivity;
import com.melsavo.renvovo.RenvoVoApplication;
import com.melsavo.renvovo.midnight.MidnightBroadcastReceiverWorker;
import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import app.common.NoteTasks;
import app.note.model.Note;
import app.note.model.TextSearchViewModel;
import app.note.model.TabInfo;
import app.note.model.ReminderDefaults;
import app.note.model.TabSelectionViewModel;
import app.note.model.NoteItem;
import app.note.model.ObservedNotesViewModel;
import app.note.model.Password;
import app.note.section.HeaderInfo;
import app.note.section.NoteSectionAdapter;
import app.note.section.NoteSectionCallback;
import app.decoration.ItemTouchCallback;
import app.decoration.SpacingItemDecoration;
import app.section.StaggeredSectionAdapter;
import app.options.AppUtils;
import app.options.RenvoVoOptions;
import app.options.SortOption;
import app.options.LayoutType;
import app.options.NoteCategory;
import app.options.NoteFolder;
import app.drawer.MenuFragment;
import app.label.dialog.LabelSelectionListener;
import app.label.dialog.MoveToLabelDialogFragment;
import app.reminder.dialog.NoteAlarm;
import app.reminder.dialog.NoteMode;
import app.reminder.dialog.ReminderDialogCallbacks;
import app.reminder.dialog.ReminderDialogFragment;
import app.reminder.dialog.ReminderRepeat;
import app.reminder.dialog.ReminderUtils;
import app.backup.IdPositionPair;
import app.backup.IdTextPair;
import app.backup.NoteStore;
import app.backup.NoteActions;
import app.backup.PasswordStore;
import app.backup.ui.BackupManager;
import app.billing.BusinessUtils;
import app.billing.Feature;
import app.billing.Product;
import app.dortario.NoteReminderCleaner;
import app.dortario.DortaRio;
import app.dortario.DortaRioDialogFragment;
import app.dortario.DortaRioListener;
import app.display.ThemeHelper;
import app.lock.setup.CallbackUtils;
import app.lock.setup.Crypto;
import app.lock.setup.EditMode;
import app.lock.setup.NoteActionListener;
import app.lock.setup.SetupPasswordFragment;
import g.k.a.colorinput.ColorPicker;
import app.color.ColorPickerListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The fragment is the host and callback target for its own sections and for every dialog it opens.
 * It implements the list-host, banner, color, label, reminder, lock and icon callbacks so that
 * each dialog's result comes back to one of its methods.
 */
public class DashboardFragment2
    extends Fragment
    implements NoteListHost, NoteSectionCallback, ColorPickerListener, LabelSelectionListener,
        ReminderDialogCallbacks, NoteActionListener, DortaRioListener {

  public RecyclerView recyclerView;
  public SectionedRecyclerViewAdapter adapter;
  public ItemTouchCallback selectionController;
  public ItemTouchHelper itemTouchHelper;

  /**
   * Theme colours are read once in onCreate. This one is put back on the drawer's status bar when
   * the action mode ends.
   */
  public int primaryDarkColor;

  /**
   * Tells the two linear layout cases in updateLayoutManager apart, so a switch between them while
   * a LinearLayoutManager is already set still rebinds every row.
   */
  public boolean linearLayoutApplied;

  public int pinColor;
  public int actionModeStatusBarColor;

  public TabInfo tabInfo;
  /**
   * Palette colours, loaded lazily by onColorSelected and by the colour action. A picked colour is
   * looked up here to find its index.
   */
  public int[] colorValues;

  /**
   * The adapter holds five sections in this order: pinned spacing, sync banner, pinned notes,
   * normal notes, normal spacing. Adapter positions and the full-width span rule in the grid
   * layout depend on that order.
   */
  public NoteListAdapter pinnedSection;
  public StaggeredSectionAdapter pinnedSpacing;
  public NoteListAdapter normalSection;
  public StaggeredSectionAdapter normalSpacing;
  public NoteSectionAdapter syncBanner;

  public TextSearchViewModel copyHelper;
  public ObservedNotesViewModel dashboardViewModel;
  public TabSelectionViewModel sharedViewModel;
  /**
   * This list and the fields from pinnedSectionVisibleFlag to normalSectionState form the "before"
   * snapshot that updateNotes diffs against. They are written only by saveAdapterState.
   */
  public final List<NoteItem> pinnedNoteItems = new ArrayList<>();
  public final List<NoteItem> normalNoteItems = new ArrayList<>();
  public final NoteItemListener noteEventListener = new NoteEventListener();
  public final NotesObserver notesObserver = new NotesObserver();
  public final LoadingObserver loadingObserver = new LoadingObserver();
  /**
   * Model of the sync/backup banner shown by syncBanner. It is changed in place by
   * updateSyncBannerState, and its position field holds a string resource id.
   */
  public final HeaderInfo emptyState = new HeaderInfo(HeaderInfo.SyncState.None, 0, false);
  /**
   * The live list of every note in this tab, in display order. pinnedNotes and normalNotes are
   * rebuilt from it on each updateNotes and are what the two sections read through getItemNotes.
   */
  public final List<NoteItem> notes = new ArrayList<>();
  public final List<NoteItem> pinnedNotes = new ArrayList<>();
  public final List<NoteItem> normalNotes = new ArrayList<>();
  public final View.OnClickListener addNoteClickListener = new AddNoteClickListener();
  public boolean pinnedSectionVisibleFlag;
  public boolean normalSectionVisibleFlag;
  public HeaderInfo lastEmptyState;
  public boolean pinnedSectionShown;
  public boolean normalSectionShown;
  public Section.State pinnedSectionState;
  public Section.State normalSectionState;
  /**
   * False means an action has already changed the data and will call updateNotes itself, so
   * onDestroyActionMode must skip its full rebind once and then reset this to true.
   */
  public boolean adapterUpToDate = true;

  /**
   * Reads the stored password once. onLockPasswordResult then opens either the password setup
   * dialog or the lock dialog.
   */
  public static void lockSelectedNotes(DashboardFragment2 fragment) {
    AppUtils.observeOnce(PasswordStore.INSTANCE.getPasswordLiveData(), fragment,
        password -> fragment.onLockPasswordResult(password));
  }

  /**
   * Opens the icon dialog with request code 0. Its result comes back through onIconSelected or
   * onIconCleared.
   */
  public static void stickSelectedNotes(DashboardFragment2 fragment) {
    DortaRio dortaRio = DortaRio.None;
    int colorIndex = 0;
    boolean sticky = false;
    // The dialog is preset from the first selected sticky note; with none it opens with
    // DortaRio.None, color index 0 and sticky false.
    for (NoteItem noteItem : fragment.getSelectedNotes()) {
      Note note = noteItem.plainNote;
      if (note.sticky) {
        dortaRio = note.dortaRio;
        colorIndex = ThemeHelper.resolveSchemeColor(note.getSchemeColor());
        sticky = true;
        break;
      }
    }
    DortaRioDialogFragment dialog = DortaRioDialogFragment.newInstance(dortaRio, colorIndex, sticky);
    dialog.setTargetFragment(fragment, 0);
    dialog.show(fragment.getFragmentManager(), "STICKY_ICON_DIALOG_FRAGMENT");
    fragment.getActivity();
  }

  /**
   * Only acts when exactly one note is selected; the share item is hidden otherwise. A locked note
   * first goes through the password check and comes back in onLockSet with request code 12.
   */
  public static void shareSelectedNotes(DashboardFragment2 fragment) {
    List<NoteItem> selectedNotes = fragment.getSelectedNotes();
    if (selectedNotes.size() == 1) {
      NoteItem noteItem = selectedNotes.get(0);
      if (noteItem.plainNote.locked) {
        AppUtils.observeOnce(PasswordStore.INSTANCE.getPasswordLiveData(), fragment,
            password -> fragment.onSharePasswordResult(noteItem, password));
      } else {
        fragment.shareNote(noteItem);
      }
    }
  }

  public static MainActivity getMainActivityOf(DashboardFragment2 fragment) {
    return fragment.getMainActivity();
  }

  public static void onNotesLoaded(DashboardFragment2 fragment, List notes) {
    fragment.updateNotes(notes, false);
  }

  // Finishes the action mode once nothing is selected any more.
  public static boolean handleSelectionEmpty(DashboardFragment2 fragment) {
    int normalCount = fragment.normalSection.getSelectedCount();
    if (fragment.pinnedSection.getSelectedCount() + normalCount <= 0) {
      fragment.getMainActivity().finishActionMode();
      return true;
    }
    return false;
  }

  /**
   * The title is the combined selection count of both sections. For example, 2 pinned plus 3
   * normal gives "5".
   */
  public static void updateSelectionTitle(DashboardFragment2 fragment) {
    int normalCount = fragment.normalSection.getSelectedCount();
    String title = Integer.toString(fragment.pinnedSection.getSelectedCount() + normalCount);
    fragment.getMainActivity().actionMode.setTitle(title);
  }

  /**
   * Ascending order by the note's order field, compared with explicit branches. Used to sort a
   * selection before it is archived or trashed.
   */
  public static int compareByOrder(NoteItem first, NoteItem second) {
    long firstOrder = first.plainNote.order;
    long secondOrder = second.plainNote.order;
    return firstOrder < secondOrder ? -1 : firstOrder == secondOrder ? 0 : 1;
  }

  /**
   * True as soon as one note is unlocked. For the lock action this decides the direction: any
   * unlocked note means lock all, and none means unlock all.
   */
  public static boolean hasUnlockedNote(List<NoteItem> noteItems) {
    for (NoteItem noteItem : noteItems) {
      if (!noteItem.plainNote.locked) {
        return true;
      }
    }
    return false;
  }

  public static List getSelectedNotesOf(DashboardFragment2 fragment) {
    return fragment.getSelectedNotes();
  }

  public static void labelSelectedNotes(DashboardFragment2 fragment) {
    AppUtils.observeOnce(NoteStore.INSTANCE.observeNoteSummaries(), fragment,
        labels -> fragment.showLabelDialog(labels));
  }

  /**
   * The selection is sorted by order before trashNotes, whose backward scan expects the items to
   * come in the same relative order as the notes list.
   */
  public static void deleteSelectedNotes(DashboardFragment2 fragment) {
    List<NoteItem> selectedNotes = fragment.getSelectedNotes();
    Collections.sort(selectedNotes, DashboardFragment2::compareByOrder);
    fragment.trashNotes(selectedNotes);
  }

  public static void archiveSelectedNotes(DashboardFragment2 fragment) {
    List<NoteItem> selectedNotes = fragment.getSelectedNotes();
    Collections.sort(selectedNotes, DashboardFragment2::compareByOrder);
    fragment.archiveNotes(selectedNotes);
  }

  /**
   * The dialog is preset from the first selected note that has a reminder. With none, it opens
   * with no type, no repeat, zero timestamps and frequency, and the empty weekday default.
   */
  public static void reminderForSelectedNotes(DashboardFragment2 fragment) {
    NoteItem reminderNote = null;
    for (NoteItem noteItem : fragment.getSelectedNotes()) {
      if (ReminderUtils.hasReminder(noteItem)) {
        reminderNote = noteItem;
        break;
      }
    }
    NoteMode noteMode;
    if (reminderNote == null) {
      noteMode = NoteMode.create(NoteMode.ReminderType.None, ReminderRepeat.None, 0L, 0L, 0, ReminderDefaults.EMPTY);
    } else {
      Note note = reminderNote.plainNote;
      noteMode = NoteMode.create(note.reminderType, note.reminderRepeat, note.reminderActiveTimestamp,
          note.reminderEndTimestamp, note.reminderRepeatFrequency, note.reminderDayOfWeekBitwise);
    }
    ReminderDialogFragment dialog = ReminderDialogFragment.newInstance(noteMode);
    dialog.setTargetFragment(fragment, 0);
    dialog.show(fragment.getFragmentManager(), "REMINDER_DIALOG_FRAGMENT");
    fragment.getActivity();
  }

  /**
   * Toggles as a group. If any selected note is unchecked, all become checked; only when every one
   * is checked do all become unchecked. For example, [checked, unchecked] leaves both checked.
   */
  public static void checkSelectedNotes(DashboardFragment2 fragment) {
    List<Long> noteIds = new ArrayList<>();
    List<NoteItem> selectedNotes = fragment.getSelectedNotes();
    boolean checked = false;
    for (NoteItem noteItem : selectedNotes) {
      if (!noteItem.plainNote.checked) {
        checked = true;
        break;
      }
    }
    List<IdTextPair> idTextPairs = new ArrayList<>();
    long now = System.currentTimeMillis();
    for (NoteItem noteItem : selectedNotes) {
      Note note = noteItem.plainNote;
      note.checked = checked;
      note.syncedTimestamp = now;
      long noteId = note.noteId;
      noteIds.add(noteId);
      // Checklist bodies store their own checked state, so the body is rebuilt. Only bodies that
      // actually changed are sent in idTextPairs along with a new search string.
      if (note.noteType == Note.NoteType.Checklist) {
        String body = note.noteBody;
        String newBody = AppUtils.getBodyWithCheckedState(noteItem);
        if (!AppUtils.stringsEqual(body, newBody)) {
          String searchedString = AppUtils.checklistTextOf(note.noteType, note.locked, newBody);
          idTextPairs.add(new IdTextPair(noteId, newBody, searchedString));
          note.setBody(newBody);
          note.setSearchedString(searchedString);
        }
      }
      NoteReminderCleaner.updateNoteSticky(noteItem);
    }
    // The flag is cleared before the action mode ends so its teardown skips notifyDataSetChanged
    // and the change is shown by the diff in updateNotes.
    fragment.adapterUpToDate = false;
    fragment.getMainActivity().finishActionMode();
    fragment.updateNotes(fragment.notes, false);
    // The database update comes after the in-memory list is redrawn. All selected ids share the
    // single timestamp taken above.
    NoteTasks.updateChecked(noteIds, checked, idTextPairs, now);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Context context = getContext();

    // One TypedValue is reused for the three theme attributes, and each value's data is read right
    // after it is resolved.
    TypedValue value = new TypedValue();
    Resources.Theme drawerTheme = context.getTheme();
    drawerTheme.resolveAttribute(R.attr.pinColor, value, true);
    pinColor = value.data;
    drawerTheme.resolveAttribute(R.attr.actionModeStatusBarColor, value, true);
    actionModeStatusBarColor = value.data;
    drawerTheme.resolveAttribute(R.attr.colorPrimaryDark, value, true);
    primaryDarkColor = value.data;

    // The tab description comes from the fragment arguments, and the fragment works on the result
    // of copy() from then on.
    tabInfo = getArguments().getParcelable("INTENT_EXTRA_TAB_INFO");
    tabInfo = tabInfo.copy();

    // The note LiveData cache and the text-search model are scoped to this fragment. The selection
    // model is scoped to the activity, so every tab sees the same selected note.
    ViewModelProvider viewModelProvider = new ViewModelProvider(this);
    dashboardViewModel = viewModelProvider.get(ObservedNotesViewModel.class);
    copyHelper = viewModelProvider.get(TextSearchViewModel.class);
    sharedViewModel = new ViewModelProvider(getActivity()).get(TabSelectionViewModel.class);
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.dashboard_fragment, container, false);

    recyclerView = root.findViewById(R.id.recycler_view);

    ThemeHelper.noop();

    // Sections are created and then added in display order. Spacing sections wrap the note
    // sections, and the banner sits above the pinned notes.
    adapter = new StableIdAdapter();
    pinnedSpacing = new StaggeredSectionAdapter(this, AppUtils.dpToPx(8.0F), NoteCategory.All);
    normalSpacing = new StaggeredSectionAdapter(this, AppUtils.dpToPx(16.0F), NoteCategory.All);
    syncBanner = new NoteSectionAdapter(this, NoteCategory.All);
    pinnedSection = new NoteListAdapter(this, R.layout.note_empty_section, NoteListAdapter.NoteSection.Pinned);
    normalSection = new NoteListAdapter(this, R.layout.note_empty_section, NoteListAdapter.NoteSection.Normal);
    adapter.addSection(pinnedSpacing);
    adapter.addSection(syncBanner);
    adapter.addSection(pinnedSection);
    adapter.addSection(normalSection);
    adapter.addSection(normalSpacing);
    recyclerView.setAdapter(adapter);

    SpacingItemDecoration decoration = new SpacingItemDecoration();
    recyclerView.addItemDecoration(decoration);
    pinnedSection.setHasHeader(false);
    normalSection.setHasHeader(false);
    // The first state is pinned loaded and normal loading. Because normal is not LOADED,
    // updateLayoutManager starts with a LinearLayoutManager and the spacing is hidden.
    pinnedSection.setState(Section.State.LOADED);
    normalSection.setState(Section.State.LOADING);
    updateSectionPaddings();
    updateSyncBannerState();
    updateSyncBannerVisibility();
    updateLayoutManager();

    // Change animations are off by default. updateNotes turns them on only for a call with
    // replaceWhole set.
    SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
    itemAnimator.setSupportsChangeAnimations(false);

    // Dragging and selection are handled by ItemTouchCallback over the two note sections. Its
    // enabled flag is switched off in onClear during action mode and back on when action mode
    // ends.
    selectionController = new ItemTouchCallback(false, pinnedSection, normalSection);
    itemTouchHelper = new ItemTouchHelper(selectionController);
    itemTouchHelper.attachToRecyclerView(recyclerView);

    // Takes the first snapshot before any data arrives, so the first updateNotes has a baseline to
    // diff against.
    saveAdapterState();

    LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
    // Clears any observers left from an earlier view of this fragment before notesObserver is
    // attached again.
    dashboardViewModel.removeAllObservers(lifecycleOwner);

    // The All tab must have no name, and a Custom tab must have one. The query LiveData is stored
    // in the view model, per label for custom tabs, so a recreated view reuses it instead of
    // building a new query.
    if (tabInfo.type == TabInfo.LabelType.All) {
      AppUtils.checkState(tabInfo.name == null);
      ObservedNotesViewModel viewModel = dashboardViewModel;
      LiveData<List<NoteItem>> allNotes = viewModel.folderNotes;
      if (allNotes == null) {
        allNotes = RenvoVoRoomDatabase.getInstance().noteDao().observeActiveNotes();
        viewModel.folderNotes = allNotes;
      }
      allNotes.observe(lifecycleOwner, notesObserver);
    } else {
      AppUtils.checkState(tabInfo.type == TabInfo.LabelType.Custom);
      String label = tabInfo.name;
      AppUtils.checkState(label != null);
      ObservedNotesViewModel viewModel = dashboardViewModel;
      AppUtils.checkState(label != null);
      LiveData<List<NoteItem>> labelNotes = viewModel.liveDataByKey.get(label);
      if (labelNotes == null) {
        labelNotes = RenvoVoRoomDatabase.getInstance().noteDao().observeNotesByLabel(label);
        viewModel.liveDataByKey.put(label, labelNotes);
      }
      labelNotes.observe(lifecycleOwner, notesObserver);
    }

    return root;
  }

  @Override
  public NoteItemListener getSelectionListener() {
    return noteEventListener;
  }

  @Override
  public HeaderInfo getItem() {
    return emptyState;
  }

  /**
   * Walks both lists from the end in one pass. For each item, index moves down through notes until
   * ids match, and that entry is then removed. Example: notes [A,B,C,D] and items [B,D]: D matches
   * at 3, then the scan checks C at 2 and matches B at 1. An item with no match runs index to -1,
   * so no earlier item is matched after it.
   */
  public final void archiveNotes(List<NoteItem> noteItems) {
    List<NoteWrapper> noteWrappers = new ArrayList<>();
    int size = noteItems.size();
    long now = System.currentTimeMillis();
    int index = notes.size() - 1;
    NoteItem singleNote = null;
    boolean unpinned = false;
    for (int i = size - 1; i >= 0; i--) {
      NoteItem noteItem = noteItems.get(i);
      while (index >= 0) {
        NoteItem current = notes.get(index);
        Note currentNote = current.plainNote;
        Note note = noteItem.plainNote;
        if (note.noteId != currentNote.noteId) {
          index--;
          continue;
        }
        // The pin flag is read from the passed item before the listed note is unpinned. Any pinned
        // item switches the message to the archived-and-unpinned form.
        boolean pinned = note.pinned;
        // A single note that differs from the listed one is saved as a whole.
        if (size == 1 && !noteItem.equals(current)) {
          singleNote = noteItem.copy();
          Note singlePlainNote = singleNote.plainNote;
          singlePlainNote.archived = true;
          singlePlainNote.pinned = false;
          singlePlainNote.syncedTimestamp = now;
        }
        // The undo copy is made before the listed note's flags change. It is later added back by
        // undoArchive.
        NoteItem copy = noteItem.copy();
        noteWrappers.add(new NoteWrapper(copy));
        unpinned |= pinned;
        currentNote.archived = true;
        currentNote.pinned = false;
        currentNote.syncedTimestamp = now;
        notes.remove(index);
        index--;
        break;
      }
    }
    // Outside action mode, such as a call from the editor result, there is no action mode to end.
    if (isSelectionMode()) {
      adapterUpToDate = false;
      getMainActivity().finishActionMode();
    }
    updateNotes(notes, false);
    // A single edited note is saved whole so edits made elsewhere are kept. Otherwise only ids and
    // the timestamp are passed.
    if (singleNote != null) {
      NoteTasks.updateNote(singleNote);
    } else {
      List<Long> noteIds = new ArrayList<>(noteItems.size());
      for (NoteItem noteItem : noteItems) {
        noteIds.add(noteItem.plainNote.noteId);
      }
      NoteTasks.archiveNotes(noteIds, now);
    }
    // The quantity only chooses between the one and the other plural forms, while size is the
    // number shown. For example, 3 notes use quantity 2 with 3 formatted in.
    int quantity = size <= 1 ? 1 : 2;
    String message = unpinned
        ? getResources().getQuantityString(R.plurals.archived_and_unpinned_template, quantity, Integer.valueOf(size))
        : getResources().getQuantityString(R.plurals.archived_template, quantity, Integer.valueOf(size));
    View.OnClickListener listener = view -> undoArchive(noteWrappers, view);
    getMainActivity().showSnackbar(message, R.string.undo, listener);
    NoteTasks.notifyNotesChanged();
  }

  /**
   * Works the same way as archiveNotes, but marks notes trashed. The trash time and the sync time
   * are read separately from the clock.
   */
  public final void trashNotes(List<NoteItem> noteItems) {
    long trashedTimestamp = System.currentTimeMillis();
    List<NoteWrapperCopy> noteWrappers = new ArrayList<>();
    int size = noteItems.size();
    long now = System.currentTimeMillis();
    int index = notes.size() - 1;
    NoteItem singleNote = null;
    boolean unpinned = false;
    for (int i = size - 1; i >= 0; i--) {
      NoteItem noteItem = noteItems.get(i);
      while (index >= 0) {
        NoteItem current = notes.get(index);
        Note currentNote = current.plainNote;
        Note note = noteItem.plainNote;
        if (note.noteId != currentNote.noteId) {
          index--;
          continue;
        }
        boolean pinned = note.pinned;
        // A single note that differs from the listed one is saved as a whole.
        if (size == 1 && !noteItem.equals(current)) {
          singleNote = noteItem.copy();
          singleNote.plainNote.trashed = true;
          ReminderUtils.clearReminder(singleNote);
          NoteReminderCleaner.clearStickyStateAndCancel(singleNote);
          Note singlePlainNote = singleNote.plainNote;
          singlePlainNote.pinned = false;
          singlePlainNote.trashedTimestamp = trashedTimestamp;
          singlePlainNote.syncedTimestamp = now;
        }
        NoteItem copy = noteItem.copy();
        noteWrappers.add(new NoteWrapperCopy(copy));
        unpinned |= pinned;
        currentNote.trashed = true;
        // The reminder is cleared and rescheduled from now, and the sticky state is cancelled, so
        // a trashed note keeps no pending reminder or sticky state.
        ReminderUtils.clearReminder(current);
        ReminderUtils.rescheduleFromNow(current);
        NoteReminderCleaner.clearStickyStateAndCancel(current);
        currentNote.pinned = false;
        currentNote.trashedTimestamp = trashedTimestamp;
        currentNote.syncedTimestamp = now;
        notes.remove(index);
        index--;
        break;
      }
    }
    if (isSelectionMode()) {
      adapterUpToDate = false;
      getMainActivity().finishActionMode();
    }
    updateNotes(notes, false);
    if (singleNote != null) {
      NoteTasks.updateNote(singleNote);
    } else {
      List<Long> noteIds = new ArrayList<>(noteItems.size());
      for (NoteItem noteItem : noteItems) {
        noteIds.add(noteItem.plainNote.noteId);
      }
      NoteTasks.trashNotes(noteIds, trashedTimestamp, now);
    }
    int quantity = size <= 1 ? 1 : 2;
    String message = unpinned
        ? getResources().getQuantityString(R.plurals.trashed_and_unpinned_template, quantity, Integer.valueOf(size))
        : getResources().getQuantityString(R.plurals.moved_to_trash_template, quantity, Integer.valueOf(size));
    View.OnClickListener listener = view -> undoTrash(noteWrappers, view);
    getMainActivity().showSnackbar(message, R.string.undo, listener);
    NoteTasks.notifyNotesChanged();
  }

  /**
   * Only the All tab is reported as editable.
   */
  @Override
  public boolean isEditable() {
    return tabInfo.type == TabInfo.LabelType.All;
  }

  @Override
  public int getItemDepth(NoteListAdapter section) {
    return 0;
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
  public void setOnItemChangeListener(NoteListAdapter.ActionViewHolder holder) {}

  @Override
  public boolean isItemChecked(NoteListAdapter section, int item) {
    return false;
  }

  @Override
  public boolean isEmpty2() {
    return true;
  }

  @Override
  public NoteCategory getViewOption() {
    return NoteCategory.All;
  }

  /**
   * Banner link taps: Sync starts a sync, Backup starts a storage backup. Any other state fails
   * the state check.
   */
  @Override
  public void onSyncStateLinkClick(HeaderInfo.SyncState syncState) {
    if (syncState == HeaderInfo.SyncState.Sync) {
      getMainActivity().startSync();
    } else if (syncState == HeaderInfo.SyncState.Backup) {
      getMainActivity().backupToStorage();
    } else {
      AppUtils.checkState(false);
    }
  }

  /**
   * Dismissing the banner pushes its next show time 3,888,000,000 ms ahead, which is 45 × 24 ×
   * 3600 × 1000, and raises the shown count. reloadNotes then redraws and recomputes the banner.
   */
  @Override
  public void onSyncStateDelete(HeaderInfo.SyncState syncState) {
    if (syncState == HeaderInfo.SyncState.Sync) {
      // Hide the message for 45 days.
      RenvoVoOptions.setSyncMessageSectionNextShownTimestamp(
          System.currentTimeMillis() + 3888000000L);
      RenvoVoOptions.setSyncMessageSectionMaxShownCount(
          RenvoVoOptions.getSyncMessageSectionMaxShownCount() + 1);
      reloadNotes();
    } else if (syncState == HeaderInfo.SyncState.Backup) {
      // Hide the message for 45 days.
      RenvoVoOptions.setBackupMessageSectionNextShownTimestamp(
          System.currentTimeMillis() + 3888000000L);
      // The backup count is read through RenvoVoOptions but written straight to the application
      // preferences under its key.
      int shownCount = RenvoVoOptions.getBackupMessageSectionMaxShownCount();
      shownCount++;
      RenvoVoApplication.instance
          .preferences
          .edit()
          .putInt("BACKUP_MESSAGE_SECTION_MAX_SHOWN_COUNT", shownCount)
          .apply();
      reloadNotes();
    } else {
      AppUtils.checkState(syncState == HeaderInfo.SyncState.None);
    }
  }

  /**
   * Returns the exact class of the current manager, or null if none is set. Callers compare
   * classes exactly, so a subclass does not count as a match.
   */
  public final Class getLayoutManagerClass() {
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    if (layoutManager == null) {
      return null;
    } else {
      return layoutManager.getClass();
    }
  }

  public final MainActivity getMainActivity() {
    return (MainActivity) getActivity();
  }

  /**
   * Pinned selections come first, then normal ones. Each call builds a new list.
   */
  public final List<NoteItem> getSelectedNotes() {
    List<NoteItem> result = new ArrayList<>();
    List<NoteItem> selectedPinnedNotes = pinnedSection.getSelectedItems();
    List<NoteItem> selectedNormalNotes = normalSection.getSelectedItems();
    result.addAll(selectedPinnedNotes);
    result.addAll(selectedNormalNotes);
    return result;
  }

  /**
   * Applies the dialog's reminder to every selected note and reschedules each one from now. The
   * list is then re-sorted, since reminder changes can affect the sort order, before it is
   * redrawn.
   */
  @Override
  public void onReminderUpdated(NoteMode noteReminder) {
    List<NoteItem> selectedNotes = getSelectedNotes();

    List<NoteItem> changedNotes = new ArrayList<>();

    long now = System.currentTimeMillis();
    for (NoteItem noteItem : selectedNotes) {
      ReminderUtils.applyReminder(noteItem, noteReminder);
      ReminderUtils.rescheduleFromNow(noteItem);
      Note note = noteItem.plainNote;
      note.syncedTimestamp = now;
      changedNotes.add(noteItem);
    }

    sortNotes();
    adapterUpToDate = false;
    getMainActivity().finishActionMode();
    updateNotes(notes, false);

    NoteTasks.reminderForNotesChange(changedNotes, Collections.emptyList());
    NoteTasks.notifyNotesChanged();
  }

  @Override
  public void onResume() {
    super.onResume();

    // The old observer is removed first so that repeated resumes leave only one loadingObserver on
    // the shared refresh signal.
    MidnightBroadcastReceiverWorker.refreshSignal.removeObservers(this);
    MidnightBroadcastReceiverWorker.refreshSignal.observe(this, loadingObserver);

    // The activity title is the All string for the All tab, or the label name for a custom tab.
    if (tabInfo.type == TabInfo.LabelType.All) {
      getMainActivity().applyTypeWithTitleRes(NoteFolder.Notes, R.string.all);
    } else {
      AppUtils.checkState(tabInfo.type == TabInfo.LabelType.Custom);
      String title = tabInfo.name;
      getMainActivity().applyStyleForType(NoteFolder.Notes, title);
    }
  }

  /**
   * Opening a locked note: with no password stored, the setup dialog opens; otherwise the lock
   * dialog opens in Edit mode. Both use request code 10, which onLockSet turns into opening the
   * note.
   */
  public void onPasswordSetForNote(NoteItem noteItem, Password password) {
    if (password == null) {
      SetupPasswordFragment fragment = SetupPasswordFragment.newInstance(noteItem);
      fragment.setTargetFragment(this, 10);
      fragment.show(getFragmentManager(), "SETUP_PASSWORD_DIALOG_FRAGMENT");
      getActivity();
    } else {
      Crypto.showLockDialog(password, EditMode.Edit, noteItem, this,
          10, getActivity());
    }
  }

  /**
   * Looks the picked colour up in the palette, giving -1 when it is not there. When
   * ThemeHelper.isUnset does not accept the found index, color is replaced by 0. Both values are
   * then saved as the default and applied to every selected note.
   */
  @Override
  public void onColorSelected(int requestCode, int color) {
    if (colorValues == null) {
      colorValues = Note.resolveNoteColors();
    }

    int selectedColorIndex = -1;
    for (int i = 0, length = colorValues.length; i < length; i++) {
      if (colorValues[i] != color) {
        continue;
      }

      selectedColorIndex = i;
      break;
    }
    if (!ThemeHelper.isUnset(selectedColorIndex)) {
      color = 0;
    }

    RenvoVoOptions.setSelectedColorIndex(selectedColorIndex);
    RenvoVoOptions.setSelectedCustomColor(color);

    List<NoteItem> changedNotes = getSelectedNotes();
    List<Long> noteIds = new ArrayList<>();
    long now = System.currentTimeMillis();
    for (NoteItem noteItem : changedNotes) {
      Note note = noteItem.plainNote;
      note.setColorIndex(selectedColorIndex);
      note.setCustomColor(color);
      note.syncedTimestamp = now;
      noteIds.add(note.noteId);
      NoteReminderCleaner.updateNoteSticky(noteItem);
    }

    sortNotes();
    adapterUpToDate = false;
    getMainActivity().finishActionMode();
    updateNotes(notes, false);

    NoteTasks.updateColor(
        noteIds, selectedColorIndex, color, Collections.emptyList(), now);
    NoteTasks.notifyNotesChanged();
  }

  /**
   * Blank labels are skipped. For example, [none, "Work", "Work"] presets "Work", while ["Work",
   * "Home"] presets none.
   */
  public void showLabelDialog(List labels) {
    List<NoteItem> changedNotes = getSelectedNotes();

    String defaultLabel = null;
    // If all labelled selected notes share exactly one label, the dialog starts with that label
    Iterator itr = changedNotes.iterator();
    while (itr.hasNext()) {
      NoteItem next = (NoteItem) itr.next();
      String label = next.plainNote.noteLabel;
      if (AppUtils.isBlank(label)) {
        continue;
      } else if (defaultLabel == null) {
        defaultLabel = label;
        continue;
      }

      // We have two labels now
      if (!defaultLabel.equals(label)) {
        defaultLabel = null;
        break;
      }
    }
    // The label list is passed on as an ArrayList, and the result comes back through
    // onLabelSelected.
    MoveToLabelDialogFragment fragment = MoveToLabelDialogFragment.newInstance(defaultLabel, (ArrayList) labels);
    fragment.setTargetFragment(this, 0);
    fragment.show(getFragmentManager(), "LABEL_DIALOG_FRAGMENT");
    getActivity();
  }

  /**
   * Does nothing if the selection has become empty. Lock or Unlock is chosen from hasUnlockedNote,
   * and the dialog reports back to onLockSet with request code 9.
   */
  public void onLockPasswordResult(Password password) {
    List<NoteItem> selectedNotes = getSelectedNotes();
    if (selectedNotes.isEmpty()) {
      return;
    }

    if (password == null) {
      SetupPasswordFragment fragment = SetupPasswordFragment.newInstance(null);
      fragment.setTargetFragment(this, 9);
      fragment.show(getFragmentManager(), "SETUP_PASSWORD_DIALOG_FRAGMENT");
      getActivity();
    } else {
      Crypto.showLockDialog(password, hasUnlockedNote(selectedNotes) ? EditMode.Lock : EditMode.Unlock,
          null, this, 9, getActivity());
    }
  }

  public void onSharePasswordResult(NoteItem noteItem, Password password) {
    if (password == null) {
      SetupPasswordFragment fragment = SetupPasswordFragment.newInstance(null);
      fragment.setTargetFragment(this, 12);
      fragment.show(getFragmentManager(), "SETUP_PASSWORD_DIALOG_FRAGMENT");
      getActivity();
    } else {
      Crypto.showLockDialog(password, EditMode.Share, noteItem, this,
          12, getActivity());
    }
  }

  /**
   * Returns the note selected in the activity-scoped model, which is shared across all tabs.
   */
  @Override
  public NoteItem getNote() {
    return sharedViewModel.selection;
  }

  /**
   * Puts the pre-archive copies back into the live list, re-sorts it and redraws. Archive is then
   * undone for the same notes with a fresh timestamp.
   */
  public void undoArchive(List notes, View view) {
    List<NoteWrapper> noteWrappers = notes;
    long now = System.currentTimeMillis();
    for (NoteWrapper wrapper : noteWrappers) {
      NoteItem noteItem = wrapper.note;
      Note note = noteItem.plainNote;
      note.syncedTimestamp = now;
      this.notes.add(noteItem);
    }
    sortNotes();
    refreshNotes(this.notes);

    NoteTasks.archiveNotesUndo(noteWrappers, Collections.emptyList(), now);
    NoteTasks.notifyNotesChanged();
  }

  /**
   * Like undoArchive, but each restored copy also gets its reminder rescheduled and its sticky
   * state refreshed, because trashNotes cleared them on the listed notes.
   */
  public void undoTrash(List notes, View view) {
    List<NoteWrapperCopy> noteWrappers = notes;
    long now = System.currentTimeMillis();
    for (NoteWrapperCopy wrapper : noteWrappers) {
      NoteItem noteItem = wrapper.note;
      Note note = noteItem.plainNote;
      note.syncedTimestamp = now;
      this.notes.add(noteItem);
      ReminderUtils.rescheduleFromNow(noteItem);
      NoteReminderCleaner.updateNoteSticky(noteItem);
    }
    sortNotes();
    refreshNotes(this.notes);

    NoteTasks.trashNotesUndo(noteWrappers, Collections.emptyList(), now);
    NoteTasks.notifyNotesChanged();
  }

  public final void sortNotes() {
    AppUtils.sortNotes(
        notes, RenvoVoOptions.INSTANCE.notesSortOption);
  }

  public void reloadNotes() {
    updateNotes(notes, false);
  }

  public final void refreshNotes(List<NoteItem> notes) {
    updateNotes(notes, false);
  }

  /**
   * Central redraw. It splits the notes by pin flag, sets section states and headers, updates
   * spacing, banner and layout manager, then dispatches a diff against the last snapshot and saves
   * a new snapshot.
   */
  public final void updateNotes(List<NoteItem> newNotes, boolean replaceWhole) {
    // Checks identity: callers that pass this.notes itself must not have it cleared, because
    // clearing it first would leave nothing to copy back.
    if (newNotes != notes) {
      notes.clear();
      notes.addAll(newNotes);
    }

    pinnedNotes.clear();
    normalNotes.clear();

    for (NoteItem noteItem : newNotes) {
      if (noteItem.plainNote.pinned) {
        pinnedNotes.add(noteItem);
      } else {
        normalNotes.add(noteItem);
      }
    }

    // Section rules: both empty gives normal EMPTY and no headers. Pinned only gives normal LOADED
    // and headerless. Normal only shows no headers. Both non-empty show both headers.
    if (pinnedNotes.isEmpty()) {
      pinnedSection.setState(Section.State.LOADED);
      pinnedSection.setHasHeader(false);
    } else {
      pinnedSection.setState(Section.State.LOADED);
      pinnedSection.setHasHeader(true);
    }

    if (normalNotes.isEmpty()) {
      if (pinnedNotes.isEmpty()) {
        normalSection.setState(Section.State.EMPTY);
      } else {
        normalSection.setState(Section.State.LOADED);
      }
      normalSection.setHasHeader(false);
    } else {
      normalSection.setState(Section.State.LOADED);
      normalSection.setHasHeader(!pinnedNotes.isEmpty());
    }

    updateSectionPaddings();
    updateSyncBannerState();
    updateSyncBannerVisibility();
    updateLayoutManager();

    // The span count is passed to the diff only for an exact GridLayoutManager; any other manager
    // gives -1.
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    int gridSpanCount;
    if (layoutManager == null || !GridLayoutManager.class.equals(layoutManager.getClass())) {
      gridSpanCount = -1;
    } else {
      gridSpanCount = getGridSpanCount();
    }

    DiffUtil.DiffResult result = DiffUtil.calculateDiff(
        new TabDiffCallback(
            pinnedSpacing.isVisible(), pinnedSectionVisibleFlag,
            normalSpacing.isVisible(), normalSectionVisibleFlag,
            pinnedNotes, pinnedNoteItems,
            normalNotes, normalNoteItems,
            emptyState, lastEmptyState,
            pinnedSection.hasHeader(), pinnedSectionShown,
            normalSection.hasHeader(), normalSectionShown,
            pinnedSection.getState(), pinnedSectionState,
            normalSection.getState(), normalSectionState,
            gridSpanCount));

    SimpleItemAnimator delegate = (SimpleItemAnimator) recyclerView.getItemAnimator();
    // Change animations follow replaceWhole, which only the pin action sets to true.
    delegate.setSupportsChangeAnimations(replaceWhole);
    result.dispatchUpdatesTo(adapter);
    // The new snapshot must be saved right after dispatch so the next diff starts from what the
    // adapter now shows.
    saveAdapterState();

    NoteItem selection = sharedViewModel.selection;
    if (selection == null) {
      return;
    }

    // In a custom tab, a selected note with another label makes the drawer open that label's tab
    // instead of scrolling here. This is skipped if there is no drawer fragment.
    if (tabInfo.type != TabInfo.LabelType.All) {
      String root = selection.plainNote.noteLabel;
      if (!AppUtils.stringsEqual(root, tabInfo.name)) {
        MenuFragment menuFragment = getMainActivity().drawerFragment;
        if (menuFragment == null) {
          return;
        }
        menuFragment.openTabWithLabel(root);
        return;
      }
    }

    NoteListAdapter parent;
    if (selection.plainNote.pinned) {
      parent = pinnedSection;
    } else {
      parent = normalSection;
    }

    // We have a note to scroll to
    int position = -1;
    // The note is found by uuid rather than by object, because the selection may be a different
    // instance than the one in the list.
    List<NoteItem> items = parent.getItems();
    for (int i = 0, length = items.size(); i < length; i++) {
      if (selection.plainNote.uuid.equals(items.get(i).plainNote.uuid)) {
        position = i;
        break;
      }
    }

    if (position == -1) {
      return;
    }

    int adapterPosition = adapter.getPositionInAdapter(parent, position);
    // The scroll is posted so it runs after the diff updates have been applied to the
    // RecyclerView.
    recyclerView.post(() -> ThemeHelper.scrollToPosition(recyclerView, adapterPosition));
  }

  /**
   * Text notes share their display body. Checklists share the text built by
   * AppUtils.toUncheckedFirstText from their items. Attachments and recordings go along as well.
   */
  public final void shareNote(NoteItem noteItem) {
    Note note = noteItem.plainNote;
    String title = note.noteTitle;
    String body = note.noteType == Note.NoteType.Text ? note.getDisplayBody() : AppUtils.toUncheckedFirstText(note.getChecklistItems());
    NoteTasks.shareNote(this, getContext(), title, body, noteItem.attachments, noteItem.recordings);
  }

  /**
   * Handles the three request codes used when opening lock dialogs: 9 locks or unlocks the
   * selection, 10 opens a note, 12 shares it. Any other code fails the state check.
   */
  @Override
  public void onLockSet(int requestCode, NoteItem noteItem) {
    if (requestCode == 9) {
      List<Long> noteIds = new ArrayList<>();
      List<NoteItem> selectedNotes = getSelectedNotes();
      // The direction is recomputed from the current selection, and only notes whose locked flag
      // actually changes get a new body and search string.
      boolean lock = hasUnlockedNote(selectedNotes);
      List<IdTextPair> idTextPairs = new ArrayList<>();
      long now = System.currentTimeMillis();
      for (NoteItem item : selectedNotes) {
        Note note = item.plainNote;
        boolean wasLocked = note.locked;
        String body = note.getDisplayBody();
        note.locked = lock;
        note.syncedTimestamp = now;
        long noteId = note.noteId;
        noteIds.add(noteId);
        if (wasLocked != lock) {
          if (lock) {
            body = Crypto.encodeObfuscated(body);
          }
          String searchedString = AppUtils.checklistTextOf(note.noteType, lock, body);
          idTextPairs.add(new IdTextPair(noteId, body, searchedString));
          note.setBody(body);
          note.setSearchedString(searchedString);
          NoteReminderCleaner.updateNoteSticky(item);
        }
      }
      sortNotes();
      adapterUpToDate = false;
      getMainActivity().finishActionMode();
      updateNotes(notes, false);
      NoteTasks.updateLocked(noteIds, lock, idTextPairs, Collections.emptyList(), now);
      NoteTasks.notifyNotesChanged();
    } else if (requestCode == 10) {
      RenvoVoApplication.instance.resetSyncFlag();
      NoteTasks.openNote(this, noteItem, getMainActivity());
      ((MainActivity) getActivity()).dismissSnackbar();
    } else if (requestCode == 12) {
      shareNote(noteItem);
    } else {
      AppUtils.checkState(false);
    }
  }

  /**
   * The note lists are filled from NoteItem.copyAll rather than sharing the live lists, so later
   * in-place edits to notes can be compared against this earlier state.
   */
  public final void saveAdapterState() {
    pinnedSectionVisibleFlag = pinnedSpacing.isVisible();
    normalSectionVisibleFlag = normalSpacing.isVisible();
    lastEmptyState = emptyState.copy();
    pinnedNoteItems.clear();
    normalNoteItems.clear();
    pinnedNoteItems.addAll(NoteItem.copyAll(pinnedNotes));
    normalNoteItems.addAll(NoteItem.copyAll(normalNotes));
    pinnedSectionShown = pinnedSection.hasHeader();
    normalSectionShown = normalSection.hasHeader();
    pinnedSectionState = pinnedSection.getState();
    normalSectionState = normalSection.getState();
  }

  /**
   * Spacing shows only when the normal section is LOADED. It stays hidden while the section is
   * loading or empty.
   */
  public final void updateSectionPaddings() {
    if (normalSection.getState() == Section.State.LOADED) {
      pinnedSpacing.setVisible(true);
      normalSpacing.setVisible(true);
    } else {
      pinnedSpacing.setVisible(false);
      normalSpacing.setVisible(false);
    }
  }

  /**
   * Priority order: no notes hides the banner; then the sync prompt; then the backup prompt;
   * otherwise hidden. When shown, position holds the message string id.
   */
  public final void updateSyncBannerState() {
    if (pinnedNotes.isEmpty() && normalNotes.isEmpty()) {
      emptyState.visible = false;
      emptyState.syncState = HeaderInfo.SyncState.None;
      emptyState.position = 0;
    } else if (NoteTasks.shouldShowSyncPrompt()) {
      emptyState.visible = true;
      emptyState.syncState = HeaderInfo.SyncState.Sync;
      emptyState.position = R.string.tap_to_sync_to_avoid_data_loss;
    } else if (NoteTasks.shouldShowBackupPrompt()) {
      emptyState.visible = true;
      emptyState.syncState = HeaderInfo.SyncState.Backup;
      emptyState.position = R.string.tap_to_backup_to_avoid_data_loss;
    } else {
      emptyState.visible = false;
      emptyState.syncState = HeaderInfo.SyncState.None;
      emptyState.position = 0;
    }
  }

  public final void updateSyncBannerVisibility() {
    // The banner section is created in onCreateView, so this guard covers any call made before
    // then.
    if (syncBanner == null) {
      return;
    }

    if (emptyState.visible) {
      syncBanner.setVisible(true);
    } else {
      syncBanner.setVisible(false);
    }
  }

  /**
   * Returns false when the fragment is not attached to an activity.
   */
  @Override
  public boolean isSelectionMode() {
    MainActivity mainActivity = getMainActivity();
    if (mainActivity != null) {
      return mainActivity.isActionModeActive();
    }

    return false;
  }

  /**
   * Returns -1 when there is no manager. Only the exact staggered and grid classes are accepted;
   * any other class fails the state check and also returns -1.
   */
  public final int getGridSpanCount() {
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

  public class NotesObserver implements Observer<List<NoteItem>> {

    public NotesObserver() {}

    @Override
    public void onChanged(List<NoteItem> value) {
      onNotesLoaded(DashboardFragment2.this, value);
    }

  }

  /**
   * When the shared refresh signal is true, it rebinds every row and takes a new snapshot, so the
   * next diff does not undo the rebind.
   */
  public class LoadingObserver implements Observer<Boolean> {

    public LoadingObserver() {}

    @Override
    public void onChanged(Boolean value) {
      if (value) {
        RecyclerView.Adapter adapter = DashboardFragment2.this.adapter;
        if (adapter != null) {
          adapter.notifyDataSetChanged();
          saveAdapterState();
        }
      }
    }

  }

  /**
   * Each note section reads its items from the matching split list that updateNotes rebuilds.
   */
  @Override
  public List<NoteItem> getItemNotes(NoteListAdapter section) {
    switch (section.section) {
      case Pinned: {
        return pinnedNotes;
      }
      case Normal: {
        return normalNotes;
      }
      default: {
        AppUtils.checkState(false);
        return null;
      }
    }
  }

  @Override
  public SortOption getSortOption() {
    return RenvoVoOptions.INSTANCE.notesSortOption;
  }

  @Override
  public RecyclerView getRecyclerView() {
    return recyclerView;
  }

  /**
   * Sets the new label on every selected note. In a custom tab, notes that no longer carry the
   * tab's label are then removed from the live list before the redraw.
   */
  @Override
  public void onLabelSelected(String label) {
    List<Long> noteIds = new ArrayList<>();
    long now = System.currentTimeMillis();
    for (NoteItem noteItem : getSelectedNotes()) {
      Note note = noteItem.plainNote;
      note.noteLabel = label;
      note.syncedTimestamp = now;
      noteIds.add(note.noteId);
    }
    if (tabInfo.type == TabInfo.LabelType.Custom) {
      String title = tabInfo.name;
      for (int i = notes.size() - 1; i >= 0; i--) {
        if (!title.equals(notes.get(i).plainNote.noteLabel)) {
          notes.remove(i);
        }
      }
    }
    adapterUpToDate = false;
    getMainActivity().finishActionMode();
    updateNotes(notes, false);
    NoteTasks.updateLabel(noteIds, label, now);
  }

  /**
   * Clears the shared selection so later updateNotes calls stop scrolling to it.
   */
  @Override
  public void onNoteChanged(NoteItem noteItem) {
    sharedViewModel.selection = null;
  }

  /**
   * Clears and reschedules the reminder on each selected note, then re-sorts, redraws and passes
   * the ids to NoteTasks.removeReminders.
   */
  @Override
  public void onReminderDeleted() {
    List<Long> noteIds = new ArrayList<>();
    long now = System.currentTimeMillis();
    for (NoteItem noteItem : getSelectedNotes()) {
      ReminderUtils.clearReminder(noteItem);
      ReminderUtils.rescheduleFromNow(noteItem);
      Note note = noteItem.plainNote;
      note.syncedTimestamp = now;
      noteIds.add(note.noteId);
    }
    sortNotes();
    adapterUpToDate = false;
    getMainActivity().finishActionMode();
    updateNotes(notes, false);
    NoteTasks.removeReminders(noteIds, Collections.emptyList(), now);
    NoteTasks.notifyNotesChanged();
  }

  /**
   * Cancels the sticky state on each selected note and then reports them to NoteActions with
   * sticky off and DortaRio.None.
   */
  @Override
  public void onIconCleared() {
    List<Long> noteIds = new ArrayList<>();
    long now = System.currentTimeMillis();
    for (NoteItem noteItem : getSelectedNotes()) {
      Note note = noteItem.plainNote;
      long noteId = note.noteId;
      NoteReminderCleaner.clearStickyStateAndCancel(noteItem);
      note.syncedTimestamp = now;
      noteIds.add(noteId);
    }
    adapterUpToDate = false;
    getMainActivity().finishActionMode();
    updateNotes(notes, false);
    NoteActions.INSTANCE.setNotesReminderAsync(noteIds, false, DortaRio.None, now);
  }

  @Override
  public SectionedRecyclerViewAdapter getAdapterHelper() {
    return adapter;
  }

  @Override
  public View.OnClickListener getClickListener() {
    return addNoteClickListener;
  }

  /**
   * List and CompactList layouts show both date and time. Every other layout shows either the date
   * or the time.
   */
  @Override
  public NoteListHost.DateDisplayMode getDateDisplayMode() {
    LayoutType layoutType = RenvoVoOptions.INSTANCE.getLayout(NoteCategory.All);
    if (layoutType != LayoutType.List && layoutType != LayoutType.CompactList) {
      return NoteListHost.DateDisplayMode.ACTIVE_DATE_OR_TIME;
    }
    return NoteListHost.DateDisplayMode.ACTIVE_DATE_AND_TIME;
  }

  /**
   * Dialog results are passed to CallbackUtils.notifyListener with this fragment as the listener.
   */
  @Override
  public void onDialogResult(int dialogResultCode) {
    CallbackUtils.notifyListener(this, dialogResultCode);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only results for request code 1 are handled here.
    if (requestCode != 1) {
      return;
    }

    // RESULT_OK saves the returned note and makes it the shared selection, so the next updateNotes
    // scrolls to it. Codes 2 and 3 trash or archive the returned note as a single-item list. Code
    // 7 cancels its alarm and notifications before reporting it deleted.
    if (resultCode == Activity.RESULT_OK) {
      NoteItem noteItem = data.getParcelableExtra("INTENT_EXTRA_NOTE");
      Note note = noteItem.plainNote;
      long now = System.currentTimeMillis();
      note.syncedTimestamp = now;
      NoteTasks.openNoteUpdate(noteItem);
      sharedViewModel.selection = noteItem;
      NoteTasks.insertOrUpdateNote(noteItem, Collections.emptyList());
      NoteTasks.notifyNotesChanged();
    } else if (resultCode == 2) {
      NoteItem noteItem = data.getParcelableExtra("INTENT_EXTRA_NOTE");
      List<NoteItem> noteItems = new ArrayList<>();
      noteItems.add(noteItem);
      trashNotes(noteItems);
    } else if (resultCode == 3) {
      NoteItem noteItem = data.getParcelableExtra("INTENT_EXTRA_NOTE");
      List<NoteItem> noteItems = new ArrayList<>();
      noteItems.add(noteItem);
      archiveNotes(noteItems);
    } else if (resultCode == 7) {
      NoteItem noteItem = data.getParcelableExtra("INTENT_EXTRA_NOTE");
      Note note = noteItem.plainNote;
      long noteId = note.noteId;
      ReminderUtils.cancelAlarm(noteId);
      NoteAlarm.INSTANCE.cancelNotification(noteId);
      NoteReminderCleaner.cancelNotification(noteId);
      NoteTasks.onNoteDeleted(noteItem);
    }
  }

  /**
   * A premium icon without the StickIcon feature opens the shop dialog and changes nothing.
   * Otherwise every selected note becomes sticky with this icon.
   */
  @Override
  public void onIconSelected(DortaRio icon) {
    if (icon.dortaRioCategory.premium && !BusinessUtils.hasFeature(Feature.StickIcon)) {
      BusinessUtils.showShopDialog(getFragmentManager(), Product.StickIconLite, null);
      return;
    }

    List<Long> noteIds = new ArrayList<>();
    long now = System.currentTimeMillis();
    for (NoteItem noteItem : getSelectedNotes()) {
      Note note = noteItem.plainNote;
      long noteId = note.noteId;
      note.sticky = true;
      note.dortaRio = icon;
      note.syncedTimestamp = now;
      noteIds.add(noteId);
    }

    adapterUpToDate = false;
    getMainActivity().finishActionMode();
    updateNotes(notes, false);

    NoteActions.INSTANCE.setNotesReminderAsync(noteIds, true, icon, now);
  }

  /**
   * Staggered grids keep span assignments from earlier layouts, so these are invalidated once the
   * layout is ready.
   */
  @Override
  public void onLayoutReady() {
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    if (layoutManager instanceof StaggeredGridLayoutManager) {
      ((StaggeredGridLayoutManager) layoutManager).invalidateSpanAssignments();
    }
  }

  /**
   * While the normal section is not LOADED (loading or empty), a linear manager is used. The
   * layout option's ordinal then chooses the manager: 2 and 3 are linear, 0 and 1 a grid, 4 a
   * staggered grid. Any other value fails the state check.
   */
  public void updateLayoutManager() {
    if (recyclerView == null) {
      return;
    }

    if (normalSection.getState() != Section.State.LOADED) {
      if (!LinearLayoutManager.class.equals(this.getLayoutManagerClass())) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
      }
      return;
    }

    switch (RenvoVoOptions.INSTANCE.getLayout(NoteCategory.All).ordinal()) {
      // Ordinals 3 and 2 share one manager class. Moving between them while a linear manager is
      // set triggers notifyDataSetChanged, based on linearLayoutApplied, so rows rebind for the
      // other layout.
      case 3: {
        if (!LinearLayoutManager.class.equals(this.getLayoutManagerClass())) {
          recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        } else {
          if (!linearLayoutApplied) {
            adapter.notifyDataSetChanged();
          }
        }
        linearLayoutApplied = true;
        break;
      }
      case 2: {
        if (!LinearLayoutManager.class.equals(this.getLayoutManagerClass())) {
          recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        } else {
          if (linearLayoutApplied) {
            adapter.notifyDataSetChanged();
          }
        }
        linearLayoutApplied = false;
        break;
      }
      case 0:
      case 1: {
        // The grid is rebuilt when the class differs or the column count setting no longer matches
        // the current span count. For example, going from 2 to 3 columns makes a new manager.
        if (!GridLayoutManager.class.equals(this.getLayoutManagerClass())
            || AppUtils.getGridColumnCount(NoteCategory.All) != this.getGridSpanCount()) {
          GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getContext(), AppUtils.getGridColumnCount(NoteCategory.All));
          gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
              try {
                Section section = adapter.getSectionForPosition(position);
                // Spacing and banner sections span the full width.
                if (!(section instanceof NoteListAdapter)) {
                  return gridLayoutManager.getSpanCount();
                }

                // Each section owns 6 view types; type 2 is a loaded item, which takes one cell.
                int sectionPosition = adapter.getItemViewType(position);
                if (sectionPosition % 6 == 2) {
                  return 1;
                } else {
                  return gridLayoutManager.getSpanCount();
                }
              } catch (IndexOutOfBoundsException ex) {
                return 1;
              }
            }
          });
          recyclerView.setLayoutManager(gridLayoutManager);
        }
        break;
      }
      case 4: {
        // Like the grid case, the staggered manager is replaced only on a class or column count
        // change.
        if (!StaggeredGridLayoutManager.class.equals(this.getLayoutManagerClass())
            || AppUtils.getGridColumnCount(NoteCategory.All) != this.getGridSpanCount()) {
          StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(
              AppUtils.getGridColumnCount(NoteCategory.All), StaggeredGridLayoutManager.VERTICAL);
          recyclerView.setLayoutManager(layoutManager);
        }
        break;
      }
      default: {
        AppUtils.checkState(false);
        break;
      }
    }
  }

  public class AddNoteClickListener implements View.OnClickListener {

    public AddNoteClickListener() {}

    @Override
    public void onClick(View view) {
      MainActivity mainActivity = getMainActivityOf(DashboardFragment2.this);
      mainActivity.createNote(Note.NoteType.Text);
    }

  }

  /**
   * Turns row clicks, long clicks and drags into actions. It also tracks the order values changed
   * during one drag so that onClear can save only the net changes.
   */
  public class NoteEventListener implements NoteItemListener {
    /**
     * Holds the order each dragged note had before its first swap in the current drag, keyed by
     * note id.
     */
    public final Map<Long, Integer> originalSortOrders = new HashMap<>();
    public final Set<NoteItem> changedNotes = new HashSet<>();
    public ActionModeCallback actionModeCallback;

    public NoteEventListener() {}

    @Override
    public void onItemClick(NoteListAdapter section, View view, int position) {
      MainActivity mainActivity = getMainActivityOf(DashboardFragment2.this);
      // In action mode a click changes the selection. If none remains, the mode ends; otherwise
      // the title and each menu item are updated to match the new selection.
      if (mainActivity.isActionModeActive()) {
        if (handleSelectionEmpty(DashboardFragment2.this)) {
          return;
        }

        updateSelectionTitle(DashboardFragment2.this);
        if (actionModeCallback != null) {
          ActionModeCallback callback = actionModeCallback;
          callback.hasLabel = hasAnyLabel();
          if (callback.labelItem != null) {
            if (callback.hasLabel) {
              callback.labelItem.setTitle(R.string.action_change_label);
            } else {
              callback.labelItem.setTitle(R.string.action_add_label);
            }
          }

          // True when no normal note is selected, meaning every selected note is pinned, so the
          // item offers unpin.
          callback.updatePinItem(normalSection.getSelectedItems().isEmpty());
          callback.isChecked = allChecked();
          if (callback.checkItem != null) {
            if (callback.isChecked) {
              callback.checkItem.setTitle(R.string.action_uncheck);
            } else {
              callback.checkItem.setTitle(R.string.action_check);
            }
          }

          callback.isLocked = allLocked();
          if (callback.lockItem != null) {
            if (callback.isLocked) {
              callback.lockItem.setTitle(R.string.action_unlock);
            } else {
              callback.lockItem.setTitle(R.string.action_lock);
            }
          }

          int selectedCount = getSelectedNotes().size();
          callback.selectedCount = selectedCount;
          if (callback.shareItem != null) {
            if (selectedCount == 1) {
              callback.shareItem.setVisible(true);
            } else {
              callback.shareItem.setVisible(false);
            }
          }
        }
      } else {
        // Outside action mode, a locked note goes through the password check and request code 10.
        // An unlocked note opens straight away.
        NoteItem noteItem = section.getItems().get(position);
        DashboardFragment2 fragment = DashboardFragment2.this;
        if (noteItem.plainNote.locked) {
          AppUtils.observeOnce(PasswordStore.INSTANCE.getPasswordLiveData(), fragment,
              password -> fragment.onPasswordSetForNote(noteItem, password));
        } else {
          RenvoVoApplication.instance.resetSyncFlag();
          NoteTasks.openNote(fragment, noteItem, fragment.getMainActivity());
          ((MainActivity) fragment.getActivity()).dismissSnackbar();
        }
      }
    }

    public final boolean hasAnyLabel() {
      List<NoteItem> selectedNotes = getSelectedNotesOf(DashboardFragment2.this);
      Iterator<NoteItem> iterator = selectedNotes.iterator();
      while (iterator.hasNext()) {
        NoteItem noteItem = iterator.next();
        if (!AppUtils.isBlank(noteItem.plainNote.noteLabel)) {
          return true;
        }
      }

      return false;
    }

    /**
     * Returns false for an empty selection, so an empty selection counts as not all checked.
     * allLocked below follows the same rule.
     */
    public final boolean allChecked() {
      List<NoteItem> selectedNotes = getSelectedNotesOf(DashboardFragment2.this);
      for (NoteItem noteItem : selectedNotes) {
        if (!noteItem.plainNote.checked) {
          return false;
        }
      }

      return !selectedNotes.isEmpty();
    }

    public final boolean allLocked() {
      List<NoteItem> selectedNotes = getSelectedNotesOf(DashboardFragment2.this);
      for (NoteItem noteItem : selectedNotes) {
        if (!noteItem.plainNote.locked) {
          return false;
        }
      }

      return !selectedNotes.isEmpty();
    }

    /**
     * The first long press starts action mode with menu flags computed from the current selection.
     * Later long presses behave like clicks in action mode.
     */
    @Override
    public void onItemLongClick(NoteListAdapter section, View view, int position) {
      MainActivity mainActivity = getMainActivityOf(DashboardFragment2.this);
      if (!mainActivity.isActionModeActive()) {
        List<NoteItem> selectedNormalNotes = normalSection.getSelectedItems();
        boolean labelled = hasAnyLabel();
        boolean pinned = selectedNormalNotes.isEmpty();
        boolean checked = allChecked();
        boolean locked = allLocked();
        ActionModeCallback actionModeCallback = new ActionModeCallback(labelled, pinned, checked, locked);
        this.actionModeCallback = actionModeCallback;
        mainActivity.startActionMode(actionModeCallback);
        ((MainActivity) getActivity()).dismissSnackbar();
      } else {
        if (handleSelectionEmpty(DashboardFragment2.this)) {
          return;
        }
      }

      updateSelectionTitle(DashboardFragment2.this);
    }

    /**
     * Called when a drag ends. Only notes whose final order differs from their recorded original
     * are saved, and both tracking structures are then cleared for the next drag.
     */
    @Override
    public void onClear() {
      MainActivity mainActivity = getMainActivityOf(DashboardFragment2.this);
      if (mainActivity != null && mainActivity.isActionModeActive()) {
        selectionController.enabled = false;
      }

      List<IdPositionPair> idPositionPairs = new ArrayList<>();
      for (NoteItem item : changedNotes) {
        Note note = item.plainNote;
        long noteId = note.noteId;
        int position = note.order;
        // Every note in changedNotes had its original order recorded in the same onMove call, so
        // this lookup finds an entry.
        int originalOrder = originalSortOrders.get(noteId);
        if (originalOrder != position) {
          IdPositionPair idPositionPair = new IdPositionPair(noteId, position);
          idPositionPairs.add(idPositionPair);
        }
      }
      if (!idPositionPairs.isEmpty()) {
        NoteTasks.updateOrders(
            idPositionPairs);
      }
      originalSortOrders.clear();
      changedNotes.clear();
    }

    /**
     * Swaps the two items in the live list by object identity and swaps their order values.
     * Example: A has order 5 and B has 7; dragging A over B gives A 7 and B 5. Dragging it back
     * restores 5 and 7, and onClear then saves nothing.
     */
    @Override
    public void onMove(int sourcePosition, int targetPosition) {
      NoteListAdapter section = (NoteListAdapter) adapter.getSectionForPosition(sourcePosition);
      List<NoteItem> items = section.getItems();
      int source = adapter.getPositionInSection(sourcePosition);
      int target = adapter.getPositionInSection(targetPosition);
      NoteItem sourceItem = items.get(source);
      NoteItem targetItem = items.get(target);

      int size = notes.size();
      int sourceSortPosition = -1;
      int targetSortPosition = -1;
      for (int i = 0; i < size; i++) {
        NoteItem current = notes.get(i);
        if (sourceItem == current) {
          sourceSortPosition = i;
        } else if (targetItem == current) {
          targetSortPosition = i;
        }
        if (sourceSortPosition >= 0 && targetSortPosition >= 0) {
          break;
        }
      }
      notes.set(sourceSortPosition, targetItem);
      notes.set(targetSortPosition, sourceItem);

      Note sourceNote = sourceItem.plainNote;
      Note targetNote = targetItem.plainNote;

      long sourceNoteId = sourceNote.noteId;
      long targetNoteId = targetNote.noteId;

      int sourceSortOrder = sourceNote.order;
      int targetSortOrder = targetNote.order;

      if (!originalSortOrders.containsKey(sourceNoteId)) {
        originalSortOrders.put(sourceNoteId, sourceSortOrder);
      }
      if (!originalSortOrders.containsKey(targetNoteId)) {
        originalSortOrders.put(targetNoteId, targetSortOrder);
      }
      changedNotes.add(sourceItem);
      changedNotes.add(targetItem);

      sourceNote.order = targetSortOrder;
      targetNote.order = sourceSortOrder;
      updateNotes(notes, false);
      if (isSelectionMode()) {
        adapterUpToDate = false;
        getMainActivity().finishActionMode();
      }

      // Switches the sort option to the default so the hand-set order is what the list follows
      // afterwards.
      RenvoVoOptions.INSTANCE.notesSortOption = AppUtils.DEFAULT_SORT;
    }

  }

  /**
   * Menu state for the selection action mode. The flags choose item titles and the cached
   * MenuItems are retitled in place as the selection changes.
   */
  public final class ActionModeCallback implements ActionMode.Callback {
    public int selectedCount;
    public boolean isPinned;
    public boolean hasLabel;
    public boolean isChecked;
    public boolean isLocked;
    public MenuItem labelItem;
    public MenuItem pinItem;
    public MenuItem checkItem;
    public MenuItem lockItem;
    public MenuItem shareItem;

    public ActionModeCallback(boolean labelled, boolean pinned, boolean checked, boolean locked) {
      hasLabel = labelled;
      isPinned = pinned;
      isChecked = checked;
      isLocked = locked;
      // Starts at 1 so the share item is visible when the mode first opens. onItemClick sets the
      // real count later.
      selectedCount = 1;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
      MenuInflater inflater = mode.getMenuInflater();
      inflater.inflate(R.menu.action_mode_menu, menu);
      // The status bar takes the action mode colour only while the fragment is attached.
      if (getActivity() != null) {
        MainActivity mainActivity = getMainActivityOf(DashboardFragment2.this);
        mainActivity.drawerLayout.setStatusBarBackgroundColor(actionModeStatusBarColor);
      }
      return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
      // Keeps the menu items so onItemClick can retitle them without rebuilding the menu.
      this.labelItem = menu.findItem(R.id.action_label);
      this.pinItem = menu.findItem(R.id.action_pin);
      this.checkItem = menu.findItem(R.id.action_check);
      this.lockItem = menu.findItem(R.id.action_lock);
      this.shareItem = menu.findItem(R.id.action_share);
      updatePinItem(isPinned);

      hasLabel = hasLabel;
      if (labelItem != null) {
        if (hasLabel) {
          labelItem.setTitle(R.string.action_change_label);
        } else {
          labelItem.setTitle(R.string.action_add_label);
        }
      }

      isChecked = isChecked;
      if (checkItem != null) {
        if (isChecked) {
          checkItem.setTitle(R.string.action_uncheck);
        } else {
          checkItem.setTitle(R.string.action_check);
        }
      }

      isLocked = isLocked;
      if (lockItem != null) {
        if (isLocked) {
          lockItem.setTitle(R.string.action_unlock);
        } else {
          lockItem.setTitle(R.string.action_lock);
        }
      }

      selectedCount = selectedCount;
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
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
      int itemId = item.getItemId();
      switch (itemId) {
        case R.id.action_share: {
          shareSelectedNotes(DashboardFragment2.this);
          return true;
        }
        // A colour is preselected only when every selected note has the same theme colour. With
        // mixed colours the picker opens with 0 and nothing selected. The tab colour is offered as
        // a default only when that option is on.
        case R.id.action_color: {
          if (colorValues == null) {
            colorValues = Note.resolveNoteColors();
          }

          List<NoteItem> selectedNotes = getSelectedNotes();

          Integer commonColor = null;
          boolean isSelected = false;
          for (NoteItem noteItem : selectedNotes) {
            if (commonColor == null) {
              commonColor = noteItem.plainNote.getThemeColor();
              isSelected = true;
              continue;
            }

            if (noteItem.plainNote.getThemeColor() != commonColor) {
              commonColor = null;
              isSelected = false;
              break;
            }
          }

          Integer selectedColor = 0;
          if (commonColor == null) {
            isSelected = false;
          } else {
            selectedColor = commonColor;
          }

          Integer tabInfoColor = null;
          if (RenvoVoOptions.getTabInfoColorAsDefaultNoteColor()) {
            tabInfoColor = tabInfo.getColor();
          }

          ColorPicker colorPicker = ColorPicker.newInstance(
              ColorPicker.Page.Note, 0, colorValues, Note.copyColorNameResIds(),
              tabInfoColor, selectedColor, isSelected);
          colorPicker.setTargetFragment(DashboardFragment2.this, 0);
          colorPicker.show(getFragmentManager(), "COLOR_PICKER_DIALOG_FRAGMENT");
          return true;
        }
        case R.id.action_stick: {
          stickSelectedNotes(DashboardFragment2.this);
          return true;
        }
        case R.id.action_check: {
          checkSelectedNotes(DashboardFragment2.this);
          return true;
        }
        case R.id.action_lock: {
          lockSelectedNotes(DashboardFragment2.this);
          return true;
        }
        // Any selected normal note makes pinAll true, which pins every selected note. When only
        // pinned notes are selected, all of them are unpinned. For example, 2 pinned plus 1 normal
        // selected leaves all 3 pinned.
        case R.id.action_pin: {
          List<NoteItem> pinnedSectionSelectedNotes = pinnedSection.getSelectedItems();

          List<NoteItem> unpins = normalSection.getSelectedItems();
          boolean pinAll = !unpins.isEmpty();

          List<Long> noteIds = new ArrayList<>();
          long now = System.currentTimeMillis();
          for (NoteItem noteItem : pinnedSectionSelectedNotes) {
            Note note = noteItem.plainNote;
            note.pinned = pinAll;
            note.syncedTimestamp = now;
            noteIds.add(note.noteId);
          }
          for (NoteItem noteItem : unpins) {
            Note note = noteItem.plainNote;
            note.pinned = pinAll;
            note.syncedTimestamp = now;
            noteIds.add(note.noteId);
          }

          adapterUpToDate = false;
          getMainActivity().finishActionMode();
          // This is the only caller that passes true, which turns change animations on for the
          // diff.
          updateNotes(notes, true);

          NoteTasks.pinNotes(noteIds, pinAll, now);
          return true;
        }
        case R.id.action_archive: {
          archiveSelectedNotes(DashboardFragment2.this);
          return true;
        }
        case R.id.action_delete: {
          deleteSelectedNotes(DashboardFragment2.this);
          return true;
        }
        case R.id.action_label: {
          labelSelectedNotes(DashboardFragment2.this);
          return true;
        }
        case R.id.action_reminder: {
          reminderForSelectedNotes(DashboardFragment2.this);
          return true;
        }
        // The copy is started with the fragment's text-search view model and the current
        // selection, and the action mode then ends.
        case R.id.action_make_a_copy: {
          BackupManager.restoreNotesInBackground(
              copyHelper, getSelectedNotes());
          getMainActivity().finishActionMode();
          return true;
        }
        default: {
          return false;
        }
      }
    }

    /**
     * When every selected note is pinned, the icon is tinted with the theme pin colour and titled
     * unpin. Otherwise it is white and titled pin.
     */
    public void updatePinItem(boolean pinned) {
      isPinned = pinned;
      if (pinItem != null) {
        Drawable drawable = pinItem.getIcon();
        if (pinned) {
          drawable.setColorFilter(pinColor, PorterDuff.Mode.SRC_ATOP);
          pinItem.setTitle(R.string.action_unpin);
        } else {
          drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
          pinItem.setTitle(R.string.action_pin);
        }
      }
    }

    /**
     * Clears both selections. The full rebind runs only when no action is about to redraw;
     * otherwise adapterUpToDate is reset for the next mode. Dragging is re-enabled and the status
     * bar colour is restored.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
      MainActivity mainActivity = getMainActivityOf(DashboardFragment2.this);
      if (mainActivity != null) {
        mainActivity.finishActionMode();
      }

      normalSection.selectedItems.clear();
      pinnedSection.selectedItems.clear();
      if (adapterUpToDate) {
        adapter.notifyDataSetChanged();
      } else {
        adapterUpToDate = true;
      }
      selectionController.enabled = true;

      if (mainActivity != null) {
        mainActivity.drawerLayout.setStatusBarBackgroundColor(primaryDarkColor);
      }
    }

  }
}
