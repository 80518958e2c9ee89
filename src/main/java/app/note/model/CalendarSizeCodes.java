/*
 * Maps each WidgetSize to and from its integer code through a table filled once from every
 * WidgetSize value when the class loads; fromCode returns null for a code no value has.
 */
package app.note.model;

import android.util.SparseArray;

import app.widget.config.WidgetSize;

public class CalendarSizeCodes {
    public static final SparseArray<WidgetSize> calendarSizes = new SparseArray<>();

    static {
        for (WidgetSize widgetSize : WidgetSize.values()) {
            calendarSizes.put(widgetSize.code, widgetSize);
        }
    }

    public static WidgetSize fromCode(int code) {
        return calendarSizes.get(code);
    }

    public static int toCode(WidgetSize widgetSize) {
        return widgetSize.code;
    }
}
