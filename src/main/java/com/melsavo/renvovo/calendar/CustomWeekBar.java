/*
 * Gives the calendar's week header the custom_week_bar layout as the view WeekBarView builds from.
 */
package com.melsavo.renvovo.calendar;

import android.content.Context;

import com.xuxu.wdsbiji.R;

import app.calendar.WeekBarView;

public class CustomWeekBar extends WeekBarView {

    public CustomWeekBar(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.custom_week_bar;
    }
}
