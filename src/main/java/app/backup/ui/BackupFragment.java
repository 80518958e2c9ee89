/*
 * Shows the user's backups in a sectioned RecyclerView and passes user actions (backup now,
 * restore, delete, import, share, retention choice) to a BackupViewModel shared with the host
 * activity. Long work runs on BackupManager.executor after loading is posted as true. The view
 * model's LiveData fields drive the list, the loading view, activity messages and share requests.
 * On each new list, BackupsObserver updates the header, state, decoration and buttons, then diffs
 * the last snapshot against the current list, and copyBackupList takes a new snapshot.
 * onCreateView must run before any of this, because the observer and helpers use the views and
 * sections it creates.
 */
package app.backup.ui;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.lifecycle.LifecycleOwner;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.DiffUtil;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.RenvoVoApplication;
import com.melsavo.renvovo.backup.BackupFragmentActivity;

import androidx.lifecycle.Observer;

import app.options.AppUtils;
import app.options.RenvoVoOptions;
import app.note.model.BackupEntry;
import app.note.model.BackupViewModel;
import app.backup.BackupRepository;
import app.display.ChoiceListener;
import app.display.HideOnEndListener;
import app.display.ThemeHelper;
import app.support.SupportEmail;
import app.section.ItemSpacingDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;

/**
 * Must be hosted by BackupFragmentActivity, since getBackupActivity casts to it. It implements the
 * listener interfaces that the delete and restore dialogs call on their target fragment.
 */
