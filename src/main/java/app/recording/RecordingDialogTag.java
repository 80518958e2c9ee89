/*
 * Marker interface with no members; RecordingDialogFragment implements it.
 */
package app.recording;

public interface RecordingDialogTag {
}
