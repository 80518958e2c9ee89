/*
 * Lists the labels a note-list widget can show, inside the widget's configuration activity.
 * onCreateView inflates the list and a progress bar and observes TabsViewModel.tabs with the view
 * lifecycle. NotesObserver sorts the tabs, drops Settings entries and repeated Custom names, and
 * marks the label already stored in the host's NoteListConfig. It then replaces the progress bar
 * with the RecyclerView. applySelectedNote writes a chosen tab into that config and commits it.
 * Both the preselection and the commit run only when the host is
 * NoteListAppWidgetConfigureFragmentActivity.
 */
package app.widget.config;

import androidx.fragment.app.FragmentActivity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsavo.renvovo.widget.NoteListAppWidgetConfigureFragmentActivity;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.sync.w;

import app.note.model.NoteListConfig;
import app.note.model.TabInfo;
import app.note.model.TabsViewModel;
import app.options.AppUtils;
import app.options.SortInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class NoteListWidgetConfigFragment extends Fragment {
    public TabsViewModel viewModel;
    public final NotesObserver observer = new NotesObserver();
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    /**
     * Rebuilt on each accepted tabs update.
     */
    public NoteListTypeAdapter adapter;

    /**
     * Builds the label list once tabs arrive that normalizeCategories leaves unchanged.
     */
    public class NotesObserver implements Observer {
        @Override
        public void onChanged(Object o) {
            List<TabInfo> tabInfos = (List<TabInfo>) o;
            boolean unchanged = AppUtils.normalizeCategories(tabInfos, true);
            if (unchanged) {
                // Sorting and removing act on a copy, so the list held by the LiveData is left
                // alone.
                List<TabInfo> allLabels = new ArrayList<>(tabInfos);
                Collections.sort(allLabels, w::compareTabInfo);

                {
                    HashSet<String> labels = new HashSet<>();
                    // Walking backwards lets removal at i leave the unvisited lower indexes in
                    // place. For repeated Custom names, the entry latest in sort order is kept:
                    // for sorted [Work, Work], index 1 stays and index 0 is removed. Other types
                    // with the same name are not deduplicated.
                    for (int i = allLabels.size() - 1; i >= 0; --i) {
                        TabInfo tabInfo = allLabels.get(i);
                        if (tabInfo.type == TabInfo.LabelType.Settings) {
                            allLabels.remove(i);
                        } else if (tabInfo.type == TabInfo.LabelType.Custom) {
                            if (labels.contains(tabInfo.name)) {
                                allLabels.remove(i);
                            } else {
                                labels.add(tabInfo.name);
                            }
                        }
                    }
                }

                // -1 means no row is preselected. It stays -1 for a widget whose config has no id
                // yet, or when no label matches.
                int activePosition = -1;
                {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof NoteListAppWidgetConfigureFragmentActivity) {
                        NoteListAppWidgetConfigureFragmentActivity configureActivity =
                                (NoteListAppWidgetConfigureFragmentActivity) activity;
                        NoteListConfig noteListConfig = configureActivity.noteListConfig;
                        if (noteListConfig.appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                            String labelTitle = noteListConfig.name;
                            TabInfo.LabelType labelType = noteListConfig.type;
                            for (int i = 0, size = allLabels.size(); i < size; ++i) {
                                TabInfo tabInfo = allLabels.get(i);
                                // A label matches only when both its name and its type equal the
                                // stored ones; the first match wins.
                                if (!AppUtils.stringsEqual(tabInfo.name, labelTitle)) {
                                    continue;
                                } else if (!AppUtils.objectsEqual(tabInfo.type, labelType)) {
                                    continue;
                                }
                                activePosition = i;
                                break;
                            }
                        }
                    }
                }

                adapter = new NoteListTypeAdapter(
                        NoteListWidgetConfigFragment.this,
                        allLabels,
                        activePosition);
                Context context = getContext();
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    public void applySelectedNote(TabInfo tabInfo) {
        FragmentActivity activity = getActivity();
        if (activity instanceof NoteListAppWidgetConfigureFragmentActivity) {
            NoteListAppWidgetConfigureFragmentActivity configureActivity =
                    (NoteListAppWidgetConfigureFragmentActivity) activity;
            NoteListConfig noteListConfig = configureActivity.noteListConfig;
            noteListConfig.type = tabInfo.type;
            noteListConfig.name = tabInfo.name;
            // Storing the activity's widget id is what lets a later NotesObserver run preselect
            // this label.
            noteListConfig.appWidgetId = configureActivity.appWidgetId;
            // A Calendar label with no sort option gets reminder ordering; any sort option already
            // set is kept.
            if (noteListConfig.type == TabInfo.LabelType.Calendar
                    && noteListConfig.sortOption.sortOption == SortInfo.None) {
                noteListConfig.setSortOption(AppUtils.newSortOption(SortInfo.Reminder));
            }
            configureActivity.commitConfig(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity scope shares the tabs data with the host activity.
        viewModel = new ViewModelProvider(getActivity()).get(TabsViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                   ViewGroup container,
                   Bundle savedInstanceState) {
        View view = inflater.inflate(
                com.xuxu.wdsbiji.R.layout.note_list_app_widget_configure_fragment,
                container,
                false);
        recyclerView = (RecyclerView) view.findViewById(com.xuxu.wdsbiji.R.id.recycler_view);
        progressBar = (ProgressBar) view.findViewById(com.xuxu.wdsbiji.R.id.progress_bar);
        // The view lifecycle detaches the observer when the view is destroyed while the fragment
        // lives on; the old observers are removed first so no duplicate remains.
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        viewModel.tabs.removeObservers(lifecycleOwner);
        viewModel.tabs.observe(lifecycleOwner, observer);
        return view;
    }
}
