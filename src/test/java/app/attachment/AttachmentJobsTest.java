/*
 * Robolectric tests that drive the note editor through each way of attaching media (gallery picks,
 * camera photos, the full-screen image viewer, voice recordings, drawings and the imported-image
 * quality setting), then check the note that gets stored and the orphan-file clean-up workers.
 * Each test opens MainActivity and creates a note through helpers shared from LockJobsTest. It
 * then plays the outside activity: it reads the intent the editor started and feeds a result back
 * with receiveResult, and lets queued work finish with idle or drain before asserting. freshState
 * runs around every test and resets shared static state, MediaPlayer info and granted permissions.
 */
package app.attachment;

import static app.lock.LockJobsTest.closeEditor;
import static app.lock.LockJobsTest.drain;
import static app.lock.LockJobsTest.editFragment;
import static app.lock.LockJobsTest.idle;
import static app.lock.LockJobsTest.newNote;
import static app.lock.LockJobsTest.noteRow;
import static app.lock.LockJobsTest.notesList;
import static app.lock.LockJobsTest.storedNotes;
import static app.lock.LockJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.FileObserver;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.calmetor.draw.activity.DrawingActivity;
import com.melsavo.renvovo.MainActivity;
import com.melsavo.renvovo.NewGenericFragmentActivity;
import com.melsavo.renvovo.RenvoVoApplication;
import com.melsavo.renvovo.attachment.ScreenSlidePagerActivity;
import com.xuxu.wdsbiji.R;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.billing.BusinessUtils;
import app.billing.ConsentManager;
import app.billing.Feature;
import app.links2.NoteEditFragment;
import app.lock.LockJobsTest;
import app.note.model.AttachmentFile;
import app.note.model.ImageAttachment;
import app.note.model.NoteItem;
import app.options.BackupPaths;
import app.options.RenvoVoOptions;
import app.options.SharedFlags;
import app.recording.RecordingDialogFragment;
import app.recording.RecordingItemView;
import app.settings.SettingsFragment;
import app.sync.w;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AttachmentJobsTest.HostMediaRetriever.class)
public class AttachmentJobsTest {

    /** The host's media framework: a recording lasts one millisecond per byte of its file. */
    @Implements(MediaMetadataRetriever.class)
    public static class HostMediaRetriever {
        /**
         * Set by setDataSource and read by extractMetadata, so setDataSource has to be called
         * first on each retriever.
         */
        private Uri uri;

        @Implementation
        protected void setDataSource(Context context, Uri uri) {
            this.uri = uri;
        }

        @Implementation
        protected String extractMetadata(int key) {
            // Only the duration key gets an answer: the file's length in bytes as a decimal
            // string, so a 1500-byte file reports 1500; every other key returns null.
            return key == MediaMetadataRetriever.METADATA_KEY_DURATION ? String.valueOf(new File(uri.getPath()).length()) : null;
        }
    }

