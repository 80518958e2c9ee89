/*
 * Headless retained fragment that turns the host activity's intent into a note and sends it to the
 * note editor. An ACTION_SEND of text/plain builds a text note at once. Image shares are imported
 * on AttachmentFiles.executor, posted back to the main thread, and delivered through the
 * activity's LoadResultViewModel to ShareResultObserver, which builds the note. Any other intent
 * takes a note or note id from the arguments, loading the id through LiveData. Every path ends in
 * handleNote, which may ask for a password before starting the editor for result 1.
 * onActivityResult then applies the returned change and finishes the activity.
 */
package app.links2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.AndroidRuntimeException;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melsavo.renvovo.NewGenericFragmentActivity;
import com.melsavo.renvovo.RenvoVoApplication;

import g.g.b.b.j.a.kx1;

import app.attachment.AttachmentFiles;
import app.backup.NoteActions;
import app.backup.PasswordStore;
import app.backup.viewmodel.LoadResultViewModel;
import app.lock.setup.Crypto;
import app.lock.setup.EditMode;
import app.lock.setup.NoteActionListener;
import app.lock.setup.SetupPasswordFragment;
import app.note.model.ImageAttachment;
import app.note.model.Note;
import app.note.model.NoteItem;
import app.note.model.Password;
import app.options.AppUtils;
import app.options.NoteFolder;
import app.reminder.dialog.NoteAlarm;
import app.reminder.dialog.ReminderUtils;
import app.dortario.NoteReminderCleaner;
import app.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareIntentFragment extends Fragment implements NoteActionListener {

    /**
     * True when the arguments already carried the launched flag, meaning this fragment was created
     * before with the same arguments; handleNote does nothing in that case.
     */
    public boolean launched;
    public boolean cancelReminder;
    public NoteItem note;
    public long noteId;
    public LoadResultViewModel viewModel;
    /**
     * Registered only for image shares, to receive the LoadResult posted by importAndSave.
     */
    public final ShareResultObserver shareObserver = new ShareResultObserver();

    @Override
    public void onDialogResult(int resultCode) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance outlives configuration changes, so pending import results and
        // observers stay attached to one fragment.
        setRetainInstance(true);

        boolean handled = false;

        Bundle args = getArguments();
        AppUtils.checkState(args != null);
        // The flag is read and then set in the same Bundle, so any later onCreate with these
        // arguments sees true.
        launched = args.getBoolean("_INTENT_EXTRA_LAUNCHED", false);
        args.putBoolean("_INTENT_EXTRA_LAUNCHED", true);

        // The ViewModel is scoped to the activity, which lets a result posted from the background
        // import reach the observer registered here.
        viewModel = new ViewModelProvider(getActivity()).get(LoadResultViewModel.class);

        Intent intent = getActivity().getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            handled = true;
            // The share is processed only on the very first creation; a restore or a relaunch with
            // the same arguments skips it.
            if (!launched && savedInstanceState == null) {
                if ("text/plain".equals(type)) {
                    NoteItem noteItem = new NoteItem();
                    Note note = noteItem.plainNote;
                    String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
                    String text = intent.getStringExtra(Intent.EXTRA_TEXT);
                    // Titles are cut to at most 48 characters.
                    if ( ! AppUtils.isBlank(subject)) {
                        subject = subject.substring(0, Math.min(subject.length(), 48));
                        note.setTitle(subject);
                    } else if ( ! AppUtils.isBlank(text)) {
                        // "\\r?\\n" captures all EOL patterns
                        String[] titleLines = text.substring(0, Math.min(text.length(), 48)).split("\\r?\\n");
                        // When there is no subject, the title is the first line of the text's
                        // first 48 characters; for example, "Buy milk\nand eggs" gives "Buy milk".
                        if (titleLines.length >= 1 && ! AppUtils.isBlank(titleLines[0])) {
                            note.setTitle(titleLines[0]);
                        }
                    }
                    if ( ! AppUtils.isBlank(text)) {
                        note.setBody(text);
                    }
                    note.noteType = Note.NoteType.Text;
                    note.createdTimestamp = StringUtils.createdTimestampOf(note);
                    ReminderUtils.clearReminder(noteItem);
                    handleNote(noteItem);
                } else if (type.startsWith("image/")) {
                    // Earlier observers are removed first so that a repeated registration cannot
                    // deliver the result twice.
                    viewModel.resultLiveData.removeObservers(this);
                    viewModel.resultLiveData.observe(this, this.shareObserver);

                    String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
                    String text = intent.getStringExtra(Intent.EXTRA_TEXT);
                    if ( ! AppUtils.isBlank(subject)) {
                        subject = subject.substring(0, Math.min(subject.length(), 48));
                    } else if (!AppUtils.isBlank(text)) {
                        // Unlike the text path, this fallback title is not split on line breaks.
                        subject = text.substring(0, Math.min(text.length(), 48));
                    }
                    // Blank values become null, so the note gets no empty title or body.
                    if (AppUtils.isBlank(subject)) {
                        subject = null;
                    }
                    if (AppUtils.isBlank(text)) {
                        text = null;
                    }

                    Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    List<Uri> imageUris = new ArrayList<>();
                    // The single stream is wrapped in a list so that single and multiple image
                    // shares use the same importAndSave.
                    imageUris.add(imageUri);

                    final String finalTitle = subject;
                    final String finalBody = text;
                    final List<Uri> finalImageUris = imageUris;

                    // Copying images is done off the main thread; importAndSave posts its result
                    // back to the main looper.
                    AttachmentFiles.executor.submit(() -> {
                        importAndSave(finalTitle, finalBody, finalImageUris, ImageAttachment.ImageType.Image);
                    });
                }
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            handled = true;
            if (!launched && savedInstanceState == null) {
                if (type.startsWith("image/")) {
                    viewModel.resultLiveData.removeObservers(this);
                    viewModel.resultLiveData.observe(this, this.shareObserver);

                    String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
                    String text = intent.getStringExtra(Intent.EXTRA_TEXT);
                    if ( ! AppUtils.isBlank(subject)) {
                        subject = subject.substring(0, Math.min(subject.length(), 48));
                    } else if (!AppUtils.isBlank(text)) {
                        subject = text.substring(0, Math.min(text.length(), 48));
                    }
                    if (AppUtils.isBlank(subject)) {
                        subject = null;
                    }
                    if (AppUtils.isBlank(text)) {
                        text = null;
                    }

                    List<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                    // A missing stream list becomes empty, so a note is still built, only without
                    // attachments.
                    if (imageUris == null) {
                        imageUris = new ArrayList<>();
                    }

                    final String finalTitle = subject;
                    final String finalText = text;
                    final List<Uri> finalImageUris = imageUris;

                    AttachmentFiles.executor.submit(() -> {
                        importAndSave(finalTitle, finalText, finalImageUris, ImageAttachment.ImageType.Image);
                    });
                }
            }
        }

        // Share intents stop here even when their type matched neither branch, so they never reach
        // the note-argument path.
        if (handled) {
            return;
        }

        cancelReminder = args.getBoolean("INTENT_CANCEL_DATE_TIME_REMINDER_NOTIFICATION", false);
        note = args.getParcelable("INTENT_EXTRA_NOTE");
        noteId = args.getLong("INTENT_EXTRA_ID");
        if (note != null) {
            // A parcelled note's own id takes precedence over INTENT_EXTRA_ID.
            noteId = note.plainNote.noteId;
        }

        if (savedInstanceState == null) {
            if (cancelReminder) {
                // The notification is cancelled only on first creation, not again after a restore.
                ReminderUtils.cancelNotification(noteId);
            }

            if (note != null) {
                handleNote(note);
            } else {
                // The note is loaded by id; noteObserver detaches after the first value it
                // receives.
                noteLiveData = NoteActions.INSTANCE.loadCompositeNoteLiveData(noteId);
                noteLiveData.removeObservers(this);
                noteLiveData.observe(this, noteObserver);
            }
        }
    }

    /**
     * A null note finishes the activity. A locked note first goes through password handling, and
     * any other note opens directly in the editor.
     */
    public final void handleNote(NoteItem note) {
        if (note == null) {
            getActivity().finish();
            return;
        }

        if ( ! launched) {
            if (note.plainNote.locked) {
                LiveData<Password> passwordLiveData = PasswordStore.INSTANCE.observePassword();
                // The password from PasswordStore decides between setting up a password and
                // showing the unlock dialog.
                AppUtils.observeOnce(passwordLiveData, this, (password) -> promptPasswordThenEdit(note, password));
            } else {
                launchNoteEditor(note);
            }
        }
    }

    public final void launchNoteEditor(NoteItem note) {
        AppUtils.checkState(note != null);

        NoteFolder nextFragmentFolder;
        // Trash is checked before archive, so a note that is both trashed and archived opens in
        // the Trash folder.
        if (note.plainNote.trashed) {
            nextFragmentFolder = NoteFolder.Trash;
        } else if (note.plainNote.archived) {
            nextFragmentFolder = NoteFolder.Archive;
        } else {
            nextFragmentFolder = NoteFolder.Notes;
        }
        RenvoVoApplication.instance.resetSyncFlag();
        Intent intent = new Intent(getContext(), NewGenericFragmentActivity.class);
        intent.putExtra("INTENT_EXTRA_NOTE", note);
        intent.putExtra("INTENT_EXTRA_FRAGMENT_TYPE", (Parcelable) nextFragmentFolder);
        try {
            // Request code 1 is the only code that onActivityResult acts on.
            startActivityForResult(intent, 1);
        } catch (AndroidRuntimeException e) {
            e.getMessage();
        }
    }

    public final NoteObserver noteObserver = new NoteObserver();
    public LiveData<NoteItem> noteLiveData;

    @Override
    public void onLockSet(int requestCode, NoteItem note) {
        // Code 10 is the request code promptPasswordThenEdit gives to both the setup dialog and
        // the lock dialog; any other code fails the state check.
        if (requestCode == 10) {
            launchNoteEditor(note);
        } else {
            AppUtils.checkState(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code handling: RESULT_OK stamps the save time, 2 moves the note to trash, 4
        // unarchives it, 3 archives and unpins it, and 7 cancels the note's alarm and
        // notifications. Any other code only finishes the activity.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                NoteItem note = data.getParcelableExtra("INTENT_EXTRA_NOTE");
                // The edited note is expected to be outside the trash, with no trashed timestamp
                // set.
                AppUtils.checkState(! note.plainNote.trashed && note.plainNote.trashedTimestamp == 0);
                note.plainNote.syncedTimestamp = System.currentTimeMillis();
                kx1.y2(note);
                kx1.p1(note);
                kx1.k2();
            } else if (resultCode == 2) {
                NoteItem note = data.getParcelableExtra("INTENT_EXTRA_NOTE");
                AppUtils.checkState( ! note.plainNote.trashed && note.plainNote.trashedTimestamp == 0);
                // Trashing also clears the reminder and sticky state and drops the archived and
                // pinned flags.
                note.plainNote.trashed = true;
                ReminderUtils.clearReminder(note);
                NoteReminderCleaner.clearStickyStateAndCancel(note);
                note.plainNote.archived = false;
                note.plainNote.pinned = false;
                // The chained assignment gives syncedTimestamp and trashedTimestamp the same
                // instant.
                note.plainNote.syncedTimestamp = note.plainNote.trashedTimestamp = System.currentTimeMillis();
                kx1.p1(note);
                kx1.k2();
            } else if (resultCode == 4) {
                NoteItem note = data.getParcelableExtra("INTENT_EXTRA_NOTE");
                AppUtils.checkState(note.plainNote.archived);
                note.plainNote.archived = false;
                note.plainNote.syncedTimestamp = System.currentTimeMillis();
                kx1.p1(note);
                kx1.k2();
            } else if (resultCode == 3) {
                NoteItem note = data.getParcelableExtra("INTENT_EXTRA_NOTE");
                AppUtils.checkState( ! note.plainNote.trashed && note.plainNote.trashedTimestamp == 0);
                note.plainNote.archived = true;
                note.plainNote.pinned = false;
                note.plainNote.syncedTimestamp = System.currentTimeMillis();
                kx1.p1(note);
                kx1.k2();
            } else if (resultCode == 7) {
                NoteItem note = data.getParcelableExtra("INTENT_EXTRA_NOTE");
                long noteId = note.plainNote.noteId;
                ReminderUtils.cancelAlarm(noteId);
                NoteAlarm.NoteAlarmTask.cancelNotification(noteId);
                NoteReminderCleaner.cancelNotification(noteId);
                kx1.K1(note);
            }
        }

        // The activity finishes whatever the request and result codes, including a cancelled
        // editor.
        getActivity().finish();
    }

    public class NoteObserver implements Observer<NoteItem> {

        @Override
        public void onChanged(NoteItem noteItem) {
            // Detaching before handling means a later change to the stored note cannot start the
            // editor a second time.
            noteLiveData.removeObservers(ShareIntentFragment.this);
            handleNote(noteItem);
        }
    }

    public class ShareResultObserver implements Observer<LoadResultViewModel.LoadResult> {

        @Override
        public void onChanged(LoadResultViewModel.LoadResult loadResult) {
            // The new note takes its attachments from the result's items, its title from name and
            // its body from path, and is created as a text note with its reminder cleared.
            NoteItem note = new NoteItem();
            note.attachments = loadResult.items;
            Note n = note.plainNote;
            n.setTitle(loadResult.name);
            n.setBody(loadResult.path);
            n.noteType = Note.NoteType.Text;
            n.createdTimestamp = StringUtils.createdTimestampOf(n);
            ReminderUtils.clearReminder(note);

            ShareIntentFragment.setNoteAndHandle(ShareIntentFragment.this, note);
        }
    }

    public static void setNoteAndHandle(ShareIntentFragment fragment, NoteItem note) {
        fragment.handleNote(note);
    }

    /**
     * With no global password, SetupPasswordFragment is shown with this fragment as its target;
     * otherwise Crypto shows the lock dialog. Both use request code 10, which onLockSet accepts.
     */
    public void promptPasswordThenEdit(NoteItem note, Password passwordGlobal) {
        if (passwordGlobal == null) {
            SetupPasswordFragment df = SetupPasswordFragment.newInstance(note);
            df.setTargetFragment(this, 10);
            df.show(
                    getParentFragmentManager(),
                    "SETUP_PASSWORD_DIALOG_FRAGMENT");
            getActivity();
        } else {
            Crypto.showLockDialog(
                    passwordGlobal,
                    EditMode.Edit,
                    note,
                    this,
                    10,
                    getActivity());
        }
    }

    /**
     * Runs on the executor thread. Each URI is copied through importImageFromUri, and a URI whose
     * import returns null is skipped. If no attachment can be made from the copied file, that file
     * is deleted. For example, three URIs with one failed import give two attachments.
     */
    public final void importAndSave(String subject, String text, List<Uri> imageUris, ImageAttachment.ImageType imageType) {
        ArrayList<ImageAttachment> attachments = new ArrayList<>();
        for (Uri imageUri : imageUris) {
            AttachmentFiles.ImageFile imageFile = AttachmentFiles.importImageFromUri(imageUri, attachments, getContext());
            if (imageFile == null) {
                continue;
            }

            File imagePath = imageFile.file;
            int width = imageFile.width;
            int height = imageFile.height;
            ImageAttachment attachment = AttachmentFiles.createAttachment(imagePath, width, height, imageType);
            if (attachment == null) {
                imagePath.delete();
                continue;
            }

            attachments.add(attachment);
        }

        LoadResultViewModel.LoadResult loadResult = new LoadResultViewModel.LoadResult(attachments, subject, text);
        Handler handler = new Handler(Looper.getMainLooper());
        // The result is posted to the main looper because onShareDataReady calls
        // LiveData.setValue, which must run on the main thread.
        handler.post(() -> {onShareDataReady(loadResult);});
    }

    public void onShareDataReady(LoadResultViewModel.LoadResult loadResult) {
        viewModel.resultLiveData.setValue(loadResult);
    }
}
