/*
 * Shows the owning fragment's backups as one section of a sectioned RecyclerView: a header with a
 * total size, one card per backup, and loading and empty layouts. The section reads
 * owner.oldBackups directly on every count and bind, so the fragment owns that list and its
 * updates. Binding an item stores its BackupEntry as a view tag, and tapping the card opens a
 * context menu that reads the tag back and offers view, restore, delete and export. Restore and
 * delete open dialog fragments targeted at the owning fragment, while export marks the view model
 * as loading and runs on a background executor.
 */
package app.backup.ui;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import androidx.core.content.ContextCompat;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.RenvoVoApplication;
import com.melsavo.renvovo.backup.BackupViewFragmentActivity;

import app.backup.BackupManager;
import app.display.ThemeHelper;
import app.note.model.BackupEntry;
import app.note.model.BackupViewModel;
import app.options.AppUtils;

import java.util.Objects;

/**
 * The item count and item data come straight from the owner's oldBackups list, so the positions
 * passed to the bind methods index into that list.
 */
public class BackupListAdapter extends Section {
    public final @NonNull BackupFragment owner;

    /**
     * -1 marks both caches as empty; onBindHeaderViewHolder rebuilds the total whenever
     * cachedBackupCount differs from the current list size, and no list size is -1, so the first
     * header bind always computes it.
     */
    public volatile int cachedBackupCount;
    public volatile long cachedTotalSize;

    public BackupListAdapter(@NonNull BackupFragment owner) {
        // Layout ids for the states the section library can show; each layout must contain the
        // views its holder looks up: card and text views for items, header_text_view for the
        // header, and text_view for the empty state.
        super(SectionParameters.builder()
                .itemResourceId(R.layout.backup_item_section)
                .headerResourceId(R.layout.backup_header_section)
                .loadingResourceId(R.layout.backup_loading_section)
                .emptyResourceId(R.layout.backup_empty_section)
                .build());
        this.cachedBackupCount = -1;
        this.cachedTotalSize = -1;
        this.owner = owner;
    }

    @Override
    public int getContentItemsTotal() {
        // Read live from the fragment on each call, so the count always matches the list's current
        // size and no copy of the list is held here.
        return this.owner.oldBackups.size();
    }

    @Override
    public RecyclerView.ViewHolder getEmptyViewHolder(View view) {
        // The empty layout gets a FooterViewHolder, which only sets the typeface of its text.
        return new FooterViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        // Each item holder keeps the owner so its menu actions can open dialogs on it and reach
        // its view model.
        return new BackupViewHolder(view, this.owner);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder)holder;

        // The total is reset to 0 before summing so values are not added twice; with three entries
        // whose createdAt values are 100, 200 and 300, cachedTotalSize becomes 600 and is then
        // formatted by formatFileSize.
        if (this.cachedBackupCount != this.owner.oldBackups.size()) {
            this.cachedTotalSize = 0;
            for(BackupEntry backupEntry : this.owner.oldBackups) {
                this.cachedTotalSize += backupEntry.createdAt;
            }
        }

        headerViewHolder.headerView.setText(
                RenvoVoApplication.instance.getString(
                        R.string.backup_total_size_template,
                        AppUtils.formatFileSize(this.cachedTotalSize, true)));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The section library passes a position relative to this section, not to the whole
        // adapter, so it maps directly onto oldBackups.
        BackupEntry backupEntry = this.owner.oldBackups.get(position);
        // Stored under the R.id.backup tag so onCreateContextMenu can tell which backup a tapped
        // card belongs to; rebinding a recycled view overwrites the tag with its new entry.
        holder.itemView.setTag(R.id.backup, backupEntry);

