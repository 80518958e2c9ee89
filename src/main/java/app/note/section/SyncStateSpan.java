/*
 * Clickable text span that, on click, passes the SyncState captured when NoteSectionAdapter built
 * it to that adapter's callback; the span itself holds no URL.
 */
package app.note.section;

import android.text.style.ClickableSpan;
import android.view.View;

public class SyncStateSpan extends ClickableSpan {

    public final NoteSectionAdapter adapter;
    public final HeaderInfo.SyncState state;

    public SyncStateSpan(NoteSectionAdapter adapter, HeaderInfo.SyncState state) {
        super();
        this.adapter = adapter;
        this.state = state;
    }

    @Override
    public void onClick(View view) {
        this.adapter.callback.onSyncStateLinkClick(this.state);
    }
}
