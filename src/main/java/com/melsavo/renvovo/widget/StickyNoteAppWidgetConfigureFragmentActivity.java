/*
 * Lets the user pick which note a sticky-note home-screen widget shows and how the widget looks.
 * onCreate reads the widget id from the launching intent and stops at once if there is none. It
 * then builds the working StickyNoteConfig from, in order, the intent extra, the saved instance
 * state, or a copy of the app-wide template in RenvoVoOptions. Tapping a note in the list fragment
 * fills in the widget and note ids and calls saveConfigAndFinish, which stores a copy on the
 * BackupManager executor and returns RESULT_OK on the UI thread once the save completes. Menu
 * items open style, sort and layout dialogs aimed at the list fragment, and a search toolbar with
 * a circular reveal filters the list as the user types.
 */
package com.melsavo.renvovo.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;

import androidx.appcompat.widget.Toolbar;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.note.NewNoteChecklistLauncherFragmentActivity;
import com.melsavo.renvovo.search.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.sync.w;

import app.options.AppUtils;
import app.options.DateUtils;
import app.options.NoteCategory;
import app.options.NoteFolder;
import app.options.ThemeMode;
import app.options.RenvoVoOptions;
import app.backup.BackupManager;
import app.backup.NoteWidgetRepository;
import app.display.ThemeHelper;
import app.note.model.Note;
import app.note.model.NoteItem;
import app.note.model.StickyNoteConfig;
import app.links2.NoteListAdapter;
import app.layoutpicker.LayoutDialogFragment;
import app.sort.dialog.SortOptionDialogFragment;
import app.galrevel.SortDialogFragment;
import app.reminder.dialog.ReminderUtils;
import app.widget.config.SearchCollapseListener;
import app.widget.config.StickyNoteStyleDialogFragment;
import app.widget.config.WidgetConfigureFragment;
import app.util.StringUtils;

