/*
 * Runs the editor screen for a checklist note. One RecyclerView shows three sections: unchecked
 * items, checked items and recordings. A header strip shows label, reminder, pin, lock and sticky
 * icon, and a bottom bar holds color, label, reminder, attachment and undo/redo buttons. Edits
 * change allItems, which is the note's own list, then rebuildItemLists splits it into the two
 * section lists, and notifyDataChanged diffs the lists and section flags against the snapshots
 * last taken by rebuildUndoState. Search, image, drawing and recording work runs on executor
 * threads and comes back through activity-scoped LiveData to the inner observer classes on the
 * main thread. Undo is a doubly linked chain of UndoAction nodes, and pendingUndoAction is its
 * current node.
 */
package app.checklist;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwner;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.Matisse;
import androidx.lifecycle.Observer;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.appcompat.widget.TooltipCompat;
import androidx.recyclerview.widget.DiffUtil;
import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.FileObserver;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetor.draw.activity.DrawingActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.NewGenericFragmentActivity;
import com.melsavo.renvovo.RenvoVoApplication;
import com.melsavo.renvovo.search.InNoteSearchView;
import com.zhihu.matisse.ui.MatisseActivity;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;

import app.sync.w;
import g.g.b.b.j.a.kx1;
import app.options.AppUtils;
import app.options.BackupPaths;
import app.options.NoteFolder;
import app.options.NoteEditorHost;
import app.options.ThemeMode;
import app.options.RenvoVoOptions;
import app.note.model.AttachmentFile;
import app.note.model.ImageAttachment;
import app.note.model.TabsViewModel;
import app.note.model.Note;
import app.note.model.NoteItem;
import app.note.model.Password;
import app.note.model.TabInfo;
import app.links2.TimestampType;
import app.label.dialog.LabelSelectionListener;
import app.label.dialog.MoveToLabelDialogFragment;
import app.lock.setup.Crypto;
import app.lock.setup.EditMode;
import app.lock.setup.NoteActionListener;
import app.lock.setup.SetupPasswordFragment;
import app.recording.RecordingListHost;
import app.recording.EmptyState;
import app.recording.RecordingCallbacks;
import app.recording.RecordingDialogFragment;
import app.recording.RecordingResult;
import app.recording.Section;
import app.recording.RecordingViewModel;
import app.reminder.dialog.NoteMode;
import app.reminder.dialog.ReminderDialogCallbacks;
import app.reminder.dialog.ReminderDialogFragment;
import app.reminder.dialog.ReminderRepeat;
import app.reminder.dialog.ReminderUtils;
import app.backup.PasswordStore;
import app.attachment.AttachmentFiles;
import app.attachment.AttachmentImageLoader;
import app.attachment.AttachmentKey;
import app.attachment.AttachmentViewModel;
import app.carousel.CarouselState;
import app.carousel.SearchResult;
import app.carousel.SearchViewModel;
import app.billing.BusinessUtils;
import app.billing.DialogDismissCallback;
import app.billing.Feature;
import app.billing.Product;
import app.dortario.NoteReminderCleaner;
import app.dortario.DortaRio;
import app.dortario.DortaRioDialogFragment;
import app.dortario.DortaRioListener;
import app.display.ItemPosition;
import app.display.SectionItem;
import app.display.ThemeHelper;
import g.k.a.colorinput.ColorPicker;
import app.color.ColorPickerListener;
import app.decoration.ItemTouchCallback;
import app.undo.CheckAllUndoAction;
import app.undo.CheckStateUndoAction;
import app.undo.EmptyUndoAction;
import app.undo.ItemUndoAction;
import app.undo.TextEditHistory;
import app.undo.TextUndoAction;
import app.undo.UndoAction;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;

/**
 * Dialogs opened here call setTargetFragment(this, code), so their results come back through the
 * implemented callbacks such as onLockSet, onColorSelected, onLabelSelected, onReminderUpdated and
 * onIconSelected. Almost all state is public and changed in place, so a change to items or
 * attachments reaches the screen only after the split lists are rebuilt and notifyDataChanged runs
 * a diff.
 */
public class ChecklistFragment2 extends Fragment implements DialogDismissCallback, NoteEditorHost, ColorPickerListener, LabelSelectionListener, ReminderDialogCallbacks, NoteActionListener, RecordingListHost, RecordingCallbacks, DortaRioListener {
    /**
     * Sectioned adapter set on the RecyclerView. onCreateView adds the unchecked, checked and
     * recordings sections in that order, and getPositionInAdapter turns a row index inside one
     * section into the adapter's absolute position.
     */
    public SectionedRecyclerViewAdapter colorAdapter;
    /**
     * Copy of headerState taken by rebuildUndoState. notifyDataChanged passes both to the diff
     * callback, so a changed checked-count label shows up as a changed header row.
     */
    public ItemLabel headerStateSnapshot;
    /**
     * Copy of playbackState, refreshed after each single-row playback update and by
     * rebuildUndoState. Because of this, the next full diff does not report the same playback
     * change a second time.
     */
    public EmptyState playbackSnapshot;
    /**
     * These five flags record section header and footer visibility from the last rebuildUndoState:
     * unchecked header, unchecked footer, checked header, recordings header, recordings footer, in
     * the order rebuildUndoState assigns them. notifyDataChanged passes each one beside its
     * freshly read counterpart as the old side of the diff.
     */
    public boolean undoUncheckedChecked;
    public boolean undoUncheckedNonEmpty;
    public boolean undoCheckedNonEmpty;
    public boolean undoCheckedChecked;
    public boolean undoHasSelection;
    /**
     * Section for the upper list. When the move-checked-to-bottom option is off it holds every
     * item. Its footer is always on, and its header is shown whenever the note has image
     * attachments.
     */
    public ChecklistFragment uncheckedSectionAdapter;
    /**
     * Section for the lower list. It only gets rows when checked items are moved to the bottom,
     * and its header carries the plural checked-count label from headerState.
     */
    public ChecklistFragment checkedSectionAdapter;
    /**
     * Section listing note.recordings. updateSectionCounts shows its header and footer together
     * whenever at least one recording exists.
     */
    public Section checklistHeaderAdapter;
    public NoteItem note;
    /**
     * Lock state shown by this screen. On first creation it comes from the note and on recreation
     * from the saved bundle. It is flipped by onLockSet for request code 9, and by lock() when
     * unlocking.
     */
    public boolean locked;
    public NoteFolder fragmentType;
    /**
     * Highest item id handed out so far. addItem raises it before creating each item, so ids stay
     * unique within this note even after deletions.
     */
    public long lastItemId;
    /**
     * Highest recording localId handed out so far. saveRecordingResult raises it for each new
     * recording.
     */
    public long lastReminderId;
    public BottomSheetBehavior bottomSheetBehavior;
    /**
     * Always the same list object as note.plainNote.getChecklistItems(); onCreate and onStart
     * assert this. Inserts, removals and undo steps applied here therefore go straight into the
     * note.
     */
    public List<ChecklistItem> allItems;
    public SearchViewModel checklistViewModel;
    public AttachmentViewModel attachmentViewModel;
    public RecordingViewModel reminderViewModel;
    /**
     * Note color palette. It is resolved on first use by showColorPicker or onColorSelected and
     * then reused to turn a picked color back into its index.
     */
    public int[] colorPalette;
    public int shortAnimTime;
    public int accentResId;
    public int accentColor;
    /**
     * Drag callback for both item sections. It is created disabled in onCreateView, and drags
     * begin only through ItemDragCallback.startDrag.
     */
    public ItemTouchCallback dragState;
    public FrameLayout dummyFrameLayout;
    public ItemTouchHelper itemTouchHelper;
    public LinearLayout topLinearLayout;
    public FrameLayout frameLayout;
    public LinearLayout bottomLinearLayout;
    public LinearLayout attachmentBottomSheetLayout;
    public LinearLayout rootLinearLayout;
    public DateModeClickListener dateToggleListener;
    public RecyclerView recyclerView;
    public TextView labelTextView;
    public MediaPlayer mediaPlayer;
    public ImageView stickyImageView;
    public ImageView pinImageView;
    public ImageView lockedImageView;
    public ImageView reminderImageView;
    public ImageView reminderRepeatImageView;
    public TextView dateTimeTextView;
    public ImageButton colorImageButton;
    public ImageButton labelImageButton;
    public ImageButton reminderImageButton;
    public ImageButton attachmentImageButton;
    public ImageButton undoImageButton;
    public ImageButton redoImageButton;
    public ImageButton confirmImageButton;
    public TextView recordingTextView;
    /**
     * These observers are single final instances, so onCreateView can remove and re-register the
     * very same objects for each new view lifecycle.
     */
    public final SearchResultObserver searchResultObserver = new SearchResultObserver();
    public final AttachmentObserver attachmentObserver = new AttachmentObserver();
    public final ReminderObserver checkedItemsObserver = new ReminderObserver();
    public final LockStateObserver lockObserver = new LockStateObserver();
    /**
     * Label and selected flag for the checked-section header row. updateSectionCounts sets the
     * label to the plural checked count, or to null when nothing is checked.
     */
    public final ItemLabel headerState = new ItemLabel(null, RenvoVoOptions.getChecklistItemVisible());
    /**
     * Current playback: the recording, its duration and position in milliseconds, and whether it
     * is paused. Duration and position are -1 while unknown or idle. The playback methods change
     * it in place, and the diff compares it with playbackSnapshot.
     */
    public final EmptyState playbackState = new EmptyState(null, -1, -1, false);
    /**
     * Filled by snapshotUndoLists through ChecklistItem.copyList from uncheckedItems and
     * checkedItems. These are the old lists for the next DiffUtil pass.
     */
    public final List<ChecklistItem> undoUncheckedItems = new ArrayList<>();
    public final List<ChecklistItem> undoCheckedItems = new ArrayList<>();
    /**
     * Results of copy() on every attachment and recording, taken by rebuildUndoState as the old
     * side of the diff.
     */
    public final List<ImageAttachment> attachmentsCopy = new ArrayList<>();
    public final List<AttachmentFile> reminderCopies = new ArrayList<>();
    /**
     * Views of allItems rebuilt by rebuildItemLists. They hold the same item objects as allItems,
     * so editing an item's fields shows in both.
     */
    public final List<ChecklistItem> uncheckedItems = new ArrayList<>();
    public final List<ChecklistItem> checkedItems = new ArrayList<>();
    public final ItemDragCallback dragCallback = new ItemDragCallback();
    public final ListModeClickListener listModeListener = new ListModeClickListener();
    public final StickyClickListener stickyListener = new StickyClickListener();
    public final ReminderClickListener reminderListener = new ReminderClickListener();
    /**
     * Notices the recorder closing its output file. startRecording stops it before the mic
     * directory is cleared, and onRecordingStopped arms it again.
     */
    public final NoteFileObserver noteFileObserver = new NoteFileObserver();
    /**
     * True while the password prompt for request code 30 is showing. onResume keeps the content
     * hidden while it is set, and it survives recreation through the saved bundle.
     */
    public boolean passwordPromptVisible = false;
    /**
     * One-shot flag. When set, the next true value from the application's syncingFlag raises no
     * password prompt, and LockStateObserver clears the flag as it uses it. It is set before
     * leaving for permission dialogs, the camera or sharing.
     */
    public boolean ignoreResumePrompt = false;
    /**
     * One-shot flag. When set, the next onPause does not hide locked content, and onPause clears
     * it. It is set before opening another screen or system dialog.
     */
    public boolean ignorePauseHide = false;
    public final SearchNavigationCallback searchCallback = new SearchNavigationCallback();
    /**
     * Current node of the undo chain, which is linked both ways through previous and next. null
     * means undo is switched off. setUndoVisibility(true) starts the chain with an
     * EmptyUndoAction, so every action pushed later has a previous node.
     */
    public UndoAction pendingUndoAction = null;
    /**
     * Set by onResume and onDialogDismissed and cleared by onPause, in each case only while undo
     * is enabled. New undo entries are recorded only while this flag is true and pendingUndoAction
     * is non-null.
     */
    public boolean undoActive = false;

    /**
     * All-day reminders get the calendar icon and others the alarm icon. The light variant is
     * chosen when ThemeHelper.isDarkColor reports the note color as dark, and the dark variant
     * otherwise.
     */
    public static int reminderIconResource(NoteMode.ReminderType type, int resolvedColorIndex) {
        if (type == NoteMode.ReminderType.AllDay) {
            return ThemeHelper.isDarkColor(resolvedColorIndex) ? R.drawable.baseline_calendar_today_alpha_light_18 : R.drawable.baseline_calendar_today_alpha_dark_18;
        }
        return ThemeHelper.isDarkColor(resolvedColorIndex) ? R.drawable.baseline_alarm_alpha_light_18 : R.drawable.baseline_alarm_alpha_dark_18;
    }// End method: reminderIconResource

    /**
     * Builds search matches for one list. index counts every item, matching or not, so each match
     * keeps the item's position in itemList. Example: items "milk", "eggs", "oat milk" with
     * keyword "milk" give matches at indexes 0 and 2. isChecked is copied onto every match and
     * later decides which section list that index refers to.
     */
    public static List<SearchResult.Match> filterItems(List<ChecklistItem> itemList, String trimmedKeyword, final boolean isChecked) {
        ArrayList<SearchResult.Match> filtered = new ArrayList<>();
        int index = -1;
        for (ChecklistItem item : itemList) {
            index = index + 1;
            String body = item.text;

            // Items for which kx1.m returns an empty list are skipped. A non-empty list becomes
            // the CarouselState that search navigation steps through for this item.
            List<Integer> indexes = kx1.m(body, trimmedKeyword);

            if (indexes.isEmpty()) {
                continue;
            }

            CarouselState carouselState = new CarouselState(body, trimmedKeyword, indexes);

            SearchResult.Match match = new SearchResult.Match(item, carouselState, index, isChecked);
            filtered.add(match);
        }
        return filtered;
    }// End method: filterItems

    /**
     * LiveData.setValue must be called on the main thread, so addAttachment reaches this method
     * through ThemeHelper.runOnMainThread.
     */
    public static void postAttachment(MutableLiveData liveData, ImageAttachment attachment, String key) {
        liveData.setValue(new AttachmentKey(attachment, key));
    }// End method: postAttachment

    /**
     * Static bridge used by onQueryChanged. force reaches loadItems as shouldPush and finally
     * becomes the third argument of the SearchResult constructor.
     */
    public static void searchItems(ChecklistFragment2 object, String lastKeyword, boolean force) {
        object.loadItems(lastKeyword, force);
    }// End method: searchItems

