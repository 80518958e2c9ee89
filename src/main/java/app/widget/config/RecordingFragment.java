/*
 * Runs the record-a-voice-note flow started from a widget. onCreate checks the Recording feature,
 * offering the shop dialog if it is missing, then the RECORD_AUDIO permission; on success,
 * startRecording clears the mic directory and shows RecordingDialogFragment. When recording stops,
 * a FileObserver waits for the recording file to be closed after writing. saveRecording then runs
 * on a single-thread executor and publishes an AttachmentFile, or null on failure, through the
 * activity-scoped RecordingViewModel. ResultObserver turns that value into a new text note opened
 * in the note launcher, or finishes the host activity on null; most other exits also finish the
 * activity.
 */
package app.widget.config;

import android.Manifest;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.FileObserver;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.note.NewNoteChecklistLauncherFragmentActivity;

import app.billing.BusinessUtils;
import app.billing.DialogDismissCallback;
import app.billing.Feature;
import app.billing.Product;
import app.display.ThemeHelper;
import app.note.model.AttachmentFile;
import app.note.model.Note;
import app.note.model.NoteItem;
import app.options.AppUtils;
import app.options.BackupPaths;
import app.options.RenvoVoOptions;
import app.recording.RecordingCallbacks;
import app.recording.RecordingDialogFragment;
import app.recording.RecordingResult;
import app.recording.RecordingViewModel;
import app.reminder.dialog.NoteMode;
import app.reminder.dialog.ReminderUtils;
import app.util.StringUtils;

import app.sync.w;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Future;