public class StickyNoteAppWidgetConfigureFragmentActivity
    extends AppCompatActivity
{
    /**
     * Registered on the SearchView in onOptionsItemSelected. Each query text event passes the text
     * to the list fragment's search, so listFragment must already be set before the user starts
     * typing.
     */
    public class SearchTextListener
        implements DateUtils
    {
        @Override
        public void onEvent(Object sender, Object textObject)
        {
            SearchView searchView = (SearchView) sender;
            String searchText = (String) textObject;

            listFragment.searchNotes(searchText);
        }
    }

    public Toolbar toolbar;
    public Toolbar searchToolbar;
    public MenuItem searchMenuItem;
    public SearchView searchView;
    public final SearchTextListener searchListener = new SearchTextListener();
    public WidgetConfigureFragment listFragment;

    public StickyNoteConfig stickyNoteConfig;
    public int animDuration;

    public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    /**
     * The snapshot is built before the finally block clears the ids on stickyNoteConfig, so the
     * background save still sees the real widget and note. Saving the shared object itself would
     * race with that clearing and could store the invalid widget id and note 0.
     */
    public final void saveConfigAndFinish(boolean backToAppWidget)
    {
        try {
            // The constructor takes no databaseId, so it is copied on the next line to keep the
            // save aimed at the same stored row.
            StickyNoteConfig configCopy = new StickyNoteConfig(
                stickyNoteConfig.appWidgetId,
                stickyNoteConfig.plainNoteId,
                stickyNoteConfig.showTitleBar,
                stickyNoteConfig.showControlButton,
                stickyNoteConfig.showAttachments,
                stickyNoteConfig.alpha);
            configCopy.databaseId = stickyNoteConfig.databaseId;
            // The save callback may run off the main thread, so the widget call, setResult and
            // finish are posted back to the UI thread.
            Runnable onSaved = () -> runOnUiThread(
                () -> {
                    w.updateStickyNoteWidget(appWidgetId);

                    // onPause passes false because the activity is already finishing; in that case
                    // only the call above runs, and the result and finish steps are skipped.
                    if (false == backToAppWidget) {
                        return;
                    }

                    Intent result = new Intent();
                    result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                    setResult(RESULT_OK, result);
                    finish();
                });
            BackupManager.executor.execute(() -> NoteWidgetRepository.saveThen(configCopy, onSaved));
        }
        finally {
            // The stored config, without widget and note, serves as the template for the next widget.
            stickyNoteConfig.appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
            stickyNoteConfig.plainNoteId = 0L;
            // This runs even if scheduling the save throws. The template and this activity's field
            // are now the same object, so the cleared ids are also what onPause sees later.
            RenvoVoOptions.INSTANCE.stickyNoteConfig = stickyNoteConfig;
        }
    }

    /**
     * Below Lollipop this only toggles visibility. Otherwise it runs a circular reveal centred on
     * the search action icon. To appear, the radius grows from 0 to the main toolbar's width; to
     * hide, it shrinks back to 0.
     */
    public final void animateSearchToolbar(boolean appear)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (appear) {
                searchToolbar.setVisibility(View.VISIBLE);
            }
            else {
                searchToolbar.setVisibility(View.GONE);
            }
            return;
        }

        int toolBarWidth = toolbar.getWidth();
        View anchorView = findViewById(R.id.action_search);
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        int startRadius = 0;
        int endRadius = toolBarWidth;
        // The centre x is the icon's left edge in window coordinates plus half its width. For
        // example, an icon at x=900 that is 96 px wide gives cx=948. The centre y is half the
        // toolbar height, which is its vertical middle.
        int cx = location[0] + (anchorView.getWidth() / 2);
        int cy = toolbar.getHeight() >> 1;
        Animator anim =
            appear
            ? ViewAnimationUtils.createCircularReveal(searchToolbar, cx, cy, startRadius, endRadius)
            : ViewAnimationUtils.createCircularReveal(searchToolbar, cx, cy, endRadius, startRadius);

        anim.setDuration(animDuration);
        anim.addListener(
            new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    // A toolbar that is hiding must stay visible while it shrinks, so it is set to
                    // GONE only when the animation ends.
                    if (false == appear) {
                        super.onAnimationEnd(animation);
                        searchToolbar.setVisibility(View.GONE);
                    }
                }
            });
        // A toolbar that is appearing must be visible before the reveal starts, otherwise nothing
        // would be drawn during the animation.
        if (appear) {
            searchToolbar.setVisibility(View.VISIBLE);
        }
        anim.start();
    }

    /**
     * The tapped note's id is checked to be positive. It is then written with this widget's id
     * into the config, so the saved row binds this widget to that note before the activity returns
     * to the widget host.
     */
    public void onNoteSelected(NoteListAdapter adapter, int position)
    {
        NoteItem noteItem = (NoteItem) adapter.getItems().get(position);
        long noteId = noteItem.plainNote.noteId;
        AppUtils.checkState(AppUtils.isPositive(noteId));

        stickyNoteConfig.appWidgetId = appWidgetId;
        stickyNoteConfig.plainNoteId = noteId;
        saveConfigAndFinish(true);
    }

    @Override
    public void onBackPressed()
    {
        // Back first collapses an open search view. Only a later press leaves the activity, which
        // ends with the RESULT_CANCELED result set in onCreate.
        if (searchMenuItem.isActionViewExpanded()) {
            searchMenuItem.collapseActionView();
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The theme must be set before super.onCreate so that the views are inflated with it.
        setTheme(ThemeHelper.getThemeStyle(ThemeMode.Main));
        super.onCreate(savedInstanceState);

        {
            Resources resources = getResources();
            animDuration = resources.getInteger(android.R.integer.config_mediumAnimTime);
        }

        // A host that sees the activity end early, including the finish below when the intent
        // carries no widget id, treats the widget as not configured.
        setResult(RESULT_CANCELED);

        Intent intent = getIntent();

        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID);
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        // On a fresh start, a config passed in the intent (as startConfigureActivity does for an
        // existing widget) is edited in place. Without one, a copy of the template is used with
        // its ids cleared, so a new widget takes the last used style but not the last note. On
        // recreation, the config written in onSaveInstanceState is restored so unsaved style
        // changes survive.
        if (null == savedInstanceState) {
            stickyNoteConfig = intent.getParcelableExtra("INTENT_EXTRA_STICKY_NOTE_CONFIG");
            if (null == stickyNoteConfig) {
                StickyNoteConfig config = RenvoVoOptions.INSTANCE.stickyNoteConfig;
                stickyNoteConfig = new StickyNoteConfig(
                    config.appWidgetId,
                    config.plainNoteId,
                    config.showTitleBar,
                    config.showControlButton,
                    config.showAttachments,
                    config.alpha);
                stickyNoteConfig.appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
                stickyNoteConfig.plainNoteId = 0L;
            }
            else {
                // A config passed in the intent must belong to the same widget id as the intent's
                // extra.
                AppUtils.checkState(appWidgetId == stickyNoteConfig.appWidgetId);
            }
        }
        else {
            stickyNoteConfig = savedInstanceState.getParcelable("STICKY_NOTE_CONFIG_KEY");
        }

        // in case the user pressed the back button
        {
            // Unlike the bare RESULT_CANCELED above, this result carries the widget id along with
            // the cancel.
            Intent result = new Intent();
            result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            setResult(RESULT_CANCELED, result);
        }

        setContentView(R.layout.sticky_note_app_widget_configure_fragment_activity);
        toolbar = findViewById(R.id.toolbar);
        searchToolbar = findViewById(R.id.search_toolbar);
        searchToolbar.inflateMenu(R.menu.search_toolbar_menu);
        searchMenuItem = searchToolbar.getMenu().findItem(R.id.action_search_st);
        searchMenuItem.setOnActionExpandListener(new SearchCollapseListener(this));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        setTitle(R.string.pick_a_sticky_note);

        // On recreation, the fragment manager has already restored the list fragment into
        // R.id.content, so only the reference is looked up here instead of a new fragment being
        // committed.
        if (null == savedInstanceState) {
            listFragment = new WidgetConfigureFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.content, listFragment);
            transaction.commit();
        }
        else {
            FragmentManager fm = getSupportFragmentManager();
            listFragment = (WidgetConfigureFragment) fm.findFragmentById(R.id.content);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.sticky_note_app_widget_configure_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            StickyNoteStyleDialogFragment dialog = new StickyNoteStyleDialogFragment();
            FragmentManager manager = getSupportFragmentManager();
            dialog.show(manager, "STICKY_NOTE_STYLE_CONFIGURE_DIALOG_FRAGMENT");
            return true;
        }
        else if (id == R.id.action_search) {
            // Shows the search toolbar and expands its action view. The query listener is attached
            // only when that action view is a SearchView.
            animateSearchToolbar(true);
            searchMenuItem.expandActionView();
            View view = searchMenuItem.getActionView();
            if (view instanceof SearchView) {
                searchView = (SearchView) view;
                searchView.setOnQueryTextListener(searchListener);
            }
            return true;
        }
        else if (id == R.id.action_sort) {
            // The sort dialog depends on the ascending/descending option. When it is true, the
            // dialog gets the whole widgetSortOption; otherwise it gets only its sortOption field.
            // Both dialogs target the list fragment, which receives the choice.
            if (RenvoVoOptions.getAscendingDescendingSorting()) {
                SortOptionDialogFragment dialog =
                    SortOptionDialogFragment.newInstanceWithOptions(
                    ThemeHelper.getSortTypes(NoteFolder.Notes),
                    RenvoVoOptions.INSTANCE.widgetSortOption);
                dialog.setTargetFragment(listFragment, 0);
                dialog.show(listFragment.getParentFragmentManager(), "SORT_OPTIONS_DIALOG_FRAGMENT");
                listFragment.getActivity();
            }
            else {
                SortDialogFragment dialog =
                    SortDialogFragment.newInstance(
                    ThemeHelper.getSortTypes(NoteFolder.Notes),
                    RenvoVoOptions.INSTANCE.widgetSortOption.sortOption);
                dialog.setTargetFragment(listFragment, 0);
                dialog.show(listFragment.getParentFragmentManager(), "SORT_INFO_DIALOG_FRAGMENT");
                listFragment.getActivity();
            }
            return true;
        }
        else if (id == R.id.action_layout) {
            LayoutDialogFragment dialog =
                LayoutDialogFragment.newInstance(
                RenvoVoOptions.INSTANCE.getLayout(NoteCategory.All));
            dialog.setTargetFragment(listFragment, 0);
            dialog.show(listFragment.getParentFragmentManager(), "LAYOUT_DIALOG_FRAGMENT");
            listFragment.getActivity();
            return true;
        }
        else if (id == R.id.action_add_note) {
            // The add-note item delegates to the fragment's createNewChecklist.
            listFragment.createNewChecklist();
            return true;
        }
        else if (id == R.id.action_add_checklist) {
            // Builds an empty note item typed as Checklist, with a creation timestamp and no
            // reminder, and opens NewNoteChecklistLauncherFragmentActivity with it from the list
            // fragment.
            NoteItem noteItem = new NoteItem();
            Note note = noteItem.plainNote;
            note.noteType = Note.NoteType.Checklist;
            note.createdTimestamp = StringUtils.createdTimestampOf(note);
            ReminderUtils.clearReminder(noteItem);
            Intent intent = new Intent(listFragment.getContext(), NewNoteChecklistLauncherFragmentActivity.class);
            intent.putExtra("INTENT_EXTRA_NOTE", noteItem);
            listFragment.startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves only when the activity is finishing and the config still holds a widget id and a
     * positive note id. After onNoteSelected, saveConfigAndFinish has already cleared those ids,
     * so this second save is skipped. A reconfigured widget left with Back still has its ids, so
     * its style changes are saved without a result being sent.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        if (false == isFinishing()) {
            return;
        }

        if (stickyNoteConfig.appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            return;
        }

        if (false == AppUtils.isPositive(stickyNoteConfig.plainNoteId)) {
            return;
        }

        saveConfigAndFinish(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Written under the same key that onCreate reads when it is recreated.
        super.onSaveInstanceState(outState);

        outState.putParcelable("STICKY_NOTE_CONFIG_KEY", stickyNoteConfig);
    }
}
