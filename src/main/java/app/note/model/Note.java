/*
 * Defines the note record shared by storage, JSON and in-process transfer, plus the theme lookups
 * that turn its color index into concrete colors. A color index selects an attribute from
 * noteColorAttrs, and the three SparseIntArray maps translate that attribute into related scheme,
 * widget title bar and highlight attributes, which are resolved against a themed context. Fields
 * marked with SerializedName form the JSON shape, while transient fields hold the lazily parsed
 * checklist and cached display strings. The setters for body, title, color and search text clear
 * the caches that depend on the changed value, so these fields should be changed through those
 * setters and not assigned directly. writeToParcel and the Parcel constructor must keep the same
 * field order.
 */
package app.note.model;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.util.TypedValue;

import com.google.gson.annotations.SerializedName;
import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.RenvoVoApplication;

import app.checklist.ChecklistItem;
import app.display.ThemeHelper;
import app.lock.setup.Crypto;
import app.options.AppTheme;
import app.options.AppUtils;
import app.options.ThemeMode;
import app.options.RenvoVoOptions;
import app.reminder.dialog.NoteMode;
import app.reminder.dialog.ReminderRepeat;
import app.dortario.DortaRio;

import java.util.ArrayList;
import java.util.List;

public class Note implements Parcelable {

    /**
     * Twelve theme attributes in a fixed order; a note's colorIndex is taken modulo this length to
     * pick one, and that position also lines up with colorNameResIds and with the arrays returned
     * by resolveNoteColors and resolveNoteSchemeColors.
     */
    public static final int[] noteColorAttrs = new int[]{
            R.attr.whiteNoteColor, R.attr.redNoteColor, R.attr.orangeNoteColor, R.attr.yellowNoteColor,
            R.attr.darkBlueNoteColor, R.attr.blueNoteColor, R.attr.tealNoteColor, R.attr.greenNoteColor,
            R.attr.purpleNoteColor, R.attr.pinkNoteColor, R.attr.brownNoteColor, R.attr.greyNoteColor
    };

    /**
     * Keyed by a base note color attribute from noteColorAttrs, giving the matching scheme color
     * attribute; getSchemeColorForTheme and resolveNoteSchemeColors look up through it after
     * turning an index into the base attribute.
     */
    public static final SparseIntArray schemeColorMap = new SparseIntArray();

    static {
        schemeColorMap.put(R.attr.whiteNoteColor, R.attr.whiteNoteSchemeColor);
        schemeColorMap.put(R.attr.redNoteColor, R.attr.redNoteSchemeColor);
        schemeColorMap.put(R.attr.orangeNoteColor, R.attr.orangeNoteSchemeColor);
        schemeColorMap.put(R.attr.yellowNoteColor, R.attr.yellowNoteSchemeColor);
        schemeColorMap.put(R.attr.darkBlueNoteColor, R.attr.darkBlueNoteSchemeColor);
        schemeColorMap.put(R.attr.blueNoteColor, R.attr.blueNoteSchemeColor);
        schemeColorMap.put(R.attr.tealNoteColor, R.attr.tealNoteSchemeColor);
        schemeColorMap.put(R.attr.greenNoteColor, R.attr.greenNoteSchemeColor);
        schemeColorMap.put(R.attr.purpleNoteColor, R.attr.purpleNoteSchemeColor);
        schemeColorMap.put(R.attr.pinkNoteColor, R.attr.pinkNoteSchemeColor);
        schemeColorMap.put(R.attr.brownNoteColor, R.attr.brownNoteSchemeColor);
        schemeColorMap.put(R.attr.greyNoteColor, R.attr.greyNoteSchemeColor);
    }

    /**
     * Same keys as schemeColorMap, each mapped to the widget title bar color attribute for that
     * note color.
     */
    public static final SparseIntArray widgetTitleBarColorMap = new SparseIntArray();

    static {
        widgetTitleBarColorMap.put(R.attr.whiteNoteColor, R.attr.whiteNoteWidgetTitleBarColor);
        widgetTitleBarColorMap.put(R.attr.redNoteColor, R.attr.redNoteWidgetTitleBarColor);
        widgetTitleBarColorMap.put(R.attr.orangeNoteColor, R.attr.orangeNoteWidgetTitleBarColor);
        widgetTitleBarColorMap.put(R.attr.yellowNoteColor, R.attr.yellowNoteWidgetTitleBarColor);
        widgetTitleBarColorMap.put(R.attr.darkBlueNoteColor, R.attr.darkBlueNoteWidgetTitleBarColor);
        widgetTitleBarColorMap.put(R.attr.blueNoteColor, R.attr.blueNoteWidgetTitleBarColor);
        widgetTitleBarColorMap.put(R.attr.tealNoteColor, R.attr.tealNoteWidgetTitleBarColor);
        widgetTitleBarColorMap.put(R.attr.greenNoteColor, R.attr.greenNoteWidgetTitleBarColor);
        widgetTitleBarColorMap.put(R.attr.purpleNoteColor, R.attr.purpleNoteWidgetTitleBarColor);
        widgetTitleBarColorMap.put(R.attr.pinkNoteColor, R.attr.pinkNoteWidgetTitleBarColor);
        widgetTitleBarColorMap.put(R.attr.brownNoteColor, R.attr.brownNoteWidgetTitleBarColor);
        widgetTitleBarColorMap.put(R.attr.greyNoteColor, R.attr.greyNoteWidgetTitleBarColor);
    }

    /**
     * Same keys as schemeColorMap, each mapped to the highlight color attribute; getHighlightColor
     * reads it when the note has a palette color rather than a custom one.
     */
    public static final SparseIntArray highlightColorMap = new SparseIntArray();