    /**
     * Applies a search result on the main thread. The result is dropped if its query no longer
     * equals the current trimmed keyword. It is also dropped if any match index no longer points
     * at the identical item object, because the lists may have changed while the background search
     * ran. Otherwise the search bar's counter is updated, every item's highlight is replaced and,
     * if asked, the list is diffed. A null result is ignored, but a null fragment throws.
     */
    public static void applySearchResult(ChecklistFragment2 wrapObject, SearchResult result) {
        if ((wrapObject) == null) {
            throw new NullPointerException();
        }
        if ((result) == null) return;
        {
            final String trimmedKeyword = AppUtils.safeTrim(wrapObject.getSearchedKeyword());

            if (AppUtils.stringsEqual((result.query), (trimmedKeyword)) == false) {
                return;
            }
            final int uncheckedSize = wrapObject.uncheckedItems.size();
            final int checkedSize = wrapObject.checkedItems.size();
            boolean sameMatches = true;
            // A match flagged checked indexes uncheckedItems and an unflagged one indexes
            // checkedItems, following how buildFilterResult and buildFilterResultAll set the flag.
            // Items are compared by identity (==), not equality, so a list rebuilt with equal but
            // different objects also drops the result.
            for (SearchResult.Match match : result.matches) {
                if (match.checked) {
                    AppUtils.checkState(match.index >= 0);
                    if ((match.index < uncheckedSize) && (wrapObject.uncheckedItems.get(match.index) == match.item)
                    ){
                        continue;
                    } else {
                        sameMatches = false;
                        break;
                    }
                } else {
                    AppUtils.checkState(match.index >= 0);
                    if ((match.index < checkedSize) && (wrapObject.checkedItems.get(match.index) == match.item)
                    ){
                        continue;
                    } else {
                        sameMatches = false;
                        break;
                    }
                }
            }

            if (sameMatches == false) {
                return;
            }

            NewGenericFragmentActivity activityHost = wrapObject.getActivityHost();

            if (activityHost.isSearchMode()) {
                final InNoteSearchView custom = activityHost.getInNoteSearchView();
                if ((custom) != null) {
                    // Previous and next are enabled only when the result has at least one match.
                    custom.prevButton.setEnabled((result.isEmpty()) == false);
                    custom.nextButton.setEnabled((result.isEmpty()) == false);

                    if (result.query.isEmpty()) {
                        custom.resultCountView.setVisibility(View.GONE);
                    } else {
                        // Turns the current match and its occurrence position into a 1-based
                        // overall number. Example: occurrence counts [2, 3], result.index 1 and
                        // position 0 give searchedIndex -1 + 2 = 1, then 1 + 0 + 1 = 2, and the
                        // text "3/5". With result.index -1 nothing is added and the text reads
                        // "0/5".
                        int index = -1;
                        int searchedIndex = -1;

                        int count = 0;
                        for (SearchResult.Match match : result.matches) {
                            index = index + 1;
                            if (index < result.index) {
                                searchedIndex = searchedIndex + (match.state.getCount());
                            } else if (index == result.index) {
                                searchedIndex = searchedIndex + (match.state.position + (1));
                            }
                            count = count + (match.state.getCount());
                        }

                        // A total of zero is shown in the alert color, and any hit in the
                        // secondary text color.
                        if ((count) > (0)) {
                            custom.resultCountView.setTextColor(custom.secondaryTextColor);
                        } else {
                            custom.resultCountView.setTextColor(custom.alertTextColor);
                        }

                        final String text = (searchedIndex + (1)) + "/" + count;
                        custom.resultCountView.setText(text);
                        custom.resultCountView.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Every item's highlight is cleared before matched items get theirs, so items that no
            // longer match lose their old highlight.
            for (ChecklistItem item : wrapObject.allItems) {
                item.attachment = null;
            }

            for (SearchResult.Match match : result.matches) {

                if (match.checked) {
                    ChecklistItem item = wrapObject.uncheckedItems.get(match.index);
                    item.attachment = match.state;
                } else {
                    ChecklistItem item = wrapObject.checkedItems.get(match.index);
                    item.attachment = match.state;

                }
            }

            // A diff runs only when the result asks for it. next and onPrevious always ask, after
            // moving the cursor.
            if (result.refreshNeeded) {
                wrapObject.notifyDataChanged(false);
            }
        }
    }// End method: applySearchResult

    /**
     * Called from NoteFileObserver.onEvent. The recording import runs on
     * AppUtils.singleThreadExecutor, and its future is added to the recording view model's list,
     * which then prunes finished futures. A null fragment throws before anything is submitted.
     */
    public static void scheduleRefresh(final ChecklistFragment2 wrapObject) {
        if ((wrapObject) == null) {
            throw new NullPointerException();
        }
        Future<?> future = AppUtils.singleThreadExecutor.submit(
                () -> wrapObject.saveRecordingResult()
        );
        wrapObject.reminderViewModel.futures.add(future);

        wrapObject.reminderViewModel.removeDoneFutures();
    }

    /**
     * Static bridge for ListModeClickListener; it opens the label picker.
     */
    public static void refreshItems(final ChecklistFragment2 wrapObject) {
        wrapObject.openLabelPicker();
    }// End method: refreshItems

    /**
     * Static bridge for ReminderClickListener; it opens the reminder dialog.
     */
    public static void toggleBottomSheet(final ChecklistFragment2 wrapObject) {
        wrapObject.showReminderDialog();
    }// End method: toggleBottomSheet

    /**
     * Static bridge for DateModeClickListener; it redraws the date text after the mode flip.
     */
    public static void toggleDateMode(final ChecklistFragment2 checklistFragment2) {
        checklistFragment2.updateDateText();
    }// End method: toggleDateMode

    /**
     * Request code 30 belongs to the password prompt raised by LockStateObserver. Cancelling that
     * prompt clears the visible flag and finishes the host activity, so the locked note is not
     * left on screen. Other codes are ignored.
     */
    @Override
    public void onDialogResult(int requestCode) {
        if ((requestCode) == (30)) {
            this.passwordPromptVisible = false;
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }// End method: onPasswordCancelled

    /**
     * Returns true when the back press only collapsed the expanded attachment sheet, so the host
     * treats it as handled. In every other sheet state it returns false.
     */
    @Override
    public boolean onBackPressed() {
        if ((bottomSheetBehavior.getState()) == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return true;
        } else {
            return false;
        }
    }// End method: handleBackPressed

    /**
     * On first creation, the lock flag and folder type come from the arguments, and recordings are
     * numbered with localId 1, 2, 3 and so on in list order. On recreation those flags come from
     * the saved bundle. It then seeds both id counters and, for a new and empty checklist, adds
     * one blank item without an undo entry.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Context thisContext = requireContext();
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = thisContext.getTheme();


        shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // accentResId is the resource id of the theme's small lock icon. onCreateView later puts
        // it on the recording entry when that feature is not owned, tinted with accentColor.
        theme.resolveAttribute(R.attr.smallLockedIcon, typedValue, true);
        accentResId = typedValue.resourceId;

        theme.resolveAttribute(R.attr.colorAccent, typedValue, true);
        accentColor = typedValue.data;

        final Bundle arguments = getArguments();
        note = (NoteItem) arguments.getParcelable("INTENT_EXTRA_NOTE");

        if ((bundle) == null) {
            locked = note.plainNote.locked;
            fragmentType = (NoteFolder) arguments.getParcelable("INTENT_EXTRA_FRAGMENT_TYPE");

            long l = 0;
            // Numbering starts at 1, so three recordings get 1, 2 and 3, and the scan below then
            // sets lastReminderId to 3.
            for (final AttachmentFile attachment : note.recordings) {
                l = l + (1L);
                attachment.localId = l;
            }
        } else {
            locked = bundle.getBoolean("LOCKED_KEY");
            fragmentType = (NoteFolder) bundle.getParcelable("FRAGMENT_TYPE_KEY");
            passwordPromptVisible = bundle.getBoolean("ON_RESUME_PASSWORD_PROMPT_VISIBLE_KEY");
            ignoreResumePrompt = bundle.getBoolean("IGNORE_ON_RESUME_PASSWORD_PROMPT_KEY");
            ignorePauseHide = bundle.getBoolean("IGNORE_ON_PAUSE_HIDE_KEY");
        }

        final FragmentActivity activity = getActivity();
        final ViewModelProvider provider = new ViewModelProvider(activity);

        checklistViewModel = provider.get(SearchViewModel.class);
        attachmentViewModel = provider.get(AttachmentViewModel.class);
        reminderViewModel = provider.get(RecordingViewModel.class);

        allItems = note.plainNote.getChecklistItems();
        // Asserts that getChecklistItems hands out the same list object on each call. allItems
        // relies on that to write straight through to the note.
        AppUtils.checkState((allItems != note.plainNote.getChecklistItems()) == false);

        {
            // The scan starts at Long.MIN_VALUE with a floor of -1. Ids [4, 7] give 7, so the next
            // item gets 8; an empty list gives -1, so the first item gets 0.
            long n = Long.MIN_VALUE;
            for (ChecklistItem item : allItems) {
                n = Math.max((item.id), (n));
            }
            lastItemId = Math.max(-1L, n);
        }

        {
            long n = Long.MIN_VALUE;
            for (AttachmentFile attachment : note.recordings) {
                n = (Math.max(attachment.localId, n));
            }
            // The floor of 0 means that with no recordings the first saved recording gets localId
            // 1.
            lastReminderId = (Math.max(0L, n));
        }

        // An empty checklist gets one blank starter item only when the note has no id and a blank
        // display body. Notes with an id, or with body text, stay empty and only have their split
        // lists rebuilt.
        if (allItems.isEmpty()) {
            if (AppUtils.hasNoteId(note) || isSearchingOrFiltered()) {
                rebuildItemLists();
            } else {
                addItem(allItems.size(), null, false, false);
            }
        } else {
            rebuildItemLists();
        }
    }// End method: A1

    /**
     * Inserts an item with the next id at index in allItems, then rebuilds the split lists,
     * refreshes search matches, recomputes the note's checked flag and refreshes the toolbar. No
     * diff is sent to the adapter here. An ItemUndoAction is pushed only when addUndo is true and
     * undo is both enabled and active; onCreate passes false for the starter item.
     */
    public final ChecklistItem addItem(int index, String text, boolean checked, boolean addUndo) {
        lastItemId = lastItemId + (1L);

        final ChecklistItem newItem = new ChecklistItem(lastItemId, text, checked);

        allItems.add(index, newItem);

        rebuildItemLists();
        refreshSearch(false);
        updateCheckedState();
        updateActivityMenu();

        if ((addUndo) && (pendingUndoAction != null) && (undoActive == true)) {
            ItemUndoAction undoAction = new ItemUndoAction(true, newItem, index);

            pushUndoAction(undoAction);
        }

        return newItem;
    }// End method: addItem

    /**
     * Receives one value from the tabs LiveData through openLabelPicker. The list is cast to
     * ArrayList<TabInfo>, so it must really be an ArrayList. The chosen label comes back through
     * onLabelSelected.
     */
    public void showLabelDialog(List labelList) {
        final MoveToLabelDialogFragment dialog = MoveToLabelDialogFragment.newInstance(note.plainNote.noteLabel, (ArrayList<TabInfo>) labelList);
        dialog.setTargetFragment(this, 0);

        FragmentManager fm_2 = getFragmentManager();
        dialog.show(fm_2, "LABEL_DIALOG_FRAGMENT");

        getActivity();

    }// End method: showLabelDialog

    /**
     * Opens the image picker, first asking for read-storage permission from Jelly Bean on. When a
     * rationale is shown, both Yes and cancelling the dialog still send the request. The one-shot
     * flags are set first, so the system dialog's pause and resume neither hide locked content nor
     * raise the password prompt. Request code 7 is answered in onRequestPermissionsResult.
     */
    public final void requestStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            showMatisseDialog();
        } else {
            final int result = ContextCompat.checkSelfPermission(getActivity(), "android.permission.READ_EXTERNAL_STORAGE");

            if ((result) != (PackageManager.PERMISSION_GRANTED)) {
                if ((shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")) == true) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

                    builder.setMessage(R.string.get_read_external_storage_permission_rationale_choose_image);
                    builder.setCancelable(true);

                    builder.setPositiveButton(android.R.string.yes, (dialogInterface, which) -> {
                        ignoreResumePrompt = true;
                        ignorePauseHide = true;
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 7);
                    });

                    builder.setOnCancelListener(dialogInterface -> {
                        ignoreResumePrompt = true;
                        ignorePauseHide = true;
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 7);
                    });

                    builder.create().show();
                } else {
                    ignoreResumePrompt = true;
                    ignorePauseHide = true;
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 7);
                }
            } else {
                showMatisseDialog();
            }
        }
    }// End method: requestStoragePermission

    /**
     * Called with the stored password once it is known. No stored password opens the setup dialog.
     * Otherwise the lock dialog opens in Lock mode for an unlocked note and in Unlock mode for a
     * locked one. Both paths use request code 9, which onLockSet answers by flipping locked.
     */
    public void showPasswordDialog(Password storedPassword) {
        if ((storedPassword) == null) {
            final SetupPasswordFragment dialog = SetupPasswordFragment.newInstance(null);
            dialog.setTargetFragment(this, 9);

            FragmentManager fm_2 = getFragmentManager();
            dialog.show(fm_2, "SETUP_PASSWORD_DIALOG_FRAGMENT");

            getActivity();
        } else {
            EditMode mode = null;
            if ((locked) == false) {
                mode = EditMode.Lock;
            } else {
                mode = EditMode.Unlock;
            }

            Crypto.showLockDialog(storedPassword, mode, null, this, 9, getActivity());
        }
    }// End method: showPasswordDialog

    /**
     * Without the recording feature, the sheet collapses and the shop dialog opens instead. Any
     * playback is stopped before recording begins. The permission flow matches
     * requestStoragePermission, using request code 26, and ends in startRecording once permission
     * is held.
     */
    public final void requestRecordPermission() {
        if (BusinessUtils.hasFeature(Feature.Recording) == false) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            BusinessUtils.showShopDialog(getFragmentManager(), Product.RecordingLite, this);
            return;
        }

        stopPlayback();

        {
            final int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO);

            if ((result) != (PackageManager.PERMISSION_GRANTED)) {
                if ((shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) == true) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

                    builder.setMessage(R.string.get_record_audio_permission_rationale_recording);
                    builder.setCancelable(true);

                    builder.setPositiveButton(android.R.string.yes, (dialogInterface, which) -> {
                        ignoreResumePrompt = true;
                        ignorePauseHide = true;
                        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 26);
                    });

