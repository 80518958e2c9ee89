/*
 * Drives the list section of the tab settings screen: each row renames, recolors, reorders or
 * deletes one tab, and a footer adds a new tab. Rows read and write the owning fragment's state:
 * fragment.tabs is the filtered list shown, fragment.editingTab is the new tab being typed, and
 * fragment.viewModel.tabs holds the full list that edits change in place. After each in-place
 * change the code calls fragment.refreshTabs to rediff the list, and defers storage work through
 * fragment.runAfterLayout so it starts once item animations end. Moves, row recolors, renames and
 * deletes do nothing while hasInvalidName reports a tab id failing AppUtils.isPositive.
 */
package app.tabinfo;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.MainActivity;

import g.g.b.b.j.a.kx1;
import app.options.AppUtils;
import app.options.RenvoVoOptions;
import app.backup.BackupManager;
import app.backup.NoteStore;
import app.display.ThemeHelper;
import app.note.model.TabInfo;
import app.note.model.TabsViewModel;
import app.decoration.DragStateListener;
import app.decoration.SwipeListener;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

public class TabInfoSettingsAdapter extends Section implements SwipeListener {

    /**
     * The holders reach all shared state through this fragment: tabs, editingTab, viewModel,
     * recyclerView and concatAdapter.
     */
    public final TabInfoSettingsFragment fragment;

    /**
     * Stroke color for swatches that need an outline, resolved from the theme attribute
     * colorPickerBorderColor in the constructor; borderWidth is 1dp converted to pixels.
     */
    public int borderColor;
    public int borderWidth;

    public TabInfoSettingsAdapter(TabInfoSettingsFragment fragment) {
        // One item layout per tab, a footer for adding, and a loading layout shown while the
        // fragment sets the LOADING state.
        super(SectionParameters.builder()
                .itemResourceId(R.layout.tab_info_settings_item_section)
                .footerResourceId(R.layout.tab_info_settings_footer_section)
                .loadingResourceId(R.layout.tab_info_settings_loading_section)
                .build());
        this.fragment = fragment;

        {
            // The context is read here, so the fragment must already be attached; the fragment
            // builds this adapter in onCreateView.
            Context context = fragment.getContext();
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = context.getTheme();
            theme.resolveAttribute(R.attr.colorPickerBorderColor, typedValue, true);
            borderColor = typedValue.data;
            borderWidth = AppUtils.dpToPx(1f);
        }
    }

    /////////////////////////////////////////////////////////////////

    @Override
    public int getContentItemsTotal() {
        // Counts only the filtered tabs, so the position given to onBindItemViewHolder indexes
        // fragment.tabs, not the view model's list.
        return fragment.tabs.size();
    }

