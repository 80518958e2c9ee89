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
import app.notes.core.colorpicker.ColorPickerCallback;
import app.notes.core.decoration.ItemSpacingDecoration;
import app.display.ThemeHelper;
import app.note.model.TabInfo;
import app.notes.core.model.TabInfoViewModel;
import app.notes.core.reorder.ReorderTouchCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Settings screen for reordering, renaming, recoloring, adding and deleting tabs. The shown tabs
 * are a filtered copy of the view model's tab list.
 */
public class TabInfoSettingsFragment extends Fragment implements ColorPickerCallback {

    public RecyclerView recyclerView;
    public TabInfoViewModel viewModel;
    public TabInfoSettingsAdapter adapter;
    public ItemSpacingDecoration itemSpacing;
    public SectionedRecyclerViewAdapter concatAdapter;

    public final List<TabInfo> tabs = new ArrayList<>();
    public TabInfo editingTab = null;

    /**
     * Snapshots of the last shown state. onTabsLoaded diffs against them so only rows that changed
     * are redrawn.
     */
    public final List<TabInfo> displayedTabs = new ArrayList<>();
    public TabInfo editingTabSnapshot = null;
    public boolean wasLoaded;
    public boolean isAdapterReady;
    public Section.State previousState;
    public boolean scrollToEndPending = false;
    public int[] tabColors;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    public ReorderTouchCallback touchCallback;
    public ItemTouchHelper itemTouchHelper;
    public final DragStarter touchStarter = new DragStarter();

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void A1(Bundle savedInstanceState) {
        super.A1(savedInstanceState);

        viewModel = new ViewModelProvider(this.W0()).a(TabInfoViewModel.class);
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

        // A saved recyclerView means the view is being rebuilt over data already loaded, so the
        // loading row is skipped.
        boolean firstTimeCreate = Objects.isNull(recyclerView);

        //////////////////////////////////////////////////////////////////////////////////////////
        recyclerView = view.findViewById(R.id.recycler_view);
        concatAdapter = new SectionedRecyclerViewAdapter();
        itemSpacing = new ItemSpacingDecoration(AppUtils.dpToPx(16.0f));
        adapter = new TabInfoSettingsAdapter(this);
        concatAdapter.h(itemSpacing);
        concatAdapter.h(adapter);

        recyclerView.setAdapter(concatAdapter);
        if (firstTimeCreate) {
            adapter.q(Section.State.LOADING);
            adapter.d = false;
        } else {
            adapter.q(Section.State.LOADED);
            adapter.d = true;
        }
        updateLoadingState();

        recyclerView.setLayoutManager(new LinearLayoutManager(Z0()));
        //noinspection ConstantConditions
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).g_4 = false;
        syncState();

        touchCallback = new ReorderTouchCallback(
                true,
                adapter);
        touchCallback.swipeEnabled = false;

        itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.i(recyclerView);

        //////////////////////////////////////////////////////////////////////////////////////////
        LifecycleOwner owner = this.n1();
        // Observers left from an earlier view are removed before a new one is added, so
        // onTabsLoaded doesn't run twice.
        viewModel.tabs.k(owner);
        viewModel.tabs.f(
                owner,
                this::onTabsLoaded);

