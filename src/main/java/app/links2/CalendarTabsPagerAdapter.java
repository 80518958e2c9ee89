/*
 * Pages exactly two tabs for NoteTabsFragment2: a note tab (All or Custom) followed by a Calendar
 * tab. The constructor sorts and wraps the list, then checks that order. Position 0 therefore
 * builds a DashboardFragment2 carrying the tab as an argument, and position 1 builds a
 * NoteCalendarFragment. getItemPosition maps those two fragment classes back to the same fixed
 * positions. As in the all-tabs adapter, fragments are tagged by tab id and held weakly while
 * attached.
 */
package app.links2;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.note.model.TabInfo;
import app.options.AppUtils;
import app.calendar.NoteCalendarFragment;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class CalendarTabsPagerAdapter extends FragmentPagerAdapter {

  public final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<>();
  public final List<TabInfo> tabs;

  public CalendarTabsPagerAdapter(final FragmentManager fm, final List<TabInfo> tabs) {
    super(fm, 1);

    // The checks below run on TabInfo.sort's result, not on the caller's order. The unmodifiable
    // wrapper keeps the list from being edited through this field.
    this.tabs = Collections.unmodifiableList(TabInfo.sort(tabs));
    // Exactly two tabs are allowed, matching the two fixed page positions used by getItemPosition.
    AppUtils.checkState(this.tabs.size() == 2);

    final TabInfo.LabelType noteTab = this.tabs.get(0).type;
    final TabInfo.LabelType calendarTab = this.tabs.get(1).type;

    AppUtils.checkState(
        noteTab == TabInfo.LabelType.All
            || noteTab == TabInfo.LabelType.Custom);

    AppUtils.checkState(calendarTab == TabInfo.LabelType.Calendar);
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    fragmentRefs.remove(position);
    super.destroyItem(container, position, object);
  }

  @Override
  public int getCount() {
    return this.tabs.size();
  }

  @Override
  public int getItemPosition(final Object object) {
    // Positions are fixed by fragment class and never POSITION_NONE, so notifyDataSetChanged keeps
    // both pages. Anything other than a DashboardFragment2 is expected to be a
    // NoteCalendarFragment.
    if (object instanceof DashboardFragment2) {
      return 0;
    } else {
      AppUtils.checkState(object instanceof NoteCalendarFragment);
      return 1;
    }
  }

  @Override
  public CharSequence getPageTitle(final int position) {
    return AppUtils.getCategoryName(this.tabs.get(position));
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    final Fragment fragment = (Fragment)super.instantiateItem(container, position);
    fragmentRefs.put(position, new WeakReference<>(fragment));
    return fragment;
  }

  @Override
  public Fragment getItem(final int position) {

    final TabInfo tab = this.tabs.get(position);
    final TabInfo.LabelType type = tab.type;

    if (type == TabInfo.LabelType.All || type == TabInfo.LabelType.Custom) {
      final DashboardFragment2 fragment = new DashboardFragment2();
      final Bundle args = new Bundle();
      args.putParcelable("INTENT_EXTRA_TAB_INFO", tab);
      fragment.setArguments(args);
      return fragment;
    } else {
      // After the constructor's checks, position 1 is the only position with a Calendar tab.
      AppUtils.checkState(type == TabInfo.LabelType.Calendar);
      return new NoteCalendarFragment();
    }
  }

  @Override
  public long getItemId(int position) {
    final TabInfo tab = this.tabs.get(position);
    return tab.id;
  }
}
