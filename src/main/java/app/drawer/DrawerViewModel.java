/*
 * Exposes the drawer entries as LiveData by combining two sources: the tab list from NoteStore and
 * the list of label strings from the note DAO. Whichever source fires, its callback posts nothing
 * until the other source also has a value and AppUtils.normalizeCategories accepts the tabs. It
 * then counts how often each label occurs, builds one DrawerItem2 per tab and posts the new list
 * to items.
 */
package app.drawer;

import androidx.lifecycle.LiveData;

import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;

import app.options.AppUtils;
import app.backup.NoteStore;
import app.note.model.TabInfo;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MediatorLiveData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrawerViewModel extends ViewModel
{
    public final MediatorLiveData<List<DrawerItem2>> items =
        new MediatorLiveData<>();

    public DrawerViewModel()
    {
        LiveData<List<TabInfo>> foldersLiveData = NoteStore.INSTANCE.observeNoteSummaries();

        LiveData<List<String>> folderNamesLiveData = RenvoVoRoomDatabase.getInstance().noteDao().observeLabels();

        items.addSource(foldersLiveData, (folders) ->
        {
            List<String> folderNames = folderNamesLiveData.getValue();
            if (folderNames == null) { return; }
            if (AppUtils.normalizeCategories(folders, true) == false) { return; }

            Map<String, Integer> folderNamesCount = countOccurrences(folderNames);
            // The All entry's count is the size of the whole label list, with duplicates included.
            int notesCount = folderNames.size();

            List<DrawerItem2> newItems =
                buildDrawerItems(folders, folderNamesCount, notesCount);

            items.postValue(newItems);
        });

        items.addSource(folderNamesLiveData, (folderNames) ->
        {
            List<TabInfo> folders = foldersLiveData.getValue();
            if (folders == null) { return; }
            if (AppUtils.normalizeCategories(folders, true) == false) { return; }

            Map<String, Integer> folderNamesCount = countOccurrences(folderNames);
            int notesCount = folderNames.size();

            List<DrawerItem2> newItems =
                buildDrawerItems(folders, folderNamesCount, notesCount);

            items.postValue(newItems);
        });
    }

    /**
     * Counts each distinct string. Example: [work, home, work] gives {work=2, home=1}. A null
     * entry becomes a null key, which HashMap allows.
     */
    public static Map<String, Integer> countOccurrences(List<String> labels)
    {
        HashMap<String, Integer> result = new HashMap<>();

        for (String label : labels)
        {
            Integer count = result.get(label);
            if (count == null)
            {
                result.put(label, 1);
            }
            else
            {
                result.put(label, count + 1);
            }
        }

        return result;
    }

    /**
     * Builds one entry per tab, in input order. All gets totalCount, Calendar and Settings get 0,
     * and any other type gets the count for its name, or 0 when the name is absent.
     */
    public static List<DrawerItem2> buildDrawerItems(
        List<TabInfo> labels,
        Map<String, Integer> labelToCount,
        int totalCount)
    {
        ArrayList<DrawerItem2> result = new ArrayList<>();

        for (TabInfo navItem : labels)
        {
            int count;

            if (navItem.type == TabInfo.LabelType.All)
            {
                count = totalCount;
            }
            else if ((navItem.type == TabInfo.LabelType.Calendar) ||
                (navItem.type == TabInfo.LabelType.Settings))
            {
                count = 0;
            }
            else
            {
                Integer c = labelToCount.get(navItem.name);
                count = ((c != null) ? c : 0);
            }

            DrawerItem2 item = new DrawerItem2(navItem, count);
            result.add(item);
        }

        return result;
    }
}
