/*
 * Implemented by a dialog's target fragment to learn that a recording was stopped.
 */
package app.recording;

public interface RecordingCallbacks {
  void onRecordingStopped();
}
