/*
 * Marker type for Section's host; Section casts it to ChecklistFragment2.
 */
package app.recording;

public interface RecordingListHost {
}
