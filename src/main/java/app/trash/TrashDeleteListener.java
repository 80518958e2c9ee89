package app.trash;

import app.options.ItemList;

/**
 * Receives the deletion confirmed in the trash dialog.
 */
public interface TrashDeleteListener {
    /**
     * @param data The data to be deleted. If null, then delete all.
     */
    void onDeleteConfirmed(ItemList data);
}
