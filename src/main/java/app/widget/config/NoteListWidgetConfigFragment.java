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
import app.note.model.TabInfoViewModel;
import app.options.AppUtils;
import app.options.SortInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class NoteListWidgetConfigFragment extends Fragment {
    public TabInfoViewModel viewModel;
    public final NotesObserver observer = new NotesObserver();
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TabInfoAdapter adapter;

    /**
     * Builds the label list once tabs arrive, and only when normalizeCategories reports a change.
     */
    public class NotesObserver implements Observer {
        @Override
        public void a(Object o) {
            List<TabInfo> tabInfos = (List<TabInfo>) o;
            boolean anyStateChanged = AppUtils.normalizeCategories(tabInfos, true);
            if (anyStateChanged) {
                List<TabInfo> allLabels = new ArrayList<>(tabInfos);
                Collections.sort(allLabels, w::W);

                {
                    HashSet<String> labels = new HashSet<>();
                    // The loop runs backward so that removing an item by index does not skip the
                    // next one. Settings tabs are dropped, and for custom labels only the last one
                    // with a given title in sorted order is kept.
                    for (int i = allLabels.size() - 1; i >= 0; --i) {
                        TabInfo tabInfo = allLabels.get(i);
                        if (tabInfo.labelType == TabInfo.LabelType.Settings) {
                            allLabels.remove(i);
                        } else if (tabInfo.labelType == TabInfo.LabelType.Custom) {
                            if (labels.contains(tabInfo.labelTitle)) {
                                allLabels.remove(i);
                            } else {
                                labels.add(tabInfo.labelTitle);
                            }
                        }
                    }
                }

                // Stays -1 when no match is found, or when the widget id is invalid, meaning a new
                // widget.
                int activePosition = -1;
                {
                    FragmentActivity activity = W0();
                    if (activity instanceof NoteListAppWidgetConfigureFragmentActivity) {
                        NoteListAppWidgetConfigureFragmentActivity configureActivity =
                                (NoteListAppWidgetConfigureFragmentActivity) activity;
                        NoteListConfig noteListConfig = configureActivity.noteListConfig;
                        if (noteListConfig.appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                            String labelTitle = noteListConfig.labelTitle;
                            TabInfo.LabelType labelType = noteListConfig.labelType;
                            for (int i = 0, size = allLabels.size(); i < size; ++i) {
                                TabInfo tabInfo = allLabels.get(i);
                                // Both the title and the type must match to mark a row active.
                                if (!AppUtils.stringsEqual(tabInfo.labelTitle, labelTitle)) {
                                    continue;
                                } else if (!AppUtils.objectsEqual(tabInfo.labelType, labelType)) {
                                    continue;
                                }
                                activePosition = i;
                                break;
                            }
                        }
                    }
                }

                adapter = new TabInfoAdapter(
                        NoteListWidgetConfigFragment.this,
                        allLabels,
                        activePosition);
                Context context = Z0();
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    public void applySelectedNote(TabInfo tabInfo) {
        FragmentActivity activity = W0();
        if (activity instanceof NoteListAppWidgetConfigureFragmentActivity) {
            NoteListAppWidgetConfigureFragmentActivity configureActivity =
                    (NoteListAppWidgetConfigureFragmentActivity) activity;
            NoteListConfig noteListConfig = configureActivity.noteListConfig;
            noteListConfig.labelType = tabInfo.labelType;
            noteListConfig.labelTitle = tabInfo.labelTitle;
            noteListConfig.appWidgetId = configureActivity.appWidgetId;
            // A Calendar label with no sort order is given reminder order.
            if (noteListConfig.labelType == TabInfo.LabelType.Calendar
                    && noteListConfig.sortOption.type == SortInfo.None) {
                noteListConfig.setSortOption(AppUtils.newSortOption(SortInfo.Reminder));
            }
            configureActivity.commitConfig(true);
        }
    }

    @Override
    public void A1(Bundle savedInstanceState) {
        super.A1(savedInstanceState);
        viewModel = new ViewModelProvider(W0()).a(TabInfoViewModel.class);
    }

    @Override
    public View D1(LayoutInflater inflater,
                   ViewGroup container,
                   Bundle savedInstanceState) {
        View view = inflater.inflate(
                com.xuxu.wdsbiji.R.layout.note_list_app_widget_configure_fragment,
                container,
                false);
        recyclerView = (RecyclerView) view.findViewById(com.xuxu.wdsbiji.R.id.recycler_view);
        progressBar = (ProgressBar) view.findViewById(com.xuxu.wdsbiji.R.id.progress_bar);
        LifecycleOwner lifecycleOwner = n1();
        // Observers are tied to the view lifecycle, and old ones are removed so a recreated view
        // does not observe twice.
        viewModel.notesLiveData.k(lifecycleOwner);
        viewModel.notesLiveData.f(lifecycleOwner, observer);
        return view;
    }
}