                    builder.setOnCancelListener(dialogInterface -> {
                        ignoreResumePrompt = true;
                        ignorePauseHide = true;
                        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 26);
                    });

                    builder.create().show();
                } else {
                    ignoreResumePrompt = true;
                    ignorePauseHide = true;
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 26);
                }
            } else {
                startRecording();
            }
        }
    }// End method: requestRecordPermission

    /**
     * Binds the views, builds the three-section adapter, the item animator, the drag helper and
     * the click handlers, then applies the note's color, label, sticky icon, reminder, pin and
     * lock state. Focus is restored and the folder type applied before rebuildUndoState, so the
     * first diff starts from what was just drawn. Observers are bound to the view lifecycle last,
     * and a forced search refresh reapplies any keyword already present.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup viewGroup, final Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.new_checklist_fragment, viewGroup, false);
        // Type: FrameLayout
        dummyFrameLayout = root.findViewById(R.id.dummy_frame_layout);
        // Type: LinearLayout
        topLinearLayout = root.findViewById(R.id.top_linear_layout);
        // Type: FrameLayout
        frameLayout = root.findViewById(R.id.frame_layout);
        // Type: LinearLayout
        bottomLinearLayout = root.findViewById(R.id.bottom_linear_layout);
        // Type: LinearLayout
        attachmentBottomSheetLayout = root.findViewById(R.id.add_attachment_bottom_sheet_linear_layout);
        // Type: LinearLayout
        rootLinearLayout = root.findViewById(R.id.linear_layout);
        // Type: RecyclerView
        recyclerView = root.findViewById(R.id.recycler_view);

        labelTextView = root.findViewById(R.id.label_text_view);
        // Type: ImageView
        stickyImageView = root.findViewById(R.id.sticky_image_view);
        // Type: ImageView
        pinImageView = root.findViewById(R.id.pin_image_view);
        // Type: ImageView
        lockedImageView = root.findViewById(R.id.locked_image_view);
        // Type: ImageView
        reminderImageView = root.findViewById(R.id.reminder_image_view);
        // Type: ImageView
        reminderRepeatImageView = root.findViewById(R.id.reminder_repeat_image_view);
        // Type: TextView
        dateTimeTextView = root.findViewById(R.id.date_time_text_view);

        colorImageButton = root.findViewById(R.id.color_image_button);
        // Type: ImageButton
        labelImageButton = root.findViewById(R.id.label_image_button);
        // Type: ImageButton
        confirmImageButton = root.findViewById(R.id.confirm_image_button);
        // Type: ImageButton
        reminderImageButton = root.findViewById(R.id.reminder_image_button);
        // Type: ImageButton
        attachmentImageButton = root.findViewById(R.id.attachment_image_button);
        // Type: ImageButton
        undoImageButton = root.findViewById(R.id.undo_image_button);
        // Type: ImageButton
        redoImageButton = root.findViewById(R.id.redo_image_button);

        labelTextView.setOnClickListener(listModeListener);
        stickyImageView.setOnClickListener(stickyListener);
        reminderImageView.setOnClickListener(reminderListener);
        reminderRepeatImageView.setOnClickListener(reminderListener);

        // The attachment sheet starts hidden but stays hideable. toggleBottomSheetState, back
        // presses and outside touches then move it between expanded and collapsed.
        bottomSheetBehavior = BottomSheetBehavior.from(attachmentBottomSheetLayout);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.setHideable(true);

        colorAdapter = new ChecklistIdProvider();

        uncheckedSectionAdapter = new ChecklistFragment(this, false);
        checkedSectionAdapter = new ChecklistFragment(this, true);
        checklistHeaderAdapter = new Section(this);

        // The unchecked section always has a footer. All other header and footer flags are set by
        // updateSectionCounts right after the adapter is attached.
        uncheckedSectionAdapter.setHasFooter(true);
        uncheckedSectionAdapter.setHasHeader(false);
        checkedSectionAdapter.setHasFooter(false);

        colorAdapter.addSection(uncheckedSectionAdapter);
        colorAdapter.addSection(checkedSectionAdapter);
        colorAdapter.addSection(checklistHeaderAdapter);

        recyclerView.setAdapter(colorAdapter);
        updateSectionCounts();

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        {
            // Change animations are off, so rebinding a row after a text edit or highlight change
            // swaps its content without a cross-fade. Add, change, move and remove all use the
            // system short duration.
            final SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
            animator.setSupportsChangeAnimations(false);
            animator.setAddDuration(shortAnimTime);
            animator.setChangeDuration(shortAnimTime);
            animator.setMoveDuration(shortAnimTime);
            animator.setRemoveDuration(shortAnimTime);
        }

        // Dragging starts disabled, and ItemDragCallback.startDrag starts drags explicitly through
        // itemTouchHelper.
        dragState = new ItemTouchCallback(true, uncheckedSectionAdapter, checkedSectionAdapter);
        dragState.enabled = (false);
        itemTouchHelper = new ItemTouchHelper(dragState);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        AppUtils.applyTypeface(labelTextView, kx1.A0());
        AppUtils.applyTypeface(dateTimeTextView, kx1.A0());

        final LinearLayout attachmentBottomSheetLayout = this.attachmentBottomSheetLayout;
        AppUtils.applyTypeface(attachmentBottomSheetLayout.findViewById(R.id.choose_image_text_view), AppUtils.FontHolder.robotoMedium);
        AppUtils.applyTypeface(attachmentBottomSheetLayout.findViewById(R.id.take_photo_text_view), AppUtils.FontHolder.robotoMedium);
        AppUtils.applyTypeface(attachmentBottomSheetLayout.findViewById(R.id.drawing_text_view), AppUtils.FontHolder.robotoMedium);

        this.recordingTextView = attachmentBottomSheetLayout.findViewById(R.id.recording_text_view);
        AppUtils.applyTypeface(this.recordingTextView, AppUtils.FontHolder.robotoMedium);

        // Without the recording feature, the recording entry shows the lock icon at its end,
        // tinted with the accent color; mutate() keeps the tint off the shared drawable. With the
        // feature, recordingTextView is set to null, so toggleBottomSheetState has nothing to
        // clear later.
        if ((BusinessUtils.hasFeature(Feature.Recording)) == false) {
            recordingTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, accentResId, 0);
            DrawableCompat.setTint(recordingTextView.getCompoundDrawables()[2].mutate(), accentColor);
        } else {
            recordingTextView = null;
        }

        rootLinearLayout.setBackgroundColor(note.plainNote.getThemeColor());
        updateColors();
        updateLabelView();
        updateDortaRio();
        updateReminderView();

        // Tapping the top area hides the keyboard, moves focus to the dummy frame, tells the host,
        // clears the selection in both item sections and redraws.
        topLinearLayout.setOnClickListener(v -> {
            hideKeyboard();

            getActivityHost().onTopLinearLayoutClicked();

            checkedSectionAdapter.clearSelection();
            uncheckedSectionAdapter.clearSelection();

            refreshAdapters();
        });

        colorImageButton.setOnClickListener(view -> showColorPicker());
        TooltipCompat.setTooltipText(colorImageButton, getString(R.string.action_color));

        labelImageButton.setOnClickListener(view -> openLabelPicker());
        updateLabelButton();

        reminderImageButton.setOnClickListener(view -> showReminderDialog());
        updateReminderButton();

        attachmentImageButton.setOnClickListener(view -> toggleBottomSheetState());
        TooltipCompat.setTooltipText(attachmentImageButton, getString(R.string.action_add_attachment));

        attachmentBottomSheetLayout.findViewById(R.id.choose_image_linear_layout).setOnClickListener(view -> requestStoragePermission());
        attachmentBottomSheetLayout.findViewById(R.id.take_photo_linear_layout).setOnClickListener(v -> takePhoto());
        attachmentBottomSheetLayout.findViewById(R.id.drawing_linear_layout).setOnClickListener(v -> openDrawing());
        attachmentBottomSheetLayout.findViewById(R.id.recording_linear_layout).setOnClickListener(v -> requestRecordPermission());

        undoImageButton.setOnClickListener(view -> performUndo());
        TooltipCompat.setTooltipText(undoImageButton, getString(R.string.action_undo));

        redoImageButton.setOnClickListener(view -> performUndoRedo());
        TooltipCompat.setTooltipText(redoImageButton, getString(R.string.action_redo));

        // Confirm only hides the keyboard and finishes the host activity; nothing is saved in this
        // handler.
        confirmImageButton.setOnClickListener(v -> {
            AppUtils.hideKeyboard(this);
            getActivity().finish();
        });
        TooltipCompat.setTooltipText(confirmImageButton, getString(R.string.save_checklist));

        updateActivityMenu();
        updatePinVisibility();
        updateLockVisibility();

        restoreFocus(savedInstanceState);

        // updateForFragmentType also switches undo on or off. rebuildUndoState after it therefore
        // captures the final section flags and lists for the first diff.
        updateForFragmentType(fragmentType);

        rebuildUndoState();

        final LifecycleOwner owner = getViewLifecycleOwner();

        // Observers are removed before being added again because the view models belong to the
        // activity and outlive each fragment view; without this, a recreated view would register
        // twice.
        checklistViewModel.results.removeObservers(owner);
        checklistViewModel.results.observe(owner, searchResultObserver);

        // Type: AttachmentObserver
        attachmentViewModel.pairLiveData.removeObservers(owner);
        attachmentViewModel.pairLiveData.observe(owner, attachmentObserver);

        // Type: ReminderObserver
        reminderViewModel.resultLiveData.removeObservers(owner);
        reminderViewModel.resultLiveData.observe(owner, checkedItemsObserver);

        // A true value from the application's syncingFlag can raise the password prompt for a
        // locked note; LockStateObserver handles it.
        RenvoVoApplication.instance.syncingFlag.removeObservers(owner);
        RenvoVoApplication.instance.syncingFlag.observe(owner, lockObserver);

        refreshSearch(true);

        return root;
    }// End method: D1

    /**
     * Links an action after the current node and makes it current. Setting previous.next
     * overwrites any forward link, so steps that were undone and not redone can no longer be
     * reached. It requires undo to be active and pendingUndoAction to be non-null, which is also
     * why every pushed action has a previous node.
     */
    public final void pushUndoAction(UndoAction undoAction) {
        AppUtils.checkState(undoActive);
        AppUtils.checkState((pendingUndoAction != null) == true);

        UndoAction previousUndoAction = pendingUndoAction;

        if ((previousUndoAction != null)) {
            previousUndoAction.next = (undoAction);
            undoAction.previous = (previousUndoAction);
        }

        pendingUndoAction = (undoAction);

        updateUndoButtons();
    }// End method: pushUndoAction

    /**
     * Records a check-state toggle for the item at itemIndex, passing isChecklist through to
     * CheckStateUndoAction unchanged. It does nothing while undo is off or inactive.
     */
    public void recordUndoSnapshot(boolean isChecklist, int itemIndex) {
        if ((pendingUndoAction != null) && (undoActive)) {
            CheckStateUndoAction undoAction = new CheckStateUndoAction(isChecklist, itemIndex);

            pushUndoAction(undoAction);
        }
    }

    /**
     * Records one text edit. An edit with the same newCursorPosition as the current TextUndoAction
     * is merged into that action; any other cursor position, or a different kind of current
     * action, starts a new one. The new node stores the range start to start+after and the
     * replaced text charSequence[start, start+count). Example: replacing 2 characters at 3 with 3
     * new ones stores 3..6 and the 2 old characters.
     */
    public void insertUndoText(CharSequence charSequence, int start, int count, int after, int newCursorPosition) {
        if ((pendingUndoAction != null) && (undoActive)) {

            TextUndoAction undoAction = null;

            {
                UndoAction undoAction_ = pendingUndoAction;
                if ((undoAction_ instanceof TextUndoAction)) {
                    TextUndoAction textUndoAction = (TextUndoAction) undoAction_;
                    if ((textUndoAction.cursor) == (newCursorPosition)) {
                        undoAction = textUndoAction;
                    } else {
                        undoAction = new TextUndoAction(newCursorPosition);
                        pushUndoAction(undoAction);
                    }
                } else {
                    undoAction = new TextUndoAction(newCursorPosition);
                    pushUndoAction(undoAction);
                }
            }

            final TextEditHistory history = undoAction.history;
            history.new TextEditNode(start, after + start, charSequence.subSequence(start, count + start));
            updateUndoButtons();

            // Drop every node that follows the new head.
            while (true) {
                // Trace for head→a→b: the first pass links head to b and detaches a, the second
                // detaches b, and the third finds no next node and returns.
                final TextEditHistory.TextEditNode head = history.head;
                final TextEditHistory.TextEditNode next = head.next;
                if (next == null) {
                    return;
                }
                head.next = next.next;
                next.prev = null;
                next.next = null;
            }
        }
    }

    /**
     * Prepared callback set by playRecording. Playback starts, the real duration and position
     * replace the -1 placeholders, and only that recording's row is refreshed.
     */
    public void onAudioPrepared(AttachmentFile attachment, MediaPlayer mediaPlayer) {
        mediaPlayer.start();

        playbackState.recording = (attachment);
        playbackState.durationMs = (mediaPlayer.getDuration());
        playbackState.positionMs = (mediaPlayer.getCurrentPosition());
        playbackState.stopped = (false);

        updatePlaybackPlayer(attachment);
    }// End method: onAudioPrepared

    /**
     * Expands the attachment sheet when it is not expanded, and collapses it when it is; the
     * keyboard is hidden either way. When expanding, if the recording feature was bought after the
     * view was built, the lock icon is removed once and recordingTextView set to null, so the
     * check is not repeated.
     */
    public final void toggleBottomSheetState() {
        if ((bottomSheetBehavior.getState()) != BottomSheetBehavior.STATE_EXPANDED) {
            if (recordingTextView != null) {
                if (BusinessUtils.hasFeature(Feature.Recording)) {
                    recordingTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    recordingTextView = null;
                }
            }

            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }// If Bottom Sheet Expanded ...

        AppUtils.hideKeyboard(this);
    }// End method: toggleBottomSheetState

    /**
     * The duration is read before the player is released, since a released MediaPlayer can no
     * longer report it. The position is set to the full duration so the row shows playback as
     * complete. The reset to idle is posted, so it runs on a later pass of the main looper.
     */
    public void onAudioCompleted(AttachmentFile attachment, MediaPlayer player) {
        final int playbackDuration = player.getDuration();
        if ((mediaPlayer) != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        playbackState.recording = (attachment);
        playbackState.durationMs = (playbackDuration);
        playbackState.positionMs = (playbackDuration);
        playbackState.stopped = (false);

        updatePlaybackPlayer(attachment);

        recyclerView.post(() -> stopPlayback());
    }// End method: onAudioCompleted

    /**
     * Collapses the sheet and sets ignorePauseHide, so leaving for the picker does not hide locked
     * content. The chosen images come back in onActivityResult under request code 6 as the
     * "extra_result_selection" list.
     */
    public final void showMatisseDialog() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        ignorePauseHide = true;

        // No limit on how many images can be picked in one go. Starting from the fragment routes
        // the result to this fragment.
        Matisse.from(this).choose(MimeType.ofImage()).showSingleMediaType(true)
                .theme(ThemeHelper.getThemeStyle(ThemeMode.Matisse)).countable(true).restrictOrientation(-1)
                .maxSelectable(Integer.MAX_VALUE).imageEngine(new AttachmentImageLoader()).thumbnailScale(1.0F)
                .forResult(6);
    }// End method: showMatisseDialog

    /**
     * Undo handler for the restore snackbar. It marks the note trashed again with its old trashed
     * timestamp, clears reminder and sticky state, and switches both this fragment and the host
     * back to the Trash folder. Reminder and sticky cleanup act on this.note, while the trashed
     * fields are written to the Note passed in.
     */
    public void restoreFromTrash(Note note, long trashedTimestamp, NewGenericFragmentActivity activityHost, View view) {
        note.trashed = (true);
        ReminderUtils.clearReminder(this.note);
        NoteReminderCleaner.clearStickyStateAndCancel(this.note);

        note.trashedTimestamp = (trashedTimestamp);

        fragmentType = (NoteFolder.Trash);
        updateForFragmentType(fragmentType);

        activityHost.fragmentType = (NoteFolder.Trash);
        activityHost.setFragmentType(NoteFolder.Trash);
    }// End method: restoreFromTrash

    @Override
    public NoteItem getNoteItem() {
        return note;
    }// End method: getNoteItem

    /**
     * The palette is resolved once and then cached. When tab colors serve as the default note
     * color, the host tab's color is passed as an extra choice; otherwise null is passed. The
     * choice comes back through onColorSelected.
     */
    public final void showColorPicker() {
        final int[] palette;
        if ((this.colorPalette == null)) {
            this.colorPalette = Note.resolveNoteColors();
        }// If Uninitialized ...

        palette = this.colorPalette;

        final int themeColor = note.plainNote.getThemeColor();

        Integer copiedHiddenColorIndex = null;
        if ((RenvoVoOptions.getTabInfoColorAsDefaultNoteColor()) == true) {
            copiedHiddenColorIndex = getActivityHost().tabInfo.getColor();
        }

        final ColorPicker dialog = ColorPicker.newInstance(ColorPicker.Page.Note, 0, palette, Note.copyColorNameResIds(), copiedHiddenColorIndex, themeColor, true);
        dialog.setTargetFragment(this, 0);

        FragmentManager fm_2 = getFragmentManager();
        dialog.show(fm_2, "COLOR_PICKER_DIALOG_FRAGMENT");
    }// End method: showColorPicker

    /**
     * Runs on the executor thread, so the result is posted with postValue. Matches from the first
     * list get flag true and come first, and matches from the second list get false. loadItems
     * passes the unchecked copy first, so a true flag means the index points into uncheckedItems.
     * Example: one hit in each list gives [unchecked hit, checked hit].
     */
    public void buildFilterResult(List<ChecklistItem> checklist, List<ChecklistItem> uncheckedItems, String lastKeyword, boolean force) {
        String trimmedKeyword_ = AppUtils.safeTrim(lastKeyword);

        List<SearchResult.Match> allItems = filterItems(checklist, trimmedKeyword_, true);
        List<SearchResult.Match> matches = filterItems(uncheckedItems, trimmedKeyword_, false);

        ((ArrayList<SearchResult.Match>) allItems).addAll(matches);

        SearchResult result = new SearchResult(trimmedKeyword_, allItems, force);

        checklistViewModel.results.postValue(result);
    }// End method: buildFilterResult

    @Override
    public boolean isLocked() {
        return locked;
    }// End method: isLocked

    /**
     * Removes the recording at index from note.recordings, not a checklist item. If it is the
     * recording loaded for playback, playback stops, and the list is diffed either way.
     */
    public void deleteItem(int index) {
        AttachmentFile removedItem = note.recordings.remove(index);

        final AttachmentFile attachment = playbackState.recording;
        if ((removedItem).equals(attachment) == true) {
            stopPlayback();
        }

        notifyDataChanged(false);
    }// End method: deleteItem

    /**
     * Used when checked items stay in place. Every match gets flag true, which lines up with
     * uncheckedItems because that list then mirrors allItems in the same order.
     */
    public void buildFilterResultAll(List<ChecklistItem> checklist, String lastKeyword, boolean force) {
        final String trimmedKeyword_ = AppUtils.safeTrim(lastKeyword);

        final List<SearchResult.Match> allItems = filterItems(checklist, trimmedKeyword_, true);

        final SearchResult result = new SearchResult(trimmedKeyword_, allItems, force);
        checklistViewModel.results.postValue(result);
    }// End method: buildFilterResultAll

    /**
     * Starts the drawing screen with request code 18; its bytes come back in onActivityResult.
     * ignorePauseHide keeps locked content visible while away.
     */
    public final void openDrawing() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        final Intent intent = new Intent(requireContext(), DrawingActivity.class);

        ignorePauseHide = true;
        startActivityForResult(intent, 18);
    }// End method: openDrawing

    /**
     * Focus moves to the dummy frame after the keyboard is hidden, so no item editor keeps focus.
     */
    public void hideKeyboard() {
        AppUtils.hideKeyboard(this);
        dummyFrameLayout.requestFocus();
    }// End method: hideKeyboard

    /**
     * position is the recording's index in note.recordings. A value of -1, as indexOf returns for
     * a recording that is no longer listed, is ignored. Only that row is rebound, and
     * playbackSnapshot is updated so the next full diff does not report the same change again.
     */
    public final void updatePlaybackPosition(int position) {
        if ((position) < (0)) {
            return;
        }// If No AttachmentFile Found Interrupt ...

        SectionedRecyclerViewAdapter wrapObject = colorAdapter;

        final int adapterIndex = wrapObject.getPositionInAdapter(checklistHeaderAdapter, position);
        wrapObject.notifyItemRangeChanged(adapterIndex, 1, null);

        playbackSnapshot = playbackState.copy();
    }// End method: updatePlaybackPosition

    /**
     * Playback always stops on pause. Locked content is hidden unless ignorePauseHide was set for
     * this one pause, and the flag is cleared here. Recording of undo entries pauses until
     * onResume or onDialogDismissed.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopPlayback();

        if ((ignorePauseHide) == true) {
            ignorePauseHide = false;
        } else {
            if ((locked) == true) {
                updateLockedViews(View.INVISIBLE);
            }
        }

        if ((pendingUndoAction) != (null)) {
            undoActive = false;
        }
    }// End method: M1

    /**
     * Requires a non-null pendingUndoAction. When neither undo nor redo is possible, both buttons
     * and the bar dividers are hidden instead of just being disabled.
     */
    public final void updateUndoButtons() {
        final boolean enableUndo = pendingUndoAction.canUndo();
        final boolean enableRedo = pendingUndoAction.canRedo();
        undoImageButton.setEnabled(enableUndo);
        redoImageButton.setEnabled(enableRedo);

        if (((enableUndo) == (false)) && ((enableRedo) == (false))) {
            undoImageButton.setVisibility(View.GONE);
            redoImageButton.setVisibility(View.GONE);
            bottomLinearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        } else {
            undoImageButton.setVisibility(View.VISIBLE);
            redoImageButton.setVisibility(View.VISIBLE);
            bottomLinearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        }// End If_Else ...
    }// End method: updateUndoButtons

    /**
     * A null recording is accepted and ignored. This lets stopPlayback pass its previous recording
     * even when nothing was loaded.
     */
    public final void updatePlaybackPlayer(AttachmentFile attachment) {
        if ((attachment) == null) return;

        final int attachmentIndex = note.recordings.indexOf(attachment);

        updatePlaybackPosition(attachmentIndex);
    }// End method: updatePlaybackPlayer

    /**
     * Turning undo off throws away the whole chain. Turning it on keeps an existing chain, or
     * starts one with an EmptyUndoAction as its root.
     */
    public final void setUndoVisibility(boolean undoAvailable) {
        if (undoAvailable == true) {
            undoImageButton.setVisibility(View.VISIBLE);
            redoImageButton.setVisibility(View.VISIBLE);
            bottomLinearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

            if ((pendingUndoAction) == null) {

                EmptyUndoAction undoAction = new EmptyUndoAction();
                pendingUndoAction = (undoAction);
            }

            updateUndoButtons();

        } else {
            undoImageButton.setVisibility(View.GONE);
            redoImageButton.setVisibility(View.GONE);
            bottomLinearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);

            pendingUndoAction = null;
        }// If Undo Enabled ...
    }// End method: setUndoVisibility

    public void refreshAdapters() {
        notifyDataChanged(false);
    }// End method: refreshAdapters

    /**
     * The body comes from AppUtils.toUncheckedFirstText over allItems. Both one-shot flags are set
     * because sharing leaves this screen for another app.
     */
    @Override
    public void share() {
        final String title = getActivityHost().getTitleText();
        final String body = AppUtils.toUncheckedFirstText(allItems);

        ignoreResumePrompt = true;
        ignorePauseHide = true;

        kx1.d2(this, requireContext(), title, body, note.attachments, note.recordings);
    }// End method: share

    /**
     * Derives section header and footer visibility from the current data. Example: 3 checked items
     * show the checked header with the plural template for 3, while 0 checked items hide it and
     * clear the label. It must run before notifyDataChanged reads these flags, which is why that
     * method calls it first.
     */
    public final void updateSectionCounts() {

        if (note.attachments.isEmpty()) {
            uncheckedSectionAdapter.setHasHeader(false);
        } else {
            uncheckedSectionAdapter.setHasHeader(true);
        }

        if (checkedItems.isEmpty()) {
            checkedSectionAdapter.setHasHeader(false);

            headerState.label = null;
        } else {
            checkedSectionAdapter.setHasHeader(true);

            final int count = checkedItems.size();

            final String checkedItemCount = getResources().getQuantityString(
                    R.plurals.checked_item_template, count, count
            );
            headerState.label = (checkedItemCount);
        }// End If_Else ...

        if (note.recordings.isEmpty()) {
            checklistHeaderAdapter.setHasHeader(false);
            checklistHeaderAdapter.setHasFooter(false);
        } else {
            checklistHeaderAdapter.setHasHeader(true);
            checklistHeaderAdapter.setHasFooter(true);
        }// End If_Else ...
    }// End method: updateSectionCounts

    /**
     * Redraws by diffing. Section flags are recomputed, then the current lists, attachments,
     * recordings, header label, playback state and flags are compared against the last snapshots.
     * The updates are dispatched, and new snapshots are taken at the end. With scrollPosition
     * true, the layout manager's state is saved before dispatch and restored after, so the visible
     * position holds. Everything runs synchronously on the calling thread.
     */
    public void notifyDataChanged(final boolean scrollPosition) {
        updateSectionCounts();

        {
            final boolean uncheckedEmpty = this.uncheckedSectionAdapter.hasHeader();
            final boolean undoUncheckedNonEmpty_ = this.uncheckedSectionAdapter.hasFooter();
            final boolean checkedEmpty = this.checkedSectionAdapter.hasHeader();
            final boolean headerEmpty = this.checklistHeaderAdapter.hasHeader();
            final boolean undoCheckedNonEmpty_ = this.checklistHeaderAdapter.hasFooter();

            final ChecklistDiffCallback diffCallback_ = new ChecklistDiffCallback(uncheckedItems, undoUncheckedItems, checkedItems, undoCheckedItems, note.attachments, attachmentsCopy, note.recordings, reminderCopies, headerState, headerStateSnapshot, playbackState, playbackSnapshot, uncheckedEmpty, undoUncheckedChecked, undoUncheckedNonEmpty_, undoUncheckedNonEmpty, checkedEmpty, undoCheckedNonEmpty, headerEmpty, undoCheckedChecked, undoCheckedNonEmpty_, undoHasSelection);

            Parcelable scrollPositionHolder = null;

            if ((scrollPosition) == true) {
                scrollPositionHolder = recyclerView.getLayoutManager().onSaveInstanceState();
            }

            DiffUtil.calculateDiff(diffCallback_).dispatchUpdatesTo(colorAdapter);

            if ((scrollPosition) == true) {
                recyclerView.getLayoutManager().onRestoreInstanceState(scrollPositionHolder);
            }
        }

        rebuildUndoState();
    }// End method: notifyDataChanged

    /**
     * Arms the file observer again so it reports the recorder closing its output. Stopping it
     * first makes the restart clean whatever state the observer was in.
     */
    @Override
    public void onRecordingStopped() {
        noteFileObserver.stopWatching();
        noteFileObserver.startWatching();
    }// End method: onRecordingStarted

    /**
     * A grant continues to the image picker (7) or to the recorder (26). A denial while no
     * rationale is due, which Android reports once the user has asked not to be asked again, shows
     * a snackbar linking to app settings inside NewGenericFragmentActivity, or a toast elsewhere.
     * A denial with a rationale still due does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults_) {

        if ((requestCode) == (7)) {
            if ((grantResults_.length) > (0) && ((grantResults_[0]) == (PackageManager.PERMISSION_GRANTED))) {
                showMatisseDialog();
            } else {
                if ((shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")) == false) {
                    final Activity wrapActivity = getActivity();
                    if (wrapActivity instanceof NewGenericFragmentActivity) {
                        final NewGenericFragmentActivity activityHost = (NewGenericFragmentActivity) (wrapActivity);

                        activityHost.showSnackbar(getString(R.string.grant_storage_permission_to_choose_image), R.string.permissions, false, view -> AppUtils.openAppSettings(wrapActivity));
                    } else {
                        AppUtils.postShortToastRes(R.string.choose_image_failed_because_no_external_storage_permission);
                    }
                }
            }
        } else {
            if ((requestCode) == (26)) {
                if ((grantResults_.length) > (0) && ((grantResults_[0]) == (PackageManager.PERMISSION_GRANTED))) {
                    startRecording();
                } else {
                    if ((shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) == false) {
                        final Activity wrapActivity = getActivity();
                        if (wrapActivity instanceof NewGenericFragmentActivity) {
                            final NewGenericFragmentActivity activityHost = (NewGenericFragmentActivity) (wrapActivity);

                            activityHost.showSnackbar(getString(R.string.grant_record_audio_to_perform_recording), R.string.permissions, false, view -> AppUtils.openAppSettings(wrapActivity));
                        } else {
                            AppUtils.postShortToastRes(R.string.recording_failed_because_no_record_audio_permission);
                        }
                    }
                }
            }
        }
    }// End method: P1

    /**
     * Unchecked cast of the host. It returns null when detached, which getSearchedKeyword and
     * updateActivityMenu check for.
     */
    public final NewGenericFragmentActivity getActivityHost() {
        return (NewGenericFragmentActivity) getActivity();
    }// End method: getActivityHost

    /**
     * Tapping the recording that is already loaded pauses or resumes the existing player and
     * refreshes its row. Any other recording stops the current one and starts a new player; if
     * setDataSource fails, a toast is shown and nothing starts. Preparation is asynchronous, so
     * duration and position stay -1 until onAudioPrepared.
     */
    public void playRecording(int position) {
        AttachmentFile attachment = note.recordings.get(position);

        if ((mediaPlayer) != null) {
            final boolean equals = attachment.equals(playbackState.recording);
            if (equals == true) {
                if (playbackState.stopped) {
                    mediaPlayer.start();
                    playbackState.stopped = (false);
                } else {
                    mediaPlayer.pause();
                    playbackState.stopped = (true);
                }

                updatePlaybackPosition(position);
                return;
            } else {
                stopPlayback();
            }
        }// If Playback ...

        mediaPlayer = new MediaPlayer();

        try {
            mediaPlayer.setDataSource(attachment.filePath);
        } catch (IOException e) {
            AppUtils.postShortToastRes(R.string.play_recording_failed);
            e.getMessage();
            return;
        }

        mediaPlayer.setOnPreparedListener(given -> onAudioPrepared(attachment, given));

        mediaPlayer.setOnCompletionListener(given -> onAudioCompleted(attachment, given));

        mediaPlayer.prepareAsync();

        playbackState.recording = (attachment);
        playbackState.durationMs = -1;
        playbackState.positionMs = -1;
        playbackState.stopped = (false);

        updatePlaybackPlayer(attachment);
    }// End method: playRecording

    /**
     * Writes the dialog's reminder onto the note, then refreshes the header icons, the date text
     * and the button tooltip.
     */
    @Override
    public void onReminderUpdated(NoteMode noteMode) {
        ReminderUtils.applyReminder(note, noteMode);
        updateReminderView();
        updateReminderButton();
    }// End method: onReminderSet

    /**
     * For a locked note, content stays hidden while the password prompt is up and is shown
     * otherwise. Recording of undo entries resumes if undo is enabled.
     */
    @Override
    public void onResume() {
        super.onResume();

        if ((locked) == true) {
            if ((passwordPromptVisible)) {
                updateLockedViews(View.INVISIBLE);
            } else {
                updateLockedViews(View.VISIBLE);
            }
        }

        if ((pendingUndoAction) != (null)) {
            undoActive = true;
        }
    }// End method: Q1

    /**
     * Refuses while an earlier recording save is still running, or when there is no external files
     * directory. The file observer is stopped before the mic directory is deleted and recreated,
     * and stays stopped until onRecordingStopped arms it again.
     */
    public final void startRecording() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        if ((reminderViewModel.isIdle()) == false) {
            AppUtils.postShortToastRes(R.string.system_busy);
            return;
        }

        if ((AppUtils.hasExternalFilesDir()) == false) {
            AppUtils.postShortToastRes(R.string.recording_failed);
            return;
        }

        noteFileObserver.stopWatching();

        final String micDirectorPath = BackupPaths.Mic.getPath();

        AppUtils.deleteFileOrDir(micDirectorPath, false);
        AppUtils.mkdirs(micDirectorPath);

        final FragmentManager fm_2 = getFragmentManager();
        final RecordingDialogFragment dialog = new RecordingDialogFragment();

        dialog.setTargetFragment(this, 0);
        dialog.show(fm_2, "RECORDING_DIALOG_FRAGMENT");
    }// End method: startRecording

    /**
     * Saves which field had focus. The title wins, then the unchecked section's selection, then
     * the checked section's, and null is saved when none had focus. The lock and one-shot flags
     * are stored so onCreate can restore them.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        final NewGenericFragmentActivity activity = getActivityHost();

        SectionItem i = null;
        if ((activity.titleEditText.isFocused()) == true) {
            final SectionItem.ItemType title = SectionItem.ItemType.Title;
            final int start = activity.titleEditText.getSelectionStart();
            final int end = activity.titleEditText.getSelectionEnd();

            final ItemPosition position = new ItemPosition(start, end);

            i = new SectionItem(title, -1, position);
        }

        if ((i) == null) {
            i = uncheckedSectionAdapter.findSelection();
        }

        if ((i) == null) {
            i = checkedSectionAdapter.findSelection();
        }

        bundle.putParcelable("FOCUSED_INFO_KEY", i);
        bundle.putBoolean("LOCKED_KEY", locked);
        bundle.putParcelable("FRAGMENT_TYPE_KEY", fragmentType);
        bundle.putBoolean("ON_RESUME_PASSWORD_PROMPT_VISIBLE_KEY", passwordPromptVisible);
        bundle.putBoolean("IGNORE_ON_RESUME_PASSWORD_PROMPT_KEY", ignoreResumePrompt);
        bundle.putBoolean("IGNORE_ON_PAUSE_HIDE_KEY", ignorePauseHide);
    }// End method: R1

    /**
     * Redo. When the current node is a TextUndoAction that still has text steps to redo, one is
     * replayed inside it and the node does not move. Otherwise the next node is redone and becomes
     * current. The lists are snapshotted before anything changes, then rebuilt, searched and
     * diffed.
     */
    public final void performUndoRedo() {
        if (BusinessUtils.hasFeature(Feature.UndoRedo) == false) {
            BusinessUtils.showShopDialog(getFragmentManager(), Product.UndoRedoLite, this);
            return;
        }

        if ((pendingUndoAction.canRedo()) == false) return;

        snapshotUndoLists();

        UndoAction undoAction = pendingUndoAction;
        if (((undoAction) instanceof TextUndoAction) && (((TextUndoAction) undoAction).history.canRedo())) {
            ((TextUndoAction) pendingUndoAction).redo(allItems);
        } else {

            UndoAction handler = pendingUndoAction.next;

            handler.redo(allItems);

            pendingUndoAction = (handler);
        }// If Text Undo Redo Available ...

        rebuildItemLists();
        refreshSearch(false);
        updateCheckedState();
        updateActivityMenu();
        updateUndoButtons();
        notifyDataChanged(false);
    }// End method: performUndoRedo

    @Override
    public InNoteSearchView.SearchCallback getSearchListener() {
        return searchCallback;
    }// End method: getSearchCallback

    /**
     * Looks up the picked color in the palette, giving -1 when it is absent. When
     * ThemeHelper.isUnset reports that index as set, the custom color is stored as 0 so the index
     * alone defines the color; otherwise the raw color is kept. Both values go to RenvoVoOptions
     * and to the note, then the background and header colors update and every row is rebound.
     */
    @Override
    public void onColorSelected(int customColorIndex, int customColor) {
        if ((colorPalette == null)) {
            colorPalette = Note.resolveNoteColors();
        }// If Uninitialized ...

        int colorIndex = -1;
        for (int i = 0, length = colorPalette.length; i < length; ++i) {
            final int paletteColor = colorPalette[i];
            if ((paletteColor) == (customColor)) {
                colorIndex = i;
                break;
            }
        }

        final boolean legacyAlternativeColor = ThemeHelper.isUnset(colorIndex);

        if ((legacyAlternativeColor) == false) {
            customColor = 0;
        }

        final Note wrapObject = note.plainNote;
        RenvoVoOptions.setSelectedColorIndex(colorIndex);
        RenvoVoOptions.setSelectedCustomColor(customColor);
        wrapObject.setColorIndex(colorIndex);
        wrapObject.setCustomColor(customColor);

        rootLinearLayout.setBackgroundColor(note.plainNote.getThemeColor());
        updateColors();
        colorAdapter.notifyDataSetChanged();
    }// End method: onColorSelected

    /**
     * Fetches allItems from the note again and asserts that it is still the same list object.
     */
    @Override
    public void onStart() {
        super.onStart();

        getActivity();

        allItems = note.plainNote.getChecklistItems();

        final List<ChecklistItem> getOnceHolder = note.plainNote.getChecklistItems();
        AppUtils.checkState((allItems == getOnceHolder) == true);
    }// End method: S1

    /**
     * In search mode it returns the search view's keyword, or null when there is no view. Outside
     * search mode it returns note.plainNote.remoteId, so refreshSearch and onClosed search for
     * that value when it is not blank. It returns null when the fragment is detached.
     */
    public String getSearchedKeyword() {
        final NewGenericFragmentActivity activity = getActivityHost();
        if ((activity) == null) return null;

        final boolean canSearch = activity.isSearchMode();

        if ((canSearch) == true) {
            final InNoteSearchView custom = activity.getInNoteSearchView();
            if (custom != null) {
                return custom.getSearchedKeyword();
            }

            return null;
        } else {

            final String remoteId = note.plainNote.remoteId;
            return (remoteId);
        }
    }// End method: getSearchedKeyword

    /**
     * Builds the dialog's starting NoteMode from the note's reminder type, repeat, timestamps,
     * frequency and weekday bits. Results come back through onReminderUpdated or
     * onReminderDeleted.
     */
    public final void showReminderDialog() {
        final Note wrapObject = note.plainNote;
        final NoteMode noteMode = NoteMode.create(wrapObject.reminderType, wrapObject.reminderRepeat, wrapObject.reminderTimestamp, wrapObject.reminderEndTimestamp, wrapObject.reminderRepeatFrequency, wrapObject.reminderDayOfWeekBitwise);

        final ReminderDialogFragment dialog = ReminderDialogFragment.newInstance(noteMode);
        dialog.setTargetFragment(this, 0);

        FragmentManager fm_2 = getFragmentManager();
        dialog.show(fm_2, "REMINDER_DIALOG_FRAGMENT");

        getActivity();

    }// End method: showReminderDialog

    /**
     * This editor does not support the call; any call throws UnsupportedOperationException.
     */
    @Override
    public String getBodyText() {
        throw new UnsupportedOperationException();
    }// End method: getBodyText

    /**
     * Runs on an attachment executor thread. When AttachmentFiles.createAttachment returns null,
     * the new file is deleted. Otherwise the attachment and originalFilePath are handed to
     * AttachmentObserver on the main thread. A non-null originalFilePath marks the image as
     * replacing the one stored at that path.
     */
    public final void addAttachment(File attachmentFile, int width, int height, ImageAttachment.ImageType imageType, String originalFilePath) {
        ImageAttachment newAttachment = AttachmentFiles.createAttachment(attachmentFile, width, height, imageType);

        if ((newAttachment) == null) {
            attachmentFile.delete();
            return;
        }

        final MutableLiveData getOnceLiveData_ = attachmentViewModel.pairLiveData;

        ThemeHelper.runOnMainThread(() -> postAttachment(getOnceLiveData_, newAttachment, originalFilePath));
    }// End method: addAttachment

    /**
     * The index is read before removal for the undo entry. An item that is not in the list gives
     * -1, is not removed and records no undo entry. As in addItem, no diff is sent here.
     */
    public void removeItem(ChecklistItem snapshot) {
        int itemIndex = allItems.indexOf(snapshot);
        allItems.remove(snapshot);
        rebuildItemLists();
        refreshSearch(false);
        updateCheckedState();
        updateActivityMenu();

        if ((itemIndex >= 0) && (pendingUndoAction != null) && (undoActive == true)) {
            ItemUndoAction itemUndoAction = new ItemUndoAction(false, snapshot, itemIndex);

            pushUndoAction(itemUndoAction);
        }
    }// End method: removeItem

    /**
     * Runs on AppUtils.singleThreadExecutor. A null from w.importRecording shows a toast and
     * stops. A null from w.createAttachmentFile deletes the file. Otherwise the next localId is
     * assigned and the recording goes through the recording view model to ReminderObserver on the
     * main thread. The orphan-recording flag is set whenever importRecording returned a result.
     */
    public final void saveRecordingResult() {
        RecordingResult recordingResult = w.importRecording(note.recordings);

        if ((recordingResult) == null) {
            AppUtils.postShortToastRes(R.string.invalid_recording);
            return;
        }

        final File attachmentFile = recordingResult.file;
        final long count = recordingResult.size;

        final AttachmentFile attachment = w.createAttachmentFile(attachmentFile, count);
        if ((attachment) == null) {
            attachmentFile.delete();
        } else {
            lastReminderId = lastReminderId + 1;
            attachment.localId = lastReminderId;

            final MutableLiveData getOnceLiveData_ = reminderViewModel.resultLiveData;
            ThemeHelper.runOnMainThread(() -> getOnceLiveData_.setValue(attachment));
        }

        RenvoVoOptions.setShouldDeleteOrphanRecordings(true);
    }// End method: saveRecordingResult

    /**
     * Trims the current text action after an edit at position. Nothing happens unless the current
     * node is a TextUndoAction with that same cursor.
     */
    public void updateSearchUndo(String itemContent, int position) {
        if (pendingUndoAction instanceof TextUndoAction) {
        } else {
            return;
        }

        TextUndoAction textUndoAction = (TextUndoAction) pendingUndoAction;
        if (textUndoAction.cursor == position) {
            final TextEditHistory history = textUndoAction.history;
            if (history.canUndo()) {
                // A newest step spanning one character with empty replaced text, for which kx1.v1
                // returns false over that range, is dropped, and its predecessor becomes head.
                // This needs a node before head, which checkState enforces.
                if (((kx1.v1(itemContent, history.head.start, history.head.end)) == false) && ((history.head.end - history.head.start) == 1) && ((history.head.text.length()) == 0)
                ) {
                    TextEditHistory.TextEditNode nextUndo = history.head.prev;

                    AppUtils.checkState((nextUndo == null) == false);

                    final TextEditHistory.TextEditNode c = history.head;
                    {
                        c.prev = null;
                        c.next = null;
                    }

                    history.head = nextUndo;

                    nextUndo.next = null;
                }
            }

            // An action with nothing left to undo is unlinked: its previous node becomes current
            // and takes over its next link. previous is never null here, because pushUndoAction
            // links a previous node for every action.
            if ((textUndoAction.canUndo()) == false) {
                UndoAction undoAction = pendingUndoAction;
                UndoAction handler = undoAction.next;

                pendingUndoAction = undoAction.previous;

                pendingUndoAction.next = handler;
            }
        }

    }// End method: updateSearchUndo

    /**
     * Runs on AttachmentFiles.executor, one task per picked URI; a failed import shows a toast.
     */
    public final void saveImageFromUri(final Uri uri) {
        AttachmentFiles.ImageFile attachment = AttachmentFiles.importImageFromUri(uri, note.attachments, requireContext());
        if ((attachment) == null) {
            AppUtils.postShortToastRes(R.string.invalid_image);
            return;
        }

        addAttachment(attachment.file, attachment.width, attachment.height, ImageAttachment.ImageType.Image, null);
        RenvoVoOptions.setShouldDeleteOrphanAttachments(true);
    }// End method: saveImageFromUri

    /**
     * The lists are copied on the calling thread, so the background filter works on fixed
     * snapshots while the UI keeps editing. With checked items moved to the bottom, the two
     * section lists are searched separately; otherwise allItems is searched as one list.
     */
    public final void loadItems(String requestedKeyword, final boolean shouldPush) {
        if ((RenvoVoOptions.getMoveCheckedItemToBottom()) == true) {
            final List<ChecklistItem> uncheckedInput = new ArrayList<>(uncheckedItems);
            final List<ChecklistItem> checkedInput = new ArrayList<>(checkedItems);

            AppUtils.singleThreadExecutor.execute(
                    () -> buildFilterResult(uncheckedInput, checkedInput, requestedKeyword, shouldPush)
            );
        } else {
            final List<ChecklistItem> allInput = new ArrayList<>(allItems);

            AppUtils.singleThreadExecutor.execute(
                    () -> buildFilterResultAll(allInput, requestedKeyword, shouldPush)
            );
        }
    }// End method: loadItems

    /**
     * Runs on AttachmentFiles.executor for a new drawing. The image is added as a Drawing with no
     * original path, so AttachmentObserver appends it.
     */
    public final void saveDrawingBytes(final byte[] drawingBytes) {
        final List<ImageAttachment> destName = note.attachments;

        AttachmentFiles.ImageFile newAttachment = AttachmentFiles.saveImageBytes(drawingBytes, destName);

        if ((newAttachment) == null) {
            AppUtils.postShortToastRes(R.string.invalid_image);
            return;
        }

        addAttachment(newAttachment.file, newAttachment.width, newAttachment.height, ImageAttachment.ImageType.Drawing, null);
        RenvoVoOptions.setShouldDeleteOrphanAttachments(true);
    }// End method: saveDrawingBytes

    /**
     * Does nothing for a null or blank keyword. shouldPush is passed on as the result's refresh
     * argument.
     */
    public void refreshSearch(boolean shouldPush) {
        final String keyword = getSearchedKeyword();

        if (AppUtils.isBlank(keyword)) {
        } else {

            loadItems(keyword, shouldPush);
        }
    }// End method: refreshSearch

    /**
     * Runs on AttachmentFiles.executor for an edited drawing. oldPath is passed on so
     * AttachmentObserver replaces the drawing at that path in place.
     */
    public final void saveDrawingWithPath(final byte[] drawingBytes, final String oldPath) {
        final List<ImageAttachment> destName = note.attachments;

        AttachmentFiles.ImageFile newAttachment = AttachmentFiles.saveImageBytes(drawingBytes, destName);

        if ((newAttachment) == null) {
            AppUtils.postShortToastRes(R.string.invalid_image);
            return;
        }

        addAttachment(newAttachment.file, newAttachment.width, newAttachment.height, ImageAttachment.ImageType.Drawing, oldPath);
        RenvoVoOptions.setShouldDeleteOrphanAttachments(true);
    }// End method: saveDrawingWithPath

    /**
     * Hides or shows the three content areas together. It is used to cover and uncover a locked
     * note.
     */
    public final void updateLockedViews(int visibility) {
        topLinearLayout.setVisibility(visibility);
        frameLayout.setVisibility(visibility);
        bottomLinearLayout.setVisibility(visibility);
    }// End method: updateLockedViews

    /**
     * Runs on the attachment executor after the camera returns. On KitKat and below, the finally
     * block revokes the URI grants takePhoto gave, whether or not the import succeeded.
     */
    public final void saveCameraPhoto() {
        try {
            final List<ImageAttachment> destName = note.attachments;
            final AttachmentFiles.ImageFile newAttachment = AttachmentFiles.processCameraImage(destName);

            if ((newAttachment) == null) {
                AppUtils.postShortToastRes(R.string.invalid_image);
                return;
            }

            addAttachment(newAttachment.file, newAttachment.width, newAttachment.height, ImageAttachment.ImageType.Photo, null);
            RenvoVoOptions.setShouldDeleteOrphanAttachments(true);
        } finally {
            if ((Build.VERSION.SDK_INT) <= (Build.VERSION_CODES.KITKAT)) {
                requireContext().revokeUriPermission(AttachmentFiles.getCameraUri(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }// End try_finally ...
    }// End method: saveCameraPhoto

    /**
     * Releases the player, if there is one, and resets playbackState to idle. The previous
     * recording is kept first so its row can still be refreshed; when nothing was loaded it is
     * null and no row is touched.
     */
    public final void stopPlayback() {
        if ((mediaPlayer) != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        final AttachmentFile attachment = playbackState.recording;
        playbackState.recording = null;
        playbackState.durationMs = -1;
        playbackState.positionMs = -1;
        playbackState.stopped = (false);

        updatePlaybackPlayer(attachment);
    }// End method: stopPlayback

    /**
     * Returns the host's doubleTapToEdit flag.
     */
    public boolean hasActivityDialog() {
        final NewGenericFragmentActivity activity = getActivityHost();

        return (activity.doubleTapToEdit);
    }// End method: hasActivityDialog

    /**
     * Refuses while an attachment save is running. The camera directory is emptied and recreated,
     * and the capture intent writes to AttachmentFiles.getCameraUri(). On KitKat and below, each
     * app able to handle the intent gets read and write access to that URI explicitly. The
     * one-shot flags are set before launch and reset if no camera app exists, since no pause or
     * resume will follow then.
     */
    public final void takePhoto() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        if ((attachmentViewModel.isIdle()) == false) {
            AppUtils.postShortToastRes(R.string.system_busy);
            return;
        }

        if ((AppUtils.hasExternalFilesDir()) == false) {
            AppUtils.postShortToastRes(R.string.take_photo_failed);
            return;
        }

        final String dirPath = BackupPaths.Camera.getPath();

        AppUtils.deleteFileOrDir(dirPath, false);
        AppUtils.mkdirs(dirPath);

        Uri cameraUri = AttachmentFiles.getCameraUri();

        if ((cameraUri) == null) {
            AppUtils.postShortToastRes(R.string.take_photo_failed);
            return;
        }

        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        if ((Build.VERSION.SDK_INT) <= (Build.VERSION_CODES.KITKAT)) {
            Context context = requireContext();
            List<ResolveInfo> resolvedIntentActivities = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
                String packageName = resolvedIntentInfo.activityInfo.packageName;

                context.grantUriPermission(packageName, cameraUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }

        ignoreResumePrompt = true;
        ignorePauseHide = true;

        try {
            startActivityForResult(intent, 5);
        } catch (final ActivityNotFoundException e) {
            ignoreResumePrompt = false;
            ignorePauseHide = false;
            AppUtils.postShortToastRes(R.string.take_photo_failed);
            e.getMessage();
        }
    }// End method: takePhoto

    /**
     * Flips the note's checked flag and forces every item to the new value, keeping only the
     * indexes that actually changed for undo. Example: items [checked, unchecked, unchecked] with
     * the note unchecked all become checked, and the undo entry holds [1, 2].
     */
    @Override
    public void toggleChecked() {
        final Note wrapObject = note.plainNote;
        final boolean newState = !(wrapObject.checked);
        wrapObject.checked = (newState);

        final ArrayList<Integer> indexes = new ArrayList<>();

        int index = 0;
        for (ChecklistItem item : allItems) {
            final boolean checked = item.checked;
            item.checked = (newState);

            if ((checked) != (newState)) {
                indexes.add(index);
            }

            index = index + 1;
        }// End For Each ...

        if ((pendingUndoAction != null) && (undoActive == true)) {
            CheckAllUndoAction undoAction = new CheckAllUndoAction(newState, indexes);

            pushUndoAction(undoAction);
        }

        rebuildItemLists();
        updateCheckedState();
        notifyDataChanged(false);
        updateActivityMenu();

        Boolean.toString(newState);

    }// End method: toggleCheckAll

    /**
     * Returns true only for a note without an id whose display body is not blank. onCreate and
     * restoreFocus treat that case like an existing note.
     */
    public final boolean isSearchingOrFiltered() {
        final boolean readOnly = AppUtils.hasNoteId(note);
        if ((readOnly)) {
            return false;
        }

        final boolean noteBlank = AppUtils.isBlank(note.plainNote.getDisplayBody());
        if ((noteBlank) == false) {
            return true;
        }// If Not Blank ...

        return false;
    }// End method: isSearchingOrFiltered

    /**
     * UndoAction.undo applies the step to allItems and returns the node that becomes current. The
     * snapshot taken first keeps the old side of the diff matching what is on screen.
     */
    public final void performUndo() {
        if (BusinessUtils.hasFeature(Feature.UndoRedo) == false) {
            BusinessUtils.showShopDialog(getFragmentManager(), Product.UndoRedoLite, this);
            return;
        }

        if ((pendingUndoAction.canUndo()) == false) return;

        snapshotUndoLists();
        pendingUndoAction = pendingUndoAction.undo(allItems);
        rebuildItemLists();
        refreshSearch(false);
        updateCheckedState();
        updateActivityMenu();
        updateUndoButtons();

        notifyDataChanged(false);
    }// End method: performUndo

    public boolean isTrashOrBackup() {
        return ((fragmentType) == (NoteFolder.Trash)) || (fragmentType == NoteFolder.Backup);
    }// End method: isTrashOrBackup

    /**
     * Trash and Backup make the header read-only, hide the editing buttons and switch undo off.
     * Notes and Archive enable them and follow the undo option. getString throws
     * IllegalStateException when the fragment is not attached, and then only the tooltip is
     * skipped. Any other folder fails checkState. The method ends by rebinding every row.
     */
    public final void updateForFragmentType(NoteFolder fragmentType) {
        if ((fragmentType) == (NoteFolder.Trash)) {

            hideKeyboard();

            rootLinearLayout.setEnabled(false);
            labelTextView.setEnabled(false);
            stickyImageView.setEnabled(false);
            pinImageView.setEnabled(false);
            lockedImageView.setEnabled(false);
            reminderImageView.setEnabled(false);
            reminderRepeatImageView.setEnabled(false);
            dateTimeTextView.setEnabled(false);

            colorImageButton.setVisibility(View.GONE);
            labelImageButton.setVisibility(View.GONE);
            reminderImageButton.setVisibility(View.GONE);
            attachmentImageButton.setVisibility(View.GONE);
            setUndoVisibility(false);

            try {
                TooltipCompat.setTooltipText(confirmImageButton, getString(R.string.close));
            } catch (final IllegalStateException e) {
                e.getMessage();
            }
        } else {
            if ((fragmentType) == (NoteFolder.Notes)) {

                rootLinearLayout.setEnabled(true);
                labelTextView.setEnabled(true);
                stickyImageView.setEnabled(true);
                pinImageView.setEnabled(true);
                lockedImageView.setEnabled(true);
                reminderImageView.setEnabled(true);
                reminderRepeatImageView.setEnabled(true);
                dateTimeTextView.setEnabled(true);

                colorImageButton.setVisibility(View.VISIBLE);
                labelImageButton.setVisibility(View.VISIBLE);
                reminderImageButton.setVisibility(View.VISIBLE);
                attachmentImageButton.setVisibility(View.VISIBLE);
                if ((RenvoVoOptions.getUndoAndRedo()) == true) {
                    setUndoVisibility(true);
                } else {
                    setUndoVisibility(false);
                }

                try {
                    TooltipCompat.setTooltipText(confirmImageButton, getString(R.string.save_checklist));
                } catch (final IllegalStateException e) {
                    e.getMessage();
                }
            } else if ((fragmentType) == (NoteFolder.Archive)) {

                rootLinearLayout.setEnabled(true);
                labelTextView.setEnabled(true);
                stickyImageView.setEnabled(true);
                pinImageView.setEnabled(true);
                lockedImageView.setEnabled(true);
                reminderImageView.setEnabled(true);
                reminderRepeatImageView.setEnabled(true);
                dateTimeTextView.setEnabled(true);

                colorImageButton.setVisibility(View.VISIBLE);
                labelImageButton.setVisibility(View.VISIBLE);
                reminderImageButton.setVisibility(View.VISIBLE);
                attachmentImageButton.setVisibility(View.VISIBLE);
                if ((RenvoVoOptions.getUndoAndRedo()) == true) {
                    setUndoVisibility(true);
                } else {
                    setUndoVisibility(false);
                }

                try {
                    TooltipCompat.setTooltipText(confirmImageButton, getString(R.string.save_checklist));
                } catch (final IllegalStateException e) {
                    e.getMessage();
                }
            } else if ((fragmentType) == (NoteFolder.Backup)) {

                hideKeyboard();

                rootLinearLayout.setEnabled(false);
                labelTextView.setEnabled(false);
                stickyImageView.setEnabled(false);
                pinImageView.setEnabled(false);
                lockedImageView.setEnabled(false);
                reminderImageView.setEnabled(false);
                reminderRepeatImageView.setEnabled(false);
                dateTimeTextView.setEnabled(false);

                colorImageButton.setVisibility(View.GONE);
                labelImageButton.setVisibility(View.GONE);
                reminderImageButton.setVisibility(View.GONE);
                attachmentImageButton.setVisibility(View.GONE);
                setUndoVisibility(false);

                try {
                    TooltipCompat.setTooltipText(confirmImageButton, getString(R.string.close));
                } catch (final IllegalStateException e) {
                    e.getMessage();
                }
            } else {
                AppUtils.checkState(false);
            }
        }// If Trash ...

        colorAdapter.notifyDataSetChanged();
    }// End method: updateForFragmentType

    /**
     * Request code 9 is the lock or unlock dialog from showPasswordDialog and flips locked.
     * Request code 30 is the password prompt and reveals the content. Any other code fails
     * checkState.
     */
    @Override
    public void onLockSet(int requestCode, NoteItem note) {
        if ((requestCode) == (9)) {
            locked = !(locked);
            updateLockVisibility();
        } else {
            if ((requestCode) == (30)) {
                passwordPromptVisible = false;

                updateLockedViews(View.VISIBLE);
            } else {
                AppUtils.checkState(false);
            }// If Request Code ...
        }// If Request Code ...
    }// End method: onPasswordSuccess

    /**
     * Takes one value from the activity-scoped tabs LiveData and opens the label dialog with it.
     */
    public final void openLabelPicker() {
        final ViewModelProvider provider = new ViewModelProvider(getActivity());

        final TabsViewModel labelViewModel = provider.get(TabsViewModel.class);

        AppUtils.observeOnce(labelViewModel.tabs, this, this::showLabelDialog);
    }// End method: openLabelPicker

    /**
     * Recomputes the note's checked flag. When checked items stay in place, it is true only when
     * every item is checked; an empty list gives false because the loop never runs. When they are
     * moved to the bottom, it is true only with at least one checked and no unchecked item.
     * Example: [checked, unchecked] gives false in both modes.
     */
    public void updateCheckedState() {
        if ((RenvoVoOptions.getMoveCheckedItemToBottom()) == false) {

            {
                boolean checked_ = false;

                for (ChecklistItem checklistItem : allItems) {
                    if (checklistItem.checked == false) {
                        checked_ = false;
                        break;
                    }
                    checked_ = true;
                }

                if ((checked_) == true) {
                    note.plainNote.checked = (true);
                } else {
                    note.plainNote.checked = (false);
                }
            }
        } else {
            if (checkedItems.isEmpty() == false && uncheckedItems.isEmpty()) {
                note.plainNote.checked = (true);
            } else {
                note.plainNote.checked = (false);
            }// End If_Else ...
        }// End If_Else ...
    }// End method: updateCheckedState

    /**
     * Opens the sticky icon dialog with the current icon, the resolved scheme color and the sticky
     * flag. A choice returns through onIconSelected and a removal through onIconCleared.
     */
    @Override
    public void showDortaRioDialog() {
        final Note wrapObject = note.plainNote;
        final DortaRioDialogFragment dialog = DortaRioDialogFragment.newInstance(wrapObject.dortaRio, ThemeHelper.resolveSchemeColor(wrapObject.getSchemeColor()), wrapObject.sticky);

        dialog.setTargetFragment(this, 0);

        FragmentManager fm_2 = getFragmentManager();
        dialog.show(fm_2, "STICKY_ICON_DIALOG_FRAGMENT");
    }// End method: showDortaRioDialog

    /**
     * Refills the old-side item lists for the next diff from the current section lists.
     */
    public void snapshotUndoLists() {
        undoUncheckedItems.clear();
        undoCheckedItems.clear();

        undoUncheckedItems.addAll(ChecklistItem.copyList(uncheckedItems));
        undoCheckedItems.addAll(ChecklistItem.copyList(checkedItems));
    }// End method: snapshotUndoLists

    /**
     * A press outside the expanded attachment sheet collapses it. Presses on the attachment button
     * are left alone, so its own click toggles the sheet instead of collapsing it and opening it
     * again. Raw screen coordinates are compared with global visible rectangles. Only ACTION_DOWN
     * is handled.
     */
    @Override
    public void dispatchTouchEvent(MotionEvent event) {
        if ((event.getAction()) == (MotionEvent.ACTION_DOWN)) {

            if ((bottomSheetBehavior != null) && ((bottomSheetBehavior.getState()) == BottomSheetBehavior.STATE_EXPANDED
            )) {
            } else {
                return;
            }

            final Rect bottomSheetRect = new Rect();
            final Rect buttonRect = new Rect();

            final LinearLayout wrapObject = attachmentBottomSheetLayout;
            wrapObject.getGlobalVisibleRect(bottomSheetRect);
            attachmentImageButton.getGlobalVisibleRect(buttonRect);

            final int rawX = (int) event.getRawX();
            final int rawY = (int) event.getRawY();

            if (bottomSheetRect.contains(rawX, rawY)) {
            } else {
                if (buttonRect.contains(rawX, rawY)) {
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        }
    }// End Override Function dispatchTouchEvent

    /**
     * A positive reminder timestamp shows the reminder icon, the repeat icon for repeating
     * reminders, and the reminder date, which opens the reminder dialog when tapped. All-day
     * reminders show the date only. Without a reminder, a note with a modified time shows text for
     * the created or modified time that switches on tap. Otherwise only the creation date is
     * shown, with no click handler.
     */
    public final void updateReminderView() {
        final long reminderTimestamp = ReminderUtils.getReminderTimestamp(note);
        final Note wrapObject = note.plainNote;
        final ReminderRepeat reminderRepeat = wrapObject.reminderRepeat;
        final NoteMode.ReminderType reminderType = wrapObject.reminderType;
        final int resolvedColorIndex = wrapObject.getThemeColor();
        int i = View.GONE;

        if ((reminderTimestamp) > 0) {
            reminderImageView.setVisibility(View.VISIBLE);

            final int drawableId = reminderIconResource(reminderType, resolvedColorIndex);
            reminderImageView.setImageResource(drawableId);

            i = ReminderUtils.isNotRepeating(reminderRepeat) ? View.GONE : View.VISIBLE;
            reminderRepeatImageView.setVisibility(i);
        } else {
            reminderImageView.setVisibility(View.GONE);
            reminderRepeatImageView.setVisibility(View.GONE);
        }

        if ((reminderTimestamp) > 0) {

            AppUtils.DateStyle style = (reminderType == NoteMode.ReminderType.AllDay ? AppUtils.DateStyle.DateOnly : AppUtils.DateStyle.TimeInOtherDay);

            final String date = AppUtils.formatRelativeDate(reminderTimestamp, style, true, false);
            dateTimeTextView.setText(date);
            dateTimeTextView.setOnClickListener(reminderListener);
        } else {
            if (((wrapObject.modifiedTimestamp) > (0))) {

                updateDateText();
                if ((dateToggleListener) == null) {
                    dateToggleListener = new DateModeClickListener();
                }

                dateTimeTextView.setOnClickListener(dateToggleListener);
            } else {
                final String date = AppUtils.formatRelativeDate(wrapObject.createdTimestamp, AppUtils.DateStyle.NoTimeInOtherDay, true, false);
                dateTimeTextView.setText(date);
                dateTimeTextView.setOnClickListener(null);
            }
        }
    }// End method: updateReminderView

    /**
     * Moves the note out of the trash, clearing its trashed flag and timestamp. When undoable, a
     * snackbar offers undo, which calls the four-argument restoreFromTrash with the captured
     * timestamp.
     */
    @Override
    public void restoreFromTrash(boolean undoable) {
        fragmentType = (NoteFolder.Notes);
        updateForFragmentType(fragmentType);

        final Note wrapObject = note.plainNote;
        final long trashedTimestamp = wrapObject.trashedTimestamp;

        wrapObject.trashed = (false);
        wrapObject.trashedTimestamp = (0);

        final String restoreTemplate = getResources().getQuantityString(R.plurals.restore_template, 1, 1);

        if ((undoable) == true) {

            final NewGenericFragmentActivity activityHost = getActivityHost();
            activityHost.showSnackbar(restoreTemplate, R.string.undo, true, view -> restoreFromTrash(wrapObject, trashedTimestamp, activityHost, view));
        }
    }// End method: restore

    /**
     * The tooltip reads add for a null or blank label and change otherwise.
     */
    public final void updateLabelButton() {
        if (AppUtils.isBlank(note.plainNote.noteLabel)) {
            TooltipCompat.setTooltipText(labelImageButton, getString(R.string.action_add_label));
        } else {
            TooltipCompat.setTooltipText(labelImageButton, getString(R.string.action_change_label));
        }// If No Label ...
    }// End method: updateLabelButton

    /**
     * Only a null label hides the view, so an empty label still shows an empty text view.
     */
    public final void updateLabelView() {
        final String noteLabel = note.plainNote.noteLabel;
        if ((noteLabel) == null) {
            labelTextView.setVisibility(View.GONE);
        } else {
            labelTextView.setText(noteLabel);
            labelTextView.setVisibility(View.VISIBLE);
        }

    }// End method: updateLabelView

    /**
     * Takes every snapshot the next notifyDataChanged diffs against: both item lists, copies of
     * attachments and recordings, the header label, the playback state and the five section flags.
     * It runs after each diff and once at the end of onCreateView.
     */
    public final void rebuildUndoState() {

        snapshotUndoLists();

        attachmentsCopy.clear();
        reminderCopies.clear();

        {
            final List<ImageAttachment> from = note.attachments;

            final List<ImageAttachment> to = attachmentsCopy;

            final List<ImageAttachment> result = new ArrayList<>();

            for (ImageAttachment i : from) {
                final ImageAttachment l = i.copy();

                result.add(l);
            }

            to.addAll(result);
        }

        {
            final List<AttachmentFile> from = note.recordings;

            final List<AttachmentFile> to = reminderCopies;

            final List<AttachmentFile> result = new ArrayList<>();

            for (final AttachmentFile i : from) {
                final AttachmentFile l = i.copy();

                result.add(l);
            }

            to.addAll(result);
        }

        final ItemLabel oldItemlabel = headerState;
        headerStateSnapshot = new ItemLabel(oldItemlabel.label, oldItemlabel.selected);


        playbackSnapshot = playbackState.copy();


        undoUncheckedChecked = uncheckedSectionAdapter.hasHeader();
        undoUncheckedNonEmpty = uncheckedSectionAdapter.hasFooter();
        undoCheckedNonEmpty = checkedSectionAdapter.hasHeader();
        undoCheckedChecked = checklistHeaderAdapter.hasHeader();
        undoHasSelection = checklistHeaderAdapter.hasFooter();
    }// End method: rebuildUndoState

    /**
     * Does nothing when there are no unchecked items. Otherwise the first unchecked item's text
     * range goes to kx1.b2 with the section's item list, the item's version is bumped, and the
     * list is diffed. The list scrolls only when that row lies outside the visible range.
     */
    @Override
    public void focusAndShowKeyboard() {
        if ((uncheckedItems.isEmpty())) {
            return;
        }

        final ChecklistItem item = uncheckedItems.get(0);

        final List<ChecklistItem> sectionItems = uncheckedSectionAdapter.fragment.allItems;
        final ItemPosition sectionPosition = ThemeHelper.rangeOfText(item.text);

        kx1.b2(sectionItems, item, sectionPosition);

        item.bumpVersion();
        notifyDataChanged(false);

        final int adapterPosition = colorAdapter.getPositionInAdapter(uncheckedSectionAdapter, 0);
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        final int first = layoutManager.findFirstVisibleItemPosition();
        final int last = layoutManager.findLastVisibleItemPosition();

        if ((adapterPosition) < (first)) {
            recyclerView.smoothScrollToPosition(adapterPosition);
        } else if ((adapterPosition) > (last)) {
            recyclerView.smoothScrollToPosition(adapterPosition);
        }
    }// End method: focusFirstItem

    /**
     * Header text, sticky tint and the lock, reminder and repeat icons all follow the note's theme
     * color, with light icons chosen for dark colors.
     */
    public final void updateColors() {
        final Note wrapObject = note.plainNote;
        final NoteMode.ReminderType reminderType = wrapObject.reminderType;
        final int colorIndex = wrapObject.getThemeColor();

        final int themeColor = note.plainNote.getThemeColor();
        final int typefaceType = ThemeHelper.getNoteSchemeTextColor(themeColor);

        labelTextView.setTextColor(typefaceType);
        stickyImageView.setColorFilter(typefaceType, PorterDuff.Mode.SRC_IN);

        lockedImageView.setImageResource(ThemeHelper.isDarkColor(colorIndex) ? R.drawable.baseline_lock_alpha_light_18 : R.drawable.baseline_lock_alpha_dark_18);

        reminderImageView.setImageResource(reminderIconResource(reminderType, colorIndex));

        reminderRepeatImageView.setImageResource(ThemeHelper.isDarkColor(colorIndex) ? R.drawable.baseline_repeat_alpha_light_18 : R.drawable.baseline_repeat_alpha_dark_18);

        dateTimeTextView.setTextColor(typefaceType);
    }// End method: updateColors

    /**
     * True only for the loaded recording while it is actually playing. As a side effect it
     * refreshes playbackState.positionMs from the player.
     */
    public boolean isPlayingCurrent(AttachmentFile attachment) {
        final boolean equals = attachment.equals(playbackState.recording);
        if ((equals) == false) {
            return false;
        }// If Invalid ...

        if ((mediaPlayer) != null) {
        } else {
            return false;
        }// If Playback ...

        final boolean playing = mediaPlayer.isPlaying();

        if ((playing)) {
        } else {
            return false;
        }// If Playback ...

        playbackState.positionMs = (mediaPlayer.getCurrentPosition());

        return true;
    }// End method: isPlayingCurrent

    /**
     * Premium icons need the sticky icon feature; without it the shop dialog opens and nothing
     * changes. Choosing an icon also makes the note sticky.
     */
    @Override
    public void onIconSelected(DortaRio dortaRio) {
        if ((dortaRio.dortaRioCategory.premium) && (BusinessUtils.hasFeature(Feature.StickIcon) == false)) {
            BusinessUtils.showShopDialog(getFragmentManager(), Product.StickIconLite, this);
            return;
        }

        final Note wrapObject = note.plainNote;
        wrapObject.dortaRio = dortaRio;
        wrapObject.sticky = (true);

        updateDortaRio();
    }// End method: onIconSelected

    public final void updateReminderButton() {
        if (ReminderUtils.hasReminder(note)) {
            TooltipCompat.setTooltipText(reminderImageButton, getString(R.string.edit_reminder));
        } else {

            TooltipCompat.setTooltipText(reminderImageButton, getString(R.string.action_add_reminder));
        }// End If_Else ...

    }// End method: updateReminderButton

    /**
     * Stores the chosen label on the note and refreshes the label view and the button tooltip.
     */
    @Override
    public void onLabelSelected(String labelName) {
        note.plainNote.noteLabel = labelName;

        updateLabelView();
        updateLabelButton();
    }// End method: onLabelSelected

    public final void updateDortaRio() {
        final Note wrapObject = note.plainNote;
        if ((wrapObject.sticky) == true) {
            final DortaRio dortaRio = wrapObject.dortaRio;

            stickyImageView.setImageResource(dortaRio.iconResourceId);
            stickyImageView.setVisibility(View.VISIBLE);
        } else {
            stickyImageView.setVisibility(View.GONE);
        }// If Sticky Enabled ...

    }// End method: updateDortaRio

    /**
     * Locking waits for the stored password and goes through showPasswordDialog, so locked only
     * flips later in onLockSet. Unlocking through this method flips locked at once.
     */
    @Override
    public void lock() {
        final boolean newLockedValue = !(locked);
        if ((newLockedValue) == true) {

            AppUtils.observeOnce(PasswordStore.INSTANCE.getPasswordLiveData(), this, this::showPasswordDialog);
        } else {

            locked = (newLockedValue);
            updateLockVisibility();
        }// If Not Locked ...

        Boolean.toString(newLockedValue);
    }// End method: lock

    /**
     * Shows the modified or created time according to the shared mode. Any mode other than those
     * two fails checkState.
     */
    public final void updateDateText() {
        final Note wrapObject = note.plainNote;
        final TimestampType dateTimeTextViewMode = RenvoVoOptions.INSTANCE.dateTimeTextViewMode;

        String template = null;
        if ((dateTimeTextViewMode) == (TimestampType.ModifiedTimestamp)) {
            template = getString(R.string.edited_template, AppUtils.formatRelativeDate(wrapObject.modifiedTimestamp, AppUtils.DateStyle.NoTimeInOtherDay, false, false));
        } else {
            AppUtils.checkState((dateTimeTextViewMode == TimestampType.CreatedTimestamp) == true);

            template = getString(R.string.created_template, AppUtils.formatRelativeDate(wrapObject.createdTimestamp, AppUtils.DateStyle.NoTimeInOtherDay, false, false));
        }// End If ...

        final String date = (template);
        dateTimeTextView.setText(date);
    }// End method: updateDateText

    /**
     * Removes the note's reminder, then refreshes the header icons, the date text and the button
     * tooltip.
     */
    @Override
    public void onReminderDeleted() {
        ReminderUtils.clearReminder(note);
        updateReminderView();
        updateReminderButton();
    }// End method: onReminderRemoved

    /**
     * Invalidates the toolbar only when the host exists and has an editor host with a note. During
     * onCreate some of these may still be missing.
     */
    public void updateActivityMenu() {
        final NewGenericFragmentActivity activityHost = getActivityHost();
        if ((activityHost) == null) {
            return;
        }

        final NoteEditorHost wrapObject = activityHost.noteEditorHost;
        if ((wrapObject) == null) {
            return;
        }

        if ((wrapObject.getNoteItem()) == null) {
            return;
        }

        activityHost.invalidateToolbar();
    }// End method: updateActivityMenu

    /**
     * With no saved state, an existing or non-blank note hides the keyboard after layout and parks
     * focus on the dummy frame. A new blank note focuses either the title or the first item,
     * depending on the option. With saved state, the recorded field is focused again, and a null
     * record hides the keyboard. An unknown item type fails checkState.
     */
    public final void restoreFocus(Bundle savedInstanceState) {

        if ((savedInstanceState) == null) {

            if ((AppUtils.hasNoteId(note)) || isSearchingOrFiltered()) {
                dummyFrameLayout.post(() -> {
                    final Activity activity = getActivity();
                    if ((activity) != null) {
                        activity.getWindow().setSoftInputMode(WindowManager.
                                LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    }

                    dummyFrameLayout.requestFocus();
                    AppUtils.hideKeyboard(this);
                });
            } else {

                if ((RenvoVoOptions.isFocusOnTitle()) == true) {
                    getActivityHost().titleEditText.requestFocus();
                } else {
                    uncheckedSectionAdapter.setSelection(0, new ItemPosition(0, 0));
                }// If Set Focus On Title ...
            }// If Display Item ...
        } else {
            final SectionItem focusedInfo = (SectionItem) savedInstanceState.getParcelable("FOCUSED_INFO_KEY");

            if ((focusedInfo) == null) {
                getActivity().getWindow().setSoftInputMode(WindowManager.
                        LayoutParams.SOFT_INPUT_STATE_HIDDEN);

                dummyFrameLayout.requestFocus();
                AppUtils.hideKeyboard(this);
            } else {

                final SectionItem.ItemType itemType = focusedInfo.type;

                if ((itemType) == (SectionItem.ItemType.Title)) {

                    getActivityHost().titleEditText.requestFocus();
                } else if (itemType == SectionItem.ItemType.UncheckedSection) {
                    uncheckedSectionAdapter.setSelection(focusedInfo.index, focusedInfo.position);
                } else if (itemType == SectionItem.ItemType.CheckedSection) {

                    checkedSectionAdapter.setSelection(focusedInfo.index, focusedInfo.position);
                } else {
                    AppUtils.checkState(false);
                }// End If_Else ...
            }// If No FocusedItem ...
        }
    }// End method: restoreFocus

    /**
     * Reapplies the folder type, since a shop or other dialog may change what is allowed, and
     * resumes recording of undo entries.
     */
    @Override
    public void onDialogDismissed(DialogInterface dialog) {
        updateForFragmentType(fragmentType);

        if ((pendingUndoAction) != (null)) {
            undoActive = true;
        }
    }// End method: onDialogDismissed

    public final void updateLockVisibility() {
        if ((locked) == true) {
            lockedImageView.setVisibility(View.VISIBLE);
        } else {
            lockedImageView.setVisibility(View.GONE);
        }// If Locked ...

    }// End method: updateLockVisibility

    /**
     * The argument is ignored; every row is rebound.
     */
    @Override
    public void setDoubleTapToEditVisible(boolean undoable) {
        colorAdapter.notifyDataSetChanged();
    }// End method: onDisplayChanged

    public final void updatePinVisibility() {
        if ((note.plainNote.pinned) == true) {
            pinImageView.setVisibility(View.VISIBLE);
        } else {
            pinImageView.setVisibility(View.GONE);
        }// If Pinned ...

    }// End method: updatePinVisibility

    /**
     * Splits allItems into the two section lists, keeping order. With the move-to-bottom option
     * off, every item goes to uncheckedItems and checkedItems stays empty.
     */
    public void rebuildItemLists() {
        uncheckedItems.clear();
        checkedItems.clear();


        if ((RenvoVoOptions.getMoveCheckedItemToBottom()) == true) {
            for (ChecklistItem item : allItems) {
                final boolean checked = item.checked;
                if ((checked) == true) {
                    checkedItems.add(item);
                } else {
                    uncheckedItems.add(item);
                }
            }
        } else {
            for (ChecklistItem item : allItems) {
                uncheckedItems.add(item);
            }
        }// End If_Else ...
    }// End method: rebuildItemLists

    /**
     * Flips the note's pinned flag and the pin icon. For an archived note the host is told as
     * well.
     */
    @Override
    public void togglePinned() {
        final Note wrapObject = note.plainNote;
        final boolean pinned = !(wrapObject.pinned);
        wrapObject.pinned = (pinned);

        updatePinVisibility();

        if ((wrapObject.archived) == true) {
            getActivityHost().onPinnedChanged();
        }

        Boolean.toString(pinned);
    }// End method: togglePin

    /**
     * Clears the sticky state through NoteReminderCleaner and hides the sticky icon.
     */
    @Override
    public void onIconCleared() {
        NoteReminderCleaner.clearStickyStateAndCancel(note);
        updateDortaRio();
    }// End method: removeDortaRio

    /**
     * Dispatches by request code: 5 for the camera, 18 for a new drawing, 6 for picked images, 8
     * for a returned attachments list, 12 for revoking URI grants on KitKat and below, and 19 for
     * an edited drawing. Imports run on AttachmentFiles.executor, and their futures go into the
     * attachment view model's list, which is then pruned of finished entries.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode) == (5)) {

            if ((resultCode) == (Activity.RESULT_OK)) {
                Future<?> result = AttachmentFiles.executor.submit(() -> {
                    saveCameraPhoto();
                });
                attachmentViewModel.futures.add(result);
                attachmentViewModel.removeDoneFutures();
            } else if (((Build.VERSION.SDK_INT) <= (Build.VERSION_CODES.KITKAT)) && (attachmentViewModel.isIdle())
                    ) {
                // A cancelled capture on KitKat and below revokes the camera grants only when no
                // import is running, because a running saveCameraPhoto revokes them itself.
                requireContext().revokeUriPermission(AttachmentFiles.getCameraUri(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else if ((requestCode) == (18)) {

            if ((resultCode) == (Activity.RESULT_OK)) {

                final byte[] bitmapBytes = data.getByteArrayExtra("INTENT_EXTRA_BITMAP");

                Future<?> future = AttachmentFiles.executor.submit(() -> {
                    saveDrawingBytes(bitmapBytes);
                });

                attachmentViewModel.futures.add(future);
                attachmentViewModel.removeDoneFutures();
            }
        } else if ((requestCode) == (6)) {
            if ((resultCode) == (Activity.RESULT_OK)) {
                // Each picked URI becomes its own import task.
                final List<Uri> uris = data.getParcelableArrayListExtra("extra_result_selection");
                for (final Uri uri : uris) {
                    Future<?> future = AttachmentFiles.executor.submit(() -> {
                        saveImageFromUri(uri);
                    });
                    attachmentViewModel.futures.add(future);
                    attachmentViewModel.removeDoneFutures();
                }

            }
        } else {
            if ((requestCode) == (8)) {

                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<ImageAttachment> attachments_ = data.getParcelableArrayListExtra("INTENT_EXTRA_ATTACHMENTS");
                    // The attachments list is replaced wholesale by the one returned.
                    note.attachments = attachments_;

                    notifyDataChanged(false);
                    RenvoVoOptions.setShouldDeleteOrphanAttachments(true);
                }
            } else {
                if ((requestCode) == (12)) {

                    if ((Build.VERSION.SDK_INT) <= (Build.VERSION_CODES.KITKAT)) {
                        Context context = requireContext();
                        Context context_ = requireContext();
                        // Read grants are revoked on every URI that kx1.e1 returns for the note's
                        // attachments and recordings.
                        final List<Uri> uris = kx1.e1(context_, note.attachments, note.recordings);
                        for (final Uri uri : uris) {
                            context.revokeUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                    }
                } else {
                    if ((requestCode) == (19)) {
                        if ((resultCode) == (Activity.RESULT_OK)) {
                            final byte[] bitmapBytes = data.getByteArrayExtra("INTENT_EXTRA_BITMAP");
                            final String oldPath = data.getStringExtra("INTENT_EXTRA_ORIGINAL_FILEPATH");

                            Future<?> future = AttachmentFiles.executor.submit(() -> {
                                saveDrawingWithPath(bitmapBytes, oldPath);
                            });
                            attachmentViewModel.futures.add(future);
                            attachmentViewModel.removeDoneFutures();
                        } else {
                            // Result code 2 from the drawing screen deletes the attachment stored
                            // at the given path, if it is found.
                            if ((resultCode) == (2)) {
                                final String targetPath = data.getStringExtra("INTENT_EXTRA_ORIGINAL_FILEPATH");
                                AppUtils.checkState(targetPath != null);
                                final List<ImageAttachment> iterable = note.attachments;
                                int index = -1;
                                for (int i = 0, size = iterable.size(); i < size; i++) {
                                    final ImageAttachment attachment = iterable.get(i);
                                    if ((attachment.filePath).equals(targetPath)) {
                                        index = i;
                                        break;
                                    }
                                }

                                if (index >= 0) {
                                    iterable.remove(index);
                                    notifyDataChanged(false);
                                    RenvoVoOptions.setShouldDeleteOrphanAttachments(true);
                                }// If Removed ...

                                return;
                            }// If Result Code ...
                        }// If Result Code ...
                    }// If Request Code ...
                }// If Request Code ...
            }// If Request Code ...
        }// If Request Code ...
    }// End method: v1


    /**
     * Lets rows start a drag through the shared itemTouchHelper.
     */
    public class ItemDragCallback {
        public void startDrag(RecyclerView.ViewHolder holder) {
            ChecklistFragment2.this.itemTouchHelper.startDrag(holder);
        }
    }

    /**
     * Main-thread end of addAttachment. An attachment already in the list is ignored. With an
     * original path, the attachment at that path is replaced in place so it keeps its position, or
     * the new one is appended if the old one is gone. Without an original path it is appended.
     */
    public final class AttachmentObserver implements Observer {
        @Override
        public void onChanged(final Object receivedObject) {
            final AttachmentKey pair = (AttachmentKey) (receivedObject);
            final ImageAttachment attachment = pair.attachment;
            final String oldPath = pair.originalFilePath;

            List<ImageAttachment> iterable = note.attachments;

            if ((AttachmentFiles.containsAttachment(iterable, attachment)) == false) {
                if ((oldPath) != null) {

                    int index = -1;
                    for (int i = 0, size = iterable.size(); i < size; i++) {
                        final ImageAttachment oldAttachment = iterable.get(i);
                        if ((oldAttachment.filePath).equals(oldPath)) {
                            index = i;
                            break;
                        }
                    }

                    if (index >= 0) {
                        iterable.set(index, attachment);
                    } else {
                        iterable.add(attachment);
                    }

                    notifyDataChanged(false);
                } else {
                    iterable.add(attachment);
                    notifyDataChanged(false);
                }
            }

        }// End method: a
    }

    /**
     * Passes each posted search result, including the null posted when search closes, to
     * applySearchResult, which ignores null.
     */
    public final class SearchResultObserver implements Observer {
        @Override
        public void onChanged(final Object receivedObject) {
            final SearchResult r = (SearchResult) (receivedObject);

            ChecklistFragment2.applySearchResult(ChecklistFragment2.this, r);
        }// End method: a
    }

    /**
     * Main-thread end of saveRecordingResult. The recording is appended and diffed unless one with
     * the same fileName is already listed.
     */
    public final class ReminderObserver implements Observer {
        @Override
        public void onChanged(Object obj) {
            final AttachmentFile attachment = (AttachmentFile) obj;

            final List<AttachmentFile> iterable = note.recordings;

            final boolean exist = w.containsFileName(iterable, attachment.fileName);
            if ((exist) == false) {
                iterable.add(attachment);
                notifyDataChanged(false);
            }
        }// End method: a
    }

    /**
     * Reacts only to true values. A pending ignoreResumePrompt uses up that one event. Otherwise,
     * for a locked note, the stored password is loaded once and the prompt is shown.
     */
    public final class LockStateObserver implements Observer {

        @Override
        public void onChanged(Object locked) {
            if ((Boolean) locked) {
            } else {
                return;
            }

            if ((ignoreResumePrompt)) {
                ignoreResumePrompt = (false);
            } else {
                if ((ChecklistFragment2.this.locked) == true) {
                } else {
                    return;
                }

                AppUtils.observeOnce(PasswordStore.INSTANCE.getPasswordLiveData(), getViewLifecycleOwner(), this::onPasswordLoaded);
            }// If Ignore Secure Mode ...
        }// End method: a

        /**
         * With no stored password there is no prompt. Otherwise the content is hidden and the
         * Edit-mode lock dialog opens with request code 30; success returns through onLockSet and
         * cancelling through onDialogResult.
         */
        public void onPasswordLoaded(final Password password) {
            if ((password) != null) {
            } else {
                return;
            }

            topLinearLayout.setVisibility(View.INVISIBLE);
            frameLayout.setVisibility(View.INVISIBLE);
            bottomLinearLayout.setVisibility(View.INVISIBLE);
            passwordPromptVisible = true;

            Crypto.showLockDialog(password, EditMode.Edit, note, ChecklistFragment2.this, 30, getActivity());
        }// End method: onPasswordLoaded
    }

    /**
     * Switches the shared dateTimeTextViewMode between created and modified and redraws the date
     * text. The mode lives on RenvoVoOptions.INSTANCE, not on the note.
     */
    public final class DateModeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            final TimestampType dateTimeTextViewMode = RenvoVoOptions.INSTANCE.dateTimeTextViewMode;

            final TimestampType newMode;
            if ((dateTimeTextViewMode) == (TimestampType.ModifiedTimestamp)) {
                newMode = TimestampType.CreatedTimestamp;
            } else {
                AppUtils.checkState((dateTimeTextViewMode == TimestampType.CreatedTimestamp) == true);
                newMode = TimestampType.ModifiedTimestamp;
            }// If Modified ...

            RenvoVoOptions.INSTANCE.dateTimeTextViewMode = newMode;
            toggleDateMode(ChecklistFragment2.this);
        }
    }

    /**
     * Set on the reminder icons; goes through toggleBottomSheet, which opens the reminder dialog.
     */
    public final class ReminderClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            ChecklistFragment2.toggleBottomSheet(ChecklistFragment2.this);
        }
    }

    /**
     * Set on the sticky icon; opens the sticky icon dialog.
     */
    public final class StickyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showDortaRioDialog();
        }
    }

    /**
     * Set on the label text; goes through refreshItems, which opens the label picker.
     */
    public final class ListModeClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            refreshItems(ChecklistFragment2.this);
        }
    }

    /**
     * Watches the directory from w.getMicRecordingFilePath() for event 8, FileObserver.CLOSE_WRITE. Only events with a
     * null path are handled; watching stops before the save, so it runs once per recording.
     */
    public class NoteFileObserver extends FileObserver {
        public NoteFileObserver() {
            super(w.getMicRecordingFilePath(), 8);
        }// End constructor

        @Override
        public void onEvent(int event, String path) {
            if (!((event) == (8))) {
                return;
            }

            if (!(path == null)) {
                return;
            }// If Path Not Null ...

            stopWatching();
            // Android delivers FileObserver events on its own thread, so the save is queued on the
            // executor and not run on the UI thread.
            scheduleRefresh(ChecklistFragment2.this);
        }// End method: onEvent
    }

    /**
     * Drives the in-note search bar. Each match holds a CarouselState whose position steps through
     * that item's occurrences, with -1 meaning none selected, and result.index picks the current
     * match, -1 meaning none.
     */
    public class SearchNavigationCallback implements InNoteSearchView.SearchCallback {
        @Override
        public void onOpened() {
            // Opening search clears all highlights and redraws, so earlier highlights do not
            // linger.
            clearSearchHighlights();
            notifyDataChanged(false);
        }

        @Override
        public void onClosed() {
            // Closing search posts a null result, clears highlights and redraws. It then searches
            // again with note.plainNote.remoteId when that value is not blank.
            checklistViewModel.results.postValue(null);

            for (ChecklistItem item : allItems) {
                item.attachment = null;
            }

            clearSearchHighlights();

            notifyDataChanged(false);

            final String keyword = note.plainNote.remoteId;
            boolean empty = ((AppUtils.isBlank(keyword)));

            if (empty == true) {
            } else {
                loadItems(keyword, true);
            }
        }

        @Override
        public void onFocusGained() {
            // Focusing the search field drops the current result and highlights, until the next
            // query posts a new result.
            checklistViewModel.results.postValue(null);

            for (ChecklistItem item : allItems) {
                item.attachment = null;
            }

            notifyDataChanged(false);
        }

        /**
         * Steps back one occurrence. With no selection it starts at the last match. When the
         * current match's position does not move back, because it was at its first occurrence,
         * that match is reset to -1 and the previous match, wrapping to the last, takes over. With
         * a single match it steps back again inside the same state. A starting position of -1
         * never counts as a wrap.
         */
        @Override
        public void onPrevious() {
            final SearchResult result = checklistViewModel.results.getValue();
            if ((result) == null) return;

            boolean nextMatch = !(result.isEmpty());
            if ((nextMatch) == true) {

                if ((result.index) < (0)) {
                    result.index = (result.matches.size() - 1);
                }

                while (true) {

                    SearchResult.Match currentMatch = result.matches.get(result.index);

                    CarouselState carouselState = currentMatch.state;

                    final int oldRegionIndex = carouselState.position;
                    carouselState.movePrevious();
                    final int regionIndex = carouselState.position;

                    if (((oldRegionIndex) != (-1)) && ((regionIndex) >= (oldRegionIndex))) {
                        carouselState.position = (-1);

                        final int oldIndex = result.index;
                        result.index = (result.index - 1);
                        if ((result.index) < (0)) {

                            result.index = (result.matches.size() - 1);
                        }// If underflow ...

                        if ((oldIndex) == (result.index)) {

                            final SearchResult.Match m = result.matches.get(result.index);

                            final CarouselState s = m.state;
                            s.movePrevious();
                            break;
                        } else {
                            continue;
                        }

                    }

                    break;
                }
            }// If Has Results ...

            if ((nextMatch) == false) return;

            AppUtils.hideKeyboard(ChecklistFragment2.this);

            result.refreshNeeded = (true);

            clearSearchHighlights();
            applySearchResult(ChecklistFragment2.this, result);
            selectSearchResult(result);
        }

        /**
         * Each query change runs a forced search, so its result always redraws.
         */
        @Override
        public void onQueryChanged(String lastKeyword) {
            searchItems(ChecklistFragment2.this, lastKeyword, true);
        }

        public final void clearSearchHighlights() {
            for (ChecklistItem item : allItems) {
                item.attachment = null;
            }
        }// End method: clearSearchHighlights

        /**
         * An index outside the match list does nothing. A match flagged checked scrolls the
         * unchecked section, following the flag meaning set by the filters.
         */
        public final void selectSearchResult(SearchResult result) {
            SearchResult.Match selectedMatch = null;
            if ((result.index) >= (0) && (result.index) <= (result.matches.size() - 1)) {
                selectedMatch = result.matches.get(result.index);
            } else {
                return;
            }

            if ((selectedMatch.checked) == true) {
                uncheckedSectionAdapter.scrollToPosition(selectedMatch.index);
            } else {

                checkedSectionAdapter.scrollToPosition(selectedMatch.index);
            }
        }// End method: selectSearchResult

        /**
         * Steps forward. With no selection it starts at match 0. When moveNext leaves the position
         * at or below its old value, the match is reset to -1 and the next match, modulo the match
         * count, is tried. Example: with two matches and the first at its last occurrence, the
         * first is reset and the loop calls moveNext on the second from -1. With one match, after
         * the reset it calls moveNext once more on the same state and stops.
         */
        @Override
        public void next() {
            final SearchResult result = checklistViewModel.results.getValue();

            if ((result) == null) return;

            boolean nextMatch = !(result.isEmpty());
            if ((nextMatch) == true) {
                if ((result.index) < (0)) {
                    result.index = (0);
                }

                while (true) {

                    SearchResult.Match m = result.matches.get(result.index);

                    CarouselState s = m.state;

                    final int oldRegionIndex = s.position;
                    s.moveNext();
                    int regionIndex = s.position;

                    if ((regionIndex) <= (oldRegionIndex)) {
                        s.position = (-1);

                        int oldIndex = result.index;
                        result.index = ((result.index + 1) % result.matches.size());

                        if ((oldIndex) == (result.index)) {
                            m = result.matches.get(result.index);

                            s = m.state;
                            s.moveNext();
                            break;
                        } else {
                            continue;
                        }
                    }

                    break;
                }
            }

            if ((nextMatch) == false) return;

            AppUtils.hideKeyboard(ChecklistFragment2.this);

            // refreshNeeded makes applySearchResult run a diff, so the moved highlight is drawn;
            // the selected match is then scrolled into view.
            result.refreshNeeded = (true);

            clearSearchHighlights();
            applySearchResult(ChecklistFragment2.this, result);
            selectSearchResult(result);
        }
    }

}// End class ChecklistFragment2