    static {
        highlightColorMap.put(R.attr.whiteNoteColor, R.attr.whiteNoteHighlightColor);
        highlightColorMap.put(R.attr.redNoteColor, R.attr.redNoteHighlightColor);
        highlightColorMap.put(R.attr.orangeNoteColor, R.attr.orangeNoteHighlightColor);
        highlightColorMap.put(R.attr.yellowNoteColor, R.attr.yellowNoteHighlightColor);
        highlightColorMap.put(R.attr.darkBlueNoteColor, R.attr.darkBlueNoteHighlightColor);
        highlightColorMap.put(R.attr.blueNoteColor, R.attr.blueNoteHighlightColor);
        highlightColorMap.put(R.attr.tealNoteColor, R.attr.tealNoteHighlightColor);
        highlightColorMap.put(R.attr.greenNoteColor, R.attr.greenNoteHighlightColor);
        highlightColorMap.put(R.attr.purpleNoteColor, R.attr.purpleNoteHighlightColor);
        highlightColorMap.put(R.attr.pinkNoteColor, R.attr.pinkNoteHighlightColor);
        highlightColorMap.put(R.attr.brownNoteColor, R.attr.brownNoteHighlightColor);
        highlightColorMap.put(R.attr.greyNoteColor, R.attr.greyNoteHighlightColor);
    }

    /**
     * Display-name string resources in the same order as noteColorAttrs, so entry i names the
     * color at palette index i.
     */
    public static final int[] colorNameResIds = new int[]{
            R.string.white, R.string.red, R.string.orange, R.string.yellow, R.string.dark_blue,
            R.string.blue, R.string.teal, R.string.green, R.string.purple, R.string.pink,
            R.string.brown, R.string.grey
    };

    /**
     * Returns a fresh array each time, so a caller can reorder or edit it without changing the
     * shared static colorNameResIds that every other caller reads.
     */
    public static int[] copyColorNameResIds() {
        int[] defaults = colorNameResIds;
        int[] newDefaults = new int[defaults.length];
        System.arraycopy(defaults, 0, newDefaults, 0, defaults.length);
        return newDefaults;
    }

    /**
     * Tells whether the body holds plain text or a checklist; getChecklistItems accepts only
     * Checklist.
     */
    public enum NoteType implements Parcelable {

        Text(0),
        Checklist(1);

        /**
         * Numeric code kept alongside each constant; the parcel form below uses the constant's
         * name, not this code.
         */
        public final int code;

        NoteType(int code) {
            this.code = code;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the constant name, so renaming a constant changes what earlier parcels decode
            // to.
            dest.writeString(name());
        }

        public static final Creator<NoteType> CREATOR = new Creator<NoteType>() {
            @Override
            public NoteType createFromParcel(Parcel in) {
                // valueOf throws IllegalArgumentException if the string read back does not match a
                // constant name.
                return NoteType.valueOf(in.readString());
            }

            @Override
            public NoteType[] newArray(int size) {
                return new NoteType[size];
            }
        };
    }

    /**
     * Builds a new note with a freshly generated identifier from AppUtils.newUuid and the same
     * reminder defaults as the constructor below.
     */
    public Note() {
        this(AppUtils.newUuid());
    }

