package app.calendar;

import f.i.m.b;

import app.note.model.NoteItem;

import java.util.List;

/**
 * CalendarAdapter reads this list by its outer adapter index.
 */
public interface CalendarCallbacks {
    List<b<MonthKey, List<NoteItem>>> getMonthEntries();
}
