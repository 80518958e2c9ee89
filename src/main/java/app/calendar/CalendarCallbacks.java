/*
 * Supplies, per section, the month key and its notes that the calendar adapter reads.
 */
package app.calendar;

import androidx.core.util.Pair;

import app.note.model.NoteItem;

import java.util.List;

public interface CalendarCallbacks {
    List<Pair<MonthKey, List<NoteItem>>> getMonthEntries();
}