    @Before
    @After
    public void freshState() throws Exception {
        // The shared reset from the lock tests runs first; the sound and permission setup below is
        // applied on top of it.
        LockJobsTest.freshState();
        // the host plays any sound for one second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Granted on the application's shadow so that permission checks made for storage and the
        // microphone during these tests pass.
        shadowOf(RenvoVoApplication.instance).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /** A PNG of the size: the image a gallery hands over. */
    static File png(File file, int width, int height) throws Exception {
        // Writes over any file already at that path and closes the stream before returning, so the
        // app reads a complete image.
        try (FileOutputStream out = new FileOutputStream(file)) {
            image(out, Bitmap.CompressFormat.PNG, width, height);
        }
        return file;
    }

    static void image(OutputStream out, Bitmap.CompressFormat format, int width, int height) {
        // An ARGB_8888 bitmap filled with one opaque color and compressed at quality 100; PNG
        // ignores the quality value, JPEG uses it.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        bitmap.compress(format, 100, out);
    }

    /** The editor's "Choose image": the picker stand-in hands the host's pick (the files) back. */
    static void pickFromGallery(ActivityController<NewGenericFragmentActivity> editor, File... files) throws Exception {
        // Opens the gallery choice from the editor's add-attachment sheet; idle lets the click's
        // posted work start the picker activity.
        editFragment(editor).addAttachmentBottomSheetLinearLayout.findViewById(R.id.choose_image_linear_layout).performClick();
        idle();
        ShadowActivity.IntentForResult picker = shadowOf(editor.get()).getNextStartedActivityForResult();
        // The editor must have launched MatisseActivity for result; the activity is built from
        // that very intent so it sees the editor's extras.
        assertEquals(MatisseActivity.class.getName(), picker.intent.getComponent().getClassName());
        MatisseActivity matisse = Robolectric.buildActivity(MatisseActivity.class, picker.intent).setup().get();
        // Matisse in turn asks for content with ACTION_GET_CONTENT, and the test answers that
        // request itself.
        Intent getContent = shadowOf(matisse).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, getContent.getAction());
        // The first file always goes in the data Uri. With several files the clip data repeats the
        // first and appends the rest, so picking a and b gives data = a and clip items [a, b]; a
        // single file sends no clip data.
        Intent picked = new Intent().setData(Uri.fromFile(files[0]));
        if (files.length > 1) {
            picked.setClipData(ClipData.newRawUri(null, Uri.fromFile(files[0])));
            for (int i = 1; i < files.length; i++) picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        // Matisse gets the result first and must finish itself; its result code and intent are
        // then relayed to the editor against the editor's original request intent.
        shadowOf(matisse).receiveResult(getContent, Activity.RESULT_OK, picked);
        assertTrue(matisse.isFinishing());
        shadowOf(editor.get()).receiveResult(picker.intent, shadowOf(matisse).getResultCode(), shadowOf(matisse).getResultIntent());
        // Lets the work started by the result run to completion before the caller asserts.
        drain();
    }

    @Test
    public void galleryPhotoIsAddedToTheNoteAndShownInTheList() throws Exception {
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            idle();
            ActivityController<NewGenericFragmentActivity> editor = newNote(main.get());
            NoteEditFragment edit = editFragment(editor);
            // A 300×200 PNG from the cache dir is picked; the stored attachment must still report
            // width 300.
            pickFromGallery(editor, png(new File(RenvoVoApplication.instance.getCacheDir(), "picked.png"), 300, 200));
            drain();
            // Before saving, the in-memory note already holds the one image and the collage
            // showing attachments is visible.
            assertEquals(1, edit.note.attachments.size());
            assertEquals(View.VISIBLE, edit.collageView.getVisibility());
            closeEditor(main.get(), editor);

            // After closeEditor the stored note is read back: one attachment whose file exists at
            // its own filePath.
            NoteItem saved = storedNotes().get(0);
            assertEquals(1, saved.attachments.size());
            ImageAttachment image = saved.attachments.get(0);
            assertTrue(new File(image.filePath).isFile());
            assertEquals(300, image.width);
            RecyclerView list = notesList(main.get()).recyclerView;
            // The list binds its rows later, so the test waits for the first row before checking
            // that it also shows a collage.
            waitFor(() -> noteRow(list, 0) != null);
            assertEquals(View.VISIBLE, noteRow(list, 0).findViewById(R.id.collage_view).getVisibility());
        }
    }

