/*
 * ScrollView without scrollbars that does not scroll under the user's finger. It never intercepts
 * touches meant for its children and declines each gesture at ACTION_DOWN, which under normal
 * touch dispatch keeps the rest of that gesture away from it.
 */
package com.melsavo.renvovo.attachment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class LockedScrollView extends ScrollView {

    public LockedScrollView(Context context, AttributeSet attrs) {

        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Declining the down event means this view receives no further events of that
                // gesture.
                return false;
            default:
                return super.onTouchEvent(event);
        }
    }
}
