/*
 * Takes a photo with the system camera and turns it into a new text note for a widget. onCreate
 * copies the note and widget extras from the fragment arguments, registers resultObserver on the
 * activity-scoped AttachmentViewModel, and starts the camera at most once per arguments bundle.
 * When the camera returns OK, onActivityResult queues savePhotoNote on AttachmentFiles.executor.
 * savePhotoNote builds an ImageAttachment and posts it to pairLiveData on the main thread. The
 * observer then builds a NoteItem with that attachment, the label and any reminder for noteDate,
 * starts the note activity with the widget extras and finishes the host activity.
 */
package app.widget.config;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.attachment.AttachmentFiles;
import app.attachment.AttachmentKey;
import app.attachment.AttachmentViewModel;
import app.display.ThemeHelper;
import app.note.model.ImageAttachment;
import app.note.model.Note;
import app.note.model.NoteItem;
import app.options.AppUtils;
import app.options.BackupPaths;
import app.options.RenvoVoOptions;
import app.reminder.dialog.NoteMode;
import app.reminder.dialog.ReminderUtils;
import app.util.StringUtils;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.note.NewNoteChecklistLauncherFragmentActivity;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;


import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;

public class PhotoNoteCaptureFragment extends Fragment {

    /**
     * Taken from the activity's ViewModelProvider, so it is shared with the host activity; its
     * pairLiveData carries the saved attachment back, and its futures list holds the pending
     * background saves.
     */
    public AttachmentViewModel captureViewModel;

    public String noteLabel = null;
    @Nullable
    public YearMonthDay noteDate = null;

    /**
     * Stays 0 when the arguments carry no widget id, and is passed on unchanged to the note
     * activity.
     */
    public int appWidgetId = 0;
    @Nullable
    public WidgetType appWidgetIdType = null;

    /**
     * True when this arguments bundle has already started the camera once; it blocks a second
     * launch when onCreate runs again with the same arguments.
     */
    public boolean launchedFlag;

    /**
     * Kept as one final instance so that removeObservers followed by observe in onCreate never
     * registers it twice.
     */
    public final ResultObserver resultObserver = new ResultObserver();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A retained instance keeps these fields and the pending camera request across
        // configuration changes.
        setRetainInstance(true);

        final Bundle args = getArguments();

        noteLabel = args.getString("INTENT_EXTRA_LABEL");
        noteDate = args.getParcelable("INTENT_EXTRA_YEAR_MONTH_DAY");

        appWidgetId = args.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        appWidgetIdType = args.getParcelable("INTENT_EXTRA_APP_WIDGET_ID_TYPE");

        // The old value is read first and the flag is then set in the same bundle, so only the
        // first onCreate that sees these arguments launches the camera.
        launchedFlag = args.getBoolean("_INTENT_EXTRA_LAUNCHED", false);   // One shot flag.
        args.putBoolean("_INTENT_EXTRA_LAUNCHED", true);

        final FragmentActivity activity = getActivity();

        captureViewModel = new ViewModelProvider(activity).get(AttachmentViewModel.class);
        // Clears any earlier registration by this fragment before observing again; with the
        // fragment as lifecycle owner, results are delivered only while it is started.
        captureViewModel.pairLiveData.removeObservers(this);
        captureViewModel.pairLiveData.observe(this, resultObserver);

        // Also skip on restored state, since the camera result will arrive through onActivityResult instead.
        if (savedInstanceState == null && !launchedFlag) {

            // A save that is still running must not have its camera files replaced, so a new
            // capture is refused.
            if (!captureViewModel.isIdle()) {
                AppUtils.postLongToastRes(R.string.system_busy);

                return;
            }

            if (!AppUtils.hasExternalFilesDir()) {
                AppUtils.postLongToastRes(R.string.take_photo_failed);

                return;
            }

            // The camera directory is deleted and recreated before the output URI is built, so the
            // capture writes into a fresh directory.
            final String tempDirPath = BackupPaths.Camera.getPath();
            AppUtils.deleteFileOrDir(tempDirPath, false);
            AppUtils.mkdirs(tempDirPath);

            final Uri pictureUri = AttachmentFiles.getCameraUri();
            if (pictureUri == null) {
                AppUtils.postLongToastRes(R.string.take_photo_failed);

                return;
            }

            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
            // These flags let the camera app read and write the output URI on newer platforms;
            // older ones need the explicit grants below.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            // On old platforms, grant read and write access to every app that can take the picture.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {

                final Context context = getContext();

                final List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(
                        intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    final String packageName = resolveInfo.activityInfo.packageName;
                    context.grantUriPermission(packageName, pictureUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            }

            // Request code 5 must match the check in onActivityResult.
            startActivityForResult(intent, 5);
        }
    }

