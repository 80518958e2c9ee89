/*
 * Seeds the app's database with four notes, then starts whichever activity the package manager
 * names as the launcher, saves a picture of its screen and checks that each note title is on it.
 * The notes are a plain text note, a two-item checklist, a pinned note with a colour and a note
 * under the "Work" label. The default tabs are written first. Every database write is submitted to
 * BackupManager.executor and awaited with get(), so all rows exist before the activity starts. The
 * picture is written as a PNG to a screenshots folder next to the resource APK. The check walks
 * only the visible part of the view tree.
 */
package com.melsavo.renvovo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.backup.BackupManager;
import app.checklist.ChecklistItem;
import app.note.model.Note;
import app.note.model.NoteItem;
import app.options.AppUtils;

/** The start command: the launcher activity with a few notes, and a picture of its screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h780dp-xhdpi")
public class StartAppTest {

    /**
     * Builds a text note with both timestamps set to the same current time; a null body or label
     * is passed on to the note as given.
     */
    public static NoteItem note(String title, String body, boolean pinned, String label) {
        NoteItem item = new NoteItem();
        item.plainNote.noteType = Note.NoteType.Text;
        item.plainNote.setTitle(title);
        item.plainNote.setBody(body);
        item.plainNote.pinned = pinned;
        item.plainNote.noteLabel = label;
        item.plainNote.createdTimestamp = item.plainNote.modifiedTimestamp = System.currentTimeMillis();
        return item;
    }

    /** The default tabs (All, Calendar, Home, Work, Settings) as the app saves them on its first launch. */
    public static void tabsOfAnEarlierLaunch() throws Exception {
        // get() blocks until the call has run on the database executor, so the tabs exist before
        // any note is inserted, and an exception thrown there comes back here wrapped in an
        // ExecutionException.
        BackupManager.executor.submit(() -> AppUtils.normalizeCategories(new ArrayList<>(), false)).get();
    }

    @Test
    public void startsTheLauncherWithTheNotesOfTheDatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RenvoVoRoomDatabase.instance = null; // a handle kept from an earlier test of the sandbox
        tabsOfAnEarlierLaunch();
        NoteItem checklist = note("Shopping", null, false, null);
        // The type set by note() is replaced here, and the body becomes the serialized list of two
        // items, of which only Bread is checked.
        checklist.plainNote.noteType = Note.NoteType.Checklist;
        checklist.plainNote.setBody(AppUtils.serializeChecklist(Arrays.asList(
                new ChecklistItem(1, "Milk", false), new ChecklistItem(2, "Bread", true))));
        NoteItem pinned = note("Pinned note", "Always on top", true, null);
        pinned.plainNote.setColorIndex(3);
        for (NoteItem item : Arrays.asList(note("Plain note", "Some text to read", false, null), checklist, pinned,
                note("Work note", "In a label", false, "Work"))) {
            // Waiting on each insert before submitting the next keeps the rows in list order and
            // makes every row present before launch.
            BackupManager.executor.submit(() -> RenvoVoRoomDatabase.getInstance().noteDao().insertNote(item, new ArrayList<>())).get();
        }

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is resolved by reflection from the launch intent, so the test follows whatever
        // activity the manifest marks as launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        try (ActivityController<? extends Activity> c = Robolectric.buildActivity(launcher, launch).setup()) {
            // Thirty rounds of idling with a 20 ms pause, about 600 ms in all, let results posted
            // back from background loads reach the main looper and be drawn.
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            View decor = c.get().getWindow().getDecorView();
            // The qualifiers give a 411 x 780 dp display at xhdpi (density 2.0), about 822 x 1560
            // pixels for the decor view to be drawn into.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // the build folder, as Maven wrote it into the resource APK's path
            Properties config = new Properties();
            try (InputStream in = getClass().getResourceAsStream("/com/android/tools/test_config.properties")) {
                config.load(in);
            }
            // Without the property the fallback "target/x" has the parent "target", so the picture
            // goes to target/screenshots.
            File dir = new File(new File(config.getProperty("android_resource_apk", "target/x")).getParentFile(), "screenshots");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, "main.png"))) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            List<String> texts = new ArrayList<>();
            collectTexts(decor, texts);
            for (String title : new String[] {"Plain note", "Shopping", "Pinned note", "Work note"}) {
                // The message lists every collected text, so a failure shows what the screen did
                // hold.
                assertTrue(title + " in " + texts, texts.contains(title));
            }
        }
    }

    /**
     * Depth-first walk that stops at any view that is not VISIBLE, so children of an INVISIBLE or
     * GONE parent are skipped even when they are VISIBLE themselves.
     */
    static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Buttons and edit fields are TextViews too; String.valueOf turns the CharSequence
            // into a String so that contains() compares by String equality.
            texts.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