public class BackupFragment extends Fragment
        implements OnDeleteBackupListener, OnRestoreBackupListener, ChoiceListener {

    /**
     * Despite its name, this holds the current list as last delivered by the view model. The diff
     * callback receives it as the new contents.
     */
    public final List<BackupEntry> oldBackups = new ArrayList<>();
    /**
     * Snapshot of the list as last shown, rebuilt by copyBackupList after each diff. The diff
     * callback receives it as the previous contents.
     */
    public final List<BackupEntry> newBackups = new ArrayList<>();
    /**
     * Visibility of the spacing decoration section when the last snapshot was taken.
     */
    public boolean oldHasFooter;
    /**
     * Whether the status section had a header when the last snapshot was taken. Together with
     * oldHasFooter and newState, it describes the rows currently on screen.
     */
    public boolean newHasFooter;

    public LinearLayout buttonLinearLayout;
    public RecyclerView recyclerView;
    public Button backupNowButton;
    public SectionedRecyclerViewAdapter adapter;
    public BackupListAdapter statusAdapter;
    public ItemSpacingDecoration itemDecoration;
    /**
     * Status section state when the last snapshot was taken.
     */
    public Section.State newState;

    /**
     * One observer instance is reused every time the view is created and registered on the backups
     * LiveData.
     */
    public final BackupsObserver backupsObserver = new BackupsObserver();

    public BackupViewModel backupViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The provider is scoped to the activity, so this BackupViewModel instance is shared with
        // the host activity and survives configuration changes.
        ViewModelProvider viewModelProvider = new ViewModelProvider(getActivity());

        backupViewModel = viewModelProvider.get(BackupViewModel.class);
    }

    public class BackupsObserver implements Observer {

        @Override
        public void onChanged(Object data) {
            // The LiveData must emit a List of BackupEntry. Elements of another type fail later,
            // where they are read as BackupEntry.
            List<BackupEntry> backups = (List<BackupEntry>) data;

            // The list is refilled in place because the same final list object is handed to every
            // diff callback.
            oldBackups.clear();
            oldBackups.addAll(backups);

            // Elevation is computed from oldBackups, so this call must come after the list is
            // refilled.
            updateElevation();

            // A header row appears only when at least one backup exists. The diff callback rejects
            // a header flag that disagrees with the list's emptiness.
            if (oldBackups.isEmpty()) {
                statusAdapter.setHasHeader(false);
            } else {
                statusAdapter.setHasHeader(true);
            }

            // On the first delivery, this replaces the LOADING state set in onCreateView with
            // EMPTY or LOADED.
            if (oldBackups.isEmpty()) {
                statusAdapter.setState(Section.State.EMPTY);
            } else {
                statusAdapter.setState(Section.State.LOADED);
            }

            // Must follow setState, because updateFooterFlag reads the state just set.
            updateFooterFlag();

            // The buttons stay hidden from onCreateView until the first list arrives.
            backupNowButton.setVisibility(View.VISIBLE);
            buttonLinearLayout.setVisibility(View.VISIBLE);

            // actionMenuItem may be null, so the wanted visibility is also stored in
            // actionMenuItemVisible on the activity.
            if (oldBackups.isEmpty()) {
                BackupFragmentActivity activity = getBackupActivity();
                MenuItem menuItem = activity.actionMenuItem;
                if (menuItem != null) {
                    menuItem.setVisible(false);
                }
                activity.actionMenuItemVisible = false;
            } else {
                BackupFragmentActivity activity = getBackupActivity();
                MenuItem menuItem = activity.actionMenuItem;
                if (menuItem != null) {
                    menuItem.setVisible(true);
                }
                activity.actionMenuItemVisible = true;
            }

            ensureLinearLayoutManager();

            // The argument order matters. The first pair is decoration visibility now and at the
            // snapshot. Then come the current and snapshot lists, then the header flag now and at
            // the snapshot, then the state now and at the snapshot. Example: going from the
            // initial snapshot to two backups turns one loading row into four rows (the header,
            // two entries and the last flagged row).
            DiffUtil
                    .calculateDiff(new BackupListDiffCallback(
                        itemDecoration.isVisible(),
                        oldHasFooter,
                        oldBackups,
                        newBackups,
                        statusAdapter.hasHeader(),
                        newHasFooter,
                        statusAdapter.getState(),
                        newState))
                    .dispatchUpdatesTo(adapter);

            // Must run after dispatchUpdatesTo, so the next change is diffed against what the
            // adapter now shows.
            copyBackupList();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View result = inflater.inflate(R.layout.backup_fragment, container, false);

        buttonLinearLayout = (LinearLayout)result.findViewById(R.id.button_linear_layout);

        recyclerView = (RecyclerView)result.findViewById(R.id.recycler_view);
        ThemeHelper.noop();
        backupNowButton = (Button)result.findViewById(R.id.backup_now_button);

        // The status section holds the header, the state rows and the entries. The
        // ItemSpacingDecoration is added after it as a second section.
        adapter = new SectionedRecyclerViewAdapter();

        statusAdapter = new BackupListAdapter(this);

        // 16 dp converted to pixels by AppUtils.dpToPx.
        itemDecoration = new ItemSpacingDecoration(AppUtils.dpToPx(16));

        adapter.addSection(statusAdapter);
        adapter.addSection(itemDecoration);

        recyclerView.setAdapter(adapter);

        updateElevation();

        // Starts in LOADING with no header, so the first snapshot is a single loading row until
        // the view model delivers a list.
        statusAdapter.setState(Section.State.LOADING);
        statusAdapter.setHasHeader(false);

        // Both buttons are hidden until BackupsObserver receives the first list.
        backupNowButton.setVisibility(View.GONE);
        buttonLinearLayout.setVisibility(View.GONE);

        AppUtils.applyTypeface(backupNowButton, AppUtils.FontHolder.robotoRegular);

        LinearLayout backupsAreRemovedLinearLayout = (LinearLayout) result.findViewById(R.id.backups_are_removed_linear_layout);

        long currentTimestamp = System.currentTimeMillis();
        long nextShownTimestamp = RenvoVoOptions.getBackupsAreRemovedMessageNextShownTimestamp();
        int maxShownCount = RenvoVoApplication.instance.preferences.getInt("BACKUPS_ARE_REMOVED_MESSAGE_MAX_SHOWN_COUNT", 0);

        // The banner shows only once a positive next-shown timestamp is stored and reached, and
        // only while dismissRemovedMessage has raised the counter fewer than two times. Example:
        // after one dismissal the count is 1 and the banner returns 30 days later; a second
        // dismissal makes the count 2 and hides it for good.
        boolean showIt =
                nextShownTimestamp > 0L
                && currentTimestamp >= nextShownTimestamp
                && maxShownCount <  2L;

        if (!showIt) {

            backupsAreRemovedLinearLayout.setVisibility(View.GONE);

        } else {

            backupsAreRemovedLinearLayout.setVisibility(View.VISIBLE);

            TextView backupsAreRemovedTextView =
                    (TextView) result.findViewById(R.id.backups_are_removed_text_view);
            ImageButton closeImageButton =
                    (ImageButton) result.findViewById(R.id.close_image_button);

            AppUtils.applyTypeface(
                    backupsAreRemovedTextView,
                    AppUtils.FontHolder.robotoLight);

            closeImageButton.setOnClickListener(
                    (View view) -> {

                        dismissRemovedMessage(backupsAreRemovedLinearLayout, view);
                    });
        }

        // The state is LOADING here, so this hides the spacing decoration.
        updateFooterFlag();

        ensureLinearLayoutManager();

        // The cast assumes the default item animator, which is a SimpleItemAnimator. Change
        // animations are turned off, so rows that the diff updates in place are not cross-faded.
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);

        // The first snapshot is an empty list, LOADING state, no header and a hidden decoration,
        // which gives exactly one loading row.
        copyBackupList();

        // The observers are bound to the view's lifecycle owner, so they stop with the view.
        // Removing first leaves at most one observer of each LiveData for that owner.
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();

        backupViewModel.backups.removeObservers(lifecycleOwner);
        backupViewModel.backups.observe(lifecycleOwner, backupsObserver);
        backupViewModel.loading.removeObservers(lifecycleOwner);
        // While loading is true, the activity's loading view is shown and the button and list are
        // disabled.
        backupViewModel.loading.observe(lifecycleOwner, (Boolean aBoolean) -> setLoadingVisible(aBoolean));
        backupViewModel.message.removeObservers(lifecycleOwner);
        backupViewModel.message.observe(lifecycleOwner, (String s) -> getBackupActivity().applyQuery(s));

        backupViewModel.pendingBackup.removeObservers(lifecycleOwner);
        // Each emitted file and entry pair opens a share chooser for that backup file.
        backupViewModel.pendingBackup.observe(lifecycleOwner, (Pair<File, BackupEntry> stringStringPair) -> shareBackup(stringStringPair));

        backupNowButton.setOnClickListener(
                (View view) -> startManualBackup()
        );

        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 27 with RESULT_OK is handled. Loading is posted before the import is
        // queued, so input is disabled while the import of the picked URI runs on the executor.
        if (requestCode == 27 && resultCode == Activity.RESULT_OK) {
            Uri zipUri = data.getData();

            backupViewModel.loading.postValue(true);

            app.backup.BackupManager.executor.execute(() -> {
                BackupManager.runImport(backupViewModel, zipUri);
            });
        }
    }

    @Override
    public void onDeleteBackup(BackupEntry backup) {
        if (backup == null) {
            BackupRepository backupRepository = BackupRepository.INSTANCE;
            app.backup.BackupManager.executor.execute(() -> backupRepository.deleteAllBackups());
        } else {
            BackupRepository backupRepository = BackupRepository.INSTANCE;
            app.backup.BackupManager.executor.execute(() -> backupRepository.deleteBackup(backup));
        }
    }

    @Override
    public void onRestoreBackup(BackupEntry backup) {
        // Loading is posted before the restore is queued, so the UI is disabled until the view
        // model reports otherwise.
        backupViewModel.loading.postValue(true);

        app.backup.BackupManager.executor.execute(() -> {
            BackupManager.runRestoreBackup(backupViewModel, backup);
        });
    }

    /**
     * Pushes the banner's next appearance 30 days ahead and raises the counter that onCreateView
     * compares against 2, then fades the banner out through ThemeHelper with a HideOnEndListener
     * for it.
     */
    public static void dismissRemovedMessage(final LinearLayout backupsAreRemovedLinearLayout, View view) {
        // 86,400,000 ms in a day, so 30 days adds 2,592,000,000 ms.
        long msInADay = 1000L * 60L * 60L * 24L;
        long nextShownTimestamp = System.currentTimeMillis() + 30L * msInADay;
        RenvoVoOptions.setBackupsAreRemovedMessageNextShownTimestamp(nextShownTimestamp);

        int maxShownCount = RenvoVoApplication.instance.preferences.getInt("BACKUPS_ARE_REMOVED_MESSAGE_MAX_SHOWN_COUNT", 0);
        ++maxShownCount;
        // apply() writes the counter asynchronously; the in-memory preferences already return the
        // new value.
        RenvoVoApplication.instance.preferences.edit().putInt("BACKUPS_ARE_REMOVED_MESSAGE_MAX_SHOWN_COUNT", maxShownCount).apply();

        HideOnEndListener removedMessageItem = new HideOnEndListener(backupsAreRemovedLinearLayout);

        ThemeHelper.fadeOutView(backupsAreRemovedLinearLayout, removedMessageItem);
    }

    /**
     * Posts loading first, then runs a Manual-mode backup on the shared executor.
     */
    public final void startManualBackup() {
        BackupEntry.BackupMode mode = BackupEntry.BackupMode.Manual;

        backupViewModel.loading.postValue(true);

        app.backup.BackupManager.executor.execute(() -> {
            BackupManager.runBackup(backupViewModel, mode);
        });
    }

    /**
     * Sends the backup zip through the system chooser. Nothing happens when the pair's file is
     * null, but backupEntry is dereferenced for the subject, so it must be present whenever a file
     * is.
     */
    public final void shareBackup(Pair<File, BackupEntry> fileBackupEntryPair) {
        File file = fileBackupEntryPair.first;
        BackupEntry backupEntry = fileBackupEntryPair.second;

        if (file == null) {
            return;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.setType("application/zip");

        String logSupportEmail = SupportEmail.get();
        // A blank support address still adds the extra, as an empty recipient array.
        if (AppUtils.isBlank(logSupportEmail)) {
            shareIntent.putExtra(
                    Intent.EXTRA_EMAIL,
                    new String[] {});
        } else {
            shareIntent.putExtra(
                    Intent.EXTRA_EMAIL,
                    new String[] { logSupportEmail });
        }

        Context context = getContext();
        String proEmailSubject = getString(R.string.export_share_email_title, file.getName(), AppUtils.formatYearFirstTime(backupEntry.updatedAt));

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, proEmailSubject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "");

        // The file must lie under a path configured for this FileProvider authority, otherwise
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, "com.melsavo.renvovo.provider", file);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

        // Lets the app chosen in the chooser read the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent chooserIntent =
                Intent.createChooser(shareIntent, getString(R.string.export_destination));

        startActivity(chooserIntent);
    }

    @Override
    public void onChoiceSelected(int selection, int requestCode) {

        // Request 33 maps the chosen index to the value at that index in
        // retain_backup_entry_values and stores it as the retain count. The index must be within
        // that array.
        if (requestCode == 33) {
            int[] values = getResources().getIntArray(R.array.retain_backup_entry_values);
            RenvoVoOptions.setRetainBackupCount(values[selection]);
        }
    }

    public final void setLoadingVisible(boolean loading) {
        // Uses the activity's loadingView, so this must be called while the fragment is attached.
        if (loading) {
            getBackupActivity().loadingView.setVisibility(View.VISIBLE);
            backupNowButton.setEnabled(false);
            recyclerView.setEnabled(false);
        } else {
            getBackupActivity().loadingView.setVisibility(View.GONE);
            backupNowButton.setEnabled(true);
            recyclerView.setEnabled(true);
        }
    }

    /**
     * Installs a LinearLayoutManager unless the current manager is exactly that class, so a
     * subclass is replaced as well. Does nothing before onCreateView assigns recyclerView.
     */
    public final void ensureLinearLayoutManager() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        Class<?> layoutManagerClass = (layoutManager == null) ? null : layoutManager.getClass();

        if (!LinearLayoutManager.class.equals(layoutManagerClass)) {
            LinearLayoutManager linearLayoutManager =
                    new LinearLayoutManager(getContext());

            recyclerView.setLayoutManager(linearLayoutManager);
        }
    }

    public final void updateFooterFlag() {
        // The spacing decoration is visible only when the status section is LOADED.
        if (this.statusAdapter.getState() == Section.State.LOADED) {
            this.itemDecoration.setVisible(true);
        } else {
            this.itemDecoration.setVisible(false);
        }
    }

    public final void updateElevation() {

        // setElevation exists only from API 21. The button bar is flat with no backups and raised
        // by 4 dp otherwise.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        if (this.oldBackups.isEmpty()) {
            this.buttonLinearLayout.setElevation(0.0f);
        } else {
            float dp4 = AppUtils.dpToPx(4);

            this.buttonLinearLayout.setElevation(dp4);
        }
    }

    public final BackupFragmentActivity getBackupActivity() {
        // Throws ClassCastException if the host is another activity, and returns null while the
        // fragment is detached.
        return (BackupFragmentActivity)getActivity();
    }

    public final void copyBackupList() {

        // Records what the adapter now shows (decoration visibility, a list copy, header flag and
        // state) as the baseline for the next diff.
        this.oldHasFooter = itemDecoration.isVisible();
        this.newBackups.clear();

        // Snapshot of the current list, used as the previous state for the next diff.
        List<BackupEntry> copies = new ArrayList<>();
        for (BackupEntry backupEntry : this.oldBackups) {
            // The copy is made field by field and includes backupId, so areItemsTheSame can match
            // by id and the snapshot never shares entry objects with oldBackups.
            BackupEntry result =
                    new BackupEntry(
                            backupEntry.mode,
                            backupEntry.interval,
                            backupEntry.createdAt,
                            backupEntry.updatedAt,
                            backupEntry.uuid);

            result.backupId = backupEntry.backupId;

            copies.add(result);
        }

        this.newBackups.addAll(copies);

        Section adapter = this.statusAdapter;
        this.newHasFooter = adapter.hasHeader();
        this.newState = adapter.getState();
    }
}
