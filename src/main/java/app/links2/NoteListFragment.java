package app.links2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.xuxu.wdsbiji.R;

import java.util.Collections;
import java.util.List;

import app.calendar.NoteCalendarFragment;
import app.note.model.NoteItem;
import app.note.model.TabInfo;
import app.options.AppUtils;

/**
 * Page of the Tab navigation pager (AllTabsPagerAdapter): the note list of an All or Custom tab
 * (DashboardFragment2), or the calendar of the Calendar tab, shown as a child fragment with the
 * same arguments.
 */
public class NoteListFragment extends Fragment {
  public TabInfo tabInfo;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    tabInfo = getArguments().getParcelable("INTENT_EXTRA_TAB_INFO");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    FrameLayout view = new FrameLayout(inflater.getContext());
    view.setId(R.id.content);
    // A new page for each view: the pager detaches and re-attaches its pages, and the list keeps
    // its notes apart from the view, so a kept page would show them on a fresh view.
    Fragment page = isCalendarMode() ? new NoteCalendarFragment() : new DashboardFragment2();
    page.setArguments(getArguments());
    getChildFragmentManager().beginTransaction().replace(R.id.content, page).commit();
    return view;
  }

  public boolean isCalendarMode() {
    return tabInfo.type == TabInfo.LabelType.Calendar;
  }

  public NoteCalendarFragment getCalendarFragment() {
    Fragment page = getChildFragmentManager().findFragmentById(R.id.content);
    return page instanceof NoteCalendarFragment ? (NoteCalendarFragment) page : null;
  }

  public DashboardFragment2 getListFragment() {
    Fragment page = getChildFragmentManager().findFragmentById(R.id.content);
    return page instanceof DashboardFragment2 ? (DashboardFragment2) page : null;
  }

  public void onSortOptionChanged() {
    DashboardFragment2 list = getListFragment();
    if (list != null) {
      list.sortNotes();
      list.reloadNotes();
    }
  }

  public void refreshLayout() {
    DashboardFragment2 list = getListFragment();
    if (list != null) {
      list.updateLayoutManager();
    }
  }

  public void requestNotes(AppUtils.ResultCallback<List<NoteItem>> callback) {
    DashboardFragment2 list = getListFragment();
    if (list != null) {
      callback.onResult(list.notes);
    }
  }

  public void trashNote(NoteItem noteItem, List<NoteItem> notes) {
    getListFragment().trashNotes(Collections.singletonList(noteItem));
  }

  public void archiveNote(NoteItem noteItem, List<NoteItem> notes) {
    getListFragment().archiveNotes(Collections.singletonList(noteItem));
  }
}
