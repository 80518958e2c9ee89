/*
 * Routes tab and label maintenance to the Room database singleton through one enum instance and
 * some static helpers. Reads and single writes go straight to a DAO. Deleting or renaming a tab
 * touches both its row and the notes that carry its label, and each of these has a wrapper that
 * runs both writes inside one Room transaction. Calling a helper directly skips that transaction.
 */
package app.backup;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;

import app.note.model.TabInfo;

import java.util.List;

/**
 * A single-constant enum, so INSTANCE is the only instance, and it holds no fields.
 */
public enum NoteStore
{
    INSTANCE;

    public void updateNoteOrder(TabInfo tabInfo, List<IdPositionPair> idPositionPairs)
    {
        // Hands the tab and the full pair list to the tab DAO in a single call.
        RenvoVoRoomDatabase.getInstance().tabInfoDao().updateWithEntries(tabInfo, idPositionPairs);
    }

    /**
     * Takes a raw List and passes it on as is; the element type is not checked here.
     */
    public void updateNoteOrderList(TabInfo tabInfo, List idPositionPairs) {
        updateNoteOrder(tabInfo, idPositionPairs);
    }

    public List<TabInfo> getNoteSummaries()
    {
        return RenvoVoRoomDatabase.getInstance().settingsDao().getTabInfos();
    }

    public LiveData<List<TabInfo>> observeNoteSummaries()
    {
        return RenvoVoRoomDatabase.getInstance().tabInfoDao().observeAll();
    }

    public void deleteTab(TabInfo tabInfo) {
        // Goes through the transactional wrapper so that the tab delete and the label clearing
        // commit together.
        deleteTabTransaction(tabInfo);
    }

    /**
     * The delete and the label clearing happen in one transaction. If deleteTabAndClearLabel throws,
     * setTransactionSuccessful is skipped and both writes are rolled back.
     */
    public void deleteTabTransaction(TabInfo tabInfo)
    {
        RoomDatabase roomDatabase = RenvoVoRoomDatabase.getInstance();
        roomDatabase.beginTransaction();

        try
        {
            deleteTabAndClearLabel(tabInfo);

            roomDatabase.setTransactionSuccessful();
        } finally
        {
            roomDatabase.endTransaction();
        }
    }

    /**
     * Deletes the tab record and clears the tab's label from notes. Its two writes are atomic only
     * when it is called inside the transaction above.
     */
    public static void deleteTabAndClearLabel(TabInfo tabInfo)
    {
        // One timestamp is taken so every relabeled note gets the same modified time.
        long modifiedTime = System.currentTimeMillis();

        RenvoVoRoomDatabase.getInstance()
                .settingsDao()
                .delete(tabInfo);

        // Notes carrying this tab's label lose it
        RenvoVoRoomDatabase.getInstance()
                .folderDao()
                .renameLabel(tabInfo.name, null, modifiedTime);
    }

    public static void deleteNoteSummaries(List list)
    {
        // Passes the raw list straight to the tab DAO's applyEntries.
        RenvoVoRoomDatabase.getInstance().tabInfoDao().applyEntries(list);
    }

    public static void updateNoteColorInDb(long groupId, int colorIndex, int customColor, long time)
    {
        // Writes the color index and custom color for the tab row with groupId, stamped with time.
        RenvoVoRoomDatabase.getInstance()
                .settingsDao()
                .updateStyle(
                        groupId,
                        colorIndex,
                        customColor,
                        time);
    }

    /**
     * Room commits on endTransaction only if setTransactionSuccessful has run, so if
     * renameLabelInDb throws, the title change and the note relabeling roll back together.
     */
    public static void renameLabelTransaction(long groupId, String newLabel, long timestamp, String oldLabel)
    {
        RoomDatabase roomDatabase = RenvoVoRoomDatabase.getInstance();
        roomDatabase.beginTransaction();

        try
        {
            renameLabelInDb(groupId, newLabel, timestamp, oldLabel);

            roomDatabase.setTransactionSuccessful();
        } finally
        {
            roomDatabase.endTransaction();
        }
    }

    /**
     * Renames the tab title, then moves every note from oldLabel to newLabel with the same
     * timestamp. Outside renameLabelTransaction the two writes are separate.
     */
    public static void renameLabelInDb(long groupId, String newLabel, long timestamp, String oldLabel)
    {
        RenvoVoRoomDatabase.getInstance()
                .settingsDao()
                .updateTitle(
                        groupId,
                        newLabel,
                        timestamp
                );

        RenvoVoRoomDatabase.getInstance()
                .folderDao()
                .renameLabel(
                        oldLabel,
                        newLabel,
                        timestamp
                );
    }
}
