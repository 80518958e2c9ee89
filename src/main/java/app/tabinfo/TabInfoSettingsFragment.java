/*
 * Hosts the tab settings list: it reads the activity-scoped TabsViewModel, keeps a filtered list
 * of its tabs, and shows them through a SectionedRecyclerViewAdapter holding a spacing section
 * followed by TabInfoSettingsAdapter. Every refresh goes through onTabsLoaded, which rebuilds the
 * filtered list, diffs it against the snapshot last taken by syncState, dispatches the changes and
 * takes a new snapshot. Color picker results arrive in onColorSelected, and runAfterLayout defers
 * storage work until the RecyclerView's item animations have finished.
 */
package app.tabinfo;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.DiffUtil;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.xuxu.wdsbiji.R;

import app.options.AppUtils;
import app.options.RenvoVoOptions;
import app.backup.BackupManager;
import app.backup.NoteStore;
import g.k.a.colorinput.ColorPicker;
import app.color.ColorPickerListener;
import app.section.ItemSpacingDecoration;
import app.display.ThemeHelper;
import app.note.model.TabInfo;
import app.note.model.TabsViewModel;
import app.decoration.ItemTouchCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TabInfoSettingsFragment extends Fragment implements ColorPickerListener {

    public RecyclerView recyclerView;
    public TabsViewModel viewModel;
    public TabInfoSettingsAdapter adapter;
    public ItemSpacingDecoration itemSpacing;
    public SectionedRecyclerViewAdapter concatAdapter;

    /**
     * Holds the same TabInfo objects as the view model's list minus the hidden ones, so editing a
     * tab here changes the view model's copy too.
     */
    public final List<TabInfo> tabs = new ArrayList<>();
    /**
     * The new tab typed in the footer, or null while the footer shows the add button.
     */
    public TabInfo editingTab = null;

    /**
     * Snapshot of what the adapter last displayed, compared with the live fields on the next diff;
     * the tabs and the editing tab are copies, so in-place edits to the live objects show up as
     * changes.
     */
    public final List<TabInfo> displayedTabs = new ArrayList<>();
    public TabInfo editingTabSnapshot = null;
    public boolean wasLoaded;
    public boolean isAdapterReady;
    public Section.State previousState;
    public boolean scrollToEndPending = false;
    public int[] tabColors;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    public ItemTouchCallback touchCallback;
    public ItemTouchHelper itemTouchHelper;
    /**
     * Exists for the fragment's whole life and reads itemTouchHelper only when a drag starts.
     */
    public final DragStarter touchStarter = new DragStarter();

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to the activity, so this screen shares the tab list with other fragments of the
        // same activity.
        viewModel = new ViewModelProvider(this.getActivity()).get(TabsViewModel.class);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.tab_info_settings_fragment,
                container,
                /*attachToRoot=*/ false);

        // recyclerView is set only below, so null means this is the first view for this fragment
        // instance; a recreated view keeps the tabs already loaded.
        boolean firstTimeCreate = Objects.isNull(recyclerView);

        //////////////////////////////////////////////////////////////////////////////////////////
        recyclerView = view.findViewById(R.id.recycler_view);
        concatAdapter = new SectionedRecyclerViewAdapter();
        itemSpacing = new ItemSpacingDecoration(AppUtils.dpToPx(16.0f));
        adapter = new TabInfoSettingsAdapter(this);
        concatAdapter.addSection(itemSpacing);
        concatAdapter.addSection(adapter);

        recyclerView.setAdapter(concatAdapter);
        // The first view shows the loading layout without a footer until onTabsLoaded runs; a
        // recreated view shows the held tabs and footer at once.
        if (firstTimeCreate) {
            adapter.setState(Section.State.LOADING);
            adapter.setHasFooter(false);
        } else {
            adapter.setState(Section.State.LOADED);
            adapter.setHasFooter(true);
        }
        updateLoadingState();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //noinspection ConstantConditions
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Taken after the adapter is set up, so the first diff in onTabsLoaded starts from what is
        // shown now.
        syncState();

        touchCallback = new ItemTouchCallback(
                true,
                adapter);
        touchCallback.enabled = false;

        itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        //////////////////////////////////////////////////////////////////////////////////////////
        LifecycleOwner owner = this.getViewLifecycleOwner();
        // Clears earlier observers for this owner before adding one, so onTabsLoaded is registered
        // once for this view.
        viewModel.tabs.removeObservers(owner);
        viewModel.tabs.observe(
                owner,
                this::onTabsLoaded);

        //////////////////////////////////////////////////////////////////////////////////////////
        return view;
    }

    public final void syncState() {
        wasLoaded = itemSpacing.isVisible();
        displayedTabs.clear();
        displayedTabs.addAll(TabInfo.copyAll(tabs));
        editingTabSnapshot = Objects.isNull(editingTab) ? null : editingTab.copy();
        isAdapterReady = adapter.hasFooter();
        previousState = adapter.getState();
    }

    /**
     * adapterPosition -1 stands for the footer's new tab; otherwise it is a saved tab's section
     * position, which onColorSelected handles the same way. The palette array is built once and
     * reused, while TabInfo.COLOR_VALUES is copied into a fresh array for each dialog.
     */
    public void openColorPicker(int adapterPosition, int mainColor) {
        if (Objects.isNull(tabColors)) {
            tabColors = TabInfo.buildColorValues();
        }

        {
            ColorPicker.Page page = ColorPicker.Page.Tab;
            int[] temp = new int[TabInfo.COLOR_VALUES.length];
            System.arraycopy(TabInfo.COLOR_VALUES, 0, temp, 0, temp.length);
            boolean allowNoColor = true;
            ColorPicker dialog = ColorPicker.newInstance(
                    page,
                    adapterPosition,
                    tabColors,
                    temp,
                    null,
                    mainColor,
                    allowNoColor);
            dialog.setTargetFragment(this, 0);
            dialog.show(
                    getParentFragmentManager(),
                    "COLOR_PICKER_DIALOG_FRAGMENT");
        }
    }

    /**
     * Linear search of the palette; -1 when the color is not one of its entries.
     */
    public final int indexOfColor(int mainColor) {
        if (Objects.isNull(tabColors)) {
            tabColors = TabInfo.buildColorValues();
        }

        for (int i = 0, length = tabColors.length; i < length; ++i) {
            if (tabColors[i] == mainColor) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public void onColorSelected(int position, int mainColor) {
        // A palette color is stored by index with customColor 0. A color outside the palette gives
        // index -1, and whenever ThemeHelper.isUnset accepts the index the raw color is kept in
        // sortOrder. Example: mainColor equal to tabColors[3] gives colorIndex 3 and sortOrder 0.
        int colorIndex = indexOfColor(mainColor);
        int customColor = 0;
        if (ThemeHelper.isUnset(colorIndex)) {
            customColor = mainColor;
        }

        // For the footer's new tab only the in-memory object changes; it is stored with the tab
        // later. A saved tab is updated in place, rediffed, written on BackupManager.executor and
        // flagged for sync.
        if (position == -1) {
            TabInfo tabInfo = editingTab;
            if (Objects.nonNull(tabInfo)) {
                editingTab.colorIndex = colorIndex;
                editingTab.sortOrder = customColor;

                refreshTabs();
            }
        } else {
            TabInfo tabInfo = tabs.get(position);
            long updatedAt = System.currentTimeMillis();
            tabInfo.colorIndex = colorIndex;
            tabInfo.sortOrder = customColor;
            tabInfo.lastAccess = updatedAt;

            refreshTabs();

            long id = tabInfo.id;
            int newColorIndex = indexOfColor(mainColor);
            int newCustomColor = customColor;
            BackupManager.executor.execute(
                    () -> NoteStore.updateNoteColorInDb(id, newColorIndex, newCustomColor, updatedAt));
            RenvoVoOptions.setSyncRequired(true);
        }
    }

    /**
     * The spacing section shows only once the tab section is LOADED, so the loading layout appears
     * without it.
     */
    public final void updateLoadingState() {
        if (adapter.getState() == Section.State.LOADED) {
            itemSpacing.setVisible(true);
        } else {
            itemSpacing.setVisible(false);
        }
    }

    /**
     * Callers need this after changing the list or its tabs in place, because such edits do not
     * notify LiveData observers.
     */
    public void refreshTabs() {
        TabsViewModel viewModel = this.viewModel;
        AppUtils.observeOnce(
                viewModel.tabs,
                this,
                this::onTabsLoaded);
    }

    public final void onTabsLoaded(List<TabInfo> tabs_) {
        tabs.clear();
        {
            boolean hidesCalendar = hidesCalendarTabs();
            List<TabInfo> temp = new ArrayList<>();
            for (TabInfo tab : tabs_) {
                TabInfo.LabelType type = tab.type;
                // && binds tighter than ||, so Settings tabs are always left out and Calendar tabs
                // only when hidesCalendar is true.
                if (type == TabInfo.LabelType.Settings || hidesCalendar && type == TabInfo.LabelType.Calendar) {
                    continue;
                }
                temp.add(tab);
            }
            tabs.addAll(temp);
        }

        adapter.setState(Section.State.LOADED);
        adapter.setHasFooter(true);
        updateLoadingState();

        // Each live value is paired with its snapshot from syncState; the computed updates are
        // dispatched to concatAdapter instead of reloading it.
        TabDiffCallback callback = new TabDiffCallback(
                itemSpacing.isVisible(), wasLoaded,
                tabs, displayedTabs,
                editingTab, editingTabSnapshot,
                adapter.hasFooter(), isAdapterReady,
                adapter.getState(), previousState);
        DiffUtil.calculateDiff(callback).dispatchUpdatesTo(concatAdapter);

        // The new snapshot must follow the dispatch, so the next refresh diffs against what is now
        // displayed.
        syncState();

        // The flag set by the footer's commitName is consumed once; scrolling to the position
        // equal to the tab count moves toward the end of the list.
        if (scrollToEndPending) {
            scrollToEndPending = false;
            int itemCount = tabs.size();
            recyclerView.smoothScrollToPosition(itemCount);
        }
    }

    /**
     * Subclasses return true to hide Calendar tabs as well.
     */
    public boolean hidesCalendarTabs() {
        return false;
    }

    /**
     * A Handler built here posts to the calling thread's looper, so r runs on a later message
     * rather than now; RunAfterAnimation then waits for item animations.
     */
    public void runAfterLayout(Runnable r) {
        new Handler().post(
                new RunAfterAnimation(r));
    }

    public class RunAfterAnimation implements Runnable {

        public final Runnable runnable;

        public RunAfterAnimation(Runnable r) {
            runnable = r;
        }

        @Override
        public void run() {
            // If the animator is running, ItemAnimator.isRunning(listener) registers
            // AnimationFinishCallback to be called when all animations end; with no animator or
            // none running, the runnable runs now.
            RecyclerView.ItemAnimator currentAnimator = recyclerView.getItemAnimator();
            boolean animating = currentAnimator != null && currentAnimator.isRunning();
            if (animating) {
                RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
                AnimationFinishCallback listener = new AnimationFinishCallback(/*r=*/ runnable);
                boolean running = animator.isRunning();
                if (running) {
                    animator.isRunning(listener);
                } else {
                    listener.onAnimationsFinished();
                }
            } else {
                runnable.run();
            }
        }
    }

    public class AnimationFinishCallback implements RecyclerView.ItemAnimator.ItemAnimatorFinishedListener {

        public final Runnable runnable;

        public AnimationFinishCallback(Runnable r) {
            runnable = r;
        }

        @Override
        public void onAnimationsFinished() {
            // Re-posts rather than running here, so the check repeats on a later message and an
            // animation started meanwhile is waited for too.
            runAfterLayout(/*r=*/ runnable);
        }
    }

    public class DragStarter {

        public void startDrag(RecyclerView.ViewHolder holder) {
            // itemTouchHelper is set in onCreateView, before any row can be touched.
            itemTouchHelper.startDrag(holder);
        }
    }
}
