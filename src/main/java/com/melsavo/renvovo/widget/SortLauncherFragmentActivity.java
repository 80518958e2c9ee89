/*
 * Lets the user change a note-list widget's sort order. onCreate reads the widget id and the
 * starting sort option from the launching intent, then shows one of two sort dialogs depending on
 * the ascending/descending option. Both selection paths end in onSortSelected, which saves the
 * option on a background executor and observes the widget's stored config. onSortInfo refreshes
 * the widget and finishes the activity only once that config shows the new option. Dismissing
 * either dialog also finishes the activity.
 */
package com.melsavo.renvovo.widget;

import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;

import app.options.AppUtils;
import app.options.SortInfo;
import app.options.SortOption;
import app.options.RenvoVoOptions;
import app.note.model.NoteListConfig;
import app.backup.AppWidgetConfigStore;
import app.backup.BackupManager;
import app.galrevel.SortDialogFragment;
import app.galrevel.SortListener;
import app.sort.dialog.SortOptionDialogFragment;
import app.sort.dialog.SortSelectionListener;

import app.sync.w;

public class SortLauncherFragmentActivity extends AppCompatActivity implements
    SortListener,
    SortSelectionListener

{
    public int mAppWidgetId = 0;              // The Id of the widget that launched this activity
    /**
     * The sort option passed in the intent, given to the dialog as its starting selection.
     */
    public SortOption mSortOption;

    /**
     * Called on each LiveData emission. Null (no stored config) is ignored, as are emissions for
     * another widget or still showing another option. Example: switching from ModifiedTime to
     * Alphabet, a first emission still showing ModifiedTime is skipped, and the next one carrying
     * Alphabet refreshes the widget and finishes.
     */
    public void onSortInfo(SortOption sortOption, NoteListConfig noteListConfig)
    {
        if (noteListConfig == null)
        {
            return;
        }

        if (noteListConfig.appWidgetId == mAppWidgetId && noteListConfig.sortOption.equals(sortOption))
        {
            w.updateNoteListWidget(mAppWidgetId);
            finish();
        }
    }

    @Override
    public void onSortSelected(SortOption sortOption)
    {
        // Copied into a local so the background write uses the id as it is read now.
        int appWidgetId = mAppWidgetId;
        BackupManager.executor.execute(() -> AppWidgetConfigStore.updateSortOption(appWidgetId, sortOption));

        LiveData<NoteListConfig> noteListConfigLiveData = AppWidgetConfigStore.INSTANCE.observeByAppWidgetId(mAppWidgetId);
        // Removing earlier observers stops a repeated selection from leaving an older callback
        // that still waits for a previous option.
        noteListConfigLiveData.removeObservers(this);
        noteListConfigLiveData.observe(
            this,
            noteListConfig -> onSortInfo(sortOption, noteListConfig));
    }

    @Override
    public void onSortDialogDismissed(DialogInterface dialog)
    {
        finish();
    }

    @Override
    public void onSortInfoSelected(SortInfo sortInfo)
    {
        // The plain SortInfo from the simple dialog is converted to a SortOption and then handled
        // like the other dialog's choice.
        SortOption sortOption = AppUtils.newSortOption(sortInfo);
        onSortSelected(sortOption);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        mSortOption = intent.getParcelableExtra("INTENT_EXTRA_SELECTED_SORT_OPTION");
        // A missing id falls back to 0, which is AppWidgetManager.INVALID_APPWIDGET_ID.
        mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

        FragmentManager fragmentManager = getSupportFragmentManager();

        // The setting chooses between the dialog that also offers sort direction and the plain
        // list. Both get the same six choices, and the tag lookups avoid showing a second dialog
        // after recreation.
        if (RenvoVoOptions.getAscendingDescendingSorting())
        {
            SortOptionDialogFragment fragment = (SortOptionDialogFragment)fragmentManager.findFragmentByTag("SORT_OPTION_DIALOG_FRAGMENT");
            if (fragment == null)
            {
                fragment = SortOptionDialogFragment.newInstanceWithOptions(
                    new SortInfo[]{
                        SortInfo.ModifiedTime,
                        SortInfo.CreatedTime,
                        SortInfo.Alphabet,
                        SortInfo.Color,
                        SortInfo.Reminder,
                        SortInfo.None},
                    mSortOption);
                fragment.show(fragmentManager, "SORT_OPTION_DIALOG_FRAGMENT");
            }
        }
        else
        {
            SortDialogFragment fragment = (SortDialogFragment)fragmentManager.findFragmentByTag("SORT_INFO_DIALOG_FRAGMENT");
            if (fragment == null)
            {
                fragment = SortDialogFragment.newInstance(
                    new SortInfo[]{
                        SortInfo.ModifiedTime,
                        SortInfo.CreatedTime,
                        SortInfo.Alphabet,
                        SortInfo.Color,
                        SortInfo.Reminder,
                        SortInfo.None},
                    mSortOption.sortOption);
                fragment.show(fragmentManager, "SORT_INFO_DIALOG_FRAGMENT");
            }
        }
    }

    /**
     * Dismissing this dialog ends the activity, as onSortDialogDismissed does for the other one.
     */
    @Override
    public void onDismissed(DialogInterface dialog)
    {
        finish();
    }
}
