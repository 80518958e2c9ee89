/*
 * Starts DrawingActivity, turns the returned drawing into an image attachment off the main thread,
 * and then opens the note editor with a new text note holding that image. onActivityResult submits
 * createNoteFromBitmap to AttachmentFiles.executor. That method saves the bytes, builds the
 * attachment and, on the main thread, sets an AttachmentKey on the activity-scoped
 * AttachmentViewModel. ResultObserver receives the key, builds a NoteItem from the label, date,
 * widget id and widget type found in the arguments, starts
 * NewNoteChecklistLauncherFragmentActivity and finishes the host activity.
 */
package app.widget.config;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.calmetor.draw.activity.DrawingActivity;
import com.melsavo.renvovo.note.NewNoteChecklistLauncherFragmentActivity;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.attachment.AttachmentFiles;
import app.attachment.AttachmentKey;
import app.attachment.AttachmentViewModel;
import app.display.ThemeHelper;
import app.note.model.ImageAttachment;
import app.note.model.Note;
import app.note.model.NoteItem;
import app.options.AppUtils;
import app.options.RenvoVoOptions;
import app.reminder.dialog.NoteMode;
import app.reminder.dialog.ReminderUtils;
import app.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Future;

public class DrawingNoteFragment extends Fragment {
    /**
     * True when the arguments already carry the launched flag, meaning an instance was created
     * earlier from the same bundle.
     */
    public boolean launchedFromSelf;
    public String label = null;
    public YearMonthDay yearMonthDay = null;
    public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    public WidgetType widgetType = null;
    public AttachmentViewModel viewModel;
    public final ResultObserver resultObserver = new ResultObserver();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The retained instance keeps its fields and its pending activity result across
        // configuration changes.
        setRetainInstance(true);

        Bundle bundle = getArguments();
        label = bundle.getString("INTENT_EXTRA_LABEL");
        yearMonthDay = bundle.getParcelable("INTENT_EXTRA_YEAR_MONTH_DAY");
        appWidgetId = bundle.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
        widgetType = bundle.getParcelable("INTENT_EXTRA_APP_WIDGET_ID_TYPE");
        launchedFromSelf = bundle.getBoolean("_INTENT_EXTRA_LAUNCHED", false);
        // Marking the bundle means a later instance built from it reads launchedFromSelf as true
        // and does not open the drawing screen again.
        bundle.putBoolean("_INTENT_EXTRA_LAUNCHED", true);

        // Scoped to the activity, so the LiveData and the future list are shared with anything
        // else in that activity.
        viewModel = new ViewModelProvider(getActivity()).get(AttachmentViewModel.class);
        // Earlier registrations for this owner are cleared first, so the result is delivered to
        // one observer.
        viewModel.pairLiveData.removeObservers(this);
        viewModel.pairLiveData.observe(this, resultObserver);

        // The drawing screen is started only on first creation; request code 18 is matched in onActivityResult.
        if (savedInstanceState == null && !launchedFromSelf) {
            Intent drawingIntent = new Intent(getContext(), DrawingActivity.class);
            startActivityForResult(drawingIntent, 18);
        }
    }

    /**
     * LiveData.setValue must run on the main thread, which is why createNoteFromBitmap posts this
     * call through ThemeHelper.runOnMainThread.
     */
    public static void postChecklistResult(
            MutableLiveData liveData,
            ImageAttachment attachment,
            String sketch) {
        liveData.setValue(new AttachmentKey(attachment, sketch));
    }

    public final class ResultObserver implements Observer {
        @Override
        public void onChanged(Object o) {
            // Only the attachment from the key is used to build the note.
            AttachmentKey pair = (AttachmentKey) o;
            Intent intent = new Intent(
                    getActivity(),
                    NewNoteChecklistLauncherFragmentActivity.class);
            NoteItem newNote = new NoteItem();
            newNote.attachments = new ArrayList<>();
            newNote.attachments.add(pair.attachment);
            newNote.plainNote.noteLabel = label;
            newNote.plainNote.noteType = Note.NoteType.Text;
            newNote.plainNote.createdTimestamp =
                    StringUtils.createdTimestampOf(newNote.plainNote);
            NoteMode noteMode = ReminderUtils.getReminderForDate(yearMonthDay);
            // A reminder is applied when ReminderUtils derives a mode from yearMonthDay; otherwise
            // any reminder on the note is cleared.
            if (noteMode == null) {
                ReminderUtils.clearReminder(newNote);
            } else {
                ReminderUtils.applyReminder(newNote, noteMode);
            }
            intent.putExtra(
                    "INTENT_EXTRA_NOTE",
                    newNote);
            // The widget id and type are forwarded so the editor knows which widget asked for the
            // note.
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            intent.putExtra(
                    "INTENT_EXTRA_APP_WIDGET_ID_TYPE",
                    (Parcelable) widgetType);
            getActivity().startActivity(intent);
            getActivity().finish();
        }
    }

    /**
     * Runs on the executor thread; every step that touches the UI is posted or toasted instead.
     */
    public final void createNoteFromBitmap(byte[] imageArray) {
        AttachmentFiles.ImageFile imageFile = AttachmentFiles.saveImageBytes(imageArray, Collections.emptyList());
        // A null result means the bytes could not be saved as an image, so the user gets a toast
        // and no note is made.
        if (imageFile == null) {
            AppUtils.postLongToastRes(com.xuxu.wdsbiji.R.string.invalid_image);
            return;
        }

        File file = imageFile.file;
        ImageAttachment image = AttachmentFiles.createAttachment(
                file,
                imageFile.width,
                imageFile.height,
                ImageAttachment.ImageType.Drawing);
        // The saved file is deleted when no attachment can be built from it, so it does not stay
        // on disk.
        if (image == null) {
            file.delete();
        } else {
            MutableLiveData liveData = viewModel.pairLiveData;
            ThemeHelper.runOnMainThread(() -> postChecklistResult(liveData, image, null));
        }
        // Set whenever a file was saved, whether or not the attachment was built.
        RenvoVoOptions.setShouldDeleteOrphanAttachments(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 18, the drawing screen, is handled. Any result other than OK finishes
        // the host activity without creating a note.
        if (requestCode == 18) {
            if (resultCode == Activity.RESULT_OK) {
                byte[] imageArray = data.getByteArrayExtra("INTENT_EXTRA_BITMAP");
                Future<?> future = AttachmentFiles.executor.submit(
                        () -> createNoteFromBitmap(imageArray));
                // The future is kept in the view model, and removeDoneFutures drops those that
                // have already finished.
                viewModel.futures.add(future);
                viewModel.removeDoneFutures();
            } else {
                getActivity().finish();
            }
        }
    }
}
