package com.melsavo.renvovo.calendar;

import android.content.Context;

import com.xuxu.wdsbiji.R;

import app.note.core.calendar.BaseWeekBar;

/**
 * Week bar that uses the fullscreen header layout.
 */
public class FullscreenCustomWeekBar extends BaseWeekBar {

    public FullscreenCustomWeekBar(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.custom_fullscreen_week_bar;
    }
}
