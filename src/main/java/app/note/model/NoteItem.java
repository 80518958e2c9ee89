/*
 * Bundles one Note with its image attachments and audio recordings, which Gson maps under the
 * annotated names and Android moves as a Parcel. copy and copyFresh build an independent
 * duplicate: each attachment and recording is duplicated through its own copy method, and a new
 * Note receives the fields one by one, so later edits to the duplicate's lists do not touch the
 * source's list objects. equals and hashCode combine all three parts, and the Parcel constructor
 * must read them in the order writeToParcel writes them.
 */
package app.note.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NoteItem implements Parcelable {
    @SerializedName("plainNote")
    public Note plainNote;

    @SerializedName("attachments")
    public List<ImageAttachment> attachments;

    @SerializedName("recordings")
    public List<AttachmentFile> recordings;

    /**
     * Starts with an empty Note and empty mutable lists, so copy can add to the lists straight
     * away and no field is null after this constructor.
     */
    public NoteItem() {

        plainNote = new Note();
        attachments = new ArrayList<>();
        recordings = new ArrayList<>();

    }

    /**
     * Returns a new list holding a copy of each input item in the same order; an empty input gives
     * an empty list, and the input list itself is left as it was.
     */
    public static List<NoteItem> copyAll(List<NoteItem> noteItems) {

        List<NoteItem> noteItems2 = new ArrayList<>();
        for (NoteItem item : noteItems) {
            NoteItem item2 = item.copy();
            noteItems2.add(item2);
        }
        return noteItems2;
    }

    public NoteItem copy() {

        NoteItem copiedNoteItem = new NoteItem();

        for (ImageAttachment ia : attachments) {
            ImageAttachment copiedImageAttachment = ia.copy();
            copiedNoteItem.attachments.add(copiedImageAttachment);
        }

        for (AttachmentFile af : recordings) {
            AttachmentFile copiedAudioAttachment = af.copy();
            copiedNoteItem.recordings.add(copiedAudioAttachment);
        }

        // Passing the source uuid gives the duplicate the same identity as the original, which is
        // where copy differs from copyFresh.
        Note copiedNote = new Note(plainNote.uuid);

        copiedNoteItem.plainNote = copiedNote;

        copiedNote.remoteId = plainNote.remoteId;
        copiedNote.noteId = plainNote.noteId;
        copiedNote.noteType = plainNote.noteType;
        // Colour, searched string, reminder days, title and body go through setters rather than
        // direct assignment, so whatever those setters do on the new Note also applies to the
        // copied values.
        copiedNote.setColorIndex(plainNote.colorIndex);
        copiedNote.setCustomColor(plainNote.customColor);
        copiedNote.locked = plainNote.locked;
        copiedNote.pinned = plainNote.pinned;
        copiedNote.checked = plainNote.checked;
        copiedNote.archived = plainNote.archived;
        copiedNote.trashed = plainNote.trashed;
        copiedNote.sticky = plainNote.sticky;
        copiedNote.dortaRio = plainNote.dortaRio;
        copiedNote.order = plainNote.order;
        copiedNote.key = plainNote.key;
        copiedNote.setSearchedString(plainNote.searchedString);

        copiedNote.reminderType = plainNote.reminderType;
        copiedNote.reminderTimestamp = plainNote.reminderTimestamp;
        copiedNote.reminderRepeat = plainNote.reminderRepeat;
        copiedNote.reminderEndTimestamp = plainNote.reminderEndTimestamp;
        copiedNote.reminderLastTimestamp = plainNote.reminderLastTimestamp;
        copiedNote.reminderActiveTimestamp = plainNote.reminderActiveTimestamp;
        copiedNote.reminderRepeatFrequency = plainNote.reminderRepeatFrequency;
        // The day-of-week value is carried across whole, as the bitwise field, through its setter.
        copiedNote.setReminderDayOfWeek(plainNote.reminderDayOfWeekBitwise);

        copiedNote.createdTimestamp = plainNote.createdTimestamp;
        copiedNote.modifiedTimestamp = plainNote.modifiedTimestamp;
        copiedNote.trashedTimestamp = plainNote.trashedTimestamp;
        copiedNote.syncedTimestamp = plainNote.syncedTimestamp;

        copiedNote.noteLabel = plainNote.noteLabel;
        copiedNote.setTitle(plainNote.noteTitle);
        copiedNote.setBody(plainNote.noteBody);
        copiedNote.theme = plainNote.theme;

        return copiedNoteItem;
    }

    // Like copy(), but the copied note does not take over the uuid.
    public NoteItem copyFresh() {

        NoteItem copiedNoteItem = new NoteItem();

        for (ImageAttachment ia : attachments) {
            ImageAttachment copiedImageAttachment = ia.copy();
            copiedNoteItem.attachments.add(copiedImageAttachment);
        }

        for (AttachmentFile af : recordings) {
            AttachmentFile copiedAudioAttachment = af.copy();
            copiedNoteItem.recordings.add(copiedAudioAttachment);
        }

        // The no-argument Note is built here instead of Note(uuid); every other field is
        // transferred exactly as in copy, so a change to what copy transfers has to be repeated
        // here.
        Note copiedNote = new Note();

        copiedNoteItem.plainNote = copiedNote;

        copiedNote.remoteId = plainNote.remoteId;
        copiedNote.noteId = plainNote.noteId;
        copiedNote.noteType = plainNote.noteType;
        copiedNote.setColorIndex(plainNote.colorIndex);
        copiedNote.setCustomColor(plainNote.customColor);
        copiedNote.locked = plainNote.locked;
        copiedNote.pinned = plainNote.pinned;
        copiedNote.checked = plainNote.checked;
        copiedNote.archived = plainNote.archived;
        copiedNote.trashed = plainNote.trashed;
        copiedNote.sticky = plainNote.sticky;
        copiedNote.dortaRio = plainNote.dortaRio;
        copiedNote.order = plainNote.order;
        copiedNote.key = plainNote.key;
        copiedNote.setSearchedString(plainNote.searchedString);

        copiedNote.reminderType = plainNote.reminderType;
        copiedNote.reminderTimestamp = plainNote.reminderTimestamp;
        copiedNote.reminderRepeat = plainNote.reminderRepeat;
        copiedNote.reminderEndTimestamp = plainNote.reminderEndTimestamp;
        copiedNote.reminderLastTimestamp = plainNote.reminderLastTimestamp;
        copiedNote.reminderActiveTimestamp = plainNote.reminderActiveTimestamp;
        copiedNote.reminderRepeatFrequency = plainNote.reminderRepeatFrequency;
        copiedNote.setReminderDayOfWeek(plainNote.reminderDayOfWeekBitwise);

        copiedNote.createdTimestamp = plainNote.createdTimestamp;
        copiedNote.modifiedTimestamp = plainNote.modifiedTimestamp;
        copiedNote.trashedTimestamp = plainNote.trashedTimestamp;
        copiedNote.syncedTimestamp = plainNote.syncedTimestamp;

        copiedNote.noteLabel = plainNote.noteLabel;
        copiedNote.setTitle(plainNote.noteTitle);
        copiedNote.setBody(plainNote.noteBody);
        copiedNote.theme = plainNote.theme;

        return copiedNoteItem;
    }

    @Override
    public boolean equals(Object object) {

        if (this == object) return true;

        if (object == null || object.getClass() != NoteItem.class) return false;

        NoteItem that = (NoteItem) object;

        // The attachment and recording lists compare element by element and in order, so the same
        // items in a different order make the two items unequal.
        if (!plainNote.equals(that.plainNote)) return false;

        if (!attachments.equals(that.attachments)) return false;

        if (!recordings.equals(that.recordings)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the three parts with the multiplier 31, so hashes agree whenever equals does.
        int result = plainNote.hashCode();
        result = 31 * result + attachments.hashCode();
        result = 31 * result + recordings.hashCode();
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeParcelable(plainNote, flags);

        // Both lists are written as typed lists, which the Parcel constructor reads back with each
        // element type's CREATOR.
        dest.writeTypedList(attachments);

        dest.writeTypedList(recordings);
    }

    public NoteItem(Parcel in) {

        // Reads in the same order writeToParcel writes; the Note class loader is needed to restore
        // the nested Parcelable.
        plainNote = in.readParcelable(Note.class.getClassLoader());

        attachments = in.createTypedArrayList(ImageAttachment.CREATOR);
        recordings = in.createTypedArrayList(AttachmentFile.CREATOR);
    }

    public static final Creator<NoteItem> CREATOR =
            new Creator<NoteItem>() {
                @Override
                public NoteItem createFromParcel(Parcel in) {

                    return new NoteItem(in);
                }

                @Override
                public NoteItem[] newArray(int size) {

                    return new NoteItem[size];
                }
            };
}