        BackupViewHolder backupViewHolder = (BackupViewHolder)holder;
        backupViewHolder.dateTimeView.setText(AppUtils.formatYearFirstTime(backupEntry.updatedAt));
        backupViewHolder.countView.setText(Integer.toString(backupEntry.interval));
        BackupEntry.BackupMode mode = backupEntry.mode;
        int typeResId;
        // Only Manual and Auto get a label here; any other mode is reported through
        // AppUtils.checkState.
        if (mode == BackupEntry.BackupMode.Manual) {
            typeResId = R.string.manual_backup;
        } else {
            AppUtils.checkState(mode == BackupEntry.BackupMode.Auto);
            typeResId = R.string.auto_backup;
        }
        backupViewHolder.typeView.setText(typeResId);
        backupViewHolder.sizeView.setText(
                RenvoVoApplication.instance.getString(
                        R.string.size_template,
                        AppUtils.formatFileSize(backupEntry.createdAt, true)));
    }

    /**
     * Holds one backup card and also builds that card's context menu; each menu action returns
     * true so the click counts as handled.
     */
    public static class BackupViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        public final Context context;
        @Nullable public final BackupFragment fragment;
        public final CardView cardView;
        public final TextView dateTimeView;
        public final TextView countView;
        public final TextView typeView;
        public final TextView sizeView;

        /**
         * fragment is nullable by annotation, but the restore and delete actions demand it through
         * requireNonNull.
         */
        public BackupViewHolder(@NonNull View view, @Nullable BackupFragment fragment) {
            super(view);

            this.context = view.getContext();
            this.fragment = fragment;
            this.cardView = view.findViewById(R.id.card_view);
            this.dateTimeView = view.findViewById(R.id.date_time_text_view);
            this.countView = view.findViewById(R.id.count_text_view);
            this.typeView = view.findViewById(R.id.backup_type_text_view);
            this.sizeView = view.findViewById(R.id.size_text_view);

            AppUtils.applyTypeface(this.dateTimeView, AppUtils.Typefaces.robotoRegular);
            AppUtils.applyTypeface(this.countView, AppUtils.Typefaces.robotoRegular);
            AppUtils.applyTypeface(this.typeView, AppUtils.Typefaces.robotoRegular);
            AppUtils.applyTypeface(this.sizeView, AppUtils.Typefaces.robotoRegular);

            // A plain tap opens the same context menu a long press would, built by
            // onCreateContextMenu below.
            view.setOnClickListener(v -> view.showContextMenu());
            view.setOnCreateContextMenuListener(this);

            Drawable countViewDrawable = this.countView.getBackground();
            ThemeHelper.setDrawableColor(
                    countViewDrawable,
                    ContextCompat.getColor(this.fragment.getContext(), android.R.color.transparent));
        }

        /**
         * The entry travels as the INTENT_EXTRA_BACKUP extra, so the started activity must read
         * that same key.
         */
        public boolean viewBackup(@NonNull BackupEntry backupEntry, @SuppressWarnings("unused") MenuItem item) {
            Intent intent = new Intent(this.context, BackupViewFragmentActivity.class);
            intent.putExtra("INTENT_EXTRA_BACKUP", backupEntry);
            this.context.startActivity(intent);
            return true;
        }

        /**
         * The entry goes to the dialog in its arguments bundle, and the dialog is targeted at the
         * owning fragment with request code 0 so it can report back; it is shown through the
         * owner's parent fragment manager under a fixed tag.
         */
        public boolean showRestoreDialog(@NonNull BackupEntry backupEntry, @SuppressWarnings("unused") MenuItem item) {
            Fragment fragment = Objects.requireNonNull(this.fragment);
            AppUtils.checkState(backupEntry != null);
            RestoreBackupDialogFragment dialogFragment = new RestoreBackupDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("INTENT_EXTRA_BACKUP", backupEntry);
            dialogFragment.setArguments(bundle);
            dialogFragment.setTargetFragment(fragment, 0);
            dialogFragment.show(fragment.getParentFragmentManager(), "CONFIRM_RESTORE_BACKUP_DIALOG_FRAGMENT");
            fragment.getActivity();
            return true;
        }

        /**
         * Same steps as showRestoreDialog, with its own dialog class and tag so the two dialogs
         * stay distinct in the fragment manager.
         */
        public boolean showDeleteDialog(@NonNull BackupEntry backupEntry, @SuppressWarnings("unused") MenuItem item) {
            Fragment fragment = Objects.requireNonNull(this.fragment);
            AppUtils.checkState(backupEntry != null);
            DeleteBackupDialogFragment dialogFragment = new DeleteBackupDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("INTENT_EXTRA_BACKUP", backupEntry);
            dialogFragment.setArguments(bundle);
            dialogFragment.setTargetFragment(fragment, 0);
            dialogFragment.show(fragment.getParentFragmentManager(), "CONFIRM_DELETE_BACKUP_DIALOG_FRAGMENT");
            fragment.getActivity();
            return true;
        }

        /**
         * postValue may be called from any thread; loading is set to true first, then runExport
         * gets the view model and the entry on BackupManager.executor so the work stays off the UI
         * thread.
         */
        public boolean exportBackup(@NonNull BackupEntry backupEntry, @SuppressWarnings("unused") MenuItem item) {
            BackupViewModel viewModel = this.fragment.backupViewModel;
            viewModel.loading.postValue(Boolean.TRUE);
            BackupManager.executor.execute(() -> app.backup.ui.BackupManager.runExport(viewModel, backupEntry));
            return true;
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
            // The tag comes from onBindItemViewHolder; a view without a BackupEntry tag returns
            // early, so no menu items are added.
            Object tag = view.getTag(R.id.backup);
            BackupEntry backupEntry = null;
            if (tag instanceof BackupEntry) {
                backupEntry = (BackupEntry)tag;
            }

            if (backupEntry == null) {
                return;
            }

            menu.setHeaderTitle(AppUtils.formatYearFirstTime(backupEntry.updatedAt));

            // All four items share group, id and order 0, so each click is routed by its own
            // listener rather than by item id, and items with equal order keep the order they were
            // added in.
            MenuItem viewBackupMenuItem = menu.add(0, 0, 0, R.string.action_view_backup);
            MenuItem restoreBackupMenuItem = menu.add(0, 0, 0, R.string.action_restore_backup);
            MenuItem deleteBackupMenuItem = menu.add(0, 0, 0, R.string.action_delete_backup);
            MenuItem exportEntryMenuItem = menu.add(0, 0, 0, R.string.action_export);

            // Copied to a local that is never reassigned, because backupEntry is assigned twice
            // above and lambdas may only capture effectively final variables.
            BackupEntry finalBackupEntry = backupEntry;
            viewBackupMenuItem.setOnMenuItemClickListener(item -> viewBackup(finalBackupEntry, item));
            restoreBackupMenuItem.setOnMenuItemClickListener(item -> showRestoreDialog(finalBackupEntry, item));
            deleteBackupMenuItem.setOnMenuItemClickListener(item -> showDeleteDialog(finalBackupEntry, item));
            exportEntryMenuItem.setOnMenuItemClickListener(item -> exportBackup(finalBackupEntry, item));
        }
    }

    /**
     * header_text_view receives the total size text written in onBindHeaderViewHolder.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final TextView headerView;

        public HeaderViewHolder(@NonNull View view) {
            super(view);
            this.headerView = view.findViewById(R.id.header_text_view);
            AppUtils.applyTypeface(this.headerView, AppUtils.Typefaces.robotoMedium);
        }
    }

    /**
     * Holder for the empty layout; it keeps no view references because nothing is bound into it.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(@NonNull View view) {
            super(view);

            TextView textView = view.findViewById(R.id.text_view);
            AppUtils.applyTypeface(textView, AppUtils.Typefaces.robotoMedium);
        }
    }
}
