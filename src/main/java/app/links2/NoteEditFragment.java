/*
 * Edits one note: the note arrives in the fragment arguments, its fields are changed in place by
 * the dialog and listener callbacks, and each update method repaints the matching views from those
 * fields. Images, drawings, photos and recordings are handled on executor threads; results are
 * posted to activity-scoped ViewModel LiveData and merged into the note by observers on the main
 * thread. A locked note hides its chrome when paused and asks for the password when the app's
 * syncing flag turns true, unless one-shot flags set before leaving for another screen skip that.
 * Undo and redo walk the linked edit list kept by UndoRedoWatcher. In-note search runs on a
 * background thread, and results that no longer match the current text or keyword are dropped.
 */
package app.links2;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwner;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.Matisse;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.core.content.ContextCompat;
import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.FileObserver;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.calmetor.draw.activity.DrawingActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.NewGenericFragmentActivity;
import com.melsavo.renvovo.RenvoVoApplication;
import com.melsavo.renvovo.attachment.CollageView;
import com.melsavo.renvovo.attachment.ScreenSlidePagerActivity;
import com.melsavo.renvovo.note.LinedEditText;
import com.melsavo.renvovo.search.InNoteSearchView;
import com.zhihu.matisse.ui.MatisseActivity;

import app.options.AppUtils;
import app.options.BackupPaths;
import app.options.NoteEditorHost;
import app.options.NoteFolder;
import app.options.ThemeMode;
import app.options.RenvoVoOptions;
import app.attachment.AttachmentFiles;
import app.attachment.AttachmentImageLoader;
import app.attachment.AttachmentKey;
import app.attachment.AttachmentViewModel;
import app.attachment.PositionSelectedListener;
import app.billing.BusinessUtils;
import app.billing.DialogDismissCallback;
import app.billing.Feature;
import app.billing.Product;
import app.carousel.CarouselState;
import app.carousel.CarouselViewModel;
import g.k.a.colorinput.ColorPicker;
import app.color.ColorPickerListener;
import app.label.dialog.LabelSelectionListener;
import app.label.dialog.MoveToLabelDialogFragment;
import app.lock.setup.Crypto;
import app.lock.setup.EditMode;
import app.lock.setup.NoteActionListener;
import app.lock.setup.SetupPasswordFragment;
import app.note.model.AttachmentFile;
import app.note.model.ImageAttachment;
import app.note.model.TabsViewModel;
import app.note.model.Note;
import app.note.model.NoteItem;
import app.note.model.Password;
import app.recording.RecordingCallbacks;
import app.recording.RecordingDialogFragment;
import app.recording.RecordingResult;
import app.recording.RecordingItemView;
import app.recording.RecordingViewModel;
import app.reminder.dialog.NoteMode;
import app.reminder.dialog.ReminderDialogCallbacks;
import app.reminder.dialog.ReminderDialogFragment;
import app.reminder.dialog.ReminderRepeat;
import app.reminder.dialog.ReminderUtils;
import app.backup.PasswordStore;
import app.dortario.NoteReminderCleaner;
import app.dortario.DortaRio;
import app.dortario.DortaRioDialogFragment;
import app.dortario.DortaRioListener;
import app.display.ThemeHelper;
import app.touch.DoubleTapAction;
import app.touch.DoubleTapTouchListener;
import app.notes.main.undo.text.watcher.UndoRedoWatcher;
import app.sync.w;
import g.g.b.b.j.a.kx1;
import androidx.appcompat.widget.TooltipCompat;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;