    /**
     * Runs on AttachmentFiles.executor. An invalid image returns early with a toast and skips the
     * orphan flag, though the finally block still runs. A failed attachment deletes its file, and
     * the orphan flag is set both then and on success.
     */
    public final void savePhotoNote() {
        try {
            final AttachmentFiles.ImageFile imageFile = AttachmentFiles.processCameraImage(Collections.emptyList());
            if (imageFile == null) {
                AppUtils.postLongToastRes(R.string.invalid_image);

                return;
            }

            final File file = imageFile.file;
            final ImageAttachment imageAttachment = AttachmentFiles.createAttachment(
                    file,
                    imageFile.width,
                    imageFile.height,
                    ImageAttachment.ImageType.Photo);
            if (imageAttachment == null) {
                // noinspection ResultOfMethodCallIgnored
                file.delete();
            } else {
                // The LiveData is read on the worker thread, but setValue is only called inside
                // the main-thread lambda.
                final MutableLiveData liveData = captureViewModel.pairLiveData;
                ThemeHelper.runOnMainThread(
                        () -> postPhotoResult(liveData, imageAttachment));
            }

            RenvoVoOptions.setShouldDeleteOrphanAttachments(true);
        } finally {

            // Read and write permission granted on old platforms is revoked whether saving
            // succeeded or threw.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                final Context context = getContext();

                context.revokeUriPermission(AttachmentFiles.getCameraUri(),
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
    }

    /**
     * Only request code 5 is handled. On OK the save is queued and the activity stays open so the
     * observer can finish it. Any other result revokes the grants on old platforms and finishes
     * the activity at once.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 5) {
            return;
        }

        if (resultCode == Activity.RESULT_OK) {
            final Future<?> future = AttachmentFiles.executor.submit(this::savePhotoNote);
            captureViewModel.futures.add(future);
            // Prunes finished futures so the list holds only saves that are still pending.
            captureViewModel.removeDoneFutures();

            return;
        } else {
            // The revoke is skipped while a save is still running, because that save needs the URI
            // and revokes it itself in its finally block.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT &&
                    captureViewModel.isIdle()) {

                final Context context = getContext();

                context.revokeUriPermission(AttachmentFiles.getCameraUri(),
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }

        final FragmentActivity activity = getActivity();
        activity.finish();
    }

    /**
     * Must run on the main thread because setValue is used; the AttachmentKey carries the
     * attachment with a null second value.
     */
    @MainThread
    public static void postPhotoResult(@NonNull MutableLiveData liveData, @NonNull ImageAttachment attachment) {

        liveData.setValue(new AttachmentKey(attachment, null));
    }

    public final class ResultObserver implements Observer {

        private ResultObserver() {
        }

        @Override
        public void onChanged(Object o) {
            // pairLiveData is a raw MutableLiveData, so the value is cast here; anything other
            // than an AttachmentKey would throw.
            final AttachmentKey attachmentKey = (AttachmentKey) o;
            final Intent intent = new Intent(getActivity(), NewNoteChecklistLauncherFragmentActivity.class);

            @NonNull final NoteItem noteItem = new NoteItem();

            noteItem.attachments = new ArrayList<>();
            noteItem.attachments.add(attachmentKey.attachment);

            noteItem.plainNote.noteLabel = noteLabel;
            noteItem.plainNote.noteType = Note.NoteType.Text;

            // Computed after the label and type are set, since it is derived from the plain note
            // itself.
            noteItem.plainNote.createdTimestamp = StringUtils.createdTimestampOf(noteItem.plainNote);

            // A null date or no matching reminder gives null, and the note then gets its reminder
            // cleared.
            @Nullable final NoteMode noteMode = ReminderUtils.getReminderForDate(noteDate);
            if (noteMode == null) {
                ReminderUtils.clearReminder(noteItem);
            } else {
                ReminderUtils.applyReminder(noteItem, noteMode);
            }

            intent.putExtra("INTENT_EXTRA_NOTE", noteItem);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // The cast selects the Parcelable putExtra overload; a null type is stored as a null
            // extra.
            intent.putExtra("INTENT_EXTRA_APP_WIDGET_ID_TYPE", (Parcelable) appWidgetIdType);
            getActivity().startActivity(intent);
            getActivity().finish();
        }
    }
}