public class RecordingFragment
        extends Fragment
        implements DialogDismissCallback, RecordingCallbacks
{
    /**
     * Widget context copied from the arguments in onCreate and carried onto the created note and
     * the launch intent.
     */
    @Nullable
    public String label = null;

    @Nullable
    public YearMonthDay yearMonthDay = null;

    public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    @Nullable
    public WidgetType appWidgetIdType = null;

    public RecordingViewModel viewModel;

    /**
     * Created with the fragment and kept for its whole life; startRecording and onRecordingStopped
     * turn the watcher off and on.
     */
    public final ResultObserver resultObserver = new ResultObserver();
    public final DirectoryWatcher directoryObserver = new DirectoryWatcher();

    /**
     * True when these arguments were already used once to start the flow.
     */
    public boolean wasLaunched;

    public MediaPlayer mediaPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so the watcher, the observer and the flags
        // survive a rotation with the same fragment instance.
        this.setRetainInstance(true);

        Bundle arguments = this.getArguments();
        this.label =
                arguments.getString("INTENT_EXTRA_LABEL");
        this.yearMonthDay = arguments.getParcelable("INTENT_EXTRA_YEAR_MONTH_DAY");
        this.appWidgetId =
                arguments.getInt(
                        AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID);
        this.appWidgetIdType = arguments.getParcelable("INTENT_EXTRA_APP_WIDGET_ID_TYPE");

        // Marked in the arguments so the flow is only started once.
        this.wasLaunched = arguments.getBoolean("_INTENT_EXTRA_LAUNCHED", false);
        // The arguments bundle is saved and restored with the fragment, so a later onCreate on a
        // recreated fragment sees true and starts neither a second recording nor a second shop
        // dialog.
        arguments.putBoolean("_INTENT_EXTRA_LAUNCHED", true);

        // Scoped to the activity, so the result that saveRecording posts reaches the observer
        // registered below. Observers this fragment owns are removed first so ResultObserver is
        // registered only once.
        this.viewModel = new ViewModelProvider(getActivity()).get(RecordingViewModel.class);
        this.viewModel.resultLiveData.removeObservers(this);
        this.viewModel.resultLiveData.observe(this,resultObserver);

        if (savedInstanceState == null && !this.wasLaunched) {
            if (!BusinessUtils.hasFeature(Feature.Recording)) {
                BusinessUtils.showShopDialog(getParentFragmentManager(), Product.RecordingLite, this);
            }
            else {
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.stop();
                    this.mediaPlayer.release();
                    this.mediaPlayer = null;
                }
                // Without RECORD_AUDIO, both the rationale dialog's yes button and cancelling it
                // lead to the same request. Request code 26 is matched in
                // onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    if (this.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
                        builder.setMessage(R.string.get_record_audio_permission_rationale_recording);
                        builder.setCancelable(true);
                        builder.setPositiveButton(android.R.string.yes, (dialog, which) -> this.requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, 26));
                        DialogInterface.OnCancelListener listener = dialog -> this.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 26);
                        builder.setOnCancelListener(listener);
                        builder.create().show();
                    }
                    else {
                        this.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 26);
                    }
                }
                else {
                    this.startRecording();
                }
            }
        }
    }

    public final void startRecording()
    {
        // If the view model is not idle, the flow shows a busy toast and ends rather than starting
        // another recording.
        if (!this.viewModel.isIdle()) {
            AppUtils.postLongToastRes(R.string.system_busy);
            this.finishActivity();
            return;
        }
        if (!AppUtils.hasExternalFilesDir()) {
            AppUtils.postLongToastRes(R.string.recording_failed);
            this.finishActivity();
            return;
        }

        // The watcher stays off from here until onRecordingStopped, so saving can only begin after
        // a stop is reported. The mic directory is cleared and recreated so the new recording
        // starts in an empty folder.
        this.directoryObserver.stopWatching();
        String micRecordingDirectory = BackupPaths.Mic.getPath();
        AppUtils.deleteFileOrDir(micRecordingDirectory, false);
        AppUtils.mkdirs(micRecordingDirectory);

        FragmentManager fm = getParentFragmentManager();
        RecordingDialogFragment fragment = new RecordingDialogFragment();
        // Targets this fragment, which implements RecordingCallbacks.
        fragment.setTargetFragment(this, 0);
        fragment.show(fm, "RECORDING_DIALOG_FRAGMENT");
    }

    @Override
    public void onRecordingStopped()
    {
        // Watching is stopped before it is restarted, so each stopped recording leaves exactly
        // one active watch.
        this.directoryObserver.stopWatching();
        this.directoryObserver.startWatching();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode) {
        case 26: {
            // An empty grantResults array counts as a denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.startRecording();
            }
            else {
                // With no rationale to show after a denial, the settings dialog is offered;
                // otherwise the flow just ends.
                boolean showReason = this.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO);
                if (!showReason) {
                    // The permission can only be granted from the app settings now.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
                    builder.setMessage(R.string.grant_record_audio_to_perform_recording);
                    builder.setCancelable(true);
                    builder.setPositiveButton(
                            R.string.permissions,
                            (dialog, which) -> {
                                FragmentActivity activity = this.getActivity();
                                if (activity != null) {
                                    AppUtils.openAppSettings(activity);
                                    // The activity finishes right after the settings screen opens,
                                    // so returning from settings does not resume this flow.
                                    this.finishActivity();
                                }
                            }
                    );
                    DialogInterface.OnCancelListener listener = dialog -> {
                        Activity activity = this.getActivity();
                        if (activity != null) {
                            this.finishActivity();
                        }
                    };
                    builder.setOnCancelListener(listener);
                    builder.create().show();
                }
                else {
                    this.finishActivity();
                }
            }
            break;
        }
        }
    }

    @Override
    public void onDialogDismissed(DialogInterface dialog)
    {
        // Called when the shop dialog closes. The flow ends whether or not the feature was bought,
        // since onCreate will not start it again for these arguments.
        this.finishActivity();
    }

    public final void finishActivity()
    {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public final class ResultObserver implements Observer<AttachmentFile> {

        @Override
        public void onChanged(AttachmentFile attachmentFile)
        {
            // Null is the failure signal posted by saveRecording.
            if (attachmentFile == null) {
                RecordingFragment.finishQuickAdd(RecordingFragment.this);
            }
            else {
                Intent intent =
                        new Intent(RecordingFragment.this.getActivity(),
                                NewNoteChecklistLauncherFragmentActivity.class);
                // Builds a plain text note whose only attachment is this recording, labelled with
                // the widget label.
                NoteItem noteItem = new NoteItem();
                ArrayList<AttachmentFile> attachmentFileList = new ArrayList<>();
                attachmentFileList.add(attachmentFile);
                noteItem.recordings = attachmentFileList;
                Note note = noteItem.plainNote;
                note.noteLabel = RecordingFragment.this.label;
                note.noteType = Note.NoteType.Text;
                note.createdTimestamp = StringUtils.createdTimestampOf(note);
                // When getReminderForDate returns null the note's reminder is cleared; otherwise
                // the returned mode is applied.
                NoteMode noteMode =
                        ReminderUtils.getReminderForDate(RecordingFragment.this.yearMonthDay);
                if (noteMode == null) {
                    ReminderUtils.clearReminder(noteItem);
                }
                else {
                    ReminderUtils.applyReminder(noteItem, noteMode);
                }
                intent.putExtra("INTENT_EXTRA_NOTE", noteItem);
                intent.putExtra(
                        AppWidgetManager.EXTRA_APPWIDGET_ID,
                        RecordingFragment.this.appWidgetId);
                intent.putExtra(
                        "INTENT_EXTRA_APP_WIDGET_ID_TYPE",
                        (Parcelable) RecordingFragment.this.appWidgetIdType);
                // The note launcher is started first, then this activity finishes.
                RecordingFragment.this.getActivity().startActivity(intent);
                RecordingFragment.this.finishActivity();
            }
        }
    }

    public static void finishQuickAdd(RecordingFragment fragment)
    {
        fragment.finishActivity();
    }

    public static void processRecordingAsync(RecordingFragment fragment)
    {
        // Runs saveRecording on the shared single-thread executor, so saves run one after another.
        // The future is kept in the view model, which then drops the finished ones.
        Future future = AppUtils.singleThreadExecutor.submit(() -> fragment.saveRecording());
        fragment.viewModel.futures.add(future);
        fragment.viewModel.removeDoneFutures();
    }

    public final void saveRecording()
    {
        // A null here, or a null attachment below, ends with null posted to the live data, which
        // finishes the activity through ResultObserver.
        RecordingResult result = w.importRecording(Collections.emptyList());
        if (result == null) {
            AppUtils.postLongToastRes(R.string.invalid_recording);
            this.viewModel.resultLiveData.postValue(null);
        }
        else {
            File file = result.file;
            AttachmentFile attachmentFileInfo = w.createAttachmentFile(file, result.size);
            if (attachmentFileInfo == null) {
                // The imported file is deleted when no attachment was made from it.
                file.delete();
                this.viewModel.resultLiveData.postValue(null);
            }
            else {
                // setValue must run on the main thread, so the success value is set there; the
                // null results use postValue, which may be called from this worker thread.
                ThemeHelper.runOnMainThread(() -> viewModel.resultLiveData.setValue(attachmentFileInfo));
            }
            // Set after any non-null import result, whether or not it became an attachment.
            RenvoVoOptions.setShouldDeleteOrphanRecordings(true);
        }
    }

    public class DirectoryWatcher extends FileObserver {

        public DirectoryWatcher() {
            // Watches only the mic recording file, and only for close-after-write events.
            super(w.getMicRecordingFilePath(), FileObserver.CLOSE_WRITE);
        }

        @Override
        public void onEvent(int event, @Nullable String path)
        {
            // Saving starts once the watched recording file has been closed after writing.
            switch (event) {
            case FileObserver.CLOSE_WRITE: {
                // Only an event with a null path goes on to save; any event naming a path is
                // ignored.
                if (path != null) {
                    return;
                }
                // Watching stops before the save is queued, so a second close-write cannot queue
                // the same recording again until onRecordingStopped restarts the watch.
                this.stopWatching();
                RecordingFragment.processRecordingAsync(RecordingFragment.this);
                break;
            }
            }
        }
    }

}
