package app.util;

import app.note.model.Note;

/**
 * Timestamps of a new note.
 */
public final class StringUtils {

    /**
     * Stamps the note's modified time with the current time and returns the same time for its
     * created time.
     */
    public static long createdTimestampOf(Note note) {
        long now = System.currentTimeMillis();
        note.modifiedTimestamp = now;
        return now;
    }
}
