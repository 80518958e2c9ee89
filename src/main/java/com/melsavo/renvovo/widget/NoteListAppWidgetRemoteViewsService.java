/*
 * Supplies the widget's list rows: each request gets a new NoteListRemoteViewsFactory built from
 * the application context and the intent carrying the widget id.
 */
package com.melsavo.renvovo.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

import app.widget.config.NoteListRemoteViewsFactory;

public class NoteListAppWidgetRemoteViewsService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new NoteListRemoteViewsFactory(getApplicationContext(), intent);
    }
}
