/*
 * Supplies the calendar widget's list rows. The system passes in the adapter intent set up by
 * CalendarAppWidgetProvider, which carries the widget id, and gets back a
 * CalendarRemoteViewsFactory built on the application context.
 */
package com.melsavo.renvovo.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

import app.widget.config.CalendarRemoteViewsFactory;

public class CalendarAppWidgetRemoteViewsService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new CalendarRemoteViewsFactory(
                CalendarAppWidgetRemoteViewsService.this.getApplicationContext(),
                intent);
    }
}
