/*
 * Hosts a two-page ViewPager that holds a note tab and a calendar tab through
 * CalendarTabsPagerAdapter. The tab list and starting index arrive as arguments. The current index
 * is updated by the page listener and saved across recreation. Each page change restyles
 * MainActivity for the selected tab, records the matching drawer entry in RenvoVoOptions, and
 * refreshes the drawer.
 */
package app.links2;

import androidx.viewpager.widget.ViewPager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.melsavo.renvovo.MainActivity;

import app.note.model.TabInfo;
import app.drawer.DrawerItem2;
import app.drawer.MenuFragment;
import app.options.AppUtils;
import app.options.NoteFolder;
import app.options.RenvoVoOptions;

import java.util.ArrayList;

public class NoteTabsFragment2 extends Fragment {

  public ArrayList<TabInfo> tabInfos;
  public int currentIndex;
  public ViewPager viewPager;

  public CalendarTabsPagerAdapter pagerAdapter;
  public final NoteTabsFragment2.TabPageChangeListener pageChangeListener =
      new NoteTabsFragment2.TabPageChangeListener();

  /**
   * Requires exactly two tabs and an index of 0 or 1, matching the adapter's two fixed pages.
   */
  public static NoteTabsFragment2 newInstance(final ArrayList<TabInfo> tabInfos, final int index) {
    AppUtils.checkState(tabInfos.size() == 2);
    AppUtils.checkState(index == 0 || index == 1);
    final Bundle args = new Bundle();
    args.putParcelableArrayList("INTENT_EXTRA_TAB_INFO", tabInfos);
    args.putInt("INTENT_EXTRA_INDEX", index);
    final NoteTabsFragment2 fragment = new NoteTabsFragment2();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    final Bundle args = this.getArguments();
    tabInfos = args.getParcelableArrayList("INTENT_EXTRA_TAB_INFO");

    // A saved index takes precedence over the argument, so recreation returns to the page last
    // shown.
    if (savedInstanceState == null) {
      currentIndex = args.getInt("INTENT_EXTRA_INDEX");
    } else {
      currentIndex = savedInstanceState.getInt("INDEX_KEY");
    }
  }

  @Override
  public View onCreateView(
      final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    final View fragmentView =
        inflater.inflate(com.xuxu.wdsbiji.R.layout.note_fragment_v2, container, false);
    viewPager = fragmentView.findViewById(com.xuxu.wdsbiji.R.id.view_pager);

    // onCreate has already filled tabInfos by this point. The child fragment manager scopes the
    // page fragments to this fragment.
    pagerAdapter = new CalendarTabsPagerAdapter(this.getChildFragmentManager(), tabInfos);
    viewPager.setAdapter(pagerAdapter);
    // With only two pages, a limit of 1 keeps both fragments alive while either one is shown.
    viewPager.setOffscreenPageLimit(1);
    // The listener is registered before setCurrentItem, so a starting index of 1 runs
    // onPageSelected and the activity style and drawer match the opening page.
    viewPager.addOnPageChangeListener(pageChangeListener);

    viewPager.setCurrentItem(currentIndex);
    return fragmentView;
  }

  @Override
  public void onSaveInstanceState(final Bundle outState) {
    // currentIndex is rewritten on every page change, so the saved value follows the visible page.
    outState.putInt("INDEX_KEY", currentIndex);
  }

  public boolean isCalendarTabSelected() {
    // This reads viewPager, so it is valid only after onCreateView.
    final int currentTabIndex = this.viewPager.getCurrentItem();
    return tabInfos.get(currentTabIndex).type == TabInfo.LabelType.Calendar;
  }

  public boolean isAllOrCustomTabSelected() {
    final int currentTabIndex = this.viewPager.getCurrentItem();
    final TabInfo.LabelType type = tabInfos.get(currentTabIndex).type;
    return type == TabInfo.LabelType.All || type == TabInfo.LabelType.Custom;
  }

  // Keeps the activity, the current index and the drawer selection in step with the pager.
  public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageSelected(final int position) {
      final TabInfo tabInfo = tabInfos.get(position);

      // The cast requires the host activity to be a MainActivity.
      final MainActivity activity = (MainActivity)getActivity();
      activity.applyStyleForType(
          NoteFolder.Notes,
          AppUtils.getDisplayName(tabInfo));

      currentIndex = position;

      // update the navigation drawer to reflect the current tab
      MenuFragment menu = activity.drawerFragment;
      if (menu != null) {
        // index counts drawer entries in allTabs order until one equals the selected tab. If none
        // matches, the stored selection stays as it was, but the drawer is still refreshed.
        int index = 0;
        for (final DrawerItem2 menuItem : menu.allTabs) {
          if (menuItem.navItem.equals(tabInfo)) {
            RenvoVoOptions.setSelectedNoteTabIndex(index);
            RenvoVoOptions.INSTANCE.selectedTabInfo = tabInfo.copy();
            break;
          }
          ++index;
        }
        menu.updateSelectionState();
        menu.dispatchDiffUpdates();
      }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
  }
}