    @Override
    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new AddItemViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new TabInfoItemHolder(view);
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder_) {
        // The footer mirrors fragment.editingTab: null shows the add button and label, a tab shows
        // the inline editor with focus, the cursor at the end and the swatch painted in the tab's
        // color. Rebinding after refreshTabs therefore brings back the editor for a tab still
        // being typed.
        TabInfo editingTab = fragment.editingTab;

        AddItemViewHolder holder = (AddItemViewHolder) holder_;
        if (Objects.isNull(editingTab)) {
            holder.itemSection.setVisibility(View.GONE);
            holder.addImageButton.setVisibility(View.VISIBLE);
            holder.addTextView.setVisibility(View.VISIBLE);
            holder.editText.clearFocus();
        } else {
            holder.itemSection.setVisibility(View.VISIBLE);
            holder.addImageButton.setVisibility(View.GONE);
            holder.addTextView.setVisibility(View.GONE);
            holder.editText.requestFocus();
            AppUtils.moveCursorToEnd(holder.editText);
            int color = editingTab.getColor();
            {
                GradientDrawable drawable = (GradientDrawable) holder.colorImageButton.getDrawable();
                drawable.setColor(color);
            }
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder_, int categoryPosition_) {
        // categoryPosition_ is already relative to this section, so it indexes fragment.tabs
        // directly.
        TabInfo tab = fragment.tabs.get(categoryPosition_);

        TabInfoItemHolder holder = (TabInfoItemHolder) holder_;
        // Storing the tab on the EditText lets the attach listener in TabInfoItemHolder decide
        // whether to restore focus without looking up a position.
        holder.editText.setTag(R.id.tab_info, tab);
        // Special tabs cannot be renamed or deleted: the name is shown read-only, and INVISIBLE
        // rather than GONE keeps the delete button's space in the row.
        if (tab.isSpecial()) {
            holder.deleteImageButton.setVisibility(View.INVISIBLE);
            holder.editText.setVisibility(View.GONE);
            holder.nameTextView.setVisibility(View.VISIBLE);
        } else {
            holder.deleteImageButton.setVisibility(View.VISIBLE);
            holder.editText.setVisibility(View.VISIBLE);
            holder.nameTextView.setVisibility(View.GONE);
        }

        String name = AppUtils.getCategoryName(tab);
        holder.nameTextView.setText(name);
        holder.editText.setText(name);

        // selected marks the row being renamed and swaps the drag handle for the confirm button.
        // Other rows drop focus in a posted call, after this bind has finished, so a recycled view
        // does not keep focus from the row it showed before.
        if (tab.selected) {
            holder.dragImageButton.setVisibility(View.GONE);
            holder.confirmImageButton.setVisibility(View.VISIBLE);
        }
        else {
            holder.dragImageButton.setVisibility(View.VISIBLE);
            holder.confirmImageButton.setVisibility(View.GONE);
            holder.editText.post(holder.editText::clearFocus);
        }

        {
            // A palette color (colorIndex set) never gets an outline. With an unset index, a dark
            // theme gives a color judged dark a transparent stroke and any other color
            // borderColor; a light theme gives a dark color borderColor and a light one none.
            int color = tab.getColor();

            if (ThemeHelper.isUnset(tab.colorIndex)) {
                if (ThemeHelper.isDarkTheme() || ThemeHelper.isPureDarkTheme()) {
                    if (ThemeHelper.isDarkColor(color)) {
                        holder.setColors(color, ThemeHelper.getColorRes(android.R.color.transparent));
                    } else {
                        holder.setColors(color, borderColor);
                    }
                }
                else if (ThemeHelper.isDarkColor(color)) {
                    holder.setColors(color, borderColor);
                } else {
                    holder.setColors(color, ThemeHelper.getColorRes(android.R.color.transparent));
                }
            }
            else {
                holder.setColors(color, ThemeHelper.getColorRes(android.R.color.transparent));
            }
        }
    }

    @Override
    public boolean onMove(int fromAdapterPosition, int toAdapterPosition) {
        // Returning false leaves the dragged row where it was.
        if (hasInvalidName()) {
            return false;
        }

        SectionedRecyclerViewAdapter concatAdapter = fragment.concatAdapter;

        // Adapter positions span every section, including the spacing section before this one, so
        // a drag starting outside this section is ignored and both positions are converted to
        // section-relative ones.
        if(concatAdapter.getSectionForPosition(fromAdapterPosition) != this) {
            return false;
        }

        int fromPosition = concatAdapter.getPositionInSection(fromAdapterPosition);
        int toPosition = concatAdapter.getPositionInSection(toAdapterPosition);

        // fragment.tabs hides some tabs, so its indices differ from the view model's list; the two
        // tabs are found there with indexOf and swapped. Example: full list [Settings, A, B],
        // shown list [A, B]; moving shown 0 to 1 finds A at 1 and B at 2 and gives [Settings, B,
        // A].
        List<TabInfo> tabs = fragment.tabs;
        TabInfo fromCategory = tabs.get(fromPosition);
        TabInfo toCategory = tabs.get(toPosition);
        List<TabInfo> mutableTabs = fragment.viewModel.tabs.getValue();
        int fromIndex = mutableTabs.indexOf(fromCategory);
        int toIndex = mutableTabs.indexOf(toCategory);
        TabInfo fromIndexCategory = mutableTabs.get(fromIndex);
        mutableTabs.set(fromIndex, mutableTabs.get(toIndex));
        mutableTabs.set(toIndex, fromIndexCategory);

        // The swap changed the view model's list in place, so the list is reread and rediffed
        // explicitly.
        fragment.refreshTabs();

        return true;
    }

    @Override
    public void onSwiped(int adapterPosition) {

    }

    /**
     * Footer holder: the add button and label, plus an inline editor with the same controls as a
     * tab row, used to type a new tab's name and pick its color.
     */
    public class AddItemViewHolder extends RecyclerView.ViewHolder {

        public final ImageButton addImageButton;
        public final TextView addTextView;
        public final View itemSection;
        public final ImageButton deleteImageButton;
        public final ImageButton colorImageButton;
        public final EditText editText;
        public final TextView nameTextView;
        public final ImageButton dragImageButton;
        public final ImageButton confirmImageButton;

        public AddItemViewHolder(View view) {
            super(view);

            addImageButton = view.findViewById(R.id.add_image_button);
            addTextView = view.findViewById(R.id.add_item_text_view);

            itemSection = view.findViewById(R.id.tab_info_settings_item_section);
            deleteImageButton = view.findViewById(R.id.delete_image_button);
            colorImageButton = view.findViewById(R.id.color_image_button);
            editText = view.findViewById(R.id.edit_text);
            nameTextView = view.findViewById(R.id.text_view);
            dragImageButton = view.findViewById(R.id.drag_image_button);
            confirmImageButton = view.findViewById(R.id.confirm_image_button);

            // The editor always shows the confirm button; a tab not yet added has no drag handle.
            dragImageButton.setVisibility(View.GONE);
            confirmImageButton.setVisibility(View.VISIBLE);

            {
                AppUtils.applyTypeface(addTextView, kx1.A0());
                AppUtils.applyTypeface(editText, kx1.A0());
            }

            // In the editor the delete button discards the new tab; nothing stored is removed.
            deleteImageButton.setOnClickListener(v -> {
                cancelEdit();
                AppUtils.hideKeyboard(fragment);
            });

            confirmImageButton.setOnClickListener(v -> commitName(editText));

            // IME_NULL is the action id sent for the Enter key; it commits like the confirm
            // button, and other actions get the default handling.
            editText.setOnEditorActionListener((v, actionId, keyEvent) -> {
                switch (actionId) {
                    case EditorInfo.IME_NULL: {
                        commitName(editText);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            });

            // Losing focus closes the editor and clears fragment.editingTab, so any path that
            // clears focus, commitName included, also ends the edit.
            editText.setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    cancelEdit();
                }
            });

            addImageButton.setOnClickListener(v -> showNewTabEditor());
            addTextView.setOnClickListener(v -> showNewTabEditor());

            colorImageButton.setOnClickListener(this::openColorPicker);
        }

        /**
         * Returns the footer to its add state and drops the new tab; nothing is saved.
         */
        public final void cancelEdit() {
            itemSection.setVisibility(View.GONE);
            addImageButton.setVisibility(View.VISIBLE);
            addTextView.setVisibility(View.VISIBLE);
            editText.clearFocus();

            fragment.editingTab = null;
        }

        /**
         * Receives the view model's current list. The new tab is appended, and its appended index
         * and a copy are recorded as the selected note tab in RenvoVoOptions before the list is
         * sorted with special tabs last; category positions are then recomputed over the sorted
         * list. The screen is rediffed at once, while saving waits for item animations to end.
         */
        public void addTab(TabInfo editingTab, List<TabInfo> savedTabs) {
            long updatedAt = System.currentTimeMillis();
            editingTab.lastAccess = updatedAt;

            savedTabs.add(editingTab);
            int editingTabIndex = savedTabs.size() - 1;
            RenvoVoOptions.setSelectedNoteTabIndex(editingTabIndex);
            RenvoVoOptions.INSTANCE.selectedTabInfo = savedTabs.get(editingTabIndex).copy();
            Collections.sort(savedTabs, AppUtils::compareSpecialLast);
            List positions = AppUtils.updateCategoryPositions(savedTabs);

            fragment.refreshTabs();

            fragment.runAfterLayout(() -> saveTabs(editingTab, positions));
        }

        /**
         * Acts only while a new tab is being typed; position -1 tells onColorSelected to recolor
         * fragment.editingTab rather than a saved tab.
         */
        public void openColorPicker(View view) {
            TabInfo editingTab = fragment.editingTab;
            if (Objects.isNull(editingTab)) {
                return;
            }

            int mainColor = editingTab.getColor();
            fragment.openColorPicker(-1, mainColor);
        }

        public void saveTabs(TabInfo editingTab, List positions) {
            fragment.viewModel.saveTab(editingTab, positions);
        }

        /**
         * A blank name just closes the editor. A name already held by a tab shown in this list
         * shows a snackbar and returns with the editor still open. Otherwise the name is set and
         * the tab is added once the view model's tabs are delivered.
         */
        public final void commitName(EditText editText) {
            TabInfoSettingsFragment f = fragment;
            List<TabInfo> tabs = f.tabs;
            // Read before clearFocus below: losing focus runs cancelEdit, which sets
            // fragment.editingTab to null, so this local is what addTab receives.
            TabInfo editingTab = f.editingTab;

            String name = editText.getText().toString().trim();
            boolean cancel = false;

            if (AppUtils.isBlank(name)) {
                cancel = true;
            } else {
                boolean exist = false;
                for (TabInfo t : tabs) {
                    if (name.equals(t.name)) {
                        exist = true;
                        break;
                    }
                }

                if (exist) {
                    String text = fragment.getString(R.string.another_tab_with_same_name_template, name);
                    MainActivity mainActivity = (MainActivity) fragment.getActivity();
                    mainActivity.showActionSnackbar(
                            text,
                            R.string.dismiss,
                            new MainActivityClickListener(mainActivity));
                    return;
                } else {
                    cancel = false;
                }

                editingTab.name = name;
            }

            editText.clearFocus();
            AppUtils.hideKeyboard(fragment.getView());

            if (!cancel) {
                // Tells onTabsLoaded to scroll toward the end once, so the appended tab comes into
                // view.
                fragment.scrollToEndPending = true;
                TabsViewModel viewModel = fragment.viewModel;
                AppUtils.observeOnce(
                        viewModel.tabs,
                        fragment,
                        savedTabs -> addTab(editingTab, savedTabs));
            }
        }

        /**
         * Opens the footer editor for a new Custom tab. Its color continues the palette after the
         * last shown tab's color and wraps around; an unset last index restarts at 0. Example:
         * with 8 entries in TabInfo.tabColorAttrs, a last index of 7 gives (7 + 1) % 8 = 0, and 2
         * gives 3. The shown list must hold at least one tab, since the last one is read.
         */
        public final void showNewTabEditor() {
            List<TabInfo> tabs = fragment.tabs;

            int colorIndex;
            {
                int lastColorIndex = tabs.get(tabs.size() - 1).colorIndex;
                if (ThemeHelper.isUnset(lastColorIndex)) {
                    colorIndex = 0;
                } else {
                    colorIndex = lastColorIndex + 1;
                    colorIndex = colorIndex % TabInfo.tabColorAttrs.length;
                }
            }
            fragment.editingTab = TabInfo.create(
                    TabInfo.LabelType.Custom,
                    null,
                    colorIndex,
                    0,
                    -1);
            itemSection.setVisibility(View.VISIBLE);
            {
                int color = fragment.editingTab.getColor();
                GradientDrawable drawable = (GradientDrawable) colorImageButton.getDrawable();
                drawable.setColor(color);
            }
            addImageButton.setVisibility(View.GONE);
            addTextView.setVisibility(View.GONE);
            // Clears text left from an earlier edit before the keyboard opens.
            editText.setText(null);
            AppUtils.showKeyboard(fragment.getContext(), editText);
        }
    }

    /**
     * Holder for one saved tab: rename in place, recolor through the picker, drag from the handle,
     * delete. Each action first looks up its current section position, because the row may have
     * moved or been recycled since it was bound.
     */
    public class TabInfoItemHolder extends RecyclerView.ViewHolder implements DragStateListener {

        public final View rootView;
        public final ImageButton deleteImageButton;
        public final ImageButton colorImageButton;
        public final EditText editText;
        public final TextView nameTextView;
        public final ImageButton dragImageButton;
        public final ImageButton confirmImageButton;

        public TabInfoItemHolder(View view) {
            super(view);

            rootView = view;
            deleteImageButton = view.findViewById(R.id.delete_image_button);
            colorImageButton = view.findViewById(R.id.color_image_button);
            editText = view.findViewById(R.id.edit_text);
            nameTextView = view.findViewById(R.id.text_view);
            dragImageButton = view.findViewById(R.id.drag_image_button);
            confirmImageButton = view.findViewById(R.id.confirm_image_button);

            dragImageButton.setVisibility(View.VISIBLE);
            confirmImageButton.setVisibility(View.GONE);

            {
                AppUtils.applyTypeface(editText, kx1.A0());
                AppUtils.applyTypeface(nameTextView, kx1.A0());
            }

            // Clicking a read-only name ends any rename in progress: every shown tab is deselected
            // and the list is rediffed.
            nameTextView.setOnClickListener(v -> {
                AppUtils.hideKeyboard(fragment);
                setEditingTab(null, false);
                fragment.refreshTabs();
            });

            editText.setOnEditorActionListener((v, actionId, keyEvent) -> {
                switch (actionId) {
                    case EditorInfo.IME_NULL: {
                        commitName(editText);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            });

            // A row reattached to the window regains focus if its tab is still marked selected, so
            // a rename in progress survives scrolling and recycling.
            editText.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Toggling the cursor resets where it is drawn.
                    editText.setCursorVisible(false);
                    editText.setCursorVisible(true);

                    TabInfo tabInfo = (TabInfo) editText.getTag(R.id.tab_info);
                    boolean editing = tabInfo.selected;
                    if (editing) {
                        editText.requestFocus();
                        AppUtils.moveCursorToEnd(editText);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });

            confirmImageButton.setOnClickListener(v -> commitName(editText));

            dragImageButton.setOnTouchListener(this::onDragTouch);

            editText.setOnFocusChangeListener(this::onNameFocusChanged);

            deleteImageButton.setOnClickListener(this::onDeleteClicked);

            // Passes the section position, which onColorSelected uses to find the tab in
            // fragment.tabs.
            colorImageButton.setOnClickListener(v -> {
                if (hasInvalidName()) {
                    return;
                }

                int position = findPosition();
                if (position < 0) {
                    return;
                }

                TabInfo tabInfo = getTabAt(position);
                int mainColor = tabInfo.getColor();
                fragment.openColorPicker(position, mainColor);
            });
        }

        @Override
        public void onItemCleared() {
            List positions = AppUtils.updateCategoryPositions(fragment.viewModel.tabs.getValue());
            BackupManager.executor.execute(() -> NoteStore.deleteNoteSummaries(positions));
        }

        @Override
        public void onItemSelected() {

        }

        /**
         * A blank name restores the old one and an unchanged name just ends the edit; neither is
         * stored. A name held by another shown tab shows a snackbar and keeps the row editing;
         * since newName differs from oldName there, the tab cannot match itself. Otherwise the
         * name is set in place. In every case but the duplicate one, the row leaves edit mode,
         * lastAccess is stamped and the list is rediffed.
         */
        public final void commitName(EditText editText) {
            if (hasInvalidName()) {
                return;
            }

            int adapterPosition = findPosition();
            if (adapterPosition < 0) {
                return;
            }

            TabInfo category = getTabAt(adapterPosition);
            List<TabInfo> categories = fragment.tabs;

            String newName = editText.getText().toString().trim();
            String oldName = category.name;

            boolean cancel;
            if (AppUtils.isBlank(newName)) {
                cancel = true;
                editText.setText(oldName);
            } else {
                cancel = false;
                if (newName.equals(oldName)) {
                    cancel = true;
                    editText.setText(newName);
                } else {
                    boolean exist = false;
                    for (TabInfo c : categories) {
                        if (newName.equals(c.name)) {
                            exist = true;
                            break;
                        }
                    }

                    if (exist) {
                        String text = fragment.getString(R.string.another_tab_with_same_name_template, newName);
                        MainActivity mainActivity = (MainActivity) fragment.getActivity();
                        mainActivity.showActionSnackbar(
                                text,
                                R.string.dismiss,
                                new MainActivityClickListener(mainActivity));
                        return;
                    }

                    category.name = newName;
                    editText.setText(newName);
                }
            }

            AppUtils.hideKeyboard(fragment.getView());

            long updatedAt = System.currentTimeMillis();
            // Clearing selected makes the next bind show the drag handle and drop focus.
            category.selected = false;
            category.lastAccess = updatedAt;

            fragment.refreshTabs();

            if (!cancel) {
                // The stored rename gets the same updatedAt stamp just given to lastAccess.
                fragment.runAfterLayout(() -> updateTabName(category, newName, oldName, updatedAt));
            }
        }

        public boolean onDragTouch(View view, MotionEvent event) {
            // Only the initial touch on the handle starts a drag through the fragment's
            // ItemTouchHelper; returning true consumes that down event.
            int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    fragment.touchStarter.startDrag(this);
                    return true;
                }
                default: {
                    return false;
                }
            }
        }

        public final int findPosition() {
            // getChildAdapterPosition gives NO_POSITION (negative) when the row has no current
            // adapter position, for example while it is being removed; otherwise the overall
            // position is mapped to one within this section.
            int position = fragment.recyclerView.getChildAdapterPosition(rootView);
            if(position < 0) {
                return -1;
            } else {
                return fragment.concatAdapter.getPositionInSection(position);
            }
        }

        public final TabInfo getTabAt(int position) {
            return fragment.tabs.get(position);
        }

        /**
         * Gaining focus marks this tab as the only one being edited and shows the confirm button.
         * Losing focus puts back the stored name, discarding unsaved typing; the tab stays
         * selected until commitName, a click on a read-only name, or another row gaining focus.
         */
        public void onNameFocusChanged(View view, boolean hasFocus) {
            int position = findPosition();
            if(position < 0) {
                return;
            }

            TabInfo tabInfo = getTabAt(position);
            if (hasFocus) {
                dragImageButton.setVisibility(View.GONE);
                confirmImageButton.setVisibility(View.VISIBLE);
                setEditingTab(tabInfo, true);
            } else {
                dragImageButton.setVisibility(View.VISIBLE);
                confirmImageButton.setVisibility(View.GONE);
                editText.setText(tabInfo.name);
            }

        }

        public void onDeleteClicked(View view) {
            if (hasInvalidName()) {
                return;
            }

            int position = findPosition();
            if (position < 0) {
                return;
            }

            // The Integer delivered for the tab's name through kx1.I0 decides the path taken in
            // onDeleteConfirmed.
            TabInfo category = getTabAt(position);
            AppUtils.observeOnce(
                    kx1.I0(category.name),
                    fragment,
                    count -> onDeleteConfirmed(category, count));
        }

        /**
         * A positive count opens RemoveTagDialogFragment with the tab in its arguments and leaves
         * the list untouched here. A count of zero removes the tab from the view model's list at
         * once, rediffs, and deletes it from storage after animations end; if it was being
         * renamed, the keyboard is hidden too.
         */
        public void onDeleteConfirmed(TabInfo tab, Integer numberOfNotesWithSameLabel) {
            if (numberOfNotesWithSameLabel.intValue() > 0) {
                RemoveTagDialogFragment dialog = new RemoveTagDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("INTENT_EXTRA_TAB_INFO", tab);
                dialog.setArguments(bundle);
                dialog.show(fragment.getParentFragmentManager(), "TAB_INFO_CONFIRM_DELETE_DIALOG_FRAGMENT");
                fragment.getActivity();
            } else {
                fragment.viewModel.tabs.getValue().remove(tab);
                fragment.refreshTabs();

                fragment.runAfterLayout(() -> removeTab(tab));

                if (tab.selected) {
                    AppUtils.hideKeyboard(fragment.getView());
                }
            }
        }

        public void removeTab(TabInfo tab) {
            fragment.viewModel.deleteTab(tab);
        }

        /**
         * The rename runs on BackupManager.executor with the tab id, both names and the timestamp;
         * sync is flagged without waiting for that work.
         */
        public void updateTabName(TabInfo tab, String newName, String oldName, long updatedAt) {
            long id = tab.id;
            BackupManager.executor.execute(() -> NoteStore.renameLabelTransaction(id, newName, updatedAt, oldName));
            RenvoVoOptions.setSyncRequired(true);
        }

        public void setColors(int mainColor, int strokeColor) {
            // mutate gives this drawable its own state, so recoloring one swatch does not change
            // others inflated from the same resource.
            GradientDrawable drawable = (GradientDrawable) colorImageButton.getDrawable().mutate();
            drawable.setColor(mainColor);
            drawable.setStroke(borderWidth, strokeColor);
        }

        /**
         * Sets targetTab's selected to tabEditing and clears it on every other shown tab, compared
         * by identity; a null target therefore clears all of them.
         */
        public final void setEditingTab(TabInfo targetTab, boolean tabEditing) {
            for (TabInfo tab : fragment.tabs) {
                if(tab == targetTab) {
                    targetTab.selected = tabEditing;
                } else {
                    tab.selected = false;
                }
            }
        }
    }

    /**
     * Checks the view model's full list, not only the shown tabs; one id rejected by
     * AppUtils.isPositive is enough to return true.
     */
    public final boolean hasInvalidName() {
        for (TabInfo tab : fragment.viewModel.tabs.getValue()) {
            if (!AppUtils.isPositive(tab.id)) {
                return true;
            }
        }
        return false;
    }
}