        //////////////////////////////////////////////////////////////////////////////////////////
        return view;
    }

    /**
     * Must run after each change is sent out, otherwise the next diff compares against stale data.
     */
    public final void syncState() {
        wasLoaded = itemSpacing.enabled;
        displayedTabs.clear();
        displayedTabs.addAll(TabInfo.copyOf(tabs));
        editingTabSnapshot = Objects.isNull(editingTab) ? null : editingTab.copy();
        isAdapterReady = adapter.d;
        previousState = adapter.a_4;
    }

    public void openColorPicker(int adapterPosition, int mainColor) {
        if (Objects.isNull(tabColors)) {
            tabColors = TabInfo.buildColorValues();
        }

        {
            ColorPicker.ColorPickerPage page = ColorPicker.ColorPickerPage.Tab;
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
            dialog.z2(
                    g1(),
                    "COLOR_PICKER_DIALOG_FRAGMENT");
        }
    }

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
    public void onColorPicked(int position, int mainColor) {
        int colorIndex = indexOfColor(mainColor);
        // A color not in the palette is kept as a custom color with an unset index. A palette
        // color keeps its index and stores 0 as the custom color.
        int customColor = 0;
        if (ThemeHelper.isUnset(colorIndex)) {
            customColor = mainColor;
        }

        if (position == -1) {
            TabInfo tabInfo = editingTab;
            if (Objects.nonNull(tabInfo)) {
                editingTab.colorIndex = colorIndex;
                editingTab.customColor = customColor;

                refreshTabs();
            }
        } else {
            TabInfo tabInfo = tabs.get(position);
            long updatedAt = System.currentTimeMillis();
            tabInfo.colorIndex = colorIndex;
            tabInfo.customColor = customColor;
            tabInfo.updatedAt = updatedAt;

            refreshTabs();

            long id = tabInfo.id;
            int newColorIndex = indexOfColor(mainColor);
            int newCustomColor = customColor;
            BackupManager.executor.execute(
                    () -> NoteStore.updateColor(id, newColorIndex, newCustomColor, updatedAt));
            RenvoVoOptions.setTabInfoChanged(true);
        }
    }

    public final void updateLoadingState() {
        if (adapter.a_4 == Section.State.LOADED) {
            itemSpacing.enabled = true;
        } else {
            itemSpacing.enabled = false;
        }
    }

    public void refreshTabs() {
        TabInfoViewModel viewModel = this.viewModel;
        AppUtils.observeOnce(
                viewModel.tabs,
                this,
                this::onTabsLoaded);
    }

    /**
     * Settings tabs are always left out, and Calendar tabs are left out when the subclass asks for
     * it.
     */
    public final void onTabsLoaded(List<TabInfo> tabs_) {
        tabs.clear();
        {
            boolean hidesCalendar = hidesCalendarTabs();
            List<TabInfo> temp = new ArrayList<>();
            for (TabInfo tab : tabs_) {
                TabInfo.LabelType type = tab.type;
                if (type == TabInfo.LabelType.Settings || hidesCalendar && type == TabInfo.LabelType.Calendar) {
                    continue;
                }
                temp.add(tab);
            }
            tabs.addAll(temp);
        }

        adapter.q(Section.State.LOADED);
        adapter.d = true;
        updateLoadingState();

        TabDiffCallback callback = new TabDiffCallback(
                itemSpacing.enabled, wasLoaded,
                tabs, displayedTabs,
                editingTab, editingTabSnapshot,
                adapter.d, isAdapterReady,
                adapter.a_4, previousState);
        DiffUtil.a(callback).a(concatAdapter);

        syncState();

        if (scrollToEndPending) {
            scrollToEndPending = false;
            int itemCount = tabs.size();
            // Scrolls to position tabs.size(), the footer row just after the last tab, which
            // assumes the spacing section adds no rows before it.
            recyclerView.m0(itemCount);
        }
    }

    public boolean hidesCalendarTabs() {
        return false;
    }

    public void runAfterLayout(Runnable r) {
        new Handler().post(
                new RunAfterAnimation(r));
    }

    /**
     * Holds the task back until item animations end, then checks again through a new post, because
     * one animation can start another.
     */
    public class RunAfterAnimation implements Runnable {

        public final Runnable runnable;

        public RunAfterAnimation(Runnable r) {
            runnable = r;
        }

        @Override
        public void run() {
            RecyclerView.ItemAnimator currentAnimator = recyclerView.N;
            boolean animating = currentAnimator != null && currentAnimator.isRunning();
            if (animating) {
                RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
                AnimationFinishCallback listener = new AnimationFinishCallback(/*r=*/ runnable);
                boolean running = animator.isRunning();
                if (running) {
                    animator.b.add(listener);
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
            runAfterLayout(/*r=*/ runnable);
        }
    }

    public class DragStarter {

        public void startDrag(RecyclerView.ViewHolder holder) {
            itemTouchHelper.t(holder);
        }
    }
}