    @Test
    public void photoTakenWithTheCameraIsAddedToTheNote() throws Exception {
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            idle();
            ActivityController<NewGenericFragmentActivity> editor = newNote(main.get());
            NoteEditFragment edit = editFragment(editor);
            // Take photo must start ACTION_IMAGE_CAPTURE for result, with an EXTRA_OUTPUT Uri
            // under the app's FileProvider authority.
            edit.addAttachmentBottomSheetLinearLayout.findViewById(R.id.take_photo_linear_layout).performClick();
            idle();
            ShadowActivity.IntentForResult camera = shadowOf(editor.get()).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            // the host's camera writes the picture where the app's FileProvider Uri points ("files" = external files dir)
            Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertEquals("com.melsavo.renvovo.provider", output.getAuthority());
            // Strips the leading /files/ from the Uri path and resolves the rest under
            // getExternalFilesDir(null), so /files/x/y.jpg maps to x/y.jpg in that folder; a
            // 400×300 JPEG is written there.
            File target = new File(editor.get().getExternalFilesDir(null), output.getPath().replaceFirst("^/files/", ""));
            try (OutputStream out = new FileOutputStream(target)) {
                image(out, Bitmap.CompressFormat.JPEG, 400, 300);
            }
            // The camera's result has no data intent: with EXTRA_OUTPUT the picture exists only in
            // the target file, which the editor has to read itself.
            shadowOf(editor.get()).receiveResult(camera.intent, Activity.RESULT_OK, null);
            drain();
            closeEditor(main.get(), editor);

            ImageAttachment photo = storedNotes().get(0).attachments.get(0);
            // The attachment is typed Photo, keeps the 400 pixel width and has a file on disk.
            assertEquals(ImageAttachment.ImageType.Photo, photo.type);
            assertTrue(new File(photo.filePath).isFile());
            assertEquals(400, photo.width);
        }
    }

    @Test
    public void imagesAreViewedFullScreenSharedAndDeleted() throws Exception {
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            idle();
            ActivityController<NewGenericFragmentActivity> editor = newNote(main.get());
            NoteEditFragment edit = editFragment(editor);
            File cache = RenvoVoApplication.instance.getCacheDir();
            // Two picks of different shapes, 300×200 and 200×300, become two attachments; their
            // file names are kept for the later checks.
            pickFromGallery(editor, png(new File(cache, "a.png"), 300, 200), png(new File(cache, "b.png"), 200, 300));
            assertEquals(2, edit.note.attachments.size());
            String first = edit.note.attachments.get(0).fileName, second = edit.note.attachments.get(1).fileName;

            // Tapping the second collage image opens the viewer at that index: two pages, current
            // item 1.
            edit.collageView.imageViews.get(1).performClick();
            ShadowActivity.IntentForResult view = shadowOf(editor.get()).getNextStartedActivityForResult();
            ScreenSlidePagerActivity pager = Robolectric.buildActivity(ScreenSlidePagerActivity.class, view.intent).setup().get();
            assertEquals(2, pager.fragment.adapter.getCount());
            assertEquals(1, pager.fragment.viewPager.getCurrentItem());

            // Share starts an activity whose EXTRA_INTENT is the send intent; its EXTRA_STREAM
            // list holds only the page on screen, matched by the Uri's last path segment.
            shadowOf(pager).clickMenuItem(R.id.action_share);
            Intent send = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            ArrayList<Uri> shared = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            assertEquals(1, shared.size());
            assertEquals(second, shared.get(0).getLastPathSegment());

            // Delete removes the current page, leaving one attachment in the viewer; Up then
            // finishes it, and its result is relayed so the editor's note also drops to one.
            shadowOf(pager).clickMenuItem(R.id.action_delete);
            assertEquals(1, pager.fragment.attachments.size());
            shadowOf(pager).clickMenuItem(android.R.id.home);
            shadowOf(editor.get()).receiveResult(view.intent, shadowOf(pager).getResultCode(), shadowOf(pager).getResultIntent());
            idle();
            assertEquals(1, edit.note.attachments.size());
            closeEditor(main.get(), editor);
            // The attachment stored with the note is the first image, the one not on screen when
            // delete was pressed.
            assertEquals(first, storedNotes().get(0).attachments.get(0).fileName);
        }
    }

    @Test
    public void voiceNoteIsRecordedAfterTheFreeTrialStartsAndPlays() throws Exception {
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            idle();
            ActivityController<NewGenericFragmentActivity> editor = newNote(main.get());
            NoteEditFragment edit = editFragment(editor);
            View record = edit.addAttachmentBottomSheetLinearLayout.findViewById(R.id.recording_linear_layout);
            // unpaid: the shop opens on the recording product instead
            record.performClick();
            idle();
            // The shop is a ConsentManager fragment and no recording dialog exists yet, so
            // recording stays gated until the trial starts.
            ConsentManager shop = (ConsentManager) editor.get().getSupportFragmentManager().findFragmentByTag("SHOP_DIALOG_FRAGMENT");
            assertNull(editor.get().getSupportFragmentManager().findFragmentByTag("RECORDING_DIALOG_FRAGMENT"));
            // Starting the free trial must grant Feature.Recording, checked through BusinessUtils.
            shop.freeTrialButton.performClick();
            idle();
            assertTrue(BusinessUtils.hasFeature(Feature.Recording));

            // the ripple animates as long as the recording runs: frames come only as the clock moves
            ShadowChoreographer.setPaused(true);
            // The second tap, now with the feature granted, shows the recording dialog.
            record.performClick();
            idle();
            RecordingDialogFragment recording = (RecordingDialogFragment) editor.get().getSupportFragmentManager().findFragmentByTag("RECORDING_DIALOG_FRAGMENT");
            // freshState makes every sound one second long, so two seconds of looper time pass the
            // end of the start sound.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the start sound ends, the recorder starts
            assertTrue(recording.recording);
            // Tapping the mic while recording stops it.
            recording.micImageView.performClick();
            ShadowChoreographer.setPaused(false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the frame that waited
            // the recorder closes its file on stop, and the system tells the watching observer
            // (Robolectric's FileObserver knows no CLOSE_WRITE)
            try (FileOutputStream out = new FileOutputStream(w.getMicRecordingFilePath())) {
                // 1500 bytes: HostMediaRetriever reports 1500 for this file, and the recording's
                // fileLength is then expected to be 1500.
                out.write(new byte[1500]);
            }
            // The event is delivered by hand with a null path; the editor's observer must then add
            // the finished file as the note's one recording.
            edit.getRecordingFileObserver().onEvent(FileObserver.CLOSE_WRITE, null);
            waitFor(() -> edit.note.recordings.size() == 1);
            AttachmentFile voice = edit.note.recordings.get(0);
            assertEquals(1500, voice.fileLength);

            RecordingItemView row = edit.recordingViews.get(0);
            // Play on the recording's row must start the editor's MediaPlayer; the one-second
            // media info lets the shadow report it as playing.
            row.playButton.performClick();
            idle();
            assertTrue(edit.mediaPlayer.isPlaying());
            closeEditor(main.get(), editor);
            // The stored recording still has its file on disk after the editor closes.
            AttachmentFile stored = storedNotes().get(0).recordings.get(0);
            assertTrue(new File(stored.filePath).isFile());
        }
    }

    /** Draws a stroke with the finger on the drawing screen and presses done. */
    static void drawAndFinish(DrawingActivity drawing, float fromX, float toX) {
        View sheet = drawing.drawingView;
        // The view must already be laid out with a width before touches are sent to it.
        assertTrue(sheet.getWidth() > 0);
        // All three events share one timestamp: down at (fromX, 20), move to (toX, 60) and up at
        // that same point, a single diagonal stroke.
        long t = android.os.SystemClock.uptimeMillis();
        sheet.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 20, 0));
        sheet.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, toX, 60, 0));
        sheet.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, 60, 0));
        // Done must finish the drawing screen and leave its result code and intent on the shadow
        // for the caller to relay.
        shadowOf(drawing).clickMenuItem(R.id.action_done);
        assertTrue(drawing.isFinishing());
    }

    @Test
    public void drawingIsAddedToTheNoteAndEditedLater() throws Exception {
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            idle();
            ActivityController<NewGenericFragmentActivity> editor = newNote(main.get());
            NoteEditFragment edit = editFragment(editor);
            // The started intent is read right after the click with no idle in between, so the
            // drawing screen is started during the click itself.
            edit.addAttachmentBottomSheetLinearLayout.findViewById(R.id.drawing_linear_layout).performClick();
            ShadowActivity.IntentForResult draw = shadowOf(editor.get()).getNextStartedActivityForResult();
            // Built from the editor's own request intent so the drawing screen sees the editor's
            // extras.
            DrawingActivity drawing = Robolectric.buildActivity(DrawingActivity.class, draw.intent).setup().get();
            idle();
            drawAndFinish(drawing, 10, 80);
            shadowOf(editor.get()).receiveResult(draw.intent, shadowOf(drawing).getResultCode(), shadowOf(drawing).getResultIntent());
            drain();
            // The result becomes an attachment of type Drawing whose file exists.
            ImageAttachment first = edit.note.attachments.get(0);
            assertEquals(ImageAttachment.ImageType.Drawing, first.type);
            assertTrue(new File(first.filePath).isFile());

            // tapping the drawing opens it again on the drawing screen
            edit.collageView.imageViews.get(0).performClick();
            ShadowActivity.IntentForResult edit2 = shadowOf(editor.get()).getNextStartedActivityForResult();
            // The reopen intent carries the existing drawing's file path under
            // INTENT_EXTRA_ORIGINAL_FILEPATH.
            assertEquals(first.filePath, edit2.intent.getStringExtra("INTENT_EXTRA_ORIGINAL_FILEPATH"));
            DrawingActivity again = Robolectric.buildActivity(DrawingActivity.class, edit2.intent).setup().get();
            idle();
            // The second stroke runs the other way, from x 80 back to 10.
            drawAndFinish(again, 80, 10);
            shadowOf(editor.get()).receiveResult(edit2.intent, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
            drain();
            // Editing replaces rather than adds: the note still has one attachment.
            assertEquals(1, edit.note.attachments.size());
            closeEditor(main.get(), editor);

            ImageAttachment stored = storedNotes().get(0).attachments.get(0);
            assertEquals(ImageAttachment.ImageType.Drawing, stored.type);
            // The stored drawing points at a new file that exists, not at the first drawing's
            // path.
            assertTrue(!stored.filePath.equals(first.filePath) && new File(stored.filePath).isFile());
        }
    }

    static File stray(BackupPaths folder, String name) throws Exception {
        // Builds the file under the folder's path, creating missing parent folders, and fills it
        // with 100 zero bytes.
        File file = new File(folder.getPath(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[100]);
        }
        return file;
    }

    /**
     * The app handed the delayed work with the tag to the JobScheduler: when the delay is up the
     * host starts it (as SystemJobService does), and the main looper runs until it has finished.
     */
    static void runWorkers(String tag) throws Exception {
        // Looks up work by tag and takes the first entry still ENQUEUED, which skips runs under
        // the same tag that already finished; if none is enqueued, Optional.get throws
        // NoSuchElementException.
        WorkManager workManager = WorkManager.getInstance(RenvoVoApplication.instance);
        WorkInfo info = workManager.getWorkInfosByTag(tag).get().stream()
                .filter(work -> work.getState() == WorkInfo.State.ENQUEUED).findFirst().get();
        // startWork runs the work at once by its id, without waiting out its delay.
        WorkManagerImpl.getInstance(RenvoVoApplication.instance).startWork(info.getId().toString());
        // Polls until that same id reaches SUCCEEDED; checked exceptions from the future are
        // rethrown unchecked.
        waitFor(() -> {
            try {
                return workManager.getWorkInfoById(info.getId()).get().getState() == WorkInfo.State.SUCCEEDED;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void orphanFilesAreCleanedByTheWorkers() throws Exception {
        // Not in try-with-resources: the test pauses and stops the activity by hand and destroys
        // it at the end.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        ActivityController<NewGenericFragmentActivity> editor = newNote(main.get());
        NoteEditFragment edit = editFragment(editor);
        // One picked image and one recording are saved with the note, so both are referenced and
        // must survive the clean-up.
        pickFromGallery(editor, png(new File(RenvoVoApplication.instance.getCacheDir(), "kept.png"), 30, 20));
        File keptRecording = stray(BackupPaths.Recording, "kept.m4a");
        // Setting the editor's recording result adds keptRecording to the note before it is saved.
        edit.recordingViewModel.resultLiveData.setValue(w.createAttachmentFile(keptRecording, 1000));
        closeEditor(main.get(), editor);
        // keptImage is the stored copy's file, read from the saved note, not the picked cache
        // file.
        File keptImage = new File(storedNotes().get(0).attachments.get(0).filePath);
        // left behind by notes that were never saved
        File orphanImage = stray(BackupPaths.Attachment, "orphan.png");
        File orphanRecording = stray(BackupPaths.Recording, "orphan.m4a");

        // the app goes to the background: the attachment clean-up is scheduled
        main.pause().stop();
        // the host's process lifecycle reports it (its start-up provider does not run under Robolectric)
        RenvoVoApplication.instance.onStop(ProcessLifecycleOwner.get());
        // while a backup runs the clean-up keeps its hands off and stays pending
        SharedFlags.flagTwo = true;
        runWorkers("com.melsavo.renvovo.attachment.DeleteOrphanAttachmentsWorker");
        // With flagTwo set the worker still reaches SUCCEEDED but leaves the orphan image and the
        // pending option in place.
        assertTrue(orphanImage.exists());
        assertTrue(RenvoVoOptions.getShouldDeleteOrphanAttachments());
        SharedFlags.flagTwo = false;
        // The flag is cleared and onStop is called again to enqueue a fresh run; the earlier run
        // has already finished, and runWorkers only picks ENQUEUED work.
        RenvoVoApplication.instance.onStop(ProcessLifecycleOwner.get());
        runWorkers("com.melsavo.renvovo.attachment.DeleteOrphanAttachmentsWorker");
        // Now the referenced image survives, the orphan is gone and the pending option is cleared.
        assertTrue(keptImage.isFile());
        assertFalse(orphanImage.exists());
        assertFalse(RenvoVoOptions.getShouldDeleteOrphanAttachments());

        // a sync or restore that brought recordings schedules the recording clean-up
        RenvoVoOptions.setShouldDeleteOrphanRecordings(true);
        w.scheduleOrphanRecordingsWorker();
        // The same check for recordings: the referenced file stays and the orphan is removed.
        runWorkers("com.melsavo.renvovo.recording.DeleteOrphanRecordingsWorker");
        assertTrue(keptRecording.isFile());
        assertFalse(orphanRecording.exists());
        // Destroys the activity that was kept outside try-with-resources.
        main.destroy();
    }

    @Test
    public void qualityChosenInSettingsScalesImportedImagesAndUnreadablePicksAreRefused() throws Exception {
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            // The quality preference opens a list dialog found by its fragment tag.
            SettingsFragment settings = LockJobsTest.openSettings(main);
            settings.findPreference("_ATTACHMENT_QUALITY").performClick();
            idle();
            DialogFragment quality = (DialogFragment) settings.getParentFragmentManager().findFragmentByTag("ATTACHMENT_QUALITY_DIALOG_FRAGMENT");
            AlertDialog dialog = (AlertDialog) quality.getDialog();
            // Clicks the list row whose index equals Good's ordinal, so this relies on the dialog
            // listing the values in enum order; the choice is stored in the options singleton.
            shadowOf(dialog.getListView()).performItemClick(AttachmentQuality.Good.ordinal());
            idle();
            assertEquals(AttachmentQuality.Good, RenvoVoOptions.INSTANCE.attachmentQuality);

            ActivityController<NewGenericFragmentActivity> editor = newNote(main.get());
            File cache = RenvoVoApplication.instance.getCacheDir();
            File gone = new File(cache, "gone.png");   // the picked file cannot be read
            // The unreadable file comes first, and the pick still goes on to import the second
            // one.
            pickFromGallery(editor, gone, png(new File(cache, "wide.png"), 2000, 1000));
            List<ImageAttachment> images = editFragment(editor).note.attachments;
            assertEquals(1, images.size());
            // The 2000×1000 image comes in as 896×448: both sides are multiplied by 0.448, so the
            // 2:1 shape is kept.
            assertEquals(896, images.get(0).width);
            assertEquals(448, images.get(0).height);
            // The refused file is reported with the invalid_image toast and adds no attachment.
            assertEquals(editor.get().getString(R.string.invalid_image), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void deletingTheLastImageClosesTheViewerAndHidesTheCollage() throws Exception {
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            idle();
            ActivityController<NewGenericFragmentActivity> editor = newNote(main.get());
            NoteEditFragment edit = editFragment(editor);
            // The body text gives the note content of its own, and the stored note is still
            // expected after its only image is removed.
            edit.bodyEditText.setText("with a picture");
            pickFromGallery(editor, png(new File(RenvoVoApplication.instance.getCacheDir(), "only.png"), 30, 20));
            edit.collageView.imageViews.get(0).performClick();
            ShadowActivity.IntentForResult view = shadowOf(editor.get()).getNextStartedActivityForResult();
            ScreenSlidePagerActivity pager = Robolectric.buildActivity(ScreenSlidePagerActivity.class, view.intent).setup().get();
            // Deleting the only page finishes the viewer at once.
            shadowOf(pager).clickMenuItem(R.id.action_delete);
            assertTrue(pager.isFinishing());
            shadowOf(editor.get()).receiveResult(view.intent, shadowOf(pager).getResultCode(), shadowOf(pager).getResultIntent());
            // With no images left the editor hides the collage.
            assertEquals(View.GONE, edit.collageView.getVisibility());
            closeEditor(main.get(), editor);
            assertTrue(storedNotes().get(0).attachments.isEmpty());
            // Removing an image leaves the option that requests the orphan-attachment clean-up
            // set.
            assertTrue(RenvoVoOptions.getShouldDeleteOrphanAttachments());
        }
    }

    @Test
    public void drawingDeletedOnTheDrawingScreenLeavesTheNote() throws Exception {
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            idle();
            ActivityController<NewGenericFragmentActivity> editor = newNote(main.get());
            NoteEditFragment edit = editFragment(editor);
            edit.addAttachmentBottomSheetLinearLayout.findViewById(R.id.drawing_linear_layout).performClick();
            ShadowActivity.IntentForResult draw = shadowOf(editor.get()).getNextStartedActivityForResult();
            DrawingActivity drawing = Robolectric.buildActivity(DrawingActivity.class, draw.intent).setup().get();
            idle();
            drawAndFinish(drawing, 10, 80);
            shadowOf(editor.get()).receiveResult(draw.intent, shadowOf(drawing).getResultCode(), shadowOf(drawing).getResultIntent());
            drain();

            edit.collageView.imageViews.get(0).performClick();
            ShadowActivity.IntentForResult open = shadowOf(editor.get()).getNextStartedActivityForResult();
            DrawingActivity again = Robolectric.buildActivity(DrawingActivity.class, open.intent).setup().get();
            // Delete on the reopened drawing screen returns a result the editor treats as removal:
            // no attachments and a hidden collage.
            shadowOf(again).clickMenuItem(R.id.action_delete);
            shadowOf(editor.get()).receiveResult(open.intent, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
            assertTrue(edit.note.attachments.isEmpty());
            assertEquals(View.GONE, edit.collageView.getVisibility());
        }
    }
}
