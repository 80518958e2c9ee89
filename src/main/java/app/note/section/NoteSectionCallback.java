/*
 * Host for NoteSectionAdapter: supplies the shown HeaderInfo and receives link taps, deletes and
 * layout-ready calls.
 */
package app.note.section;

import app.section.OnLayoutReadyListener;

public interface NoteSectionCallback extends OnLayoutReadyListener {

    HeaderInfo getItem();

    void onSyncStateLinkClick(HeaderInfo.SyncState syncState);

    void onSyncStateDelete(HeaderInfo.SyncState syncState);
}
