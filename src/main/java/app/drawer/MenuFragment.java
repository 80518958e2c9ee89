/*
 * Builds the navigation drawer as one SectionedRecyclerViewAdapter holding four sections: label
 * tabs from DrawerViewModel.items, a single calendar row, archive and trash, then settings,
 * feedback and an optional shop row. When tabs arrive it copies them, clamps the persisted
 * selected index, marks the tab section loaded and, in drawer navigation mode, swaps or adjusts
 * the content fragment. Tab and menu clicks persist the selection in RenvoVoOptions, navigate
 * through MainActivity, then call updateSelectionState before dispatchDiffUpdates. The diff
 * compares the current fields with the copies taken by the last snapshotState, so every change
 * must be followed by that pair in that order.
 */
package app.drawer;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DiffUtil;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.MainActivity;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.SimpleItemAnimator;

import g.g.b.b.j.a.kx1;
import app.note.model.TabInfo;
import app.links2.NoteTabsFragment2;
import app.options.AppUtils;
import app.options.NoteFolder;
import app.options.RenvoVoOptions;
import app.billing.BusinessUtils;
import app.display.ThemeHelper;
import app.diff.ArchiveFragment;
import app.trash.TrashFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;

public class MenuFragment extends Fragment {
    /**
     * Read once when the fragment is constructed; dispatchDiffUpdates compares it with
     * previousShowCalendar.
     */
    public boolean showCalendarTab = RenvoVoOptions.getNotesMenuItemVisible();
    /**
     * The folder the content area shows; saved in instance state and used by updateSelectionState
     * to decide which row is highlighted.
     */
    public NoteFolder fragmentType = NoteFolder.Notes;
    public DrawerViewModel viewModel;
    public RecyclerView recyclerView;
    public SectionedRecyclerViewAdapter adapter;
    public DrawerAdapter notesSection;
    public MenuSectionAdapter calendarSection;
    public MenuSectionAdapter archiveTrashSection;
    public MenuSectionAdapter settingsSection;

    public TabInfo allTab;
    public TabInfo calendarTab;

    /**
     * updateSelectionState keeps at most one of selectedTab and selectedDrawerItem non-null, so
     * exactly one row type is highlighted.
     */
    public DrawerItem2 selectedTab;
    /**
     * Copies taken by snapshotState, used as the old selection in the next diff.
     */
    public DrawerItem2 previousSelectedTab;
    public DrawerItem selectedDrawerItem;
    public DrawerItem previousDrawerItem;

    /**
     * Every tab in view model order, including the calendar tab; its indexes are the ones
     * persisted by setSelectedNoteTabIndex.
     */
    public final List<DrawerItem2> allTabs = new ArrayList<>();
    /**
     * allTabs without the calendar tab; these are the rows of the tab section.
     */
    public final List<DrawerItem2> visibleTabs = new ArrayList<>();

    /**
     * Copy of visibleTabs as of the last snapshot, the old list for the diff; it stays empty until
     * the first non-empty load has been dispatched.
     */
    public final List<DrawerItem2> displayedTabs = new ArrayList<>();

    public boolean previousShowCalendar;
    public Section.State previousLoadState;
    public boolean previousSectionsEnabled;

    /**
     * Set when a tab is requested before any tabs exist; onTabsLoaded replays it, and both fields
     * survive recreation through saved state.
     */
    public boolean deferNotesClick = false;
    @Nullable
    public String deferredLabel = null;