public class NoteEditFragment extends Fragment implements
        // Custom Listeners
        DialogDismissCallback,
        NoteEditorHost,
        ColorPickerListener,
        LabelSelectionListener,
        ReminderDialogCallbacks,
        NoteActionListener,
        RecordingCallbacks,
        DortaRioListener {

    /**
     * Target request codes for the color, label, reminder, recording and sticky-icon dialogs.
     * Their results come back through the listener interfaces this class implements, and the
     * handlers shown never compare against these codes.
     */
    private static final int COLOR_PICKER_DIALOG_REQUEST_CODE = 0;
    private static final int MOVE_TO_LABEL_DIALOG_REQUEST_CODE = 0;
    private static final int REMINDER_DIALOG_REQUEST_CODE = 0;
    private static final int RECORDING_DIALOG_REQUEST_CODE = 0;
    private static final int STICKY_DIALOG_REQUEST_CODE = 0;
    /**
     * The activity and permission request codes must stay distinct from each other, because onActivityResult and
     * onRequestPermissionsResult switch on them to route each result.
     */
    private static final int REQUEST_CAMERA = 5;
    private static final int REQUEST_GALLERY = 6;
    private static final int REQUEST_CAROUSEL = 8;
    private static final int REQUEST_PERMISSION_READ_EXTERNAL_STORAGE = 7;
    private static final int REQUEST_SHARE = 12;
    private static final int REQUEST_PERMISSION_RECORD_AUDIO = 26;
    private static final int REQUEST_DRAW = 18;
    private static final int REQUEST_CROP = 19;
    /**
     * Both password codes are routed in onLockSet and onDialogResult. The first marks a lock
     * toggle the user started; the second marks the prompt shown when a locked note comes back
     * into view.
     */
    private static final int REQUEST_CLOSE_SET_PASSWORD_PROMPT = 9;
    private static final int REQUEST_PASSWORD_PROMPT = 30;

    //// BEGIN STATE
    public NoteItem note;
    /**
     * locked and fragmentType are written in onSaveInstanceState and read back in onCreate. They can drift from the
     * note's own values while the screen is open, through lock toggles or a restore from trash.
     */
    public boolean locked;
    public NoteFolder fragmentType;
    //// END STATE

    //// BEGIN TEMPORARY STATE
    public int[] colorChoices;
    /**
     * These three are resolved from the current theme in onCreate: a drawable resource id for the
     * lock badge, the accent color used to tint it, and the body highlight color for search
     * matches.
     */
    public int smallLockedIconResId;
    public int accentColor;
    public int highlightColor;
    public DateTimeToggleClickListener dateTimeToggleListener;
    public BottomSheetBehavior bottomSheetBehavior;
    public MediaPlayer mediaPlayer;
    public CarouselViewModel carouselViewModel;
    public AttachmentViewModel attachmentViewModel;
    public RecordingViewModel recordingViewModel;
    /**
     * View of the recording now playing. onPlaybackStarted sets it and stopPlayback clears it;
     * onPlaybackCompleted reads it without a null check.
     */
    public RecordingItemView playingRecordingView;
    /**
     * Non-null only while the recording entry of the attachment sheet carries the lock badge
     * because the Recording feature is not owned; toggleAttachmentPanel removes the badge and
     * nulls this once the feature is present.
     */
    public TextView recordingTextView;
    //// END TEMPORARY STATE

    public FrameLayout dummyFrameLayout;
    public LinearLayout topLinearLayout;
    public FrameLayout frameLayout;
    public LinearLayout bottomLinearLayout;
    public CollageView collageView;
    public LinearLayout addAttachmentBottomSheetLinearLayout;
    /**
     * Overlay shown only in the Trash and Backup modes of applyFragmentType, where its clicks go
     * to navigationClickListener.
     */
    public View readOnlyView;
    public TextView doubleTapToEditTextView;
    public ConstraintLayout constraintLayout;
    public EditText bodyEditText;
    public LinearLayout recordingLinearLayout;
    public TextView labelTextView;
    public ImageView stickyImageView;
    public ImageView pinImageView;
    public ImageView lockedImageView;
    public ImageView reminderImageView;
    public ImageView reminderRepeatImageView;
    public TextView dateTimeTextView;
    public ImageButton colorImageButton;
    public ImageButton labelImageButton;
    public ImageButton confirmImageButton;
    public ImageButton reminderImageButton;
    public ImageButton attachmentImageButton;
    public ImageButton undoImageButton;
    public ImageButton redoImageButton;

    /**
     * Exists only while undo and redo are on: setUndoRedoEnabled(true) creates it and
     * setUndoRedoEnabled(false) detaches and drops it. undo, redo and updateUndoRedoButtons read
     * it without a null check, so they rely on it being present.
     */
    public UndoRedoWatcher undoRedoWatcher;
    /**
     * Listener and observer objects are created once per fragment instance and handed to the views
     * of each inflated layout.
     */
    public final NavigationClickListener navigationClickListener = new NavigationClickListener();
    public final List<RecordingItemView> recordingViews = new ArrayList<>();
    public final SearchResultObserver searchResultObserver = new SearchResultObserver();
    public final AttachmentResultObserver attachmentResultObserver = new AttachmentResultObserver();
    public final RecordingObserver recordingObserver = new RecordingObserver();
    public final LockStateObserver lockStateObserver = new LockStateObserver();
    public final AttachmentClickListener attachmentClickListener = new AttachmentClickListener();
    public final AutoTitleWatcher autoTitleWatcher = new AutoTitleWatcher();
    public final RestoreRunnable restoreRunnable = new RestoreRunnable();
    public final UndoRedoListener undoRedoListener = new UndoRedoListener();
    public final LabelClickListener labelClickListener = new LabelClickListener();
    public final DortaRioClickListener dortaRioClickListener = new DortaRioClickListener();
    public final ReminderClickListener reminderClickListener = new ReminderClickListener();
    /**
     * Created on first use by getRecordingFileObserver and reused, so stopWatching and
     * startWatching in startRecordingNow, onRecordingStopped and onEvent all act on the same
     * watch.
     */
    public volatile RecordingFileObserver recordingFileObserver = null;
    /**
     * True while the password prompt shown on resume is pending. onResume keeps the chrome hidden while
     * it is set, and it survives recreation through onSaveInstanceState.
     */
    public boolean onResumePasswordPromptVisible = false;
    /**
     * One-shot flag consumed by LockStateObserver: when it is set, the next syncing signal clears
     * it instead of prompting for the password. It is set before permission requests, the camera
     * and sharing.
     */
    public boolean ignoreOnResumePasswordPrompt = false;
    /**
     * One-shot flag read by onPause. When it is set, the next pause keeps a locked note visible instead
     * of hiding it, and the flag is cleared.
     */
    public boolean ignoreOnPauseHide = false;
    public final InNoteSearchListener inNoteSearchListener = new InNoteSearchListener();

    //////////////////////////////////////////////////////////////////////////
    /////////////////////////Base Lifecycle Events/////////////////////////////
    //////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        {
            // The three theme attributes are resolved into one shared TypedValue, and each value
            // is read right after its own resolveAttribute call because the next call overwrites
            // it. The drawable attribute is read through resourceId, the two colors through data.
            Context context = getContext();
            int result;
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = context.getTheme();
            theme.resolveAttribute(R.attr.smallLockedIcon, typedValue, true);
            result = typedValue.resourceId;
            smallLockedIconResId = result;

            theme.resolveAttribute(R.attr.colorAccent, typedValue, true);
            result = typedValue.data;
            accentColor = result;

            theme.resolveAttribute(R.attr.editTextHighlightColor, typedValue, true);
            result = typedValue.data;
            highlightColor = result;

        }

        // The arguments must carry INTENT_EXTRA_NOTE; the note is re-read from them on every
        // creation, including after recreation.
        Bundle arguments = getArguments();
        note = arguments.getParcelable("INTENT_EXTRA_NOTE");

        // On first creation the lock state comes from the note and the folder from the arguments.
        // After recreation the values written by onSaveInstanceState win, together with the
        // pending-prompt and pause flags, so a screen recreated in the middle of a permission or
        // password flow keeps that flow's state.
        if (savedInstanceState == null) {
            locked = note.plainNote.locked;
            fragmentType = arguments.getParcelable("INTENT_EXTRA_FRAGMENT_TYPE");
        } else {
            locked = savedInstanceState.getBoolean("LOCKED_KEY");
            fragmentType = savedInstanceState.getParcelable("FRAGMENT_TYPE_KEY");
            onResumePasswordPromptVisible = savedInstanceState.getBoolean("ON_RESUME_PASSWORD_PROMPT_VISIBLE_KEY");
            ignoreOnResumePasswordPrompt = savedInstanceState.getBoolean("IGNORE_ON_RESUME_PASSWORD_PROMPT_KEY");
            ignoreOnPauseHide = savedInstanceState.getBoolean("IGNORE_ON_PAUSE_HIDE_KEY");
        }

        // The ViewModels are scoped to the activity, so they outlive this fragment's view.
        // Background tasks that finish after the view is recreated still reach the new view's
        // observers through their LiveData.
        FragmentActivity activity = getActivity();
        ViewModelProvider provider = new ViewModelProvider(activity);
        carouselViewModel = provider.get(CarouselViewModel.class);
        attachmentViewModel = provider.get(AttachmentViewModel.class);
        recordingViewModel = provider.get(RecordingViewModel.class);
    }

    /**
     * Starts the given player and marks the first recording view whose recording equals the
     * started one. If no view matches, playback runs with no view marked.
     */
    public void onPlaybackStarted(AttachmentFile recording, MediaPlayer mediaPlayer_) {
        mediaPlayer_.start();
        for (RecordingItemView recordingView : recordingViews) {
            if (recording.equals(recordingView.getRecording())) {
                playingRecordingView = recordingView;
                playingRecordingView.startPlayback();
                break;
            }
        }
    }

    /**
     * Before API 16 the READ_EXTERNAL_STORAGE permission does not exist, so the picker opens at
     * once. Otherwise the picker opens only when the permission is already granted, and the result
     * of a request comes back through onRequestPermissionsResult.
     */
    public final void requestImagePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            openMatisse();
        } else {
            int permissionStorage = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionStorage != PackageManager.PERMISSION_GRANTED) {
                // When a rationale is due, a dialog explains it, and both its positive button and
                // its cancel path lead to the same request. Before every request both flags are
                // set, because the system permission dialog pauses the fragment; this keeps a
                // locked note visible and skips the next password prompt.
                if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage(R.string.get_read_external_storage_permission_rationale_choose_image);
                    builder.setCancelable(true);
                    builder.setPositiveButton(android.R.string.yes, (DialogInterface dialog, int which) -> {
                        // This dialog will make app go through onPause callback.
                        ignoreOnResumePasswordPrompt = true;
                        ignoreOnPauseHide = true;
                        String[] permissions = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE};
                        requestPermissions(permissions, REQUEST_PERMISSION_READ_EXTERNAL_STORAGE);
                    });
                    final DialogInterface.OnCancelListener cancelListener = (dialog) -> {
                        // This dialog will make app go through onPause callback.
                        ignoreOnResumePasswordPrompt = true;
                        ignoreOnPauseHide = true;
                        String[] permissions = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE};
                        requestPermissions(permissions, REQUEST_PERMISSION_READ_EXTERNAL_STORAGE);
                    };
                    builder.setOnCancelListener(cancelListener);
                    builder.create().show();
                } else {
                    // This dialog will make app go through onPause callback.
                    ignoreOnResumePasswordPrompt = true;
                    ignoreOnPauseHide = true;
                    String[] permissions = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(permissions, REQUEST_PERMISSION_READ_EXTERNAL_STORAGE);
                }
            } else {
                // Already granted.
                openMatisse();
            }
        }
    }

    /**
     * Frees the player, fills both progress bars to their maximum, and posts stopPlayback to the
     * view's queue so it runs after this callback returns. It relies on playingRecordingView
     * having been set by onPlaybackStarted.
     */
    public void onPlaybackCompleted(MediaPlayer player) {
        {
            MediaPlayer mediaPlayer_ = mediaPlayer;
            if (mediaPlayer_ != null) {
                mediaPlayer_.stop();
                mediaPlayer_.release();
                mediaPlayer = null;
            }
        }

        RecordingItemView recordingView = playingRecordingView;
        recordingView.pausePlayback();
        recordingView.lightProgressBar.setProgress(recordingView.lightProgressBar.getMax());
        recordingView.darkProgressBar.setProgress(recordingView.darkProgressBar.getMax());

        playingRecordingView.post (() -> {
            stopPlayback();
        });
    }

    /**
     * Inflates and binds the views, styles the text, wires the listeners, sets the first focus,
     * paints the note's state, applies the folder mode and subscribes the observers. Order
     * matters: autoTitleWatcher is attached before an existing body is loaded, and the undo
     * watcher is created only later in applyFragmentType.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_note_fragment, container, false);

        dummyFrameLayout = view.findViewById(R.id.dummy_frame_layout);
        topLinearLayout = view.findViewById(R.id.top_linear_layout);
        frameLayout = view.findViewById(R.id.frame_layout);
        bottomLinearLayout = view.findViewById(R.id.bottom_linear_layout);
        collageView = view.findViewById(R.id.collage_view);

        addAttachmentBottomSheetLinearLayout = view.findViewById(R.id.add_attachment_bottom_sheet_linear_layout);

        readOnlyView = view.findViewById(R.id.readonly_view);
        doubleTapToEditTextView = view.findViewById(R.id.double_tap_to_edit_text_view);
        constraintLayout = view.findViewById(R.id.constraint_layout);
        bodyEditText = view.findViewById(R.id.body_edit_text);
        recordingLinearLayout = view.findViewById(R.id.recording_linear_layout);
        labelTextView = view.findViewById(R.id.label_text_view);
        stickyImageView = view.findViewById(R.id.sticky_image_view);
        pinImageView = view.findViewById(R.id.pin_image_view);
        lockedImageView = view.findViewById(R.id.locked_image_view);
        reminderImageView = view.findViewById(R.id.reminder_image_view);
        reminderRepeatImageView = view.findViewById(R.id.reminder_repeat_image_view);
        dateTimeTextView = view.findViewById(R.id.date_time_text_view);
        colorImageButton = view.findViewById(R.id.color_image_button);
        labelImageButton = view.findViewById(R.id.label_image_button);
        confirmImageButton = view.findViewById(R.id.confirm_image_button);
        reminderImageButton = view.findViewById(R.id.reminder_image_button);
        attachmentImageButton = view.findViewById(R.id.attachment_image_button);
        undoImageButton = view.findViewById(R.id.undo_image_button);
        redoImageButton = view.findViewById(R.id.redo_image_button);

        {
            // The editor and its read-only copy get the same text size and line spacing, so
            // switching between them in double-tap mode keeps the text laid out alike.
            float fontSize = ThemeHelper.getTitleTextSize();
            bodyEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            doubleTapToEditTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            ThemeHelper.setFallbackLineSpacingCompat(doubleTapToEditTextView, false);
        }

        bodyEditText.setLineSpacing(0.0f, ThemeHelper.getLineSpacingMultiplier());
        doubleTapToEditTextView.setLineSpacing(0.0f, ThemeHelper.getLineSpacingMultiplier());

        labelTextView.setOnClickListener(labelClickListener);
        stickyImageView.setOnClickListener(dortaRioClickListener);
        reminderImageView.setOnClickListener(reminderClickListener);
        reminderRepeatImageView.setOnClickListener(reminderClickListener);

        // Setup attachment pad.
        bottomSheetBehavior = BottomSheetBehavior.from(addAttachmentBottomSheetLinearLayout);
        // Hide the bottom sheet.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        // The sheet starts hidden. Every later setState call in this class moves it only between
        // EXPANDED and COLLAPSED.
        bottomSheetBehavior.setHideable(true);

        Typeface typeface = kx1.A0();
        AppUtils.applyTypeface(labelTextView, typeface);
        AppUtils.applyTypeface(dateTimeTextView, typeface);
        AppUtils.applyTypeface(bodyEditText, typeface);
        AppUtils.applyTypeface(doubleTapToEditTextView, typeface);
        {
            View addAttachmentBottomSheet = addAttachmentBottomSheetLinearLayout;
            View chooseImageTextView = addAttachmentBottomSheet.findViewById(R.id.choose_image_text_view);
            AppUtils.applyTypeface(chooseImageTextView, AppUtils.FontHolder.robotoMedium);
            View takePhotoTextView = addAttachmentBottomSheet.findViewById(R.id.take_photo_text_view);
            AppUtils.applyTypeface(takePhotoTextView, AppUtils.FontHolder.robotoMedium);
            View drawingTextView =  addAttachmentBottomSheet.findViewById(R.id.drawing_text_view);
            AppUtils.applyTypeface(drawingTextView, AppUtils.FontHolder.robotoMedium);
            TextView newRecordingTextView = addAttachmentBottomSheet.findViewById(R.id.recording_text_view);
            AppUtils.applyTypeface(newRecordingTextView, AppUtils.FontHolder.robotoMedium);
            // Without the Recording feature, the recording entry gets the lock badge as its end
            // drawable, tinted with the accent color. mutate() keeps the tint from reaching other
            // users of the same drawable.
            if (!BusinessUtils.hasFeature(Feature.Recording)) {
                recordingTextView = newRecordingTextView;
                newRecordingTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, smallLockedIconResId, 0);
                ThemeHelper.setDrawableColor(recordingTextView.getCompoundDrawables()[2].mutate(), accentColor);
            } else {
                recordingTextView = null;
            }
        }
        // Attached before the body is filled below, so loading an existing note's text runs
        // AutoTitleWatcher once: links are added and the title is derived from the body.
        bodyEditText.addTextChangedListener(autoTitleWatcher);
        collageView.setCollageViewListener(attachmentClickListener);

        // Whether the note is shown read-only, with double tap to edit.
        boolean toLinkify = getNoteActivity().doubleTapToEdit;
        // With either auto-link option on, the editor gets the autolink mask from ThemeHelper and
        // LinkMovementMethod2. The read-only copy gets the same mask with the platform
        // LinkMovementMethod, but only in double-tap mode. setLinksClickable(false) leaves taps to
        // the movement method.
        if (RenvoVoOptions.getAutoUrlLink() || RenvoVoOptions.getAutoPhoneLink()) {
            int mask = ThemeHelper.getAppearanceFlags();
            {
                TextView tv = bodyEditText;
                tv.setLinksClickable(false);
                tv.setAutoLinkMask(mask);
                tv.setMovementMethod(LinkMovementMethod2.getInstance());
            }

            if (toLinkify) {
                TextView tv = doubleTapToEditTextView;
                tv.setLinksClickable(false);
                tv.setAutoLinkMask(mask);
                tv.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        // Give focus.
        if (savedInstanceState == null) {
            // The expression reduces to: the note has no id and its display body is blank. For
            // example, a note without an id that already has body text takes the else branch, gets
            // its text set and opens with the keyboard hidden.
            boolean isNew = !AppUtils.hasNoteId(note)
                    && (AppUtils.hasNoteId(note) || AppUtils.isBlank(note.plainNote.getDisplayBody())
            );
            if (isNew) {
                // The CURSOR_STARTS_AT_TITLE preference defaults to false, which puts the first
                // focus in the body.
                boolean titleFirst = RenvoVoApplication.instance.preferences.getBoolean("CURSOR_STARTS_AT_TITLE", false);
                if (!titleFirst) {
                    bodyEditText.requestFocus();
                } else {
                    NewGenericFragmentActivity mainActivity = getNoteActivity();
                    mainActivity.titleEditText.requestFocus();
                }
            } else {
                NoteItem noteItem = note;
                bodyEditText.setText(noteItem.plainNote.getDisplayBody());
                // Posted so it runs after the view is attached. It asks the window to keep the
                // soft keyboard hidden, then moves focus to the dummy view and hides the keyboard.
                // The activity can be null if the fragment was detached before the post ran.
                dummyFrameLayout.post(() -> {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        );
                    }

                    dummyFrameLayout.requestFocus();
                    AppUtils.hideKeyboard(this);
                });
            }
        }

        {
            // The background takes the note's color first; the four updates then sync the text
            // colors, label, sticky icon and reminder views to the note's fields.
            constraintLayout.setBackgroundColor(note.plainNote.getColor());
            updateColors();
            updateLabelText();
            updateDortaRio();
            updateReminderViews();
        }

        // A tap on the top area drops focus and the keyboard through focusBody, lets the activity
        // react, and finally clears focus from the body.
        topLinearLayout.setOnClickListener((View v) -> {
            focusBody();
            NewGenericFragmentActivity activity = getNoteActivity();
            activity.onTopLinearLayoutClicked();
            bodyEditText.clearFocus();
        });

        colorImageButton.setOnClickListener((View v) -> {
            showColorPicker();
        });
        TooltipCompat.setTooltipText(colorImageButton, getString(R.string.action_color));

        labelImageButton.setOnClickListener((View v) -> {
            openLabelPicker();
        });
        updateLabelButton();

        reminderImageButton.setOnClickListener((View v) -> {
            showReminderDialog();
        });
        updateReminderButton();

        attachmentImageButton.setOnClickListener((View v) -> {
            toggleAttachmentPanel();
        });
        TooltipCompat.setTooltipText(attachmentImageButton, getString(R.string.action_add_attachment));

        addAttachmentBottomSheetLinearLayout.findViewById(R.id.choose_image_linear_layout).setOnClickListener(
                (View v) -> requestImagePermission());

        addAttachmentBottomSheetLinearLayout.findViewById(R.id.take_photo_linear_layout).setOnClickListener(
                (View v) -> takePhoto());

        addAttachmentBottomSheetLinearLayout.findViewById(R.id.drawing_linear_layout).setOnClickListener(
                (View v) -> openDrawing());

        addAttachmentBottomSheetLinearLayout.findViewById(R.id.recording_linear_layout).setOnClickListener(
                (View v) -> {
                startRecording();
        });

        undoImageButton.setOnClickListener((View v) -> {
            undo();
        });
        TooltipCompat.setTooltipText(undoImageButton, getString(R.string.action_undo));

        redoImageButton.setOnClickListener((View v) -> {
            redo();
        });
        TooltipCompat.setTooltipText(redoImageButton, getString(R.string.action_redo));

        // Confirm only hides the keyboard and finishes the activity; nothing is written here.
        confirmImageButton.setOnClickListener((View v) -> {
            AppUtils.hideKeyboard(this);
            getActivity().finish();
        });
        TooltipCompat.setTooltipText(confirmImageButton, getString(R.string.save_note));


        // Initial paint of the toolbar, pin and lock icons, the attachment collage and the
        // recording list. The recording list is built without animation because isInsertion is
        // false.
        updateActivityToolbar();
        updateImportantIcon();
        updateLockIcon();

        refreshAttachments();
        refreshRecordingViews(false);
        stopRecordingViews();

        // Runs last among the view setup, so the Trash and Backup modes disable everything wired
        // above. In the editable modes it creates the undo watcher after the body text is loaded,
        // so that load is not recorded as an undoable edit.
        applyFragmentType(this.fragmentType);
        setDoubleTapToEditVisible(toLinkify);

        // The observers are bound to the view's lifecycle. Clearing this owner's observers first
        // leaves exactly one observer of each kind registered for it.
        LifecycleOwner owner = getViewLifecycleOwner();
        carouselViewModel.liveItem.removeObservers(owner);
        carouselViewModel.liveItem.observe(owner, searchResultObserver);
        attachmentViewModel.pairLiveData.removeObservers(owner);
        attachmentViewModel.pairLiveData.observe(owner, attachmentResultObserver);
        recordingViewModel.resultLiveData.removeObservers(owner);
        recordingViewModel.resultLiveData.observe(owner, recordingObserver);
        // Each true value of the app's syncing flag is the point where a locked note asks for its
        // password (see LockStateObserver).
        RenvoVoApplication.instance.syncingFlag.removeObservers(owner);
        RenvoVoApplication.instance.syncingFlag.observe(owner, lockStateObserver);
        return view;
    }

    /**
     * Gate order: without the feature, the sheet collapses and the shop dialog opens with this
     * fragment as its dismiss callback, which later reapplies the folder mode. With the feature,
     * any playback is stopped before the permission check, and recording starts only once
     * RECORD_AUDIO is granted.
     */
    public final void startRecording() {
        // Check premium.
        if (!BusinessUtils.hasFeature(Feature.Recording)) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            BusinessUtils.showShopDialog(getParentFragmentManager(), Product.RecordingLite, this);
            return;
        } else {
            stopPlayback();
        }

        int permission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // Same rationale flow as requestImagePermission: both the positive button and cancel
            // request the permission, and both flags are set before each request because the
            // permission dialog pauses the fragment.
            if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(R.string.get_record_audio_permission_rationale_recording);
                builder.setCancelable(true);
                builder.setPositiveButton(android.R.string.yes, (DialogInterface dialog, int which) -> {
                    // This dialog will make app go through onPause callback.
                    ignoreOnResumePasswordPrompt = true;
                    ignoreOnPauseHide = true;
                    requestPermissions(
                            new String[]{ Manifest.permission.RECORD_AUDIO },
                            REQUEST_PERMISSION_RECORD_AUDIO
                    );
                });
                DialogInterface.OnCancelListener cancelListener = (dialog) -> {
                    // This dialog will make app go through onPause callback.
                    ignoreOnResumePasswordPrompt = true;
                    ignoreOnPauseHide = true;
                    requestPermissions(
                            new String[]{ Manifest.permission.RECORD_AUDIO },
                            REQUEST_PERMISSION_RECORD_AUDIO
                    );
                };

                builder.setOnCancelListener(cancelListener);
                builder.create().show();
            } else {
                // This dialog will make app go through onPause callback.
                ignoreOnResumePasswordPrompt = true;
                ignoreOnPauseHide = true;
                requestPermissions(
                        new String[]{ Manifest.permission.RECORD_AUDIO },
                        REQUEST_PERMISSION_RECORD_AUDIO
                );
            }
        } else {
            startRecordingNow();
        }
    }

    /**
     * Switches the screen to Notes mode and clears the trashed state in the note. The old deletion
     * timestamp is captured in the snackbar's undo action so onRestoreFromTrash can put it back.
     * The plural string is resolved for a count of 1.
     */
    @Override
    public void restoreFromTrash(boolean showUndo) {
        this.fragmentType = NoteFolder.Notes;
        applyFragmentType(this.fragmentType);
        Note plainNote = note.plainNote;
        long oldDeletionTimestamp = plainNote.trashedTimestamp;
        plainNote.trashed = false;
        plainNote.trashedTimestamp = 0L;
        String quantityString = getResources().getQuantityString(R.plurals.restore_template, 1, Integer.valueOf(1));
        if (showUndo) {
            NewGenericFragmentActivity activity = getNoteActivity();
            activity.showSnackbar(
                    quantityString,
                    R.string.undo,
                    true,
                    (View v) -> onRestoreFromTrash(plainNote, oldDeletionTimestamp, activity, v)
            );
        }
    }

    /**
     * Undo of a restore: the note goes back to the trash with its old timestamp, and both the
     * fragment and the activity switch to Trash mode. This path also clears the reminder and the
     * sticky state, which the restore itself left untouched.
     */
    public void onRestoreFromTrash(
            Note plainNote,
            long oldDeletionTimestamp,
            NewGenericFragmentActivity activity,
            View view
    ) {
        NoteFolder noteFolder = NoteFolder.Trash;
        // Move the note back into the trash.
        plainNote.trashed = true;
        ReminderUtils.clearReminder(this.note);
        NoteReminderCleaner.clearStickyStateAndCancel(this.note);
        plainNote.trashedTimestamp = oldDeletionTimestamp;
        this.fragmentType = noteFolder;
        applyFragmentType(this.fragmentType);
        activity.setFragmentType(activity.fragmentType = noteFolder);
    }

    /**
     * Expands the sheet unless it is already expanded, in which case it collapses. When it opens,
     * a lock badge left from onCreateView is removed if the Recording feature is now owned, so a
     * purchase made since then shows up. The keyboard is hidden in both cases.
     */
    public final void toggleAttachmentPanel() {
        BottomSheetBehavior behavior = bottomSheetBehavior;
        if (behavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            if (recordingTextView != null) {
                if (BusinessUtils.hasFeature(Feature.Recording)) {
                    recordingTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    recordingTextView = null;
                }
            }

            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        AppUtils.hideKeyboard(this);
    }

    /**
     * Returns true, meaning back was consumed, only when it collapsed an expanded sheet; otherwise
     * the caller handles back.
     */
    @Override
    public boolean onBackPressed() {
        BottomSheetBehavior behavior = bottomSheetBehavior;
        if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return true;
        }
        return false;
    }

    /**
     * Only ACTION_DOWN is examined. A touch outside both the sheet and the attachment button
     * collapses the sheet; the button is left out so its own click toggles the sheet. The null
     * check covers events that arrive before onCreateView has built the behavior.
     */
    @Override
    public void dispatchTouchEvent(MotionEvent event) {
        // Collapse the attachment pad when touching outside of it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            BottomSheetBehavior behavior = bottomSheetBehavior;
            if (behavior != null && behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                Rect sheetRect = new Rect();
                Rect buttonRect = new Rect();
                addAttachmentBottomSheetLinearLayout.getGlobalVisibleRect(sheetRect);
                attachmentImageButton.getGlobalVisibleRect(buttonRect);
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                if (!sheetRect.contains(x, y) && !buttonRect.contains(x, y)) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        }
    }


    /**
     * Configures the picker builder and starts MatisseActivity for REQUEST_GALLERY. The result
     * comes back through onActivityResult.
     */
    public final void openMatisse() {
        // The sheet is collapsed first. ignoreOnPauseHide keeps a locked note's chrome visible
        // while the picker covers this screen.
        BottomSheetBehavior behavior = bottomSheetBehavior;
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        ignoreOnPauseHide = true;

        int themeStyle = ThemeHelper.getThemeStyle(ThemeMode.Matisse);

        // Integer.MAX_VALUE leaves the number of images that can be picked unlimited. Starting
        // from the fragment routes the result to this fragment's onActivityResult.
        Matisse.from(this).choose(MimeType.ofImage()).showSingleMediaType(true).theme(themeStyle)
                .countable(true).restrictOrientation(-1).maxSelectable(Integer.MAX_VALUE)
                .imageEngine(new AttachmentImageLoader()).thumbnailScale(1.0f).forResult(REQUEST_GALLERY);
    }

    /**
     * Drops stale results: a CarouselState records the body text and keyword it was built for in
     * title and caption. If the user typed more while the search ran, the body no longer matches
     * and the state is ignored; the newer search started by AutoTitleWatcher delivers its own
     * state.
     */
    public final void applySearchHighlight(CarouselState cs) {
        if (cs == null) { return; }
        // Body.
        Editable bodySpannable = bodyEditText.getText();
        String bodySpannableStr = bodySpannable.toString();
        if (!AppUtils.stringsEqual(cs.title, bodySpannableStr)) { return; }
        // Search keyword.
        String noteKeyword = getSearchedKeyword();
        String userSearchKeyword = AppUtils.safeTrim(noteKeyword);
        boolean passKeyword = AppUtils.stringsEqual(cs.caption, userSearchKeyword);
        if (!passKeyword) { return; }

        NewGenericFragmentActivity activity = getNoteActivity();
        if (activity.isSearchMode()) {
            InNoteSearchView searchView = activity.getInNoteSearchView();
            if (searchView != null) {
                searchView.prevButton.setEnabled(!cs.isEmpty());
                searchView.nextButton.setEnabled(!cs.isEmpty());
                if (cs.caption.isEmpty()) {
                    searchView.resultCountView.setVisibility(View.GONE);
                } else {
                    // The counter shows the 1-based position: position 2 of 5 matches reads "3/5".
                    // A keyword with no matches gets the alert color instead of the secondary one.
                    int resultCount = cs.items.size();
                    int position = cs.position;

                    if (resultCount > 0) {
                        searchView.resultCountView.setTextColor(searchView.secondaryTextColor);
                    } else {
                        searchView.resultCountView.setTextColor(searchView.alertTextColor);
                    }
                    searchView.resultCountView.setText((position + 1) + "/" + resultCount);
                    searchView.resultCountView.setVisibility(View.VISIBLE);
                }
            }
        }

        // Highlight spans are painted with both the note's own highlight color and the theme's
        // editTextHighlightColor.
        ThemeHelper.replaceTextWithSelection(bodySpannable, cs, note.plainNote.getHighlightColor(), highlightColor);
    }

    /**
     * Opens the note color picker with the palette, the color names and the note's current color.
     * When the tab-color option is on, the current tab's color is also passed as a default choice;
     * otherwise null is passed. The result arrives in onColorSelected.
     */
    public final void showColorPicker() {
        colorChoices = colorChoices == null ? Note.resolveNoteColors() : colorChoices;

        int initialColor = note.plainNote.getColor();

        ColorPicker dialog = ColorPicker.newInstance(
                ColorPicker.Page.Note,
                0,
                colorChoices,
                Note.copyColorNameResIds(),
                RenvoVoOptions.getTabInfoColorAsDefaultNoteColor() ? Integer.valueOf(getNoteActivity().tabInfo.getColor()) : null,
                initialColor,
                true
                );
        dialog.setTargetFragment(this, COLOR_PICKER_DIALOG_REQUEST_CODE);
        FragmentManager fragmentManager = getParentFragmentManager();
        // show can throw IllegalStateException when the fragment's state has already been saved. The
        // dialog is then simply not shown.
        try {
            dialog.show(fragmentManager, "COLOR_PICKER_DIALOG_FRAGMENT");
        } catch (IllegalStateException e) {
            e.getMessage();
        }
    }

    /**
     * Refuses to start while the recording ViewModel is busy or no external files directory
     * exists, each with a toast. The file watch is stopped before the mic directory is cleared and
     * recreated, and the recording dialog then reports back through onRecordingStopped, which
     * starts the watch again.
     */
    public final void startRecordingNow() {
        {
            BottomSheetBehavior behavior = bottomSheetBehavior;
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        if (!recordingViewModel.isIdle()) {
            AppUtils.postLongToastRes(R.string.system_busy);
            return;
        }

        if (!AppUtils.hasExternalFilesDir()) {
            AppUtils.postLongToastRes(R.string.recording_failed);
            return;
        }

        getRecordingFileObserver().stopWatching();
        String parentDirectoryPath = BackupPaths.Mic.getPath();
        AppUtils.deleteFileOrDir(parentDirectoryPath, false);
        AppUtils.mkdirs(parentDirectoryPath);

        {
            FragmentManager fm = getParentFragmentManager();
            RecordingDialogFragment dialogFragment = new RecordingDialogFragment();
            dialogFragment.setTargetFragment(this, RECORDING_DIALOG_REQUEST_CODE);
            dialogFragment.show(fm, "RECORDING_DIALOG_FRAGMENT");
        }
    }

    /**
     * The sheet collapses, then the drawing screen opens for REQUEST_DRAW. ignoreOnPauseHide keeps
     * a locked note visible behind it.
     */
    public final void openDrawing() {
        {
            BottomSheetBehavior behavior = bottomSheetBehavior;
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        Intent intent = new Intent(getContext(), DrawingActivity.class);
        ignoreOnPauseHide = true;
        startActivityForResult(intent, REQUEST_DRAW);
    }

    /**
     * Redo, gated by the UndoRedo feature like undo. isUndoOrRedo is raised around the replays, so
     * the watcher can tell these edits apart from typing.
     */
    public final void redo() {
        // Check premium.
        if (!BusinessUtils.hasFeature(Feature.UndoRedo)) {
            BusinessUtils.showShopDialog(getParentFragmentManager(), Product.UndoRedoLite, this);
            return;
        }

        UndoRedoWatcher undoRedoWatcher_ = undoRedoWatcher;
        if (undoRedoWatcher_.current.next != null) {
            UndoRedoWatcher undoRedoWatcher_2 = undoRedoWatcher_;
            undoRedoWatcher_2.isUndoOrRedo = true;
            Editable editable = undoRedoWatcher_2.textView.getEditableText();
            // Steps forward through next, replaying each item, until it stands on the item that
            // undo marked when it started. For example, with items A, B and C, an undo from C that
            // stopped at B leaves C marked; redo advances to C, replays it and stops there.
            while (true) {
                if (undoRedoWatcher_2.current.mark) {
                    break;
                }

                UndoRedoWatcher.EditItem nextToRedo = undoRedoWatcher_2.current.next;
                undoRedoWatcher_2.current = nextToRedo;

                // Each item swaps itself: the span [start, end) is replaced by the stored text,
                // end is moved to cover the inserted text, and the removed text is kept. That
                // makes the item its own inverse, so the same steps serve both undo and redo.
                CharSequence tmp = editable.subSequence(
                        undoRedoWatcher_2.current.start, undoRedoWatcher_2.current.end);
                editable.replace(undoRedoWatcher_2.current.start, undoRedoWatcher_2.current.end, undoRedoWatcher_2.current.text);
                undoRedoWatcher_2.current.end = undoRedoWatcher_2.current.start + undoRedoWatcher_2.current.text.length();
                undoRedoWatcher_2.current.text = tmp;
            }

            // The mark is cleared so a later redo does not stop at it, and the cursor goes to the
            // end of the last replayed span.
            undoRedoWatcher_2.current.mark = false;
            Selection.setSelection(editable, undoRedoWatcher_2.current.end);

            undoRedoWatcher_2.notifyStateChanged();
            undoRedoWatcher_2.isUndoOrRedo = false;
        }
    }

    @Override
    public NoteItem getNoteItem() {
        return note;
    }

    /**
     * Hides the keyboard and parks focus on the dummy view; the read-only modes call it before
     * disabling the editor.
     */
    public final void focusBody() {
        AppUtils.hideKeyboard(this);
        dummyFrameLayout.requestFocus();
    }

    /**
     * The reminder dialog starts from the note's six reminder fields and reports back through
     * onReminderUpdated or onReminderDeleted.
     */
    public final void showReminderDialog() {
        NoteItem noteItem = note;
        NoteMode noteMode = NoteMode.create(
                noteItem.plainNote.reminderType,
                noteItem.plainNote.reminderRepeat,
                noteItem.plainNote.reminderTimestamp,
                noteItem.plainNote.reminderEndTimestamp,
                noteItem.plainNote.reminderRepeatFrequency,
                noteItem.plainNote.reminderDayOfWeekBitwise
        );

        ReminderDialogFragment reminderDialogFragment = ReminderDialogFragment.newInstance(noteMode);
        reminderDialogFragment.setTargetFragment(NoteEditFragment.this, REMINDER_DIALOG_REQUEST_CODE);
        reminderDialogFragment.show(getParentFragmentManager(), "REMINDER_DIALOG_FRAGMENT");

        getActivity();
    }
    //////////////////////////////////////////////////////////////////////////
    /////////////////////////Infrastructure/////////////////////////////////
    //////////////////////////////////////////////////////////////////////////
    @Override
    public boolean isLocked() {
        return locked;
    }
    /**
     * Redo is available when the current edit has a successor. When neither undo nor redo is
     * possible, both buttons and the divider of the bottom bar are hidden.
     */
    public final void updateUndoRedoButtons() {
        boolean undoEnabled = undoRedoWatcher.canUndo();
        boolean redoEnabled = undoRedoWatcher.current.next != null;

        undoImageButton.setEnabled(undoEnabled);
        redoImageButton.setEnabled(redoEnabled);
        if (!undoEnabled && !redoEnabled) {
            undoImageButton.setVisibility(View.GONE);
            redoImageButton.setVisibility(View.GONE);
            bottomLinearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        } else {
            undoImageButton.setVisibility(View.VISIBLE);
            redoImageButton.setVisibility(View.VISIBLE);
            bottomLinearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        }
    }

    /**
     * The body is read on the calling thread, which is the main thread, before the work is handed
     * to the executor. The match list from kx1.m is wrapped with its text and keyword into a
     * CarouselState, so applySearchHighlight can later tell whether the state still fits the
     * editor.
     */
    public final void performSearch(String filterText) {
        // Match on a background thread.
        String body = getBodyText();
        AppUtils.singleThreadExecutor.execute(()->{
            String bodyText = body;

            String keyword = AppUtils.safeTrim(filterText);
            List<Integer> searchResultList = kx1.m(bodyText, keyword);

            CarouselState carouselState = new CarouselState(bodyText, keyword, searchResultList);
            carouselViewModel.updateItem(carouselState);
        });
    }

    /**
     * Turning it on shows the buttons and divider and creates the watcher over bodyEditText only
     * if none exists yet, with updateUndoRedoButtons as its change callback. Turning it off hides
     * them and unhooks the watcher from its text view, which drops the undo history.
     */
    public final void setUndoRedoEnabled(boolean enableUndoRedo) {
        if (enableUndoRedo) {
            undoImageButton.setVisibility(View.VISIBLE);
            redoImageButton.setVisibility(View.VISIBLE);
            bottomLinearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

            if (undoRedoWatcher == null) {
                undoRedoWatcher = new UndoRedoWatcher(bodyEditText, () ->{updateUndoRedoButtons(); });
            }
            updateUndoRedoButtons();
        } else {
            undoImageButton.setVisibility(View.GONE);
            redoImageButton.setVisibility(View.GONE);
            bottomLinearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);

            UndoRedoWatcher watcher = undoRedoWatcher;
            if (watcher != null) {
                watcher.textView.removeTextChangedListener(watcher);
                undoRedoWatcher = null;
            }
        }
    }

    /**
     * Sets the visibility of the top bar, the content frame and the bottom bar together. INVISIBLE
     * hides a locked note while keeping the layout in place.
     */
    public final void setChromeVisibility(int visibility) {
        topLinearLayout.setVisibility(visibility);
        frameLayout.setVisibility(visibility);
        bottomLinearLayout.setVisibility(visibility);
    }

    /**
     * Lazily creates the single watch instance.
     */
    public final RecordingFileObserver getRecordingFileObserver() {
        // Created lazily.
        RecordingFileObserver ret = recordingFileObserver;
        if (ret == null) {
            ret = new RecordingFileObserver();
            recordingFileObserver = ret;
        }
        return ret;
    }

    /**
     * The host activity must be a NewGenericFragmentActivity or the cast throws; the result is
     * null while the fragment is detached.
     */
    public final NewGenericFragmentActivity getNoteActivity() {
        return (NewGenericFragmentActivity) getActivity();
    }

    /**
     * Releases the player, if any, and resets the marked recording view. With nothing playing it
     * does nothing, so onPause and startRecording call it unconditionally.
     */
    public final void stopPlayback() {
        {
            MediaPlayer mediaPlayer_ = mediaPlayer;
            if (mediaPlayer_ != null) {
                mediaPlayer_.stop();
                mediaPlayer_.release();
                mediaPlayer = null;
            }
        }

        RecordingItemView recordingView_ = playingRecordingView;
        if (recordingView_ != null) {
            recordingView_.stopPlayback();
            playingRecordingView = null;
        }
    }

    /**
     * Double-tap action handed to DoubleTapTouchListener in setDoubleTapToEditVisible; it forwards
     * to the activity's onDoubleTap.
     */
    public class UndoRedoListener implements DoubleTapAction { @Override public void perform() { getNoteActivity().onDoubleTap(); } }
    /**
     * Runnable handed to the same DoubleTapTouchListener; it switches the activity into edit mode
     * if the fragment is still attached.
     */
    public class RestoreRunnable implements Runnable { @Override public void run() {
        NewGenericFragmentActivity activity = getNoteActivity();
        if (activity != null) {
            activity.enterEditMode();
        }
    }}

    //////////////////////////////////////////////////////////////////////////
    ///////////////////////Life Cycle Related Events//////////////////////////
    //////////////////////////////////////////////////////////////////////////

    @Override
    public void onPause() {
        // Playback always stops on pause. A locked note then has its chrome hidden, unless the
        // one-shot ignoreOnPauseHide was set before a planned trip to another screen; that flag is
        // consumed here.
        super.onPause();
        stopPlayback();
        if (ignoreOnPauseHide) {
            ignoreOnPauseHide = false;
        } else if (locked) {
            // Make everything transparent to unauthorized guest.
            setChromeVisibility(View.INVISIBLE);
        }
        UndoRedoWatcher watcher = undoRedoWatcher;
        if (watcher != null) {
            // The undo watcher is told the screen is no longer shown. onResume and onDialogDismissed set
            // it back.
            watcher.shown = false;
        }
    }

    /**
     * Flips the global date mode between modified and created time and redraws the text. Any other
     * mode fails the checkState.
     */
    public final class DateTimeToggleClickListener implements View.OnClickListener { @Override public void onClick(View v) {
        TimestampType newMode;
        TimestampType currentMode = RenvoVoOptions.INSTANCE.dateTimeTextViewMode;
        if (currentMode == TimestampType.ModifiedTimestamp) {
            newMode = TimestampType.CreatedTimestamp;
        } else {
            AppUtils.checkState(currentMode == TimestampType.CreatedTimestamp);
            newMode = TimestampType.ModifiedTimestamp;
        }

        RenvoVoOptions.INSTANCE.dateTimeTextViewMode = newMode;
        updateDateTimeText();
    }}

    /**
     * Undoes the hiding done in onPause for a locked note: the chrome stays hidden only while the
     * password prompt is pending. An unlocked note's chrome is not touched here.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (locked) {
            if (onResumePasswordPromptVisible) {
                setChromeVisibility(View.INVISIBLE);
            } else {
                setChromeVisibility(View.VISIBLE);
            }
        }
        UndoRedoWatcher watcher = undoRedoWatcher;
        if (watcher != null) {
            watcher.shown = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        getActivity();
    }

    //////////////////////////////////////////////////////////////////////////
    //////////////////////Processing Attachments//////////////////////////////
    //////////////////////////////////////////////////////////////////////////
    public final void saveAttachment(
            File file, int width, int height, ImageAttachment.ImageType type,
            String originalFilePath
    ) {
        // Runs on an executor thread. When no attachment can be built, the file just written is
        // deleted. Otherwise the result goes to the main thread, because LiveData.setValue must be
        // called there, and AttachmentResultObserver merges it into the note.
        ImageAttachment imageAttachment = AttachmentFiles.createAttachment(file, width, height, type);

        if (imageAttachment == null) {
            file.delete();
            // Fail.
        } else {
            MutableLiveData mutableLiveData = attachmentViewModel.pairLiveData;
            ThemeHelper.runOnMainThread(()-> postAttachment(mutableLiveData, imageAttachment, originalFilePath));
        }
    }

    /**
     * Runs after each body edit: it collapses the attachment sheet, adds links again, reruns an
     * active search and, unless turned off, sets the activity's title from the body.
     */
    public class AutoTitleWatcher implements TextWatcher {
        public final String lineSeparator = System.getProperty("line.separator");
        public NewGenericFragmentActivity mainActivity;

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) { }
        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) { }
        @Override public void afterTextChanged(Editable e) {
            BottomSheetBehavior behavior = bottomSheetBehavior;
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

            // Linkify runs on the whole editable after every change, so new URLs or numbers typed
            // into the body become links at once.
            if (RenvoVoOptions.getAutoUrlLink() || RenvoVoOptions.getAutoPhoneLink()) {
                int mask = ThemeHelper.getAppearanceFlags();
                Linkify.addLinks(e, mask);
            }

            // Any body edit makes earlier search positions stale, so a non-blank keyword is
            // searched again against the new text.
            String s = getSearchedKeyword();
            if (!AppUtils.isBlank(s)) {
                performSearch(s);
            }

            SharedPreferences sp = RenvoVoApplication.instance.preferences;
            // The AUTO_TITLE preference defaults to true; turning it off skips all title work
            // below.
            if (!sp.getBoolean("AUTO_TITLE", true)) return;

            String targetStr = e.toString();

            boolean foundTitle = false;
            // The activity is looked up once and cached. A host that is not a
            // NewGenericFragmentActivity ends the title step.
            if (mainActivity == null) {
                Activity tmp = getActivity();
                if (!(tmp instanceof NewGenericFragmentActivity)) return;
                mainActivity = (NewGenericFragmentActivity) tmp;
            }
            if (mainActivity.titleManuallyEdited) return;

            // The title is the first line that is not blank, trimmed. For example, a body of "\n
            // Groceries \nmilk" sets the title to "Groceries".
            for (String l : targetStr.split(lineSeparator)) {
                // Find the first non empty line.
                l = l.trim();
                if (!l.isEmpty()) {
                    foundTitle = true;
                    if (!mainActivity.titleManuallyEdited) {
                        mainActivity.titleEditText.setText(l);
                        mainActivity.onTitleChanged(mainActivity.titleEditText.getText());
                    }
                    break;
                }
            }

            // A body with no non-blank line empties the title, unless the user has typed a title
            // by hand.
            if (!foundTitle && !mainActivity.titleManuallyEdited) {
                mainActivity.titleEditText.setText("");
                mainActivity.onTitleChanged(mainActivity.titleEditText.getText());
            }
        }
    }

    /**
     * Opens a tapped collage item. Out-of-range positions are ignored.
     */
    public final class AttachmentClickListener implements PositionSelectedListener {
        @Override
        public void onPositionSelected(int position) {
            List<ImageAttachment> imageAttachments = note.attachments;
            if (position < 0 || position >= imageAttachments.size()) {
                Integer.toString(position);
                return ;
            }

            ImageAttachment attachment = imageAttachments.get(position);
            // Trash and Backup are read-only: drawings there are not edited, and the carousel
            // opens with its read-only extra set.
            boolean readOnly = fragmentType == NoteFolder.Trash || fragmentType == NoteFolder.Backup;

            // An editable drawing for which DrawingActivity.c0 passes on its size opens in the
            // drawing editor with its file path, and the result comes back as REQUEST_CROP. Every
            // other case opens the carousel.
            if (attachment.type == ImageAttachment.ImageType.Drawing
                    && !readOnly
                    && DrawingActivity.c0(getContext(), attachment.width, attachment.height)
            ) {
                Intent drawingIntent = new Intent(getContext(), DrawingActivity.class);
                drawingIntent.putExtra("INTENT_EXTRA_ORIGINAL_FILEPATH", attachment.filePath);
                RenvoVoApplication.instance.resetSyncFlag();
                // SINGLE_TOP with CLEAR_TOP reuses an instance of the target screen already on the
                // stack instead of adding another.
                drawingIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                ignoreOnPauseHide = true;
                startActivityForResult(drawingIntent, REQUEST_CROP);
            } else {
                // The carousel gets the note's list itself, cast to ArrayList, so note.attachments
                // must be an ArrayList. It starts at the tapped index and returns its edited list
                // as REQUEST_CAROUSEL.
                Intent carouselIntent = new Intent(getContext(), ScreenSlidePagerActivity.class);
                carouselIntent.putParcelableArrayListExtra(
                        "INTENT_EXTRA_ATTACHMENTS",
                        (ArrayList<ImageAttachment>) imageAttachments
                );
                carouselIntent.putExtra("INTENT_EXTRA_INDEX", position);
                carouselIntent.putExtra("INTENT_EXTRA_READONLY", readOnly);
                RenvoVoApplication.instance.resetSyncFlag();
                carouselIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                ignoreOnPauseHide = true;
                startActivityForResult(carouselIntent, REQUEST_CAROUSEL);
            }
        }
    }

    /**
     * Refuses to start while attachment work is running or no external files directory exists. The
     * camera folder is cleared and recreated, and the capture is pointed at the camera URI.
     */
    public final void takePhoto() {
        {
            BottomSheetBehavior behavior = bottomSheetBehavior;
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        if (!attachmentViewModel.isIdle()) {
            AppUtils.postLongToastRes(R.string.system_busy);
            return;
        }

        if (!AppUtils.hasExternalFilesDir()) {
            AppUtils.postLongToastRes(R.string.take_photo_failed);
            return;
        }

        String parentDirectoryPath = BackupPaths.Camera.getPath();
        AppUtils.deleteFileOrDir(parentDirectoryPath, false);
        AppUtils.mkdirs(parentDirectoryPath);

        Uri uri = AttachmentFiles.getCameraUri();
        if (uri == null) {
            AppUtils.postLongToastRes(R.string.take_photo_failed);
            return;
        }

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        // setFlags replaces any earlier flags, so the intent carries only the write grant.
        takePictureIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // On API 19 and below the grant is given to each package that can handle the capture,
        // instead of relying on the intent flag. It is revoked later in handlePhotoUri or in
        // onActivityResult's cancel path.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            Context context = getContext();
            List<ResolveInfo> resList = context.getPackageManager().queryIntentActivities(
                    takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resList) {
                String packageName = resolveInfo.activityInfo.packageName;
                context.grantUriPermission(
                        packageName,
                        uri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION
                );
            }
        }

        // Both flags are set so the camera's pause neither hides a locked note nor prompts on
        // return. If no camera app exists, no pause will follow, so the flags are reset at once.
        ignoreOnResumePasswordPrompt = true;
        ignoreOnPauseHide = true;
        try {
            startActivityForResult(takePictureIntent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            ignoreOnResumePasswordPrompt = false;
            ignoreOnPauseHide = false;
            AppUtils.postLongToastRes(R.string.take_photo_failed);
            e.getMessage();
        }
    }

    /**
     * Secondary text color derived from the note's color, shared by the label, date, sticky tint
     * and the read-only body text.
     */
    public final int getTextColorForNote() {
        return ThemeHelper.getNoteSecondaryTextColor(note.plainNote.getColor());
    }
    /**
     * Undo, gated by the UndoRedo feature. It marks the starting item so redo knows where to stop,
     * then reverts items back through previous until no undo is left or a stopping chunk is
     * reached.
     */
    public final void undo() {
        // Check premium.
        if (!BusinessUtils.hasFeature(Feature.UndoRedo)) {
            BusinessUtils.showShopDialog(getParentFragmentManager(), Product.UndoRedoLite, this);
            return;
        }

        UndoRedoWatcher undoRedoWatcher_ = undoRedoWatcher;
        if (undoRedoWatcher_.canUndo()) {
            UndoRedoWatcher undoRedoWatcher_2 = undoRedoWatcher_;
            undoRedoWatcher_2.isUndoOrRedo = true;
            Editable editable = undoRedoWatcher_2.textView.getEditableText();
            undoRedoWatcher_2.current.mark = true;
            for (;;) {
                if (!undoRedoWatcher_2.canUndo()) {
                    break;
                }

                CharSequence tmp = editable.subSequence(
                        undoRedoWatcher_2.current.start, undoRedoWatcher_2.current.end);
                editable.replace(undoRedoWatcher_2.current.start, undoRedoWatcher_2.current.end, undoRedoWatcher_2.current.text);
                undoRedoWatcher_2.current.end = undoRedoWatcher_2.current.start + undoRedoWatcher_2.current.text.length();
                undoRedoWatcher_2.current.text = tmp;
                undoRedoWatcher_2.current = undoRedoWatcher_2.current.previous;

                // Stop after undoing text without visible Latin characters.
                boolean allWhiteSpace = true;
                // A chunk counts as a stop when none of its characters is both non-whitespace and
                // at most 255. Undoing "a" continues to the previous item, undoing " " stops, and
                // an empty chunk also stops; so undo goes back about one word at a time.
                for (int stringIndex = 0; stringIndex < tmp.length(); ++stringIndex) {
                    char ch = tmp.charAt(stringIndex);
                    if (!Character.isWhitespace(ch) && ch <= 255) {
                        allWhiteSpace = false;
                        break;
                    }
                }
                if (allWhiteSpace) {
                    break;
                }
            }

            // The cursor goes to the end of the edit now current, and the watcher's listeners are
            // notified so the buttons refresh.
            Selection.setSelection(editable, undoRedoWatcher_2.current.end);
            undoRedoWatcher_2.notifyStateChanged();
            undoRedoWatcher_2.isUndoOrRedo = false;
        }
    }

    /**
     * The activity's title and the editor's body are passed to kx1.d2 with the note's attachments
     * and recordings. Both flags are set first, so a pause caused by sharing neither hides a
     * locked note nor prompts on return.
     */
    @Override
    public void share() {
        String title = getNoteActivity().getTitleText();
        String body = getBodyText();
        ignoreOnResumePasswordPrompt = true;
        ignoreOnPauseHide = true;
        Context context = getContext();
        kx1.d2(
                NoteEditFragment.this,
                context,
                title,
                body,
                note.attachments,
                note.recordings
        );
    }

    /**
     * Trash and Backup make the screen read-only: the focus and keyboard are dropped, the fields
     * are disabled, the edit buttons and undo are removed, and the overlay is shown. Notes and
     * Archive reverse all of that, with undo following its option. Any other folder fails
     * checkState. Text paint and the delete buttons are refreshed in every case.
     */
    public final void applyFragmentType(NoteFolder noteFolder) {
        if (noteFolder == NoteFolder.Trash) {
            focusBody();
            constraintLayout.setEnabled(false);
            bodyEditText.setEnabled(false);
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

            setUndoRedoEnabled(false);
            updateTextPaintFlags();
            updateDeleteButtons();

            readOnlyView.setVisibility(View.VISIBLE);
            readOnlyView.setOnClickListener(navigationClickListener);

            // getString throws IllegalStateException while the fragment is detached, for example
            // when an undo snackbar fires late; only the tooltip is skipped then.
            try {
                TooltipCompat.setTooltipText(confirmImageButton, getString(R.string.close));
            } catch (IllegalStateException e) {
                e.getMessage();
            }
        } else if (noteFolder == NoteFolder.Notes) {
            constraintLayout.setEnabled(true);
            bodyEditText.setEnabled(true);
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

            // Notes and Archive take identical steps; undo and redo follow the global option.
            if (RenvoVoOptions.getUndoAndRedo()) {
                setUndoRedoEnabled(true);
            } else {
                setUndoRedoEnabled(false);
            }
            updateTextPaintFlags();
            updateDeleteButtons();

            readOnlyView.setVisibility(View.GONE);
            readOnlyView.setOnClickListener(null);

            try {
                TooltipCompat.setTooltipText(confirmImageButton, getString(R.string.save_note));
            } catch (IllegalStateException e) {
                e.getMessage();
            }
        } else if (noteFolder == NoteFolder.Archive){
            constraintLayout.setEnabled(true);
            bodyEditText.setEnabled(true);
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

            if (RenvoVoOptions.getUndoAndRedo()) {
                setUndoRedoEnabled(true);
            } else {
                setUndoRedoEnabled(false);
            }
            updateTextPaintFlags();
            updateDeleteButtons();

            readOnlyView.setVisibility(View.GONE);
            readOnlyView.setOnClickListener(null);

            try {
                TooltipCompat.setTooltipText(confirmImageButton, getString(R.string.save_note));
            } catch (IllegalStateException e) {
                e.getMessage();
            }
        } else if (noteFolder == NoteFolder.Backup) {
            focusBody();
            constraintLayout.setEnabled(false);
            bodyEditText.setEnabled(false);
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

            setUndoRedoEnabled(false);
            updateTextPaintFlags();
            updateDeleteButtons();

            readOnlyView.setVisibility(View.VISIBLE);
            readOnlyView.setOnClickListener(navigationClickListener);

            try {
                TooltipCompat.setTooltipText(confirmImageButton, getString(R.string.close));
            } catch (IllegalStateException e) {
                e.getMessage();
            }
        } else {
            // Reaching here means an unexpected folder value.
            AppUtils.checkState(false);
        }
    }

    /**
     * One-shot watch on the recording output path. When the recorder finishes writing, the file is
     * imported once on the single-thread executor.
     */
    public class RecordingFileObserver extends FileObserver {
        public RecordingFileObserver() {
            // Watches the path from w.getMicRecordingFilePath() for CLOSE_WRITE only.
            super(w.getMicRecordingFilePath(), FileObserver.CLOSE_WRITE);
        }

        @Override
        public void onEvent(int event, String path) {
            // Every event other than CLOSE_WRITE is ignored.
            switch (event) {
                case FileObserver.CLOSE_WRITE:
                {
                    break;
                }
                default: return;
            }

            // Only an event with a null path is acted on. Watching stops first, so the same
            // recording is not imported twice, and the import future is tracked so the ViewModel
            // can report itself busy.
            if (path == null) {
                {
                    stopWatching();
                }
                Future future = AppUtils.singleThreadExecutor.submit(() -> NoteEditFragment.this.saveRecording());
                recordingViewModel.futures.add(future);
                recordingViewModel.removeDoneFutures();
            } else {
                // Do nothing.
            }
        }
    }

    /**
     * Stopping before starting keeps a single active watch even when this is called repeatedly.
     */
    @Override
    public void onRecordingStopped() {
        getRecordingFileObserver().stopWatching();
        getRecordingFileObserver().startWatching();
    }

    /**
     * Routes the two permission requests. A grant continues the action that asked for it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_READ_EXTERNAL_STORAGE: {
                // An empty result array means the request was interrupted, which is treated as a
                // denial.
                boolean grant = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (grant) {
                    openMatisse();
                } else {
                    // A denial with no rationale due means the system will not ask again, so the
                    // user is sent to app settings by snackbar, or gets a toast when the host
                    // cannot show one. A denial with a rationale due does nothing.
                    boolean b = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (!b) {
                        Activity activity = getActivity();
                        if (activity instanceof NewGenericFragmentActivity) {
                            NewGenericFragmentActivity genericActivity = (NewGenericFragmentActivity) activity;
                            genericActivity.showSnackbar(
                                    getString(R.string.grant_storage_permission_to_choose_image),
                                    R.string.permissions,
                                    false,
                                    (View v) ->{
                                        AppUtils.openAppSettings(activity);
                            });
                        } else {
                            AppUtils.postLongToastRes(R.string.choose_image_failed_because_no_external_storage_permission);
                        }
                    }
                }
                break;
            } case REQUEST_PERMISSION_RECORD_AUDIO: {
                boolean grant = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (grant) {
                    startRecordingNow();
                } else {
                    boolean b = shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO);
                    if (!b) {
                        Activity activity = getActivity();
                        if (activity instanceof NewGenericFragmentActivity) {
                            NewGenericFragmentActivity genericActivity = (NewGenericFragmentActivity) activity;
                            genericActivity.showSnackbar(
                                    getString(R.string.grant_record_audio_to_perform_recording),
                                    R.string.permissions,
                                    false,
                                    (View v) -> {
                                        AppUtils.openAppSettings(activity);
                            });
                        } else {
                            AppUtils.postLongToastRes(R.string.recording_failed_because_no_record_audio_permission);
                        }
                    }
                }
                break;
            } default: {
                // Do nothing.
            }
        }
    }

    /**
     * Returns null while detached, or in search mode when the search view is absent. Outside
     * search mode the note's remoteId field is returned, which AutoTitleWatcher and onClosed then
     * search for.
     */
    public final String getSearchedKeyword() {
        NewGenericFragmentActivity activity = getNoteActivity();
        if (activity == null) {
            return null;
        }

        String noteKeyword;
        if (activity.isSearchMode()) {
            InNoteSearchView searchView = activity.getInNoteSearchView();
            if (searchView != null) {
                noteKeyword = searchView.getSearchedKeyword();
            } else {
                noteKeyword = null;
            }
        } else {
            noteKeyword = note.plainNote.remoteId;
        }
        return noteKeyword;
    }

    /**
     * Checked notes are struck through in the secondary color in every folder. Unchecked notes
     * lose the strike; they keep the secondary color in Trash and Backup and get the scheme text
     * color elsewhere.
     */
    public final void updateTextPaintFlags() {
        if (fragmentType == NoteFolder.Trash || fragmentType == NoteFolder.Backup) {
            if (note.plainNote.checked) {
                bodyEditText.setTextColor(getTextColorForNote());
                bodyEditText.setPaintFlags(
                        bodyEditText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                bodyEditText.setTextColor(getTextColorForNote());
                bodyEditText.setPaintFlags(
                        bodyEditText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
        } else {
            if (note.plainNote.checked) {
                bodyEditText.setTextColor(getTextColorForNote());
                bodyEditText.setPaintFlags(
                        bodyEditText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                bodyEditText.setTextColor(ThemeHelper.getNoteSchemeTextColor(note.plainNote.getColor()));
                bodyEditText.setPaintFlags(
                        bodyEditText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
    }

    /**
     * Writes the dialog's reminder into the note, then refreshes the icons and date text and the
     * button tooltip.
     */
    @Override
    public void onReminderUpdated(NoteMode noteMode) {
        ReminderUtils.applyReminder(note, noteMode);
        updateReminderViews();
        updateReminderButton();
    }

    /**
     * Forwards each state published by performSearch to applySearchHighlight, which drops stale
     * ones.
     */
    public final class SearchResultObserver implements Observer<CarouselState> {
        @Override
        public void onChanged(CarouselState cs) {
            applySearchHighlight(cs);
        }
    }

    /**
     * Runs on the attachment executor for each picked URI. The copied image becomes an Image
     * attachment; an unreadable one gives a toast.
     */
    public final void saveImageFromUri(Uri uri) {
        AttachmentFiles.ImageFile imageResult = AttachmentFiles.importImageFromUri(uri, note.attachments, getContext());

        if (imageResult == null) {
            AppUtils.postLongToastRes(R.string.invalid_image);
        } else {
            saveAttachment(
                    imageResult.file,
                    imageResult.width,
                    imageResult.height,
                    ImageAttachment.ImageType.Image,
                    null);
            // Flags the options so orphaned attachment files get cleaned up, since the attachment
            // set changed.
            RenvoVoOptions.setShouldDeleteOrphanAttachments(true);
        }
    }

    /**
     * The tooltip reads "add" for a blank label and "change" otherwise.
     */
    public final void updateLabelButton() {
        if (AppUtils.isBlank(note.plainNote.noteLabel)) {
            TooltipCompat.setTooltipText(labelImageButton, getString(R.string.action_add_label));
        } else {
            TooltipCompat.setTooltipText(labelImageButton, getString(R.string.action_change_label));
        }
    }

    /**
     * Routes the results of the screens started above. Heavy image work goes to
     * AttachmentFiles.executor; each future is tracked in the ViewModel and finished ones are
     * pruned.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CAMERA: {
                if (resultCode == Activity.RESULT_OK) {
                    Future future = AttachmentFiles.executor.submit(() -> {
                        handlePhotoUri();
                    });
                    attachmentViewModel.futures.add(future);
                    attachmentViewModel.removeDoneFutures();
                } else {
                    // On a cancelled capture, API 19 and below revoke the camera URI grant, but
                    // only when no attachment work is still pending.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        if (attachmentViewModel.isIdle()){
                            Context context = getContext();
                            context.revokeUriPermission(
                                    AttachmentFiles.getCameraUri(),
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                            );
                        }
                    }
                }
                break;
            } case REQUEST_GALLERY: {
                if (resultCode == Activity.RESULT_OK) {
                    // Matisse returns the selected URIs under this key; each URI becomes its own
                    // import task.
                    List<Uri> uris = data.getParcelableArrayListExtra("extra_result_selection");
                    for (Uri uri : uris) {
                        Future future = AttachmentFiles.executor.submit(() -> saveImageFromUri(uri));
                        attachmentViewModel.futures.add(future);
                        attachmentViewModel.removeDoneFutures();
                    }
                }
                break;
            } case REQUEST_CAROUSEL: {
                // The carousel returns the full edited list, which replaces the note's list and
                // the collage content; an empty list hides the collage.
                if (resultCode == Activity.RESULT_OK) {
                    List<ImageAttachment> altAttachments
                            = data.getParcelableArrayListExtra(
                                    "INTENT_EXTRA_ATTACHMENTS");
                    note.attachments = altAttachments;
                    collageView.setAttachments(altAttachments);
                    if (altAttachments.isEmpty()) {
                        collageView.setVisibility(View.GONE);
                    } else {
                        collageView.setVisibility(View.VISIBLE);
                    }

                    RenvoVoOptions.setShouldDeleteOrphanAttachments(true);
                }
                break;
            } case REQUEST_SHARE: {
                // Revokes the read grants on API 19 and below for each URI kx1.e1 returns for the
                // note's attachments and recordings.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    Context context = getContext();
                    for (Uri uri : kx1.e1(getContext(), note.attachments, note.recordings)) {
                        context.revokeUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                }
                break;
            } case REQUEST_DRAW: {
                // A new drawing is saved as a Drawing attachment and appended.
                if (resultCode == Activity.RESULT_OK) {
                    byte[] bitmapBytes = data.getByteArrayExtra(
                            "INTENT_EXTRA_BITMAP");
                    Future future = AttachmentFiles.executor.submit(
                            () -> handleDrawingBytes(bitmapBytes)
                    );
                    attachmentViewModel.futures.add(future);
                    attachmentViewModel.removeDoneFutures();
                }
                break;
            } case REQUEST_CROP: {
                // An edited drawing is saved with the original path, so AttachmentResultObserver
                // replaces that attachment instead of appending.
                if (resultCode == Activity.RESULT_OK) {
                    byte[] bitmapBytes = data.getByteArrayExtra(
                            "INTENT_EXTRA_BITMAP");
                    String filePath = data.getStringExtra(
                            "INTENT_EXTRA_ORIGINAL_FILEPATH");
                    Future future = AttachmentFiles.executor.submit(()-> handleCropBytes(bitmapBytes, filePath));
                    attachmentViewModel.futures.add(future);
                    attachmentViewModel.removeDoneFutures();
                } else if (resultCode == 2) {
                    // The drawing was deleted.
                    String filePath = data.getStringExtra("INTENT_EXTRA_ORIGINAL_FILEPATH");
                    // Result code 2 must carry the original path. The first attachment with that
                    // path is removed and the collage redrawn; a path not found changes nothing.
                    AppUtils.checkState(filePath != null);
                    List<ImageAttachment> attachments = note.attachments;

                    int targetIndex = -1;
                    {
                        int sz = attachments.size();
                        for (int i = 0; i < sz; ++i) {
                            ImageAttachment imageAttachment = attachments.get(i);
                            if (imageAttachment.filePath.equals(filePath)) {
                                targetIndex = i;
                                break;
                            }
                        }
                    }

                    if (targetIndex >= 0) {
                        attachments.remove(targetIndex);
                        collageView.setAttachments(attachments);
                        if (attachments.isEmpty()) {
                            collageView.setVisibility(View.GONE);
                        } else {
                            collageView.setVisibility(View.VISIBLE);
                        }

                        RenvoVoOptions.setShouldDeleteOrphanAttachments(true);
                    }
                }
                break;
            }
        }
    }

    /**
     * Shows the label picker with the note's current label and the tab list loaded by
     * openLabelPicker; the choice arrives in onLabelSelected.
     */
    public void showLabelDialog(List results) {
        MoveToLabelDialogFragment dialogFragment = MoveToLabelDialogFragment.newInstance(
                note.plainNote.noteLabel, (ArrayList) results);
        dialogFragment.setTargetFragment(this, MOVE_TO_LABEL_DIALOG_REQUEST_CODE);
        dialogFragment.show(getParentFragmentManager(), "LABEL_DIALOG_FRAGMENT");

        getActivity();
    }

    /**
     * Runs on the attachment executor. Decoded bytes become a new Drawing attachment; invalid
     * bytes give a toast.
     */
    public final void handleDrawingBytes(byte[] imageArray) {
        AttachmentFiles.ImageFile imageResult = AttachmentFiles.saveImageBytes(imageArray, note.attachments);
        if (imageResult == null) {
            AppUtils.postLongToastRes(R.string.invalid_image);
        } else {
            saveAttachment(
                    imageResult.file,
                    imageResult.width,
                    imageResult.height,
                    ImageAttachment.ImageType.Drawing,
                    null
            );
            RenvoVoOptions.setShouldDeleteOrphanAttachments(true);
        }
    }

    /**
     * A null password means none is set up, so the setup dialog opens. Otherwise the lock dialog
     * opens in Lock or Unlock mode from the current state; reached through lock(), that is always
     * Lock. Both report to onLockSet with REQUEST_CLOSE_SET_PASSWORD_PROMPT.
     */
    public void showPasswordDialog(Password password) {
        if (password == null) {
            SetupPasswordFragment passwordFragment = SetupPasswordFragment.newInstance(null);
            passwordFragment.setTargetFragment(NoteEditFragment.this, REQUEST_CLOSE_SET_PASSWORD_PROMPT);
            passwordFragment.show(getParentFragmentManager(), "SETUP_PASSWORD_DIALOG_FRAGMENT");
            getActivity();
        } else {
            EditMode editMode = null;
            if (!locked) {
                editMode = EditMode.Lock;
            } else {
                editMode = EditMode.Unlock;
            }
            Crypto.showLockDialog(
                    password,
                    editMode,
                    null,
                    NoteEditFragment.this,
                    REQUEST_CLOSE_SET_PASSWORD_PROMPT,
                    getActivity());
        }
    }

    /**
     * Same as handleDrawingBytes, but it passes the edited drawing's original path so the observer
     * replaces the old attachment in place.
     */
    public final void handleCropBytes(byte[] imageArray, String originalFilePath) {
        AttachmentFiles.ImageFile imageResult = AttachmentFiles.saveImageBytes(imageArray, note.attachments);
        if (imageResult == null) {
            AppUtils.postLongToastRes(R.string.invalid_image);
        } else {
            saveAttachment(
                    imageResult.file,
                    imageResult.width,
                    imageResult.height,
                    ImageAttachment.ImageType.Drawing,
                    originalFilePath
            );
            RenvoVoOptions.setShouldDeleteOrphanAttachments(true);
        }
    }

    /**
     * Repaints the note chrome for the current note color: text and sticky tints use the secondary
     * color, and the lock, reminder and repeat icons pick light variants on dark colors and dark
     * variants otherwise.
     */
    public final void updateColors() {
        NoteItem noteItem = note;
        NoteMode.ReminderType reminderType = noteItem.plainNote.reminderType;
        int noteColor = noteItem.plainNote.getColor();
        int c = getTextColorForNote();
        labelTextView.setTextColor(c);
        stickyImageView.setColorFilter(c, PorterDuff.Mode.SRC_IN);
        lockedImageView.setImageResource(ThemeHelper.isDarkColor(noteColor) ?
                R.drawable.baseline_lock_alpha_light_18 : R.drawable.baseline_lock_alpha_dark_18);
        int reminderIcon = getReminderIconRes(reminderType, noteColor);
        reminderImageView.setImageResource(reminderIcon);
        reminderRepeatImageView.setImageResource(ThemeHelper.isDarkColor(noteColor) ?
                R.drawable.baseline_repeat_alpha_light_18 : R.drawable.baseline_repeat_alpha_dark_18);
        dateTimeTextView.setTextColor(c);

        {
            LinedEditText ret = (LinedEditText) bodyEditText;

            // Palette colors listed in noteToLightTextFlag pick the light or dark line color from
            // the table. Any other color, such as a custom one, takes whichever of the two
            // contrasts better. The body must be a LinedEditText for the cast to work.
            int layerColor = note.plainNote.getColor();
            if (ThemeHelper.NoteColors.noteToLightTextFlag.indexOfKey(layerColor) >= 0) {
                boolean bodyDarkTextFlag = ThemeHelper.NoteColors.noteToLightTextFlag.get(layerColor, true);
                int notesNoteLineColor = bodyDarkTextFlag ? ThemeHelper.NoteColors.noteLineLight : ThemeHelper.NoteColors.noteLineDark;
                ret.setNoteLineColor(notesNoteLineColor);
            } else {
                ret.setNoteLineColor(ThemeHelper.chooseBetterContrast(
                        ThemeHelper.NoteColors.noteLineLight,
                        ThemeHelper.NoteColors.noteLineDark,
                        layerColor));
            }

            bodyEditText.invalidate();
        }
    }

    /**
     * Runs on the attachment executor after a successful capture. The finally block revokes the
     * camera URI grant on API 19 and below whether or not the image could be read.
     */
    public final void handlePhotoUri() {
        try {
            AttachmentFiles.ImageFile imageResult = AttachmentFiles.processCameraImage(note.attachments);
            if (imageResult == null) {
                AppUtils.postLongToastRes(R.string.invalid_image);
            } else {
                saveAttachment(
                        imageResult.file,
                        imageResult.width,
                        imageResult.height,
                        ImageAttachment.ImageType.Photo,
                        null);
                RenvoVoOptions.setShouldDeleteOrphanAttachments(true);
            }
        } finally {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                Context context = getContext();
                context.revokeUriPermission(
                        AttachmentFiles.getCameraUri(),
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                );
            }
        }
    }

    /**
     * Reapplies the theme to every recording view; onCreateView and onColorSelected call it after
     * the note colors are set.
     */
    public final void stopRecordingViews() {
        for (RecordingItemView recordingView : recordingViews) {
            recordingView.applyTheme();
        }
    }

    /**
     * Reads the tab list once from the activity-scoped TabsViewModel and opens the label dialog
     * with it.
     */
    public final void openLabelPicker() {
        ViewModelProvider p = new ViewModelProvider(getActivity());
        AppUtils.observeOnce(
                p.get(TabsViewModel.class).tabs, this, this::showLabelDialog);
    }

    /**
     * Syncs the recording views with note.recordings by set difference. For example, recordings
     * [a, b] against views [a, c] add a view for b and remove the view for c. The container is
     * hidden when no views remain.
     */
    public final void refreshRecordingViews(boolean isInsertion) {
        List<AttachmentFile> newRecordings = note.recordings;
        HashSet<AttachmentFile> newRecordingSet = new HashSet<>(newRecordings);

        HashSet<AttachmentFile> oldRecordingSet = new HashSet<>();
        for (RecordingItemView recordingView : recordingViews) {
            oldRecordingSet.add(recordingView.getRecording());
        }

        for (AttachmentFile attachmentFile : newRecordings) {
            if (!oldRecordingSet.contains(attachmentFile)) {
                RecordingItemView recordingView = new RecordingItemView(this, attachmentFile);
                recordingViews.add(recordingView);
                // New views fade in only for an insertion when another view already exists; the
                // first view, and every view in the initial build, appear at once.
                if (isInsertion && recordingViews.size() > 1) {
                    recordingView.setVisibility(View.GONE);
                    recordingLinearLayout.addView(recordingView);
                    ThemeHelper.fadeInView(recordingView, new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) { }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            recordingView.clearAnimation();
                            recordingView.setVisibility(View.VISIBLE);
                        }
                        @Override
                        public void onAnimationCancel(Animator animation) { }
                        @Override
                        public void onAnimationRepeat(Animator animation) { }
                    });
                } else {
                    recordingLinearLayout.addView(recordingView);
                }
            }
        }

        // Walks backwards so removing by index does not shift the items still to be visited.
        for (int i = recordingViews.size() - 1; i >= 0; --i) {
            RecordingItemView recordingView = recordingViews.get(i);
            if (!newRecordingSet.contains(recordingView.getRecording())) {
                recordingViews.remove(i);
                // A removed view fades out and leaves the layout when the animation ends; when it
                // was the last view, it is removed at once and the container is hidden below.
                if (recordingViews.size() > 0) {
                    ThemeHelper.fadeOutView(recordingView, new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) { }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            recordingView.clearAnimation();
                            recordingView.setVisibility(View.GONE);
                            recordingLinearLayout.removeView(recordingView);
                        }
                        @Override
                        public void onAnimationCancel(Animator animation) { }
                        @Override
                        public void onAnimationRepeat(Animator animation) { }
                    });
                } else {
                    recordingLinearLayout.removeView(recordingView);
                }
            }
        }

        if (recordingViews.isEmpty()) {
            recordingLinearLayout.setVisibility(View.GONE);
        } else {
            recordingLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * AllDay reminders use the calendar icon and every other type the alarm icon, each in its
     * light variant on dark note colors and its dark variant otherwise.
     */
    public static int getReminderIconRes(NoteMode.ReminderType reminderType, int noteColor) {
        int reminderIcon = 0;
        if (reminderType == NoteMode.ReminderType.AllDay) {
            reminderIcon = ThemeHelper.isDarkColor(noteColor) ?
                    R.drawable.baseline_calendar_today_alpha_light_18
                    : R.drawable.baseline_calendar_today_alpha_dark_18;
        } else {
            reminderIcon = ThemeHelper.isDarkColor(noteColor) ?
                    R.drawable.baseline_alarm_alpha_light_18
                    : R.drawable.baseline_alarm_alpha_dark_18;
        }
        return reminderIcon;
    }

    /**
     * Trash and Backup hide the delete buttons of the recording views with INVISIBLE, which keeps
     * each row's layout unchanged.
     */
    public final void updateDeleteButtons() {
        int visibility = fragmentType == NoteFolder.Trash
                || fragmentType == NoteFolder.Backup ? View.INVISIBLE : View.VISIBLE;
        for (RecordingItemView recordingView : recordingViews) {
            recordingView.setDeleteImageButtonVisibility(visibility);
        }
    }

    /**
     * The tooltip reads "edit" when the note has a reminder and "add" otherwise.
     */
    public final void updateReminderButton() {
        if (ReminderUtils.hasReminder(note)) {
            TooltipCompat.setTooltipText(reminderImageButton, getString(R.string.edit_reminder));
        } else {
            TooltipCompat.setTooltipText(reminderImageButton, getString(R.string.action_add_reminder));
        }
    }

    /**
     * Shows the chosen icon only while the note is sticky.
     */
    public final void updateDortaRio() {
        if (note.plainNote.sticky) {
            DortaRio icon = note.plainNote.dortaRio;
            stickyImageView.setImageResource(icon.iconResourceId);
            stickyImageView.setVisibility(View.VISIBLE);
        } else {
            stickyImageView.setVisibility(View.GONE);

        }
    }

    /**
     * Flips the checked state; updateActivityToolbar then refreshes the toolbar and the
     * strike-through.
     */
    @Override
    public void toggleChecked() {
        {
            NoteItem note_ = note;
            note_.plainNote.checked = !note_.plainNote.checked;
            boolean checkState = note_.plainNote.checked;

            updateActivityToolbar();
            Boolean.toString(checkState);
        }
    }

    /**
     * Shows either the edited or the created time of the note, according to the global mode, with
     * the date formatted without time on other days. Any other mode fails checkState.
     */
    public final void updateDateTimeText() {
        int templateInt = 0;
        long timestamp = 0L;

        Note note_ = note.plainNote;
        TimestampType mode = RenvoVoOptions.INSTANCE.dateTimeTextViewMode;
        if (mode == TimestampType.ModifiedTimestamp) {
            templateInt = R.string.edited_template;
            timestamp = note_.modifiedTimestamp;
        } else {
            AppUtils.checkState(mode == TimestampType.CreatedTimestamp);
            templateInt = R.string.created_template;
            timestamp = note_.createdTimestamp;
        }

        String date = AppUtils.formatRelativeDate(
                timestamp,
                AppUtils.DateStyle.NoTimeInOtherDay,
                false,
                false
        );
        String text = getString(templateInt, date);
        dateTimeTextView.setText(text);
    }

    /**
     * Runs on the main thread with each recording posted by saveRecording, and appends to
     * note.recordings in place.
     */
    public final class RecordingObserver implements Observer<AttachmentFile> {
        @Override
        public void onChanged(AttachmentFile recording) {
            List<AttachmentFile> recordings = note.recordings;

            // The recording is added, and the views refreshed with animation, only when w.containsFileName
            // returns false for its path.
            if (!w.containsFileName(
                    recordings, recording.filePath)
            ) {
                recordings.add(recording);
                refreshRecordingViews(true);
            }
        }
    }

    /**
     * The toolbar is redrawn only when the activity has an editor host that holds a note. The text
     * paint is refreshed in every case, since the checked state may have changed.
     */
    public void updateActivityToolbar() {
        NewGenericFragmentActivity activity = getNoteActivity();
        NoteEditorHost callbacks = activity.noteEditorHost;
        if (callbacks != null && callbacks.getNoteItem() != null) {
            activity.invalidateToolbar();
        }

        updateTextPaintFlags();
    }

    /**
     * A confirmed lock or unlock flips locked and the badge. A correct password at the prompt
     * shown on return clears the pending flag and shows the chrome again. Any other code fails
     * checkState.
     */
    @Override
    public void onLockSet(int requestCode, NoteItem listItem) {
        if (requestCode == REQUEST_CLOSE_SET_PASSWORD_PROMPT) {
            locked = !locked;
            updateLockIcon();
        } else if (requestCode == REQUEST_PASSWORD_PROMPT) {
            onResumePasswordPromptVisible = false;
            setChromeVisibility(View.VISIBLE);
        } else { AppUtils.checkState(false); }
    }

    /**
     * Any result of the prompt shown on return other than success closes the screen, so a locked
     * note stays hidden.
     */
    @Override
    public void onDialogResult(int requestCode) {
        if (requestCode == REQUEST_PASSWORD_PROMPT) {
            onResumePasswordPromptVisible = false;
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public final void updateLockIcon() {
        if (locked) {
            lockedImageView.setVisibility(View.VISIBLE);
        } else {
            lockedImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the sticky-icon dialog with the current icon, the scheme color of the note's color
     * index and the sticky state; the choice arrives in onIconSelected or onIconCleared.
     */
    @Override
    public void showDortaRioDialog() {
        Note note_ = note.plainNote;
        DortaRio icon = note_.dortaRio;
        boolean visible = note_.sticky;

        DortaRioDialogFragment dialog = DortaRioDialogFragment.newInstance(
                icon,
                ThemeHelper.resolveSchemeColor(note_.colorIndex),
                visible
        );
        dialog.setTargetFragment(this, STICKY_DIALOG_REQUEST_CODE);
        dialog.show(getParentFragmentManager(), "STICKY_ICON_DIALOG_FRAGMENT");
    }

    /**
     * Callbacks from the in-note search view.
     */
    public class InNoteSearchListener implements InNoteSearchView.SearchCallback {
        @Override
        public void onOpened() { }

        /**
         * Closing clears the published state, strips the highlight spans and the selection, and
         * drops focus. It then searches again for the note's remoteId when that is not blank.
         */
        @Override
        public void onClosed() {
            CarouselState carouselState = null;
            carouselViewModel.liveItem.postValue(carouselState);
            Editable spannable = bodyEditText.getText();
            AppUtils.removeBackgroundSpans(spannable);
            Selection.removeSelection(spannable);
            bodyEditText.clearFocus();

            String searchKeyword = note.plainNote.remoteId;
            if (!AppUtils.isBlank(searchKeyword)) {
                performSearch(searchKeyword);
            }
        }

        /**
         * Once the search field gains focus, the old state and highlights are cleared until the
         * next query publishes a new state.
         */
        @Override
        public void onFocusGained() {
            CarouselState carouselState = null;
            carouselViewModel.liveItem.postValue(carouselState);
            AppUtils.removeBackgroundSpans(bodyEditText.getText());
        }

        /**
         * movePrevious changes the state object held by the LiveData in place, so no new value is
         * emitted; the highlight is therefore reapplied directly after focusing the body.
         */
        @Override
        public void onPrevious() {
            CarouselState carouselState = carouselViewModel.liveItem.getValue();
            if (carouselState == null) {
                return;
            }
            if (carouselState.movePrevious()) {
                AppUtils.hideKeyboard(NoteEditFragment.this);
                bodyEditText.requestFocus();

                applySearchHighlight(carouselState);
            }
        }

        @Override
        public void onQueryChanged(String text) {
            performSearch(text);
        }

        @Override
        public void next() {
            // Same as onPrevious, moving forward: the state held by the LiveData changes in place
            // and the highlight is reapplied directly.
            CarouselState carouselState = carouselViewModel.liveItem.getValue();
            if (carouselState == null) {
                return;
            }

            if (carouselState.moveNext()) {
                AppUtils.hideKeyboard(NoteEditFragment.this);
                bodyEditText.requestFocus();

                applySearchHighlight(carouselState);
            }
        }
    }

    @Override
    public InNoteSearchView.SearchCallback getSearchListener() {
        return inNoteSearchListener;
    }

    public final void updateImportantIcon() {
        if (note.plainNote.pinned) {
            pinImageView.setVisibility(View.VISIBLE);
        } else {
            pinImageView.setVisibility(View.GONE);
        }
    }

    public final class LabelClickListener implements View.OnClickListener { @Override public void onClick(View v) {
        openLabelPicker();
    }}

    public final class DortaRioClickListener implements View.OnClickListener { @Override public void onClick(View v) {
        showDortaRioDialog();
    }}

    public final class ReminderClickListener implements View.OnClickListener { @Override public void onClick(View v) {
        showReminderDialog();
    }}

    //////////////////////////////////////////////////////////////////////////
    ///////////////////////Any Update Methods/////////////////////////////////
    //////////////////////////////////////////////////////////////////////////
    @Override
    public void onColorSelected(int dialogId, int newColor) {
        // Looks the chosen color up in the palette; a color that is not in it keeps index -1.
        colorChoices = colorChoices == null ? Note.resolveNoteColors() : colorChoices;

        int colorIndex = -1;

        for (int i = 0, colorChoicesLength = colorChoices.length; i < colorChoicesLength; i++) {
            int noteColor = colorChoices[i];
            if (noteColor == newColor) {
                colorIndex = i;
                break;
            }
        }

        // The raw color survives only when ThemeHelper.isUnset reports the index as unset;
        // otherwise 0 is stored as the custom color and the pick is recorded by its palette index
        // alone.
        newColor = ThemeHelper.isUnset(colorIndex) ? newColor : 0;

        // Update state.
        Note new2Note = note.plainNote;

        // The choice also becomes the default color for later notes.
        RenvoVoOptions.setSelectedColorIndex(colorIndex);
        RenvoVoOptions.setSelectedCustomColor(newColor);

        {
            new2Note.setColorIndex(colorIndex);
            new2Note.setCustomColor(newColor);

            // After the note's color changes, the chrome, recording views and text paint are
            // repainted. The current search state is applied again because its highlight colors
            // depend on the note color.
            constraintLayout.setBackgroundColor(note.plainNote.getColor());
            updateColors();
            stopRecordingViews();
            updateTextPaintFlags();

            CarouselState carouselState = carouselViewModel.liveItem.getValue();
            applySearchHighlight(carouselState);
        }
    }

    /**
     * Reacts to true values of the app's syncing flag. A pending one-shot skip is consumed instead
     * of prompting; otherwise a locked note loads the password once and prompts through
     * onPasswordLoaded.
     */
    public final class LockStateObserver implements Observer<Boolean> {
        @Override
        public void onChanged(Boolean syncing) {
            if(syncing) {
                NoteEditFragment tmp = NoteEditFragment.this;
                if (tmp.ignoreOnResumePasswordPrompt) {
                    tmp.ignoreOnResumePasswordPrompt = false;
                } else if (tmp.locked) {
                    PasswordStore passwordStore = PasswordStore.INSTANCE;
                    AppUtils.observeOnce(passwordStore.observePassword(), getViewLifecycleOwner(), this::onPasswordLoaded);
                }
            }
        }

        /**
         * With a password set, the chrome is hidden and the prompt is marked pending before the
         * lock dialog opens. onLockSet or onDialogResult with REQUEST_PASSWORD_PROMPT ends that
         * state. With no password, nothing happens.
         */
        public void onPasswordLoaded(Password mLiveData) {
            Password passwordData = mLiveData;
            if (passwordData != null) {
                NoteEditFragment tmp = NoteEditFragment.this;
                tmp.topLinearLayout.setVisibility(View.INVISIBLE);
                tmp.frameLayout.setVisibility(View.INVISIBLE);
                tmp.bottomLinearLayout.setVisibility(View.INVISIBLE);

                NoteEditFragment mainFragment = NoteEditFragment.this;
                mainFragment.onResumePasswordPromptVisible = true;

                Crypto.showLockDialog(
                        passwordData,
                        EditMode.Edit,
                        mainFragment.note,
                        mainFragment,
                        REQUEST_PASSWORD_PROMPT,
                        mainFragment.getActivity());
            }
        }
    }

    /**
     * Merges each attachment posted by saveAttachment into the note on the main thread; an
     * attachment the list already contains is ignored.
     */
    public final class AttachmentResultObserver implements Observer<AttachmentKey> {
        @Override
        public void onChanged(AttachmentKey item) {
            ImageAttachment attachment = item.attachment;
            String originalFilePath = item.originalFilePath;
            List<ImageAttachment> imageAttachments = note.attachments;

            if (!AttachmentFiles.containsAttachment(imageAttachments, attachment)) {
                if (originalFilePath != null) {
                    int targetIndex = -1;
                    {
                        int sz = imageAttachments.size();
                        for (int i = 0; i < sz; ++i) {
                            ImageAttachment imageAttachment = imageAttachments.get(i);
                            if (imageAttachment.filePath.equals(originalFilePath)) {
                                targetIndex = i;
                                break;
                            }
                        }
                    }
                    // An edited drawing takes its original's slot. When the size is unchanged only
                    // that tile is swapped; otherwise the whole collage is laid out again.
                    if (targetIndex >= 0) {
                        ImageAttachment removed = imageAttachments.set(targetIndex, attachment);
                        if (removed.width == attachment.width && removed.height == attachment.height) {
                            collageView.replaceAttachment(targetIndex, attachment);
                        } else {
                            collageView.setAttachments(imageAttachments);
                        }
                        collageView.setVisibility(View.VISIBLE);
                    } else {
                        // When the original is no longer in the list, the edited drawing is
                        // appended like a new attachment.
                        imageAttachments.add(attachment);
                        refreshAttachments();
                    }
                } else {
                    imageAttachments.add(attachment);
                    refreshAttachments();
                }
            }
        }
    }

    public static void postAttachment(MutableLiveData mutableLiveData, ImageAttachment imageAttachment, String originalFilePath) {
        // This is called from saveAttachment's main-thread runnable.
        mutableLiveData.setValue(new AttachmentKey(imageAttachment, originalFilePath));
    }

    /**
     * Focuses the body and puts the cursor at the end of its text.
     */
    @Override
    public void focusAndShowKeyboard() {
        bodyEditText.requestFocus();
        AppUtils.moveCursorToEnd(bodyEditText);
    }

    //////////////////////////////////////////////////////////////////////////
    /////////////////////////Refresh and Update Views/////////////////////////
    //////////////////////////////////////////////////////////////////////////

    public final void updateReminderViews() {
        // Reminder timestamps above 0 count as set. The icon type follows the reminder type, and
        // the repeat icon shows only for a set reminder that repeats.
        long contextTimestamp = ReminderUtils.getReminderTimestamp(note);
        Note plainNote = note.plainNote;
        ReminderRepeat contextRepeat = plainNote.reminderRepeat;
        NoteMode.ReminderType contextType = plainNote.reminderType;
        int noteColor = plainNote.getColor();

        // Icons
        {
            if (contextTimestamp > 0) {
                reminderImageView.setVisibility(View.VISIBLE);
                int reminderIcon = getReminderIconRes(contextType, noteColor);
                reminderImageView.setImageResource(reminderIcon);
            } else {
                reminderImageView.setVisibility(View.GONE);
            }

            if (contextTimestamp > 0 && !ReminderUtils.isNotRepeating(contextRepeat)) {
                reminderRepeatImageView.setVisibility(View.VISIBLE);
            } else {
                reminderRepeatImageView.setVisibility(View.GONE);
            }
        }

        // Text
        {
            // Three cases: a set reminder shows its time, date only for AllDay, and taps open the
            // reminder dialog. A modified note shows the toggleable edited/created text. Otherwise
            // only the creation date is shown, with no tap action.
            if (contextTimestamp > 0) {
                AppUtils.DateStyle dateStyle = contextType == NoteMode.ReminderType.AllDay ?
                        AppUtils.DateStyle.DateOnly : AppUtils.DateStyle.TimeInOtherDay;
                String remindText = AppUtils.formatRelativeDate(
                        contextTimestamp, dateStyle, true, false);
                dateTimeTextView.setText(remindText);
                dateTimeTextView.setOnClickListener(reminderClickListener);
            } else if (plainNote.modifiedTimestamp > 0) {
                updateDateTimeText();
                if (dateTimeToggleListener == null) {
                    dateTimeToggleListener = new DateTimeToggleClickListener();
                }
                dateTimeTextView.setOnClickListener(dateTimeToggleListener);
            } else {
                String date = AppUtils.formatRelativeDate(
                        plainNote.createdTimestamp,
                        AppUtils.DateStyle.NoTimeInOtherDay,
                        true,
                        false
                );
                dateTimeTextView.setText(date);
                dateTimeTextView.setOnClickListener(null);
            }
        }
    }

    /**
     * Only a null label hides the label view; an empty string is still shown.
     */
    public final void updateLabelText() {
        String titleString = note.plainNote.noteLabel;
        if (titleString == null) {
            labelTextView.setVisibility(View.GONE);
        } else {
            labelTextView.setText(titleString);
            labelTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called when a dialog that was given this fragment closes, such as the shop dialog. The
     * folder mode is applied again and the undo watcher is marked shown once more.
     */
    @Override
    public void onDialogDismissed(DialogInterface dialog) {
        applyFragmentType(fragmentType);
        UndoRedoWatcher watcher = undoRedoWatcher;
        if (watcher != null) {
            watcher.shown = true;
        }
    }

    /**
     * Clears the reminder fields in the note and refreshes the icons, the date text and the
     * tooltip.
     */
    @Override
    public void onReminderDeleted() {
        ReminderUtils.clearReminder(note);
        updateReminderViews();
        updateReminderButton();
    }

    @Override
    public String getBodyText() {
        return bodyEditText.getText().toString();
    }

    /**
     * Clears the sticky state in the note and hides the icon.
     */
    @Override
    public void onIconCleared() {
        NoteReminderCleaner.clearStickyStateAndCancel(note);
        updateDortaRio();
    }

    /**
     * Premium icons need the StickIcon feature; without it the shop opens and the note is left
     * unchanged. Otherwise the icon is stored and the note becomes sticky.
     */
    @Override
    public void onIconSelected(DortaRio iconToUse) {
        if (iconToUse.dortaRioCategory.premium && !BusinessUtils.hasFeature(Feature.StickIcon)) {
            BusinessUtils.showShopDialog(getParentFragmentManager(), Product.StickIconLite, this);
        } else {
            Note note_ = note.plainNote;
            note_.dortaRio = iconToUse;
            note_.sticky = true;
            updateDortaRio();
        }
    }

    /**
     * Stores the picked label and refreshes the label view and the button tooltip.
     */
    @Override
    public void onLabelSelected(String title) {
        note.plainNote.noteLabel = title;
        updateLabelText();
        updateLabelButton();
    }

    /**
     * Unlocking happens at once, with no dialog. Locking loads the password once and goes through
     * showPasswordDialog, so locked flips only when onLockSet confirms it.
     */
    @Override
    public void lock() {
        boolean highNewLocked = !locked;
        if (highNewLocked) {
            PasswordStore passwordStore = PasswordStore.INSTANCE;
            AppUtils.observeOnce(passwordStore.getPasswordLiveData(), this, this::showPasswordDialog);
        } else {
            locked = highNewLocked;
            updateLockIcon();
        }
        Boolean.toString(highNewLocked);
    }

    /**
     * In double-tap mode a read-only copy of the body is shown over the editor. Its touch listener
     * gets restoreRunnable and undoRedoListener for its double-tap actions.
     */
    @Override
    public void setDoubleTapToEditVisible(boolean visible) {
        if (visible) {
            Note note_ = note.plainNote;
            doubleTapToEditTextView.setText(note_.getDisplayBody());
            doubleTapToEditTextView.setVisibility(View.VISIBLE);
            DoubleTapTouchListener touchListener = new DoubleTapTouchListener(bodyEditText, restoreRunnable, undoRedoListener, false);
            doubleTapToEditTextView.setOnTouchListener(touchListener);
        } else {
            doubleTapToEditTextView.setVisibility(View.GONE);
            doubleTapToEditTextView.setOnTouchListener(null);
        }
    }

    /**
     * Flips the pin and its icon; the activity is told only when the note is archived.
     */
    @Override
    public void togglePinned() {
        {
            NoteItem note_ = note;
            note_.plainNote.pinned = !note_.plainNote.pinned;
            boolean pinState = note_.plainNote.pinned;

            updateImportantIcon();
            if (note_.plainNote.archived) {
                getNoteActivity().onPinnedChanged();
            }

            Boolean.toString(pinState);
        }
    }

    /**
     * Hides the collage for an empty list; otherwise each attachment is handed to the collage in
     * list order.
     */
    public final void refreshAttachments() {
        List<ImageAttachment> imageAttachments = note.attachments;
        if (imageAttachments.isEmpty()) {
            collageView.setVisibility(View.GONE);
        } else {
            collageView.setVisibility(View.VISIBLE);
            for (ImageAttachment attachment : imageAttachments) {
                collageView.addAttachment(attachment);
            }
        }
    }

    /**
     * Click handler of the read-only overlay; it hands the tap to the host activity.
     */
    public final class NavigationClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            NewGenericFragmentActivity mainActivity = (NewGenericFragmentActivity) getActivity();
            mainActivity.onReadOnlyViewClicked();
        }
    }

    /**
     * The note itself is not saved here; onCreate takes it from the arguments again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys must match those read in onCreate.
        outState.putBoolean("LOCKED_KEY", locked);
        outState.putParcelable("FRAGMENT_TYPE_KEY", fragmentType);
        outState.putBoolean("ON_RESUME_PASSWORD_PROMPT_VISIBLE_KEY", onResumePasswordPromptVisible);
        outState.putBoolean("IGNORE_ON_RESUME_PASSWORD_PROMPT_KEY", ignoreOnResumePasswordPrompt);
        outState.putBoolean("IGNORE_ON_PAUSE_HIDE_KEY", ignoreOnPauseHide);
    }

    /**
     * Runs on the single-thread executor after the recorder closes its file. A failed import gives
     * a toast; a file that cannot become an attachment is deleted; a valid recording is posted on
     * the main thread to RecordingObserver.
     */
    public final void saveRecording() {
        RecordingResult recordingData = w.importRecording(note.recordings);

        if (recordingData == null) {
            AppUtils.postLongToastRes(R.string.invalid_recording);
        } else {
            File file = recordingData.file;
            AttachmentFile recording = w.createAttachmentFile(file, recordingData.size);
            if (recording == null) {
                file.delete();
            } else {
                MutableLiveData mutableLiveData = recordingViewModel.resultLiveData;
                ThemeHelper.runOnMainThread(()-> mutableLiveData.setValue(recording));
            }

            // The orphan-recording cleanup flag is set after every import that returned data, even
            // when its file was then deleted.
            RenvoVoOptions.setShouldDeleteOrphanRecordings(true);
        }
    }
}
