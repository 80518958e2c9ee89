/*
 * Calendar data for one DayKey: schemes by string key, notes grouped by a long key, and month keys
 * by date. All three maps start empty; callers fill them in place through the final references.
 */
package app.calendar;

import app.note.model.NoteItem;

import com.haibin.calendarview.Calendar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SchemeCache {
    public final DayKey dayKey;
    public final Map<String, Calendar> schemes = new HashMap<>();
    public final Map<Long, ArrayList<NoteItem>> groupedNotes = new HashMap<>();
    public final Map<Long, MonthKey> monthKeyByDate = new HashMap<>();

    public SchemeCache(DayKey dayKey) {
        this.dayKey = dayKey;
    }
}