    /**
     * Fragments are recreated through this no-argument constructor, so state must go through the
     * Bundle rather than constructor arguments.
     */
    public MenuFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            this.fragmentType = savedInstanceState.getParcelable(FRAGMENT_TYPE_KEY);
            this.deferNotesClick = savedInstanceState.getBoolean(DEFER_ON_NOTES_MENU_ITEM_CLICK_KEY);
            this.deferredLabel = savedInstanceState.getString(DEFER_ON_NOTES_MENU_ITEM_CLICK_LABEL_KEY);
        }

        // Scoping the view model to this fragment keeps the loaded tabs across configuration
        // changes.
        this.viewModel = new ViewModelProvider(this).get(DrawerViewModel.class);
    }

    /**
     * Only All and Custom tabs are searched, comparing the argument with tab.name; the first match
     * is clicked and scrolled to, and no match does nothing. With no tabs yet, the request is
     * stored and replayed by onTabsLoaded.
     */
    public void openTabWithLabel(@Nullable String uuid) {
        if (allTabs.isEmpty()) {
            this.deferNotesClick = true;
            this.deferredLabel = uuid;
            return;
        }
        for (DrawerItem2 item : allTabs) {
            TabInfo tab = item.navItem;
            TabInfo.LabelType type = tab.type;
            if (type != TabInfo.LabelType.All && type != TabInfo.LabelType.Custom) {
                continue;
            }
            if (AppUtils.stringsEqual(uuid, tab.name)) {
                onTabClicked(item);
                scrollToSelectedTab();
                break;
            }
        }
    }

    /**
     * Passes the current and previous state of every section to DrawerDiffCallback, together with
     * the combined item totals of the archive/trash and settings sections, then applies the
     * resulting updates to the adapter.
     */
    public void dispatchDiffUpdates() {
        final Section.State nMN = this.notesSection.getState();
        final boolean nMS = this.calendarSection.isVisible();
        final List<DrawerItem2> pM = this.visibleTabs;
        final List<DrawerItem2> pN = this.displayedTabs;
        final boolean nM = this.showCalendarTab;
        final boolean pM2 = this.previousShowCalendar;
        final Section.State pMN = this.previousLoadState;
        final boolean pMS = this.previousSectionsEnabled;
        final DrawerItem2 sN = this.selectedTab;
        final DrawerItem2 pSN = this.previousSelectedTab;
        final DrawerItem sD = this.selectedDrawerItem;
        final DrawerItem pSD = this.previousDrawerItem;

        final int count = this.archiveTrashSection.getSectionItemsTotal();
        final int count1 = count + this.settingsSection.getSectionItemsTotal();
        final DrawerDiffCallback diffCallback = new DrawerDiffCallback(
                pM,
                pN,
                nM,
                pM2,
                nMN,
                pMN,
                nMS,
                pMS,
                sN,
                pSN,
                sD,
                pSD,
                count1
        );
        DiffUtil.calculateDiff(diffCallback).dispatchUpdatesTo(this.adapter);
        // Taken after dispatching so the next diff starts from what the adapter now shows;
        // skipping it would replay the same changes against stale data.
        snapshotState();
    }

    /**
     * Stores copy() results of the selected tab and of each visible tab rather than the live
     * objects, so later edits to those objects still register as changes.
     */
    public final void snapshotState() {
        this.previousShowCalendar = this.showCalendarTab;

        this.previousLoadState = this.notesSection.getState();
        this.previousSectionsEnabled = this.calendarSection.isVisible();

        this.previousSelectedTab = this.selectedTab == null ? null : this.selectedTab.copy();
        this.previousDrawerItem = this.selectedDrawerItem;

        this.displayedTabs.clear();
        this.displayedTabs.addAll(DrawerItem2.copyAll(this.visibleTabs));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.menu_fragment, container, false);

        // From API 21 the top padding is 8dp plus the status bar height; older versions get only
        // 8dp.
        if (Build.VERSION.SDK_INT >= 21) {
            int statusBarHeight = 0;

            Context context = this.getContext();
            Resources resources = context.getResources();
            // Looks up the platform status_bar_height dimension by name; if it is absent, falls
            // back to 24dp on Android M and later or 25dp before, rounded up, e.g. 24 × 2.75
            // density = 66 px.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = resources.getDimensionPixelSize(resourceId);
            } else {
                statusBarHeight = (int) Math.ceil((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 24 : 25) * resources.getDisplayMetrics().density);
            }

            view.setPadding(view.getPaddingLeft(),
                    AppUtils.dpToPx(8.0F) + statusBarHeight,
                    view.getPaddingRight(),
                    view.getPaddingBottom());
        } else {
            view.setPadding(view.getPaddingLeft(),
                    AppUtils.dpToPx(8.0F),
                    view.getPaddingRight(),
                    view.getPaddingBottom());
        }

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        this.recyclerView = recyclerView;
        this.adapter = new SectionedRecyclerViewAdapter();

        this.notesSection = new DrawerAdapter(this);
        this.calendarSection = new MenuSectionAdapter(this, Arrays.asList(new DrawerItem[]{
                DrawerItem.CalendarV2,
        }));
        this.archiveTrashSection = new MenuSectionAdapter(this, Arrays.asList(new DrawerItem[]{
                DrawerItem.Archive, DrawerItem.Trash
        }));
        // Whether the shop row is included is decided once, each time the view is created.
        this.settingsSection = new MenuSectionAdapter(this, BusinessUtils.hasUnownedLiteProducts()
                ? Arrays.asList(new DrawerItem[]{
                DrawerItem.Settings,
                DrawerItem.Feedback,
                DrawerItem.Shop,
        })
                : Arrays.asList(new DrawerItem[]{
                DrawerItem.Settings,
                DrawerItem.Feedback,
        }));

        this.calendarSection.setHasHeader(false);
        this.archiveTrashSection.setHasHeader(true);
        this.settingsSection.setHasHeader(true);

        // Hidden until onTabsLoaded makes it visible, so the calendar row never appears above a
        // tab section that is still loading.
        this.calendarSection.setVisible(false);

        // The order of addSection calls is the top-to-bottom order of the drawer.
        this.adapter.addSection(this.notesSection);
        this.adapter.addSection(this.calendarSection);
        this.adapter.addSection(this.archiveTrashSection);
        this.adapter.addSection(this.settingsSection);
        this.recyclerView.setAdapter(this.adapter);

        {
            // The tab section starts headerless in the loading state; onTabsLoaded switches it to
            // a header and LOADED.
            DrawerAdapter adapter = this.notesSection;
            adapter.setHasHeader(false);
            adapter.setState(Section.State.LOADING);
        }

        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((SimpleItemAnimator) this.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Records the loading layout, with empty displayedTabs, as the baseline for the first
        // diff.
        snapshotState();

        LifecycleOwner lifecycleOwner = this.getViewLifecycleOwner();
        // Clearing earlier observers on the view owner avoids duplicate callbacks; observing with
        // the view lifecycle stops delivery once the view is destroyed.
        this.viewModel.items.removeObservers(lifecycleOwner);
        this.viewModel.items.observe(lifecycleOwner, this::onTabsLoaded);
        return view;
    }

    public final void updateSelectionState() {
        // Archive and Trash highlight their menu rows; in Notes the calendar tab highlights the
        // calendar row, and any other tab highlights itself.
        if (this.fragmentType == NoteFolder.Archive) {
            this.selectedDrawerItem = DrawerItem.Archive;
            this.selectedTab = null;
        } else if (this.fragmentType == NoteFolder.Trash) {
            this.selectedDrawerItem = DrawerItem.Trash;
            this.selectedTab = null;
        } else {
            AppUtils.checkState(this.fragmentType == NoteFolder.Notes);

            DrawerItem2 selectedTab = this.getSelectedTab();
            // Leaves both selection fields unchanged when the persisted index is past the end of
            // allTabs, e.g. before tabs have loaded.
            if (selectedTab == null) {
                return;
            }

            if (selectedTab.navItem.type == TabInfo.LabelType.Calendar) {
                this.selectedDrawerItem = DrawerItem.CalendarV2;
                this.selectedTab = null;
            } else {
                this.selectedDrawerItem = null;
                this.selectedTab = selectedTab.copy();
            }
        }
    }

    public static final String FRAGMENT_TYPE_KEY = "FRAGMENT_TYPE_KEY";
    public static final String DEFER_ON_NOTES_MENU_ITEM_CLICK_KEY = "DEFER_ON_NOTES_MENU_ITEM_CLICK_KEY";
    public static final String DEFER_ON_NOTES_MENU_ITEM_CLICK_LABEL_KEY = "DEFER_ON_NOTES_MENU_ITEM_CLICK_LABEL_KEY";

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putParcelable(FRAGMENT_TYPE_KEY, this.fragmentType);
        outState.putBoolean(DEFER_ON_NOTES_MENU_ITEM_CLICK_KEY, this.deferNotesClick);
        outState.putString(DEFER_ON_NOTES_MENU_ITEM_CLICK_LABEL_KEY, this.deferredLabel);
    }

    @Nullable
    public final DrawerItem2 getSelectedTab() {
        // Returns null when the persisted index is at or past the end, e.g. index 3 with three
        // tabs.
        int selectedTabIndex = RenvoVoOptions.getSelectedNoteTabIndex();
        if (selectedTabIndex >= this.allTabs.size()) {
            return null;
        }
        return this.allTabs.get(selectedTabIndex);
    }

    public final void scrollToSelectedTab() {
        DrawerItem2 selectedTab = this.getSelectedTab();

        int adapterPosition = -1;
        TabInfo.LabelType labelType = selectedTab.navItem.type;
        // The calendar tab maps to the calendar section's row 0; other tabs map to their index in
        // visibleTabs, but only when the notes menu item option is on.
        if (labelType == TabInfo.LabelType.Calendar) {
            adapterPosition = this.adapter.getPositionInAdapter(this.calendarSection, 0);
        } else if (RenvoVoOptions.getNotesMenuItemVisible()) {
            int indexOf = this.visibleTabs.indexOf(selectedTab);
            adapterPosition = this.adapter.getPositionInAdapter(this.notesSection, indexOf);
        }

        if (adapterPosition >= 0) {
            final int adapterPosition_ = adapterPosition;
            // Posted so the scroll runs after the pending diff updates have been laid out.
            recyclerView.post(() -> ThemeHelper.scrollToPosition(recyclerView, adapterPosition_));
        }
    }

    public final void onTabsLoaded(List<DrawerItem2> drawerItems) {
        // Stores copy() results so the view model's list objects are never changed through this
        // fragment.
        this.allTabs.clear();
        this.allTabs.addAll(DrawerItem2.copyAll(drawerItems));
        this.visibleTabs.clear();
        List<DrawerItem2> visibleList = this.visibleTabs;

        List<DrawerItem2> allList = this.allTabs;
        List<DrawerItem2> filteredList = new ArrayList<>();

        // The calendar tab is shown in its own menu section
        for (DrawerItem2 item : allList) {
            if (item.navItem.type == TabInfo.LabelType.Calendar) {
                continue;
            }
            filteredList.add(item);
        }
        visibleList.addAll(filteredList);

        // Reset first so a reload without an All or Calendar tab leaves these null; the loop stops
        // once both are found.
        this.allTab = null;
        this.calendarTab = null;
        for (DrawerItem2 item : this.allTabs) {
            TabInfo linkIfno = item.navItem;
            TabInfo.LabelType type = linkIfno.type;
            if (type == TabInfo.LabelType.All) {
                this.allTab = linkIfno;
            } else if (type == TabInfo.LabelType.Calendar) {
                this.calendarTab = linkIfno;
            }

            if (this.allTab != null && this.calendarTab != null) {
                break;
            }
        }

        boolean haveDisplayedData = !displayedTabs.isEmpty();
        // True only on the first non-empty load, because displayedTabs stays empty until a
        // dispatch after data has arrived.
        boolean libraryJustLoaded = !haveDisplayedData && !this.visibleTabs.isEmpty();

        int selectedTabIndex = RenvoVoOptions.getSelectedNoteTabIndex();
        // Clamps the persisted index into range: negative becomes 0, and one past the end becomes
        // the last index, e.g. 5 with three tabs becomes 2.
        if (selectedTabIndex < 0) {
            RenvoVoOptions.setSelectedNoteTabIndex(0);
        } else {
            int tabCount = this.allTabs.size();
            if (selectedTabIndex >= tabCount) {
                RenvoVoOptions.setSelectedNoteTabIndex(Math.max(0, tabCount - 1));
            }
        }

        int selectedTabIndex2 = RenvoVoOptions.getSelectedNoteTabIndex();
        DrawerItem2 selectedDrawerItem2 = this.allTabs.get(selectedTabIndex2);
        // Publishes a copy() of the selected tab's TabInfo through the shared options instance.
        RenvoVoOptions.INSTANCE.selectedTabInfo = selectedDrawerItem2.navItem.copy();

        {
            DrawerAdapter adapter = this.notesSection;
            adapter.setHasHeader(true);
            adapter.setState(Section.State.LOADED);
        }
        this.calendarSection.setVisible(true);

        // Selection must be updated before the diff so the new highlight is part of the same
        // dispatch.
        this.updateSelectionState();
        this.dispatchDiffUpdates();

        NavigationMode navigationMode = RenvoVoOptions.INSTANCE.navigation;

        FragmentManager fm = this.getParentFragmentManager();
        // Tab navigation mode leaves the content fragment alone; drawer mode must show the
        // selected folder.
        if (navigationMode != NavigationMode.Tab) {
            AppUtils.checkState(navigationMode == NavigationMode.Drawer);
            Fragment f = fm.findFragmentById(R.id.content);

            if (this.fragmentType == NoteFolder.Notes) {
                TabInfo navigateToTab = getSelectedTab().navItem;
                // The fragment returned is compared with the current content by identity: a
                // different one replaces it, while the same NoteTabsFragment2 is moved to the
                // selected tab's page if that tab is in its tabInfos.
                Fragment navigateTo = kx1.H0(this, f, navigateToTab);
                if (navigateTo != f) {
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.content, navigateTo);
                    ft.commit();
                } else if (navigateTo instanceof NoteTabsFragment2) {
                    NoteTabsFragment2 frag = (NoteTabsFragment2) navigateTo;
                    int tabIndex = frag.tabInfos.indexOf(navigateToTab);
                    if (tabIndex >= 0) {
                        frag.currentIndex = tabIndex;
                        frag.viewPager.setCurrentItem(tabIndex);
                    }
                }
            } else if (this.fragmentType == NoteFolder.Archive) {
                // Archive and Trash only assert that the matching fragment is already shown.
                AppUtils.checkState(f instanceof ArchiveFragment);
            } else {
                AppUtils.checkState(this.fragmentType == NoteFolder.Trash);
                AppUtils.checkState(f instanceof TrashFragment);
            }
        }

        if (libraryJustLoaded) {
            scrollToSelectedTab();
        }

        if (this.deferNotesClick) {
            // The flag is cleared before the call so that, if there are still no tabs,
            // openTabWithLabel can defer the request again.
            this.deferNotesClick = false;
            this.openTabWithLabel(this.deferredLabel);
        }
    }

    public void onDrawerItemClicked(DrawerItem item) {
        MainActivity mainActivity = (MainActivity) getActivity();
        // Calendar persists the index of the first Calendar tab in allTabs, leaving the stored
        // index unchanged if there is none, and navigates with calendarTab. Settings, Feedback and
        // Shop keep fragmentType, so the current highlight stays.
        if (item == DrawerItem.CalendarV2) {
            this.fragmentType = NoteFolder.Notes;
            int index = 0;
            for (DrawerItem2 drawerItem : allTabs) {
                TabInfo navItem = drawerItem.navItem;
                if (navItem.type == TabInfo.LabelType.Calendar) {
                    RenvoVoOptions.setSelectedNoteTabIndex(index);
                    RenvoVoOptions.INSTANCE.selectedTabInfo = navItem.copy();
                    break;
                }
                ++index;
            }
            mainActivity.navigateTo(R.id.nav_calendar_v2, this.calendarTab);
        } else if (item == DrawerItem.Archive) {
            this.fragmentType = NoteFolder.Archive;
            mainActivity.navigateTo(R.id.nav_archive, null);
        } else if (item == DrawerItem.Trash) {
            this.fragmentType = NoteFolder.Trash;
            mainActivity.navigateTo(R.id.nav_trash, null);
        } else if (item == DrawerItem.Settings) {
            mainActivity.navigateTo(R.id.nav_settings, null);
        } else if (item == DrawerItem.Feedback) {
            mainActivity.navigateTo(R.id.nav_feedback, null);
        } else if (item == DrawerItem.Shop) {
            mainActivity.navigateTo(R.id.nav_shop, null);
        }
        this.updateSelectionState();
        this.dispatchDiffUpdates();
    }

    public void onTabClicked(DrawerItem2 item) {
        this.fragmentType = NoteFolder.Notes;
        // Found through indexOf, so equality decides the match; if the item is missing, the stored
        // selection is kept but navigation still happens.
        int newIndex = allTabs.indexOf(item);
        if (newIndex >= 0) {
            RenvoVoOptions.setSelectedNoteTabIndex(newIndex);
            RenvoVoOptions.INSTANCE.selectedTabInfo = item.navItem.copy();
        }

        TabInfo navItem = item.navItem;
        TabInfo.LabelType type = navItem.type;

        MainActivity mainActivity = (MainActivity) getActivity();
        // All and Custom tabs share one destination and differ only in the TabInfo passed; a
        // Settings tab opens tab settings; any other type fails the state check.
        if (type == TabInfo.LabelType.All) {
            mainActivity.navigateTo(R.id.nav_notes_v2, navItem);
        } else if (type == TabInfo.LabelType.Custom) {
            mainActivity.navigateTo(R.id.nav_notes_v2, navItem);
        } else if (type == TabInfo.LabelType.Settings) {
            mainActivity.navigateTo(R.id.nav_tab_settings_v2, navItem);
        } else {
            AppUtils.checkState(false);
        }
        this.updateSelectionState();
        this.dispatchDiffUpdates();
    }
}
