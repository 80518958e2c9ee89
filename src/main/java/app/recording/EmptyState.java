/*
 * Holds one recording's playback snapshot: the attachment, its duration and position in
 * milliseconds, and a stopped flag. It has value equality and Parcel support, so it can be
 * compared and passed through a Bundle. Section reads it from its host to choose each row's
 * progress and play icon.
 */
package app.recording;

import android.os.Parcel;
import android.os.Parcelable;

import app.note.model.AttachmentFile;

public class EmptyState implements Parcelable {
  public AttachmentFile recording;
  public int durationMs;
  public int positionMs;
  public boolean stopped;

  public EmptyState(
      AttachmentFile recording, int durationMs, int positionMs, boolean stopped) {

    this.recording = recording;
    this.durationMs = durationMs;
    this.positionMs = positionMs;
    this.stopped = stopped;
  }

  // COPY
  public EmptyState copy() {
    // A null recording stays null instead of calling copy() on it.
    AttachmentFile newRecording = (recording == null) ? null : recording.copy();
    return new EmptyState(newRecording, durationMs, positionMs, stopped);
  }

  // EQUALS
  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    // Requires an exact class match, so a subclass instance never equals an EmptyState.
    if ((obj == null) || (EmptyState.class != obj.getClass())) return false;
    EmptyState second = (EmptyState) obj;
    if (durationMs != second.durationMs) return false;
    if (positionMs != second.positionMs) return false;
    if (stopped != second.stopped) return false;

    // Two null recordings count as equal; otherwise AttachmentFile.equals decides.
    if (recording != null ? !recording.equals(second.recording) : second.recording != null) {
      return false;
    }

    return true;
  }

  // HASHCODE
  @Override
  public int hashCode() {
    int result = 0;
    result = 31 * result + (recording != null ? recording.hashCode() : 0);
    result = 31 * result + durationMs;
    result = 31 * result + positionMs;
    result = 31 * result + (stopped ? 1 : 0);
    return result;
  }

  // PARCELABLE
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The write order must match the Parcel constructor's read order; stopped goes out as one
    // byte, 1 for true and 0 for false.
    dest.writeParcelable(recording, flags);
    dest.writeInt(durationMs);
    dest.writeInt(positionMs);
    dest.writeByte((byte) (stopped ? 1 : 0));
  }

  public static final Parcelable.Creator<EmptyState> CREATOR =
      new Parcelable.Creator<EmptyState>() {
        @Override
        public EmptyState createFromParcel(Parcel source) {
          return new EmptyState(source);
        }

        @Override
        public EmptyState[] newArray(int size) {
          return new EmptyState[size];
        }
      };

  public EmptyState(Parcel in) {
    // Uses AttachmentFile's class loader so the nested Parcelable can be unmarshalled.
    recording = in.readParcelable(AttachmentFile.class.getClassLoader());
    durationMs = in.readInt();
    positionMs = in.readInt();
    stopped = in.readByte() != 0;
  }
}