    /**
     * uuid is final, so it can only be set here or in the Parcel constructor. Reminder fields
     * start at None, zero and ReminderDefaults.EMPTY; fields not listed keep Java defaults, so
     * noteType is null, colorIndex is 0 and every flag is false.
     */
    public Note(String uuid) {
        this.uuid = uuid;
        this.dortaRio = DortaRio.None;
        this.reminderType = NoteMode.ReminderType.None;
        this.reminderRepeat = ReminderRepeat.None;
        this.reminderTimestamp = 0;
        this.reminderEndTimestamp = 0L;
        this.reminderActiveTimestamp = 0L;
        this.reminderLastTimestamp = 0L;
        this.reminderRepeatFrequency = 0;
        this.reminderDayOfWeekBitwise = ReminderDefaults.EMPTY;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or moving a
     * field on one side without the other makes every later value read from the wrong position.
     * The transient display caches are not part of the parcel and start out null.
     */
    public Note(Parcel in) {
        noteId = in.readLong();
        noteLabel = in.readString();
        noteTitle = in.readString();
        noteBody = in.readString();
        // readParcelable gives back null when writeParcelable was given null, so a note without a
        // type comes back without one.
        noteType = in.readParcelable(NoteType.class.getClassLoader());
        colorIndex = in.readInt();
        customColor = in.readInt();
        locked = in.readByte() != 0;
        pinned = in.readByte() != 0;
        checked = in.readByte() != 0;
        theme = in.readString();
        archived = in.readByte() != 0;
        trashed = in.readByte() != 0;
        sticky = in.readByte() != 0;
        dortaRio = in.readParcelable(DortaRio.class.getClassLoader());
        order = in.readInt();
        key = in.readString();
        searchedString = in.readString();
        reminderType = in.readParcelable(NoteMode.ReminderType.class.getClassLoader());
        reminderTimestamp = in.readLong();
        reminderRepeat = in.readParcelable(ReminderRepeat.class.getClassLoader());
        reminderEndTimestamp = in.readLong();
        reminderActiveTimestamp = in.readLong();
        reminderLastTimestamp = in.readLong();
        reminderRepeatFrequency = in.readInt();
        reminderDayOfWeekBitwise = in.readParcelable(ReminderDefaults.class.getClassLoader());
        createdTimestamp = in.readLong();
        modifiedTimestamp = in.readLong();
        trashedTimestamp = in.readLong();
        syncedTimestamp = in.readLong();
        uuid = in.readString();
        remoteId = in.readString();

        // A single presence byte lets a null checklist survive the round trip as null rather than
        // as an empty list, which keeps getChecklistItems parsing lazily from the body.
        if (in.readByte() == 0) {
            checklistItems = null;
        } else {
            checklistItems = new ArrayList<>();
            in.readTypedList(checklistItems, ChecklistItem.CREATOR);
        }
    }

    /**
     * Parcelable factory used by Android to rebuild notes from a Parcel; it delegates to the
     * Parcel constructor.
     */
    public static final Creator<Note> CREATOR = new Creator<Note>() {
        @Override
        public Note createFromParcel(Parcel in) {
            return new Note(in);
        }

        @Override
        public Note[] newArray(int size) {
            return new Note[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract with the Parcel constructor; booleans go out as one byte
        // each, 1 for true and 0 for false. remoteId is included here even though JSON skips it.
        dest.writeLong(noteId);
        dest.writeString(noteLabel);
        dest.writeString(noteTitle);
        dest.writeString(noteBody);
        dest.writeParcelable(noteType, flags);
        dest.writeInt(colorIndex);
        dest.writeInt(customColor);
        dest.writeByte((byte) (locked ? 1 : 0));
        dest.writeByte((byte) (pinned ? 1 : 0));
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeString(theme);
        dest.writeByte((byte) (archived ? 1 : 0));
        dest.writeByte((byte) (trashed ? 1 : 0));
        dest.writeByte((byte) (sticky ? 1 : 0));
        dest.writeParcelable(dortaRio, flags);
        dest.writeInt(order);
        dest.writeString(key);
        dest.writeString(searchedString);
        dest.writeParcelable(reminderType, flags);
        dest.writeLong(reminderTimestamp);
        dest.writeParcelable(reminderRepeat, flags);
        dest.writeLong(reminderEndTimestamp);
        dest.writeLong(reminderActiveTimestamp);
        dest.writeLong(reminderLastTimestamp);
        dest.writeInt(reminderRepeatFrequency);
        dest.writeParcelable(reminderDayOfWeekBitwise, flags);
        dest.writeLong(createdTimestamp);
        dest.writeLong(modifiedTimestamp);
        dest.writeLong(trashedTimestamp);
        dest.writeLong(syncedTimestamp);
        dest.writeString(uuid);
        dest.writeString(remoteId);

        // Writes 0 for no parsed checklist, or 1 followed by the typed list, matching the presence
        // check in the Parcel constructor.
        if (checklistItems == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeTypedList(checklistItems);
        }
    }

    /**
     * The SerializedName annotations fix the Gson JSON keys, so renaming a Java field does not
     * change the stored JSON, but changing an annotation value does.
     */
    @SerializedName("id")
    public long noteId;

    @SerializedName("label")
    public String noteLabel;

    @SerializedName("title")
    public String noteTitle;

    @SerializedName("body")
    public String noteBody;

    @SerializedName("type")
    public NoteType noteType;

    @SerializedName("colorIndex")
    public int colorIndex;

    @SerializedName("customColor")
    public int customColor;

    @SerializedName("locked")
    public boolean locked;

    @SerializedName("pinned")
    public boolean pinned;

    @SerializedName("checked")
    public boolean checked;

    @SerializedName("theme")
    public String theme;

    @SerializedName("archived")
    public boolean archived;

    @SerializedName("trashed")
    public boolean trashed;

    @SerializedName("sticky")
    public boolean sticky;

    @SerializedName("dortaRio")
    public DortaRio dortaRio;

    @SerializedName("order")
    public int order;

    @SerializedName("key")
    public String key;

    @SerializedName("searchedString")
    public String searchedString;

    @SerializedName("reminderType")
    public NoteMode.ReminderType reminderType;

    @SerializedName("reminderTimestamp")
    public long reminderTimestamp;

    @SerializedName("reminderRepeat")
    public ReminderRepeat reminderRepeat;

    @SerializedName("reminderEndTimestamp")
    public long reminderEndTimestamp;

    @SerializedName("reminderActiveTimestamp")
    public long reminderActiveTimestamp;

    @SerializedName("reminderLastTimestamp")
    public long reminderLastTimestamp;

    @SerializedName("reminderRepeatFrequency")
    public int reminderRepeatFrequency;

    @SerializedName("reminderDayOfWeekBitwise")
    public ReminderDefaults reminderDayOfWeekBitwise;

    @SerializedName("createdTimestamp")
    public long createdTimestamp;

    @SerializedName("modifiedTimestamp")
    public long modifiedTimestamp;

    @SerializedName("trashedTimestamp")
    public long trashedTimestamp;

    @SerializedName("syncedTimestamp")
    public long syncedTimestamp;

    /**
     * Identity assigned at construction and carried through both JSON and parcels; equals and
     * hashCode include it.
     */
    @SerializedName("uuid")
    public final String uuid;

    /**
     * transient keeps this out of Gson JSON, yet writeToParcel, equals and hashCode all use it.
     */
    public transient String remoteId;

    /**
     * Parsed form of the body for checklist notes, filled on first getChecklistItems call and
     * reset to null by setBody so the next call parses the new body.
     */
    public transient volatile List<ChecklistItem> checklistItems;

    // UI cache - Spanned
    public transient volatile SpannableStringBuilder cachedTitleSpan;
    /**
     * Null means no cached rich text; otherwise it is the font size the cached text was built for,
     * and getSpannedText rebuilds when the requested size differs.
     */
    public transient volatile Integer cachedSpanTextSize;
    /**
     * Holds the move-checked-items-to-bottom option that was in effect when cachedSpannedText was
     * built; a change in that option forces a rebuild.
     */
    public transient volatile boolean cachedSpanThemeFlag;
    public transient volatile SpannableStringBuilder cachedSpannedText;
    // UI cache - Spanned Single Line
    public transient volatile Integer cachedInlineSpanTextSize;
    public transient volatile boolean cachedInlineSpanThemeFlag;
    public transient volatile SpannableStringBuilder cachedSpannedInlineText;
    // UI cache - Text
    public transient volatile String cachedDisplayBody;
    // UI cache - Transformed text
    public transient volatile String cachedDecryptedBody;

    /**
     * The search text affects how title and body are rendered, so both the title span and the
     * multi-line and single-line body caches are cleared here.
     */
    public void setSearchedString(String searchedString) {
        this.searchedString = searchedString;
        cachedTitleSpan = null;
        cachedSpanTextSize = null;
        cachedSpannedText = null;
        cachedInlineSpanTextSize = null;
        cachedSpannedInlineText = null;
    }

    /**
     * Clears only the body span caches; the title span cache is left as is.
     */
    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
        cachedSpanTextSize = null;
        cachedSpannedText = null;
        cachedInlineSpanTextSize = null;
        cachedSpannedInlineText = null;
    }

    /**
     * Mirrors setColorIndex: a new custom color invalidates the multi-line and single-line body
     * spans.
     */
    public void setCustomColor(int customColor) {
        this.customColor = customColor;
        cachedSpanTextSize = null;
        cachedSpannedText = null;
        cachedInlineSpanTextSize = null;
        cachedSpannedInlineText = null;
    }

    /**
     * Returns customColor directly when ThemeHelper.isUnset reports the index unset; otherwise
     * resolves the palette attribute against the style that ThemeHelper.getStyleResource gives for
     * the main theme mode and the given theme, so callers can ask for a color under a theme other
     * than the current one.
     */
    public int getColorForTheme(AppTheme theme) {
        if (ThemeHelper.isUnset(this.colorIndex)) {
            int customColor = this.customColor;
            return customColor;
        } else {
            Context context = RenvoVoApplication.instance;
            ThemeMode themeMode = ThemeMode.Main;
            int style = ThemeHelper.getStyleResource(themeMode, theme);
            // Wraps the application instance context in that style so the attribute is resolved as
            // the given theme defines it; a new wrapper and theme are built on every call.
            Context wrappedContext = new androidx.appcompat.view.ContextThemeWrapper(context, style);

            TypedValue value = new TypedValue();
            Resources.Theme themeObj = wrappedContext.getTheme();

            int[] noteColorAttrs = Note.noteColorAttrs;
            // Wraps the index into the palette: with 12 attributes, colorIndex 13 gives 13 % 12 =
            // 1, which selects redNoteColor.
            int index = colorIndex % noteColorAttrs.length;
            int attrId = noteColorAttrs[index];

            // Passing true follows attribute references through to the final value, so value.data
            // holds the color itself rather than a reference to it.
            themeObj.resolveAttribute(attrId, value, true);
            return value.data;
        }
    }

    /**
     * Resolves this note's color under the theme currently stored in the app options INSTANCE.
     */
    public int getThemeColor() {
        RenvoVoOptions settings = RenvoVoOptions.INSTANCE;
        return getColorForTheme(settings.theme);
    }

    /**
     * Same result as getThemeColor.
     */
    public int getColor() {
        return getThemeColor();
    }

    /**
     * Works like getColorForTheme, but after picking the base attribute it looks up the scheme
     * attribute in schemeColorMap before resolving; a custom color is returned unchanged.
     */
    public int getSchemeColorForTheme(AppTheme theme) {
        if (ThemeHelper.isUnset(colorIndex)) {
            int customColor = this.customColor;
            return customColor;
        } else {
            Context context = RenvoVoApplication.instance;
            ThemeMode themeMode = ThemeMode.Main;
            int style = ThemeHelper.getStyleResource(themeMode, theme);
            Context wrappedContext = new androidx.appcompat.view.ContextThemeWrapper(context, style);

            TypedValue value = new TypedValue();
            Resources.Theme themeObj = wrappedContext.getTheme();

            int[] noteColorAttrs = Note.noteColorAttrs;
            int index = colorIndex % noteColorAttrs.length;
            // This local holds the base color attribute, not a palette index; it hides the
            // colorIndex field for the rest of the block. Example: colorIndex 13 gives index 1,
            // attribute redNoteColor, then redNoteSchemeColor is resolved.
            int colorIndex = noteColorAttrs[index];
            int attrId = schemeColorMap.get(colorIndex);

            themeObj.resolveAttribute(attrId, value, true);
            return value.data;
        }
    }

    /**
     * Scheme color for the theme currently stored in the app options INSTANCE.
     */
    public int getSchemeColor() {
        RenvoVoOptions settings = RenvoVoOptions.INSTANCE;
        return getSchemeColorForTheme(settings.theme);
    }

    /**
     * Resolves the scheme color for every palette entry, returning an array whose position i
     * matches noteColorAttrs[i] and colorNameResIds[i].
     */
    public static int[] resolveNoteSchemeColors() {
        int[] noteColorAttrs = Note.noteColorAttrs;
        int[] colors = new int[noteColorAttrs.length];

        Context context = RenvoVoApplication.instance;
        ThemeMode themeMode = ThemeMode.Main;

        // Uses ThemeHelper.getThemeStyle for the main mode rather than a caller-chosen theme, so
        // the results follow whatever that helper returns.
        int style = ThemeHelper.getThemeStyle(themeMode);
        Context wrappedContext = new androidx.appcompat.view.ContextThemeWrapper(context, style);

        // One TypedValue is reused across the loop; each resolveAttribute overwrites it, so the
        // color is copied out before the next step.
        TypedValue value = new TypedValue();
        Resources.Theme theme = wrappedContext.getTheme();

        int len = noteColorAttrs.length;
        for (int i = 0; i < len; i++) {
            int colorIndex = noteColorAttrs[i];
            int attrId = schemeColorMap.get(colorIndex);
            theme.resolveAttribute(attrId, value, true);
            colors[i] = value.data;
        }

        return colors;
    }

    /**
     * Same traversal as resolveNoteSchemeColors but resolves the base note color attributes
     * directly, giving the palette colors in index order.
     */
    public static int[] resolveNoteColors() {
        int[] noteColorAttrs = Note.noteColorAttrs;
        int[] colors = new int[noteColorAttrs.length];

        Context context = RenvoVoApplication.instance;
        ThemeMode themeMode = ThemeMode.Main;

        int style = ThemeHelper.getThemeStyle(themeMode);
        Context wrappedContext = new androidx.appcompat.view.ContextThemeWrapper(context, style);

        TypedValue value = new TypedValue();
        Resources.Theme theme = wrappedContext.getTheme();

        int len = noteColorAttrs.length;
        for (int i = 0; i < len; i++) {
            int attrId = noteColorAttrs[i];
            theme.resolveAttribute(attrId, value, true);
            colors[i] = value.data;
        }

        return colors;
    }

    /**
     * For a custom color, picks between two fixed highlight colors by contrast with the note's
     * text color; for a palette color, resolves the matching highlight attribute under the current
     * theme style.
     */
    public int getHighlightColor() {
        if (ThemeHelper.isUnset(colorIndex)) {
            int colorLight = ThemeHelper.getColorRes(R.color.noteHighlightColorLight);
            int colorDark = ThemeHelper.getColorRes(R.color.noteHighlightColorDark);
            int themeColor = getThemeColor();
            int textColor = ThemeHelper.getNoteSchemeTextColor(themeColor);
            // The text color comes from the note's own color via getThemeColor, which for an unset
            // index is customColor; pickPrimaryByContrast then chooses between the light and dark
            // highlight resources against that text color.
            int chosen = ThemeHelper.pickPrimaryByContrast(colorLight, colorDark, textColor);
            return chosen;
        } else {
            Context context = RenvoVoApplication.instance;
            ThemeMode themeMode = ThemeMode.Main;
            int style = ThemeHelper.getThemeStyle(themeMode);
            Context wrappedContext = new androidx.appcompat.view.ContextThemeWrapper(context, style);

            TypedValue value = new TypedValue();
            Resources.Theme themeObj = wrappedContext.getTheme();

            int[] noteColorAttrs = Note.noteColorAttrs;
            int index = colorIndex % noteColorAttrs.length;
            // Base attribute for the wrapped index, used as the key into highlightColorMap.
            int colorIndex = noteColorAttrs[index];
            int attrId = highlightColorMap.get(colorIndex);

            themeObj.resolveAttribute(attrId, value, true);
            return value.data;
        }
    }

    /**
     * A locked note stores its body encrypted. The decrypted text is cached until setBody clears
     * it, so Crypto.decodeObfuscated runs once per body. An unlocked body is returned directly.
     */
    public String getDisplayBody() {
        if (locked) {
            if (cachedDecryptedBody != null) {
                return cachedDecryptedBody;
            }
            cachedDecryptedBody = Crypto.decodeObfuscated(noteBody);
            return cachedDecryptedBody;
        } else {
            return noteBody;
        }
    }

    /**
     * Returns the multi-line rich text, reusing the cache only when it exists and was built for
     * the same font size and the same move-checked-items option; any mismatch rebuilds through
     * AppUtils.buildNoteSpannable.
     */
    public SpannableStringBuilder getSpannedText(Context context, int fontSizeSp) {
        boolean currentFlag = RenvoVoOptions.getMoveCheckedItemToBottom();

        // cachedSpanTextSize is unboxed before the comparison because fontSizeSp is an int, so
        // this compares numbers, not Integer identities; the null check before it keeps unboxing
        // from throwing.
        if (cachedSpannedText != null &&
                cachedSpanTextSize != null && cachedSpanTextSize == fontSizeSp &&
                cachedSpanThemeFlag == currentFlag) {
            return cachedSpannedText;
        }

        // The cache keys are recorded before the build, so the stored size and flag describe the
        // text assigned just after.
        cachedSpanTextSize = fontSizeSp;
        cachedSpanThemeFlag = currentFlag;

        // Joins lines with the platform line separator from the system property, which gives the
        // multi-line layout.
        String lineSeparator = System.getProperty("line.separator");
        cachedSpannedText = AppUtils.buildNoteSpannable(context, this, lineSeparator, fontSizeSp);
        return cachedSpannedText;
    }

    /**
     * Single-line counterpart of getSpannedText with its own cache fields, so both layouts can be
     * cached at once with different font sizes.
     */
    public SpannableStringBuilder getSpannedTextSingleLine(Context context, int fontSizeSp) {
        boolean currentFlag = RenvoVoOptions.getMoveCheckedItemToBottom();

        if (cachedSpannedInlineText != null &&
                cachedInlineSpanTextSize != null && cachedInlineSpanTextSize == fontSizeSp &&
                cachedInlineSpanThemeFlag == currentFlag) {
            return cachedSpannedInlineText;
        }

        cachedInlineSpanTextSize = fontSizeSp;
        cachedInlineSpanThemeFlag = currentFlag;

        // A space replaces line breaks so the whole note renders on one line.
        String separator = " ";
        cachedSpannedInlineText = AppUtils.buildNoteSpannable(context, this, separator, fontSizeSp);
        return cachedSpannedInlineText;
    }

    /**
     * Returns the parsed checklist, parsing it from the display body on first use and caching the
     * result until setBody clears it.
     */
    public List<ChecklistItem> getChecklistItems() {
        NoteType type = noteType;
        NoteType targetType = NoteType.Checklist;

        // The type test runs before the cache is consulted, so a non-checklist note reaches
        // AppUtils.checkState with false even if a list is cached.
        if (type != targetType) {
            AppUtils.checkState(false);
        }

        if (checklistItems != null) {
            return checklistItems;
        }

        // Parsing goes through getDisplayBody, so a locked note's body is decrypted before its
        // JSON is read.
        String jsonBody = getDisplayBody();
        checklistItems = AppUtils.parseChecklistJson(jsonBody);
        return checklistItems;
    }

    /**
     * Only the title span depends on the title, so only that cache is cleared.
     */
    public void setTitle(String title) {
        this.noteTitle = title;
        this.cachedTitleSpan = null;
    }

    /**
     * Every cache derived from the body is cleared, including the parsed checklist and the
     * decrypted text, so the next read of any of them reflects the new body.
     */
    public void setBody(String body) {
        this.noteBody = body;
        this.checklistItems = null;
        this.cachedSpanTextSize = null;
        this.cachedSpannedText = null;
        this.cachedInlineSpanTextSize = null;
        this.cachedSpannedInlineText = null;
        this.cachedDisplayBody = null;
        this.cachedDecryptedBody = null;
    }

    /**
     * The state check runs before assignment, so a null value never reaches the field through this
     * setter.
     */
    public void setReminderDayOfWeek(ReminderDefaults dayOfWeekBits) {
        boolean nonNull = dayOfWeekBits != null;
        AppUtils.checkState(nonNull);
        this.reminderDayOfWeekBitwise = dayOfWeekBits;
    }

    /**
     * Two notes are equal only if they have the exact same runtime class and match on every
     * persisted field and on remoteId; the checklist list and the display caches are not compared,
     * so a parsed and an unparsed copy of the same note compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        Object nullObj = null;

        if (this == obj) {
            return true;
        }
        if (obj == nullObj) {
            return false;
        }
        // Comparing classes exactly rather than using instanceof means an instance of a subclass
        // is never equal to a plain Note.
        if (Note.class != obj.getClass()) {
            return false;
        }

        Note other = (Note) obj;

        long thisId = noteId;
        long otherId = other.noteId;
        boolean idEq = thisId == otherId;
        if (!idEq) {
            return false;
        }

        int thisColor = colorIndex;
        int otherColor = other.colorIndex;
        boolean colorIdxEq = thisColor == otherColor;
        if (!colorIdxEq) {
            return false;
        }

        int thisCustom = customColor;
        int otherCustom = other.customColor;
        boolean customEq = thisCustom == otherCustom;
        if (!customEq) {
            return false;
        }

        boolean thisLocked = locked;
        boolean otherLocked = other.locked;
        boolean lockedEq = thisLocked == otherLocked;
        if (!lockedEq) {
            return false;
        }

        boolean thisPinned = pinned;
        boolean otherPinned = other.pinned;
        boolean pinnedEq = thisPinned == otherPinned;
        if (!pinnedEq) {
            return false;
        }

        boolean thisChecked = checked;
        boolean otherChecked = other.checked;
        boolean checkedEq = thisChecked == otherChecked;
        if (!checkedEq) {
            return false;
        }

        boolean thisArchived = archived;
        boolean otherArchived = other.archived;
        boolean archivedEq = thisArchived == otherArchived;
        if (!archivedEq) {
            return false;
        }

        boolean thisTrashed = trashed;
        boolean otherTrashed = other.trashed;
        boolean trashedEq = thisTrashed == otherTrashed;
        if (!trashedEq) {
            return false;
        }

        boolean thisSticky = sticky;
        boolean otherSticky = other.sticky;
        boolean stickyEq = thisSticky == otherSticky;
        if (!stickyEq) {
            return false;
        }

        // The enum-typed fields, including this one, noteType and the reminder enums, are compared
        // by reference, which is value equality for enum constants and treats two nulls as equal.
        DortaRio thisDortaRio = dortaRio;
        DortaRio otherDortaRio = other.dortaRio;
        boolean dortaRioEq = thisDortaRio == otherDortaRio;
        if (!dortaRioEq) {
            return false;
        }

        int thisOrder = order;
        int otherOrder = other.order;
        boolean orderEq = thisOrder == otherOrder;
        if (!orderEq) {
            return false;
        }

        long thisReminderTs = reminderTimestamp;
        long otherReminderTs = other.reminderTimestamp;
        boolean reminderTsEq = thisReminderTs == otherReminderTs;
        if (!reminderTsEq) {
            return false;
        }

        long thisReminderEnd = reminderEndTimestamp;
        long otherReminderEnd = other.reminderEndTimestamp;
        boolean reminderEndEq = thisReminderEnd == otherReminderEnd;
        if (!reminderEndEq) {
            return false;
        }

        long thisActiveTs = reminderActiveTimestamp;
        long otherActiveTs = other.reminderActiveTimestamp;
        boolean activeTsEq = thisActiveTs == otherActiveTs;
        if (!activeTsEq) {
            return false;
        }

        long thisLastTs = reminderLastTimestamp;
        long otherLastTs = other.reminderLastTimestamp;
        boolean lastTsEq = thisLastTs == otherLastTs;
        if (!lastTsEq) {
            return false;
        }

        int thisFrequency = reminderRepeatFrequency;
        int otherFrequency = other.reminderRepeatFrequency;
        boolean frequencyEq = thisFrequency == otherFrequency;
        if (!frequencyEq) {
            return false;
        }

        long thisCreatedTs = createdTimestamp;
        long otherCreatedTs = other.createdTimestamp;
        boolean createdTsEq = thisCreatedTs == otherCreatedTs;
        if (!createdTsEq) {
            return false;
        }

        long thisModifiedTs = modifiedTimestamp;
        long otherModifiedTs = other.modifiedTimestamp;
        boolean modifiedTsEq = thisModifiedTs == otherModifiedTs;
        if (!modifiedTsEq) {
            return false;
        }

        long thisTrashedTs = trashedTimestamp;
        long otherTrashedTs = other.trashedTimestamp;
        boolean trashedTsEq = thisTrashedTs == otherTrashedTs;
        if (!trashedTsEq) {
            return false;
        }

        long thisSyncedTs = syncedTimestamp;
        long otherSyncedTs = other.syncedTimestamp;
        boolean syncedTsEq = thisSyncedTs == otherSyncedTs;
        if (!syncedTsEq) {
            return false;
        }

        // Each String field is compared null-safely: two nulls match, one null against a value
        // does not, otherwise String.equals decides.
        String thisLabel = noteLabel;
        String otherLabel = other.noteLabel;
        if (thisLabel != null) {
            boolean labelEq = thisLabel.equals(otherLabel);
            if (!labelEq) {
                return false;
            }
        } else {
            if (otherLabel != null) {
                return false;
            }
        }

        String thisTitle = noteTitle;
        String otherTitle = other.noteTitle;
        if (thisTitle != null) {
            boolean titleEq = thisTitle.equals(otherTitle);
            if (!titleEq) {
                return false;
            }
        } else {
            if (otherTitle != null) {
                return false;
            }
        }

        String thisBody = noteBody;
        String otherBody = other.noteBody;
        if (thisBody != null) {
            boolean bodyEq = thisBody.equals(otherBody);
            if (!bodyEq) {
                return false;
            }
        } else {
            if (otherBody != null) {
                return false;
            }
        }

        // Checked after the strings; order of checks does not change the outcome, only how early a
        // mismatch returns.
        NoteType thisType = noteType;
        NoteType otherType = other.noteType;
        if (thisType != otherType) {
            return false;
        }

        String thisTheme = theme;
        String otherTheme = other.theme;
        if (thisTheme != null) {
            boolean themeEq = thisTheme.equals(otherTheme);
            if (!themeEq) {
                return false;
            }
        } else {
            if (otherTheme != null) {
                return false;
            }
        }

        String thisKey = key;
        String otherKey = other.key;
        if (thisKey != null) {
            boolean keyEq = thisKey.equals(otherKey);
            if (!keyEq) {
                return false;
            }
        } else {
            if (otherKey != null) {
                return false;
            }
        }

        String thisSearched = searchedString;
        String otherSearched = other.searchedString;
        if (thisSearched != null) {
            boolean searchedEq = thisSearched.equals(otherSearched);
            if (!searchedEq) {
                return false;
            }
        } else {
            if (otherSearched != null) {
                return false;
            }
        }

        NoteMode.ReminderType thisReminderType = reminderType;
        NoteMode.ReminderType otherReminderType = other.reminderType;
        if (thisReminderType != otherReminderType) {
            return false;
        }

        ReminderRepeat thisRepeat = reminderRepeat;
        ReminderRepeat otherRepeat = other.reminderRepeat;
        if (thisRepeat != otherRepeat) {
            return false;
        }

        // ReminderDefaults is not an enum here, so its own equals decides, with the same null
        // handling as the strings.
        ReminderDefaults thisDayOfWeek = reminderDayOfWeekBitwise;
        ReminderDefaults otherDayOfWeek = other.reminderDayOfWeekBitwise;
        if (thisDayOfWeek != null) {
            boolean dowEq = thisDayOfWeek.equals(otherDayOfWeek);
            if (!dowEq) {
                return false;
            }
        } else {
            if (otherDayOfWeek != null) {
                return false;
            }
        }

        String thisUuid = uuid;
        String otherUuid = other.uuid;
        if (thisUuid != null) {
            boolean uuidEq = thisUuid.equals(otherUuid);
            if (!uuidEq) {
                return false;
            }
        } else {
            if (otherUuid != null) {
                return false;
            }
        }

        // remoteId is compared even though JSON drops it, so a note read back from JSON can differ
        // from the in-memory original only in this field.
        String thisRemoteId = remoteId;
        String otherRemoteId = other.remoteId;
        if (thisRemoteId != null) {
            boolean remoteIdEq = thisRemoteId.equals(otherRemoteId);
            if (!remoteIdEq) {
                return false;
            }
        } else {
            if (otherRemoteId != null) {
                return false;
            }
        }

        return true;
    }

    /**
     * Folds the same fields that equals compares into one int using the multiply-by-31 pattern, so
     * notes that are equal produce the same hash.
     */
    @Override
    public int hashCode() {
        long idForHash = noteId;
        // A long is folded by XOR of its high and low halves before the cast; for noteId
        // 0x100000002 the shift gives 1, the XOR gives 0x100000003, and the cast keeps 3.
        long idShifted = idForHash >>> 32;
        long xored = idForHash ^ idShifted;
        int result = (int) xored;

        int prime = 31;
        // Each step multiplies the running total by 31 and then adds the next field's hash, so
        // field order affects the result; int overflow simply wraps.
        result = prime * result;

        String label = noteLabel;
        int labelHash = (label != null) ? label.hashCode() : 0;
        result = result + labelHash;
        result = prime * result;

        String title = noteTitle;
        int titleHash = (title != null) ? title.hashCode() : 0;
        result = result + titleHash;
        result = prime * result;

        String body = noteBody;
        int bodyHash = (body != null) ? body.hashCode() : 0;
        result = result + bodyHash;
        result = prime * result;

        NoteType type = noteType;
        int typeHash = (type != null) ? type.hashCode() : 0;
        result = result + typeHash;
        result = prime * result;

        result = result + colorIndex;
        result = prime * result;

        result = result + customColor;
        result = prime * result;

        // Booleans add 1 for true and 0 for false.
        int lockedHash = locked ? 1 : 0;
        result = result + lockedHash;
        result = prime * result;

        int pinnedHash = pinned ? 1 : 0;
        result = result + pinnedHash;
        result = prime * result;

        int checkedHash = checked ? 1 : 0;
        result = result + checkedHash;
        result = prime * result;

        String themeValue = theme;
        int themeHash = (themeValue != null) ? themeValue.hashCode() : 0;
        result = result + themeHash;
        result = prime * result;

        int archivedHash = archived ? 1 : 0;
        result = result + archivedHash;
        result = prime * result;

        int trashedHash = trashed ? 1 : 0;
        result = result + trashedHash;
        result = prime * result;

        int stickyHash = sticky ? 1 : 0;
        result = result + stickyHash;
        result = prime * result;

        // dortaRio.hashCode() is called directly with no null check, unlike the other object
        // fields.
        int iconHash = dortaRio.hashCode();
        result = result + iconHash;
        result = prime * result;

        result = result + order;
        result = prime * result;

        String keyValue = key;
        int keyHash = (keyValue != null) ? keyValue.hashCode() : 0;
        result = result + keyHash;
        result = prime * result;

        String searchedValue = searchedString;
        int searchedHash = (searchedValue != null) ? searchedValue.hashCode() : 0;
        result = result + searchedHash;
        result = prime * result;

        NoteMode.ReminderType reminderTypeValue = reminderType;
        int reminderTypeHash = (reminderTypeValue != null) ? reminderTypeValue.hashCode() : 0;
        result = result + reminderTypeHash;
        result = prime * result;

        long reminderTsValue = reminderTimestamp;
        // Same high-low fold as noteId, applied to each long timestamp.
        int reminderTsInt = (int) (reminderTsValue ^ (reminderTsValue >>> 32));
        result = result + reminderTsInt;
        result = prime * result;

        ReminderRepeat reminderRepeatValue = reminderRepeat;
        int reminderRepeatHash = (reminderRepeatValue != null) ? reminderRepeatValue.hashCode() : 0;
        result = result + reminderRepeatHash;
        result = prime * result;

        long reminderEndValue = reminderEndTimestamp;
        int reminderEndInt = (int) (reminderEndValue ^ (reminderEndValue >>> 32));
        result = result + reminderEndInt;
        result = prime * result;

        long reminderActiveValue = reminderActiveTimestamp;
        int reminderActiveInt = (int) (reminderActiveValue ^ (reminderActiveValue >>> 32));
        result = result + reminderActiveInt;
        result = prime * result;

        long reminderLastValue = reminderLastTimestamp;
        int reminderLastInt = (int) (reminderLastValue ^ (reminderLastValue >>> 32));
        result = result + reminderLastInt;
        result = prime * result;

        result = result + reminderRepeatFrequency;
        result = prime * result;

        ReminderDefaults dayOfWeekValue = reminderDayOfWeekBitwise;
        int dayOfWeekHash = (dayOfWeekValue != null) ? dayOfWeekValue.hashCode() : 0;
        result = result + dayOfWeekHash;
        result = prime * result;

        long createdValue = createdTimestamp;
        int createdInt = (int) (createdValue ^ (createdValue >>> 32));
        result = result + createdInt;
        result = prime * result;

        long modifiedValue = modifiedTimestamp;
        int modifiedInt = (int) (modifiedValue ^ (modifiedValue >>> 32));
        result = result + modifiedInt;
        result = prime * result;

        long trashedValue = trashedTimestamp;
        int trashedInt = (int) (trashedValue ^ (trashedValue >>> 32));
        result = result + trashedInt;
        result = prime * result;

        long syncedValue = syncedTimestamp;
        long syncedShifted = syncedValue >>> 32;
        // XOR is order-independent, so shifting first here gives the same fold as for the other
        // timestamps.
        long syncedXored = syncedShifted ^ syncedValue;
        int syncedInt = (int) syncedXored;
        result = result + syncedInt;
        result = prime * result;

        String uuidValue = uuid;
        int uuidHash = (uuidValue != null) ? uuidValue.hashCode() : 0;
        result = result + uuidHash;
        result = prime * result;

        String remoteIdValue = remoteId;
        int remoteHash = (remoteIdValue != null) ? remoteIdValue.hashCode() : 0;
        // The last field is added without a following multiply, ending the chain.
        result = result + remoteHash;

        return result;
    }

}
