/*
 * Gives the fullscreen calendar its week header by pointing WeekBarView at the
 * custom_fullscreen_week_bar layout.
 */
package com.melsavo.renvovo.calendar;

import android.content.Context;

import com.xuxu.wdsbiji.R;

import app.calendar.WeekBarView;

public class FullscreenCustomWeekBar extends WeekBarView {

    public FullscreenCustomWeekBar(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.custom_fullscreen_week_bar;
    }
}
