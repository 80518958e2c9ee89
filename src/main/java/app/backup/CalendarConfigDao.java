/*
 * Declares the data operations for TabInfo rows and their trash entries as abstract methods, with
 * a few concrete helpers built on them. refresh reads every TabInfo through getTabInfos, lets
 * AppUtils.updateCategoryPositions produce id and position pairs, and writes each pair back
 * through updateEntry by way of applyEntries.
 */
package app.backup;

import androidx.lifecycle.LiveData;

import app.options.AppUtils;
import app.note.model.TabInfo;
import app.note.model.TabInfoTrash;

import java.util.List;

public abstract class CalendarConfigDao
{
    public abstract void insert(TabInfo item);

    public abstract long insertTabInfo(TabInfo item);

    public abstract List<Long> insertAll(List<TabInfo> item);

    /**
     * Only forwards to insertAll, so the returned ids are exactly what that implementation
     * reports.
     */
    public List<Long> insertTabInfos(List<TabInfo> tabInfos) {
        return insertAll(tabInfos);
    }

    public abstract void updateWithEntries(TabInfo noteRow, List<IdPositionPair> entries);

    /**
     * Issues one delete call per item, in list order; an empty list does nothing.
     */
    public void deleteTabInfos(List<TabInfo> list)
    {
        for (final TabInfo item : list)
        {
            delete(item);
        }
    }

    /**
     * Positions are computed from the whole list as read, before any write, and then applied one
     * row at a time.
     */
    public void refresh()
    {
        final List<TabInfo> notes = getTabInfos();
        final List<IdPositionPair> entries = AppUtils.updateCategoryPositions(notes);
        applyEntries(entries);
    }

    /**
     * Each pair becomes one updateEntry call with its id and position; an empty list writes
     * nothing.
     */
    public void applyEntries(List<IdPositionPair> entries)
    {
        for (IdPositionPair entry : entries)
        {
            updateEntry(entry.id, entry.position);
        }
    }

    public abstract void deleteTag(TabInfoTrash item);

    public abstract void insertTabInfoTrashes(List<TabInfoTrash> item);

    public abstract void deleteTabInfoTrashesBefore(long appWidgetId);

    public abstract void delete(TabInfo tabInfo);

    public abstract void updateStyle(long noteId, int fontType, int locked, long lastModificationTime);

    public abstract void updateEntry(long noteId, int position);

    public abstract void updateTitle(long noteId, String description, long modificationTime);

    public abstract List<TabInfo> getTabInfos();

    public abstract LiveData<List<TabInfo>> observeAll();

    public abstract boolean exists(String description);

    public abstract LiveData<Boolean> observeExists(String description);

    public abstract List<TabInfoTrash> getTabInfoTrashes();

    public abstract int deleteTabInfoByUuid(String description);

    public abstract List<TabInfo> getTabInfosByType(int type);
}
