/*
 * Feeds a ViewPager one fragment per entry in the tabs list. All, Calendar and Custom tabs get a
 * NoteListFragment with the TabInfo as a parcelable argument, and the Settings tab gets a
 * TabInfoSettingsFragment. Fragments are tagged by tab id rather than by position. Each attached
 * page is reachable through a weak reference that lives from instantiateItem until destroyItem.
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
import app.tabinfo.TabInfoSettingsFragment;

import java.lang.ref.WeakReference;
import java.util.List;

public class AllTabsPagerAdapter extends FragmentPagerAdapter {

  /**
   * Weak references let callers reach a page's fragment by position without keeping it alive; an
   * entry exists only between instantiateItem and destroyItem for that position.
   */
  public final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<>();
  public final List<TabInfo> tabs;

  public AllTabsPagerAdapter(final FragmentManager fm, final List<TabInfo> tabs) {
    // The 1 is FragmentPagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible
    // page is resumed.
    super(fm, 1);
    this.tabs = tabs;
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
    // Settings fragments are reported at the last position. Every other fragment gets
    // POSITION_NONE (-2), so notifyDataSetChanged rebuilds note pages.
    if (object instanceof TabInfoSettingsFragment) {
      return this.tabs.size() - 1;
    } else {
      return -2;
    }
  }

  @Override
  public CharSequence getPageTitle(final int position) {
    return AppUtils.getCategoryName(this.tabs.get(position));
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // The superclass may return a fragment the FragmentManager already holds, so the reference
    // always points at the fragment actually attached.
    final Fragment fragment = (Fragment)super.instantiateItem(container, position);
    fragmentRefs.put(position, new WeakReference<>(fragment));
    return fragment;
  }

  @Override
  public Fragment getItem(final int position) {
    final TabInfo tab = this.tabs.get(position);

    if (tab.type == TabInfo.LabelType.All ||
        tab.type == TabInfo.LabelType.Calendar ||
        tab.type == TabInfo.LabelType.Custom) {

      final NoteListFragment fragment = new NoteListFragment();
      final Bundle args = new Bundle();
      args.putParcelable("INTENT_EXTRA_TAB_INFO", tab);
      fragment.setArguments(args);
      return fragment;
    } else if (tab.type == TabInfo.LabelType.Settings) {
      return new TabInfoSettingsFragment();
    } else {
      AppUtils.checkState(false);
      return null;
    }
  }

  @Override
  public long getItemId(int position) {
    // FragmentPagerAdapter builds fragment tags from this id, so a tab that changes position is
    // still matched to the fragment created for it.
    final TabInfo tab = this.tabs.get(position);
    return tab.id;
  }
}
