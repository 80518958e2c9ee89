/*
 * Loads and holds the app's user options as one enum instance, backed by the application's
 * SharedPreferences. Simple flags, counters and timestamps go straight through static getters and
 * setters, and each call reads or writes one key. Richer values are parsed from JSON once, in the
 * constructor, into public fields: themes, configs, sort options, layouts, shop data and reminder
 * times. Older keys are migrated where present, the values stay in memory while the app runs, and
 * saveOnExit writes them all back in one batch. Shop flags and free trials pass through Crypto
 * both ways, and premiumUser is worked out from the loaded flags instead of being stored.
 */
package app.options;

import android.content.SharedPreferences;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.RenvoVoApplication;

import app.attachment.AttachmentQuality;
import app.billing.Business;
import app.billing.FreeTrial;
import app.billing.Product;
import g.k.a.colorinput.ColorPicker;
import app.display.ContentPreference;
import app.display.FontSize;
import app.display.ImageSize;
import app.drawer.NavigationMode;
import app.font.FontType;
import app.links2.TimestampType;
import app.lock.setup.Crypto;
import app.note.model.CalendarConfig;
import app.note.model.NoteListConfig;
import app.note.model.StickyNoteConfig;
import app.note.model.TabInfo;
import app.reminder.dialog.LocalTimeJson;
import app.reminder.dialog.NoteMode;
import app.reminder.dialog.ReminderOption.TimeOfDay;
import app.reminder.dialog.ReminderUtils;
import app.model.LastSyncInfo;
import app.calendar.DayOfWeek;
import app.sync.w;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Excluder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.threeten.bp.LocalTime;

public enum RenvoVoOptions {
    /**
     * Being an enum constant, INSTANCE is built on the first access to the class, so the
     * constructor's preference reads happen at that moment. RenvoVoApplication must already hold
     * its preferences by then.
     */
    INSTANCE;

    // Notification Request Code
    public static final Object notificationRequestCodeMonitor = new Object();
    /**
     * Key of the counter that getNextNotificationRequestCode hands out; reads and increments of it
     * are serialized on notificationRequestCodeMonitor.
     */
    public static final String NOTIFICATION_REQUEST_CODE = "NOTIFICATION_REQUEST_CODE";

    // Keys
    public static final String TAG = "RenvoVoOptions";
    /**
     * Still read by migrateLayouts when the stored LAYOUTS map is empty. Unlike the legacy sort
     * keys and free-trial timestamps, nothing here removes it after use.
     */
    @Deprecated public static final String LAYOUT = "LAYOUT";
    public static final String _24_HOUR_CLOCK = "_24_HOUR_CLOCK";

    public static final String APP_FIRST_LAUNCHED_TIMESTAMP = "APP_FIRST_LAUNCHED_TIMESTAMP";
    public static final String ACTIVITY_LAUNCHED_COUNT = "ACTIVITY_LAUNCHED_COUNT";
    public static final String APP_LAUNCHED_COUNT = "APP_LAUNCHED_COUNT";
    public static final String RATE_TIMESTAMP = "RATE_TIMESTAMP";
    public static final String SHARE_TIMESTAMP = "SHARE_TIMESTAMP";
    public static final String TAB_INFO_COLOR_AS_DEFAULT_NOTE_COLOR = "TAB_INFO_COLOR_AS_DEFAULT_NOTE_COLOR";
    public static final String AUTO_PHONE_LINK = "AUTO_PHONE_LINK";
    public static final String AUTO_URL_LINK = "AUTO_URL_LINK";
    public static final String AUTO_TITLE = "AUTO_TITLE";
    public static final String SHOW_TIME_IN_LIST_VIEW = "SHOW_TIME_IN_LIST_VIEW";
    public static final String NOTE_LIST_APP_WIDGET_THEME = "NOTE_LIST_APP_WIDGET_THEME";
    public static final String CALENDAR_APP_WIDGET_THEME = "CALENDAR_APP_WIDGET_THEME";
    public static final String NAVIGATION = "NAVIGATION";
    public static final String THEME = "THEME";
    public static final String STICKY_NOTE_CONFIG = "STICKY_NOTE_CONFIG";
    public static final String NOTE_LIST_CONFIG = "NOTE_LIST_CONFIG";
    public static final String CALENDAR_CONFIG = "CALENDAR_CONFIG";
    public static final String SELECTED_NOTE_TAB_INDEX = "SELECTED_NOTE_TAB_INDEX";
    public static final String FIRST_DAY_OF_WEEK = "FIRST_DAY_OF_WEEK";
    public static final String DATE_TIME_TEXT_VIEW_MODE = "DATE_TIME_TEXT_VIEW_MODE";
    public static final String TEXT_SIZE = "TEXT_SIZE";
    public static final String LINE_SPACING = "LINE_SPACING";
    public static final String FONT_TYPE = "FONT_TYPE";
    public static final String CARD_DISPLAY = "CARD_DISPLAY";
    public static final String DOUBLE_TAP_TO_EDIT = "DOUBLE_TAP_TO_EDIT";
    public static final String NOTES_MENU_ITEM_VISIBLE = "NOTES_MENU_ITEM_VISIBLE";
    public static final String CHECKLIST_ITEM_VISIBLE = "CHECKLIST_ITEM_VISIBLE";
    public static final String SEARCH_IN_A_NOTE = "SEARCH_IN_A_NOTE";
    public static final String UNDO_AND_REDO = "UNDO_AND_REDO";
    public static final String CURSOR_STARTS_AT_TITLE = "CURSOR_STARTS_AT_TITLE";
    /**
     * Legacy SortInfo key, read by migrateSortOption only while NOTES_SORT_OPTION is blank, and
     * removed once read. The ARCHIVE, TRASH, WIDGET and BACKUP pairs below follow the same
     * pattern.
     */
    @Deprecated public static final String NOTES_SORT_INFO = "NOTES_SORT_INFO";
    public static final String NOTES_SORT_OPTION = "NOTES_SORT_OPTION";
    @Deprecated public static final String ARCHIVE_SORT_INFO = "ARCHIVE_SORT_INFO";
    public static final String ARCHIVE_SORT_OPTION = "ARCHIVE_SORT_OPTION";
    @Deprecated public static final String TRASH_SORT_INFO = "TRASH_SORT_INFO";
    public static final String TRASH_SORT_OPTION = "TRASH_SORT_OPTION";
    @Deprecated public static final String WIDGET_SORT_INFO = "WIDGET_SORT_INFO";
    public static final String WIDGET_SORT_OPTION = "WIDGET_SORT_OPTION";
    @Deprecated public static final String BACKUP_SORT_INFO = "BACKUP_SORT_INFO";
    public static final String BACKUP_SORT_OPTION = "BACKUP_SORT_OPTION";
    public static final String AUTO_SYNC_FREQUENCY_IN_SECONDS = "AUTO_SYNC_FREQUENCY_IN_SECONDS";
    public static final String AUTO_SYNC_ONLY_OVER_WIFI = "AUTO_SYNC_ONLY_OVER_WIFI";
    public static final String AUTO_SYNC_TO_GOOGLE_DRIVE = "AUTO_SYNC_TO_GOOGLE_DRIVE";
    public static final String AUTO_SYNC_ERROR_FLAG = "AUTO_SYNC_ERROR_FLAG";
    public static final String LAST_SUCCESS_TOKEN = "LAST_SUCCESS_TOKEN";
    public static final String LAYOUTS = "LAYOUTS";
    public static final String ATTACHMENT_QUALITY = "ATTACHMENT_QUALITY";
    public static final String AUTO_ARCHIVE_EXPIRED_REMINDER = "AUTO_ARCHIVE_EXPIRED_REMINDER";
    public static final String ASCENDING_DESCENDING_SORTING = "ASCENDING_DESCENDING_SORTING";
    public static final String MOVE_CHECKED_ITEM_TO_BOTTOM = "MOVE_CHECKED_ITEM_TO_BOTTOM";
    public static final String BACK_BUTTON_RETURN_TO_DTTE = "BACK_BUTTON_RETURN_TO_DTTE";
    public static final String PIN_TO_STATUS_BAR = "PIN_TO_STATUS_BAR";
    public static final String NEVER_ASK_AGAIN_GET_ACCOUNTS = "NEVER_ASK_AGAIN_GET_ACCOUNTS";
    public static final String SHOW_ARCHIVED_REMINDER_IN_CALENDAR = "SHOW_ARCHIVED_REMINDER_IN_CALENDAR";
    public static final String REMINDER_DOESNT_WORK_MESSAGE_MAX_SHOWN_COUNT = "REMINDER_DOESNT_WORK_MESSAGE_MAX_SHOWN_COUNT";
    public static final String REMINDER_DOESNT_WORK_MESSAGE_NEXT_SHOWN_TIMESTAMP = "REMINDER_DOESNT_WORK_MESSAGE_NEXT_SHOWN_TIMESTAMP";
    public static final String SYNC_PUSH_NOTIFICATION = "SYNC_PUSH_NOTIFICATION";
    public static final String SYNC_REQUIRED = "SYNC_REQUIRED";
    @Deprecated public static final String SHOW_REMINDER_TIME_ON_CARD = "SHOW_REMINDER_TIME_ON_CARD";
    public static final String SYNC_MESSAGE_SECTION_MAX_SHOWN_COUNT = "SYNC_MESSAGE_SECTION_MAX_SHOWN_COUNT";
    public static final String SYNC_MESSAGE_SECTION_NEXT_SHOWN_TIMESTAMP = "SYNC_MESSAGE_SECTION_NEXT_SHOWN_TIMESTAMP";
    public static final String TRASH_MESSAGE_SECTION_MAX_SHOWN_COUNT = "TRASH_MESSAGE_SECTION_MAX_SHOWN_COUNT";
    public static final String TRASH_MESSAGE_SECTION_NEXT_SHOWN_TIMESTAMP = "TRASH_MESSAGE_SECTION_NEXT_SHOWN_TIMESTAMP";
    public static final String BACKUP_MESSAGE_SECTION_MAX_SHOWN_COUNT = "BACKUP_MESSAGE_SECTION_MAX_SHOWN_COUNT";
    public static final String BACKUP_MESSAGE_SECTION_NEXT_SHOWN_TIMESTAMP = "BACKUP_MESSAGE_SECTION_NEXT_SHOWN_TIMESTAMP";
    public static final String BACKUPS_ARE_REMOVED_MESSAGE_MAX_SHOWN_COUNT = "BACKUPS_ARE_REMOVED_MESSAGE_MAX_SHOWN_COUNT";
    public static final String BACKUPS_ARE_REMOVED_MESSAGE_NEXT_SHOWN_TIMESTAMP = "BACKUPS_ARE_REMOVED_MESSAGE_NEXT_SHOWN_TIMESTAMP";
    public static final String CLEAR_GOOGLE_PLAY_STORE_BILLING_CACHE_TIMESTAMP = "CLEAR_GOOGLE_PLAY_STORE_BILLING_CACHE_TIMESTAMP";
    /**
     * saveOnExit writes 293 under this key. migrateUndoAndRedoDefault and
     * migrateSearchInANoteDefault treat any value of 231 or lower as an older install, and that
     * includes an absent key, which reads as 0.
     */
    public static final String VERSION_CODE = "VERSION_CODE";
    public static final String SELECTED_REMINDER_TYPE = "SELECTED_REMINDER_TYPE";
    public static final String REMINDER_DEFAULT_JSON_SERIALIZED_LOCAL_TIMES = "REMINDER_DEFAULT_JSON_SERIALIZED_LOCAL_TIMES";
    public static final String PLAY_SOUND_REPEATEDLY = "PLAY_SOUND_REPEATEDLY";
    public static final String REMINDER_SOUND = "REMINDER_SOUND";
    public static final String LAST_ALL_DAY_REMINDER_START_OF_DAY_TIMESTAMP = "LAST_ALL_DAY_REMINDER_START_OF_DAY_TIMESTAMP";
    public static final String LIST_VIEW_ROW = "LIST_VIEW_ROW";
    public static final String SHOULD_DELETE_ORPHAN_ATTACHMENTS = "SHOULD_DELETE_ORPHAN_ATTACHMENTS";
    public static final String SHOULD_DELETE_ORPHAN_RECORDINGS = "SHOULD_DELETE_ORPHAN_RECORDINGS";
    public static final String FULLSCREEN_CALENDAR = "FULLSCREEN_CALENDAR";
    public static final String SCROLL_CALENDAR_TO_VIEW_REMINDERS = "SCROLL_CALENDAR_TO_VIEW_REMINDERS";
    public static final String MOST_RECENT_SELECTED_COLOR_LISTS = "MOST_RECENT_SELECTED_COLOR_LISTS";
    public static final String SELECTED_COLOR_INDEX = "SELECTED_COLOR_INDEX";
    public static final String SELECTED_CUSTOM_COLOR = "SELECTED_CUSTOM_COLOR";
    public static final String SELECTED_COLOR_PICKER_DIALOG_PAGE_INDICES = "SELECTED_COLOR_PICKER_DIALOG_PAGE_INDICES";
    public static final String SHOW_LUNAR_CALENDAR = "SHOW_LUNAR_CALENDAR";
    public static final String LOCK_RENVOVO_APP = "LOCK_RENVOVO_APP";
    /**
     * Holds Crypto-encoded JSON, not plain JSON. The constructor decodes it before parsing and
     * saveOnExit encodes it after serializing, and ENCRYPTED_SHOP_FREE_TRIALS is handled the same
     * way.
     */
    public static final String ENCRYPTED_SHOP_FLAGS = "ENCRYPTED_SHOP_FLAGS";
    public static final String ENCRYPTED_SHOP_FREE_TRIALS = "ENCRYPTED_SHOP_FREE_TRIALS";
    /**
     * Read only when ENCRYPTED_SHOP_FREE_TRIALS is blank. Its timestamps are turned into FreeTrial
     * entries, and the key is then removed.
     */
    @Deprecated public static final String ENCRYPTED_SHOP_FREE_TRIAL_TIMESTAMPS = "ENCRYPTED_SHOP_FREE_TRIAL_TIMESTAMPS";
    public static final String SKU_TO_PRICES = "SKU_TO_PRICES";
    public static final String SKU_TO_PRICE_AMOUNT_MICROS = "SKU_TO_PRICE_AMOUNT_MICROS";
    public static final String CONFIRM_SYNC_DIALOG_FRAGMENT_SHOWN_TIMESTAMP = "CONFIRM_SYNC_DIALOG_FRAGMENT_SHOWN_TIMESTAMP";
    public static final String CONFIRM_BACKUP_DIALOG_FRAGMENT_SHOWN_TIMESTAMP = "CONFIRM_BACKUP_DIALOG_FRAGMENT_SHOWN_TIMESTAMP";
    public static final String BUSINESS = "BUSINESS";
    public static final String SYNC_DEVICE_COUNT = "SYNC_DEVICE_COUNT";
    /**
     * Read by migrateLastSyncInfo only when the loaded LastSyncInfo has no positive timestamp.
     */
    @Deprecated public static final String LAST_SYNC_TIMESTAMP = "LAST_SYNC_TIMESTAMP";
    public static final String LAST_SYNC_INFO = "LAST_SYNC_INFO";
    public static final String AUTO_BACKUP = "AUTO_BACKUP";
    /**
     * initFirstLaunch writes 30 here on the first launch. getRetainBackupCount returns -1 when the
     * key has never been written.
     */
    public static final String RETAIN_BACKUP_COUNT = "RETAIN_BACKUP_COUNT";

    // Default Values
    public StickyNoteConfig stickyNoteConfig = new StickyNoteConfig(0, 0L, true, true, true, 255);
    /**
     * Stays null until a stored value parses. applyThemeToNoteListConfig then fills in a missing
     * theme and sort option.
     */
    public NoteListConfig noteListConfig = null;
    /**
     * Stays null until a stored value parses. applyThemeToCalendarConfig then fills in a missing
     * theme.
     */
    public CalendarConfig calendarConfig = null;
    public AppTheme theme = DefaultTheme.defaultTheme;
    /**
     * Widget themes stay null when never set. saveOnExit then stores the JSON text "null", which
     * parses back to null and so keeps them null on the next load.
     */
    public AppTheme noteListAppWidgetTheme = null;
    public AppTheme calendarAppWidgetTheme = null;
    public NavigationMode navigation = NavigationMode.Tab;
    public TimestampType dateTimeTextViewMode = TimestampType.ModifiedTimestamp;
    public FontSize textSize = FontSize.Medium;
    public ImageSize lineSpacing = ImageSize.Medium;
    public FontType fontType = FontType.SlabSerif;
    public ContentPreference cardDisplay = ContentPreference.TextAndAttachment;
    public DayOfWeek firstDayOfWeek = DayOfWeek.Sunday;
    /**
     * Holds only the categories that have been set or loaded. getLayout supplies the fallback for
     * any category with no entry.
     */
    public Map<NoteCategory, LayoutType> layouts = new EnumMap<>(NoteCategory.class);
    /**
     * Each sort default is replaced only when migrateSortOption returns a non-null value, taken
     * either from the new key or from the converted legacy SortInfo key.
     */
    public SortOption notesSortOption = AppUtils.newSortOption(SortInfo.ModifiedTime);
    public SortOption archiveSortOption = AppUtils.newSortOption(SortInfo.None);
    public SortOption trashSortOption = AppUtils.newSortOption(SortInfo.TrashedTime);
    public SortOption widgetSortOption = AppUtils.newSortOption(SortInfo.None);
    public SortOption backupSortOption = AppUtils.newSortOption(SortInfo.None);
    public AttachmentQuality attachmentQuality = AttachmentQuality.Good;
    public NoteMode.ReminderType selectedReminderType = NoteMode.ReminderType.DateTime;
    /**
     * Keyed by color picker page. On load this EnumMap type goes through a creator registered in
     * buildTypeAdaptedGson.
     */
    public Map<ColorPicker.Page, Integer> selectedColorPickerDialogPageIndices = new EnumMap<>(ColorPicker.Page.class);
    public Map<ColorPicker.Page, List<Integer>> mostRecentSelectedColorLists = new EnumMap<>(ColorPicker.Page.class);
    /**
     * A Product with no entry counts as false in hasShopFlag. Code that changes this map must call
     * updatePremiumUser, or premiumUser keeps its old value.
     */
    public Map<Product, Boolean> shopFlags = new EnumMap<>(Product.class);
    /**
     * tryStartFreeTrial changes this map only in memory. saveFreeTrials or saveOnExit is what
     * stores it.
     */
    public Map<Product, FreeTrial> shopFreeTrials = new EnumMap<>(Product.class);
    /**
     * Plain String-keyed HashMaps need no registered creator, unlike the EnumMap fields.
     */
    public Map<String, String> skuToPrices = new HashMap<>();
    public Map<String, Long> skuToPriceAmountMicros = new HashMap<>();

    // Reminder Defaults
    public final int REMINDER_DEFAULTS_SIZE = 4;
    /**
     * This is the stored form of the reminder default times, and reminderDefaultLocalTimes below
     * is derived from it. The field is final, so loading and setReminderTime change its contents,
     * never the reference. A loaded map replaces it only when it has exactly
     * REMINDER_DEFAULTS_SIZE (4) entries, the same count the constructor seeds.
     */
    public final Map<TimeOfDay, LocalTimeJson> reminderDefaultJsonSerializedLocalTimes = new EnumMap<>(TimeOfDay.class);
    /**
     * saveOnExit never writes this map. It is rebuilt from the map above by
     * rebuildReminderDefaultLocalTimes, and setReminderTime keeps the two maps in step.
     */
    public final transient Map<TimeOfDay, LocalTime> reminderDefaultLocalTimes = new EnumMap<>(TimeOfDay.class);

    // Non-Persisted Options
    public transient volatile boolean premiumUser = false;
    /**
     * Not written by saveOnExit, so it is null at every start until some caller sets it.
     */
    public transient TabInfo selectedTabInfo = null;


    public Business business = Business.Legacy;
    /**
     * May be replaced by a stored LAST_SYNC_INFO value, then passed through migrateLastSyncInfo at
     * the end of the constructor.
     */
    public LastSyncInfo lastSyncInfo = LastSyncInfo.create(0, 0);

    /**
     * Seeds the reminder defaults, reads every persisted key, replaces each field whose stored
     * value parses, and then runs the migrations. The migrations come last so that they see the
     * loaded values, not the initial ones.
     */
    RenvoVoOptions() {
        // These are filled before any preference is read, so a missing, unparsable or wrong-sized
        // stored map leaves these four times in place.
        reminderDefaultJsonSerializedLocalTimes.put(TimeOfDay.Morning, new LocalTimeJson(8, 0));
        reminderDefaultJsonSerializedLocalTimes.put(TimeOfDay.Afternoon, new LocalTimeJson(13, 0));
        reminderDefaultJsonSerializedLocalTimes.put(TimeOfDay.Evening, new LocalTimeJson(18, 0));
        reminderDefaultJsonSerializedLocalTimes.put(TimeOfDay.Night, new LocalTimeJson(20, 0));
        // Rebuilt right away so the LocalTime map matches the seeded defaults even when nothing is
        // stored.
        rebuildReminderDefaultLocalTimes();

        // The EnumMap reads below need the creators registered in this Gson. Writing back in
        // saveOnExit uses buildDefaultGson instead.
        Gson gson = buildTypeAdaptedGson();
        SharedPreferences preferences = RenvoVoApplication.getInstance().getPreferences();

        try {
            // All keys are read up front. Each block below replaces its field only when the string
            // is non-blank and parses to non-null, so a missing key keeps the field's initial
            // value.
            String stickyNoteConfigJson = preferences.getString(STICKY_NOTE_CONFIG, null);
            String noteListConfigJson = preferences.getString(NOTE_LIST_CONFIG, null);
            String calendarConfigJson = preferences.getString(CALENDAR_CONFIG, null);
            String themeJson = preferences.getString(THEME, null);
            String noteListAppWidgetThemeJson = preferences.getString(NOTE_LIST_APP_WIDGET_THEME, null);
            String calendarAppWidgetThemeJson = preferences.getString(CALENDAR_APP_WIDGET_THEME, null);
            String navigationJson = preferences.getString(NAVIGATION, null);
            String dateTimeTextViewModeJson = preferences.getString(DATE_TIME_TEXT_VIEW_MODE, null);
            String textSizeJson = preferences.getString(TEXT_SIZE, null);
            String lineSpacingJson = preferences.getString(LINE_SPACING, null);
            String fontTypeJson = preferences.getString(FONT_TYPE, null);
            String cardDisplayJson = preferences.getString(CARD_DISPLAY, null);
            String firstDayOfWeekJson = preferences.getString(FIRST_DAY_OF_WEEK, null);
            String notesSortOptionJson = preferences.getString(NOTES_SORT_OPTION, null);
            String archiveSortOptionJson = preferences.getString(ARCHIVE_SORT_OPTION, null);
            String trashSortOptionJson = preferences.getString(TRASH_SORT_OPTION, null);
            String widgetSortOptionJson = preferences.getString(WIDGET_SORT_OPTION, null);
            String backupSortOptionJson = preferences.getString(BACKUP_SORT_OPTION, null);
            String layoutsJson = preferences.getString(LAYOUTS, null);
            String attachmentQualityJson = preferences.getString(ATTACHMENT_QUALITY, null);
            String selectedColorPickerDialogPageIndicesJson = preferences.getString(SELECTED_COLOR_PICKER_DIALOG_PAGE_INDICES, null);
            String selectedReminderTypeJson = preferences.getString(SELECTED_REMINDER_TYPE, null);
            String mostRecentSelectedColorListsJson = preferences.getString(MOST_RECENT_SELECTED_COLOR_LISTS, null);
            String encryptedShopFlags = preferences.getString(ENCRYPTED_SHOP_FLAGS, null);
            String encryptedShopFreeTrials = preferences.getString(ENCRYPTED_SHOP_FREE_TRIALS, null);
            String skuToPricesJson = preferences.getString(SKU_TO_PRICES, null);
            String skuToPriceAmountMicrosJson = preferences.getString(SKU_TO_PRICE_AMOUNT_MICROS, null);
            String reminderDefaultsJson = preferences.getString(REMINDER_DEFAULT_JSON_SERIALIZED_LOCAL_TIMES, null);
            String businessJson = preferences.getString(BUSINESS, null);
            String lastSyncInfoJson = preferences.getString(LAST_SYNC_INFO, null);

            // Example: a field saved while null was stored as the text "null". That text is not
            // blank, but it parses to null, so the current value is kept.
            if (!AppUtils.isBlank(stickyNoteConfigJson)) {
                StickyNoteConfig value = gson.fromJson(stickyNoteConfigJson, StickyNoteConfig.class);
                if (value != null) {
                    stickyNoteConfig = value;
                }
            }

            if (!AppUtils.isBlank(noteListConfigJson)) {
                NoteListConfig value = gson.fromJson(noteListConfigJson, NoteListConfig.class);
                if (value != null) {
                    noteListConfig = value;
                }
            }

            if (!AppUtils.isBlank(calendarConfigJson)) {
                CalendarConfig value = gson.fromJson(calendarConfigJson, CalendarConfig.class);
                if (value != null) {
                    calendarConfig = value;
                }
            }

            if (!AppUtils.isBlank(themeJson)) {
                AppTheme value = gson.fromJson(themeJson, AppTheme.class);
                if (value != null) {
                    theme = value;
                }
            }

            if (!AppUtils.isBlank(noteListAppWidgetThemeJson)) {
                AppTheme value = gson.fromJson(noteListAppWidgetThemeJson, AppTheme.class);
                if (value != null) {
                    noteListAppWidgetTheme = value;
                }
            }

            if (!AppUtils.isBlank(calendarAppWidgetThemeJson)) {
                AppTheme value = gson.fromJson(calendarAppWidgetThemeJson, AppTheme.class);
                if (value != null) {
                    calendarAppWidgetTheme = value;
                }
            }

            if (!AppUtils.isBlank(navigationJson)) {
                NavigationMode value = gson.fromJson(navigationJson, NavigationMode.class);
                if (value != null) {
                    navigation = value;
                }
            }

            if (!AppUtils.isBlank(dateTimeTextViewModeJson)) {
                TimestampType value = gson.fromJson(dateTimeTextViewModeJson, TimestampType.class);
                if (value != null) {
                    dateTimeTextViewMode = value;
                }
            }

            if (!AppUtils.isBlank(textSizeJson)) {
                FontSize value = gson.fromJson(textSizeJson, FontSize.class);
                if (value != null) {
                    textSize = value;
                }
            }

            if (!AppUtils.isBlank(lineSpacingJson)) {
                ImageSize value = gson.fromJson(lineSpacingJson, ImageSize.class);
                if (value != null) {
                    lineSpacing = value;
                }
            }

            if (!AppUtils.isBlank(fontTypeJson)) {
                FontType value = gson.fromJson(fontTypeJson, FontType.class);
                if (value != null) {
                    fontType = value;
                }
            }

            if (!AppUtils.isBlank(cardDisplayJson)) {
                ContentPreference value = gson.fromJson(cardDisplayJson, ContentPreference.class);
                if (value != null) {
                    cardDisplay = value;
                }
            }

            if (!AppUtils.isBlank(firstDayOfWeekJson)) {
                DayOfWeek value = gson.fromJson(firstDayOfWeekJson, DayOfWeek.class);
                if (value != null) {
                    firstDayOfWeek = value;
                }
            }

            // migrateSortOption calls gson.fromJson without a guard, so a malformed stored sort
            // option throws into the outer catch here. Any field after that point is then never
            // loaded.
            SortOption migratedNotesSortOption = migrateSortOption(gson, preferences, notesSortOptionJson, NOTES_SORT_INFO);
            if (migratedNotesSortOption != null) {
                notesSortOption = migratedNotesSortOption;
            }

            SortOption migratedArchiveSortOption = migrateSortOption(gson, preferences, archiveSortOptionJson, ARCHIVE_SORT_INFO);
            if (migratedArchiveSortOption != null) {
                archiveSortOption = migratedArchiveSortOption;
            }

            SortOption migratedTrashSortOption = migrateSortOption(gson, preferences, trashSortOptionJson, TRASH_SORT_INFO);
            if (migratedTrashSortOption != null) {
                trashSortOption = migratedTrashSortOption;
            }

            SortOption migratedWidgetSortOption = migrateSortOption(gson, preferences, widgetSortOptionJson, WIDGET_SORT_INFO);
            if (migratedWidgetSortOption != null) {
                widgetSortOption = migratedWidgetSortOption;
            }

            SortOption migratedBackupSortOption = migrateSortOption(gson, preferences, backupSortOptionJson, BACKUP_SORT_INFO);
            if (migratedBackupSortOption != null) {
                backupSortOption = migratedBackupSortOption;
            }

            // The TypeToken here must match a type registered in buildTypeAdaptedGson exactly.
            // Without that match Gson has no creator for the EnumMap.
            if (!AppUtils.isBlank(layoutsJson)) {
                EnumMap<NoteCategory, LayoutType> value = gson.fromJson(layoutsJson,
                        new TypeToken<EnumMap<NoteCategory, LayoutType>>(){}.getType());
                if (value != null) {
                    layouts = value;
                }
            }

            if (!AppUtils.isBlank(attachmentQualityJson)) {
                // fromJsonSafe turns a malformed value into null, so attachmentQuality keeps Good
                // and loading goes on with the fields after it.
                AttachmentQuality value = fromJsonSafe(gson, attachmentQualityJson, AttachmentQuality.class);
                if (value != null) {
                    attachmentQuality = value;
                }
            }

            if (!AppUtils.isBlank(selectedColorPickerDialogPageIndicesJson)) {
                EnumMap<ColorPicker.Page, Integer> value = gson.fromJson(selectedColorPickerDialogPageIndicesJson,
                        new TypeToken<EnumMap<ColorPicker.Page, Integer>>(){}.getType());
                if (value != null) {
                    selectedColorPickerDialogPageIndices = value;
                }
            }

            if (!AppUtils.isBlank(selectedReminderTypeJson)) {
                NoteMode.ReminderType value = gson.fromJson(selectedReminderTypeJson, NoteMode.ReminderType.class);
                if (value != null) {
                    selectedReminderType = value;
                }
            }

            if (!AppUtils.isBlank(mostRecentSelectedColorListsJson)) {
                EnumMap<ColorPicker.Page, List<Integer>> value = gson.fromJson(mostRecentSelectedColorListsJson,
                        new TypeToken<EnumMap<ColorPicker.Page, List<Integer>>>(){}.getType());
                if (value != null) {
                    mostRecentSelectedColorLists = value;
                }
            }

            // The stored string is decoded with Crypto first and only then parsed as JSON.
            // fromJsonTypeSafe turns a failed parse into null instead of an exception.
            if (!AppUtils.isBlank(encryptedShopFlags)) {
                EnumMap<Product, Boolean> value = fromJsonTypeSafe(gson, Crypto.decodeObfuscated(encryptedShopFlags),
                        new TypeToken<EnumMap<Product, Boolean>>(){}.getType());
                // The current decryption is tried first. If it throws or yields nothing,
                // fromJsonTypeSafe returns null and the legacy decryption of the same stored
                // string is tried. Values saved later always go through Crypto.encodeObfuscated.
                if (value == null) {
                    // Fall back to the legacy decryption
                    value = fromJsonTypeSafe(gson, Crypto.decryptWithDefaultKey(encryptedShopFlags),
                            new TypeToken<EnumMap<Product, Boolean>>(){}.getType());
                }
                if (value != null) {
                    shopFlags = value;
                    // premiumUser is recomputed only here during loading. When no flags are stored
                    // it keeps its initial false.
                    updatePremiumUser();
                }
            }

            // Only the current Crypto decoding is tried for free trials. If it yields nothing, the
            // initial empty map stays.
            if (!AppUtils.isBlank(encryptedShopFreeTrials)) {
                EnumMap<Product, FreeTrial> value = fromJsonTypeSafe(gson, Crypto.decodeObfuscated(encryptedShopFreeTrials),
                        new TypeToken<EnumMap<Product, FreeTrial>>(){}.getType());
                if (value != null) {
                    shopFreeTrials = value;
                }
            } else {
                // Convert the legacy free trial timestamps into free trials
                String encryptedShopFreeTrialTimestamps = preferences.getString(ENCRYPTED_SHOP_FREE_TRIAL_TIMESTAMPS, null);
                // The conversion runs only when the new free-trial key is blank and the legacy
                // timestamps key has content.
                if (!AppUtils.isBlank(encryptedShopFreeTrialTimestamps)) {
                    // Same two-step decoding as for shop flags: the current Crypto decoding first,
                    // then decryptWithDefaultKey when that yields null.
                    EnumMap<Product, Long> timestamps = fromJsonTypeSafe(gson, Crypto.decodeObfuscated(encryptedShopFreeTrialTimestamps),
                            new TypeToken<EnumMap<Product, Long>>(){}.getType());
                    if (timestamps == null) {
                        timestamps = fromJsonTypeSafe(gson, Crypto.decryptWithDefaultKey(encryptedShopFreeTrialTimestamps),
                                new TypeToken<EnumMap<Product, Long>>(){}.getType());
                    }
                    if (timestamps != null) {
                        EnumMap<Product, FreeTrial> freeTrials = new EnumMap<>(Product.class);
                        for (Map.Entry<Product, Long> entry : timestamps.entrySet()) {
                            long timestamp = entry.getValue();
                            // Only positive timestamps become trials. For example, an entry of 0
                            // is dropped, while an entry of 5000 becomes FreeTrial(5000,
                            // 604800000).
                            if (timestamp > 0L) {
                                // 604800000 ms = 7 days
                                FreeTrial freeTrial = new FreeTrial(timestamp, 604800000L);
                                freeTrials.put(entry.getKey(), freeTrial);
                            }
                        }
                        // The converted map replaces shopFreeTrials as a whole and is written
                        // under ENCRYPTED_SHOP_FREE_TRIALS at once. From the next load on, the
                        // branch above is taken instead.
                        shopFreeTrials = freeTrials;
                        saveFreeTrials();
                    }
                    // The legacy key is removed even when neither decoding worked, so the
                    // conversion is tried at most once.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.remove(ENCRYPTED_SHOP_FREE_TRIAL_TIMESTAMPS);
                    editor.apply();
                }
            }

            if (!AppUtils.isBlank(skuToPricesJson)) {
                HashMap<String, String> value = gson.fromJson(skuToPricesJson,
                        new TypeToken<HashMap<String, String>>(){}.getType());
                if (value != null) {
                    skuToPrices = value;
                }
            }

            if (!AppUtils.isBlank(skuToPriceAmountMicrosJson)) {
                HashMap<String, Long> value = gson.fromJson(skuToPriceAmountMicrosJson,
                        new TypeToken<HashMap<String, Long>>(){}.getType());
                if (value != null) {
                    skuToPriceAmountMicros = value;
                }
            }

            if (!AppUtils.isBlank(reminderDefaultsJson)) {
                Map<TimeOfDay, LocalTimeJson> value = gson.fromJson(reminderDefaultsJson,
                        new TypeToken<EnumMap<TimeOfDay, LocalTimeJson>>(){}.getType());
                // Example: a stored map holding only Morning and Night has size 2, not 4, so it is
                // ignored and all four seeded times stay.
                if (value != null && value.size() == REMINDER_DEFAULTS_SIZE) {
                    reminderDefaultJsonSerializedLocalTimes.clear();
                    reminderDefaultJsonSerializedLocalTimes.putAll(value);
                    // Rebuilt after the putAll so the LocalTime map reflects the loaded times. An
                    // hour or minute out of range makes LocalTime.of throw into the outer catch.
                    rebuildReminderDefaultLocalTimes();
                }
            }

            if (!AppUtils.isBlank(businessJson)) {
                Business value = gson.fromJson(businessJson, Business.class);
                if (value != null) {
                    business = value;
                }
            }

            if (!AppUtils.isBlank(lastSyncInfoJson)) {
                LastSyncInfo value = gson.fromJson(lastSyncInfoJson, LastSyncInfo.class);
                if (value != null) {
                    lastSyncInfo = value;
                }
            }

            // These run after theme is loaded, so a config without its own theme takes the loaded
            // theme, not DefaultTheme.defaultTheme.
            applyThemeToCalendarConfig(calendarConfig, theme);
            applyThemeToNoteListConfig(noteListConfig, theme);
            // Fills NoteCategory.All from the legacy LAYOUT key, but only when no LAYOUTS map was
            // loaded.
            migrateLayouts(preferences, gson, layouts);
            // Both checks read VERSION_CODE as left by the last saveOnExit. After a save writes
            // 293, they stop forcing their flags to true.
            migrateUndoAndRedoDefault();
            migrateSearchInANoteDefault();
            // Replaces lastSyncInfo only when its timestamp is not positive. See
            // migrateLastSyncInfo.
            lastSyncInfo = migrateLastSyncInfo(preferences, lastSyncInfo);
        } catch (Exception | AssertionError e) {
            // Any Exception or AssertionError stops the remaining reads and migrations. Fields
            // already assigned keep their loaded values, and the rest keep their initial values.
            e.getMessage();
        }
    }

    /**
     * Returns false when the key is unset. initFirstLaunch seeds it from the device's 24-hour
     * setting.
     */
    public static boolean get24HourClock() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getBoolean(_24_HOUR_CLOCK, false);
    }

    /**
     * Returns 0 until initFirstLaunch or setInstallTimestamp has written the key.
     */
    public static long getAppFirstLaunchedTimestamp() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getLong(APP_FIRST_LAUNCHED_TIMESTAMP, 0);
    }

    public static long getAppLaunchedCount() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getLong(APP_LAUNCHED_COUNT, 0);
    }

    /**
     * Writes the same key that initFirstLaunch checks. A positive value here makes initFirstLaunch
     * skip its first-launch defaults.
     */
    public static void setInstallTimestamp(long timestamp) {
        RenvoVoApplication.instance.preferences.edit().putLong(APP_FIRST_LAUNCHED_TIMESTAMP, timestamp).apply();
    }

    public static long getRateTimestamp() {
        return RenvoVoApplication.instance.preferences.getLong(RATE_TIMESTAMP, 0);
    }

    public static void setRateTimestamp(long timestamp) {
        RenvoVoApplication.instance.preferences.edit().putLong(RATE_TIMESTAMP, timestamp).apply();
    }

    public static long getShareTimestamp() {
        return RenvoVoApplication.instance.preferences.getLong(SHARE_TIMESTAMP, 0);
    }

    public static void setShareTimestamp(long timestamp) {
        RenvoVoApplication.instance.preferences.edit().putLong(SHARE_TIMESTAMP, timestamp).apply();
    }

    /**
     * Reads the current count and stores one more. An unset key reads as 0, so the first call
     * stores 1.
     */
    public static void incrementAppLaunchedCount() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        long count = getAppLaunchedCount() + 1;
        preferences.edit().putLong(APP_LAUNCHED_COUNT, count).apply();
    }

    /**
     * Records the first-launch time, then seeds a few defaults, but only when no positive
     * first-launch time existed before this call.
     */
    public static void initFirstLaunch() {
        // Captured before any write, so the check below sees the value as it was at entry, not the
        // timestamp written just after.
        long firstLaunchedTimestamp = getAppFirstLaunchedTimestamp();
        long storedTimestamp = getAppFirstLaunchedTimestamp();
        long currentTimeMillis = System.currentTimeMillis();
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        // Example: stored 0 becomes now. A stored time later than now, as after the clock is set
        // back, is also reset to now. Any other stored value stays.
        if (storedTimestamp <= 0) {
            preferences.edit().putLong(APP_FIRST_LAUNCHED_TIMESTAMP, currentTimeMillis).apply();
        } else if (currentTimeMillis < storedTimestamp) {
            preferences.edit().putLong(APP_FIRST_LAUNCHED_TIMESTAMP, currentTimeMillis).apply();
        }

        // Returns when a positive timestamp already existed, so the seeding below runs once for
        // each fresh start of the key.
        if (firstLaunchedTimestamp > 0) {
            return;
        }

        // Defaults applied only on the very first launch
        boolean is24HourFormat = DateFormat.is24HourFormat(RenvoVoApplication.instance);
        // Seeds the 24-hour clock option from the device's DateFormat.is24HourFormat setting
        // instead of the getter's false default.
        preferences.edit().putBoolean(_24_HOUR_CLOCK, is24HourFormat).apply();
        // The lunar calendar default comes from the app's boolean resource show_lunar_calendar.
        boolean showLunarCalendar = RenvoVoApplication.instance.getResources().getBoolean(R.bool.show_lunar_calendar);
        preferences.edit().putBoolean(SHOW_LUNAR_CALENDAR, showLunarCalendar).apply();
        // These two writes override the getters' unset defaults, false and -1, with true and 30
        // for new installs.
        preferences.edit().putBoolean(SHOW_ARCHIVED_REMINDER_IN_CALENDAR, true).apply();
        preferences.edit().putInt(RETAIN_BACKUP_COUNT, 30).apply();
    }

    public static boolean getTabInfoColorAsDefaultNoteColor() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getBoolean(TAB_INFO_COLOR_AS_DEFAULT_NOTE_COLOR, false);
    }

    public static boolean getAutoPhoneLink() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getBoolean(AUTO_PHONE_LINK, false);
    }

    public static boolean getAutoUrlLink() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getBoolean(AUTO_URL_LINK, true);
    }

    public static boolean getFullscreenCalendar() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getBoolean(FULLSCREEN_CALENDAR, true);
    }

    public static boolean getScrollCalendarToViewReminders() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getBoolean(SCROLL_CALENDAR_TO_VIEW_REMINDERS, true);
    }

    public static boolean getDoubleTapToEdit() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getBoolean(DOUBLE_TAP_TO_EDIT, false);
    }

    public static boolean getNotesMenuItemVisible() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getBoolean(NOTES_MENU_ITEM_VISIBLE, true);
    }

    public static void setNotesMenuItemVisible(boolean notesMenuItemVisible) {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        preferences.edit().putBoolean(NOTES_MENU_ITEM_VISIBLE, notesMenuItemVisible).apply();
    }

    public static boolean getChecklistItemVisible() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getBoolean(CHECKLIST_ITEM_VISIBLE, true);
    }

    public static void setChecklistItemVisible(boolean checklistItemVisible) {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        preferences.edit().putBoolean(CHECKLIST_ITEM_VISIBLE, checklistItemVisible).apply();
    }

    public static boolean getSearchInANote() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getBoolean(SEARCH_IN_A_NOTE, true);
    }

    public static void migrateSearchInANoteDefault() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        int previousVersionCode = preferences.getInt(VERSION_CODE, 0);
        // Example: VERSION_CODE 0 on a fresh install, or 231, forces true on each load until
        // saveOnExit stores 293. After that, the user's own choice is kept.
        if (previousVersionCode <= 231) {
            preferences.edit().putBoolean(SEARCH_IN_A_NOTE, true).apply();
        }
    }

    public static boolean getUndoAndRedo() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getBoolean(UNDO_AND_REDO, true);
    }

    public static void migrateUndoAndRedoDefault() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        int previousVersionCode = preferences.getInt(VERSION_CODE, 0);
        // Same rule as migrateSearchInANoteDefault: a VERSION_CODE of 231 or lower forces
        // UNDO_AND_REDO to true on each load.
        if (previousVersionCode <= 231) {
            preferences.edit().putBoolean(UNDO_AND_REDO, true).apply();
        }
    }

    public static boolean isFocusOnTitle() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getBoolean(CURSOR_STARTS_AT_TITLE, false);
    }

    public static boolean getAutoBackup() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getBoolean(AUTO_BACKUP, false);
    }

    public static void setAutoBackup(boolean autoBackup) {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        preferences.edit().putBoolean(AUTO_BACKUP, autoBackup).apply();
    }

    public static int getRetainBackupCount() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        // Returns -1 when the key has never been written. initFirstLaunch writes 30 on the first
        // launch.
        return preferences.getInt(RETAIN_BACKUP_COUNT, -1);
    }

    public static void setRetainBackupCount(int retainBackupCount) {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        preferences.edit().putInt(RETAIN_BACKUP_COUNT, retainBackupCount).apply();
    }

    public static boolean getAutoSyncOnlyOverWifi() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getBoolean(AUTO_SYNC_ONLY_OVER_WIFI, false);
    }

    public static boolean getAutoSyncToGoogleDrive() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getBoolean(AUTO_SYNC_TO_GOOGLE_DRIVE, false);
    }

    public static void setAutoSyncToGoogleDrive(boolean value) {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        preferences.edit().putBoolean(AUTO_SYNC_TO_GOOGLE_DRIVE, value).apply();
    }

    public static boolean getAutoSyncErrorFlag() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getBoolean(AUTO_SYNC_ERROR_FLAG, false);
    }

    public static void setAutoSyncErrorFlag(boolean value) {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        preferences.edit().putBoolean(AUTO_SYNC_ERROR_FLAG, value).apply();
    }

    public static @Nullable String getLastSuccessToken() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        // Returns null when the key has never been written. No method shown here writes it.
        return preferences.getString(LAST_SUCCESS_TOKEN, null);
    }

    public static long getLastAllDayReminderStartOfDayTimestamp() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getLong(LAST_ALL_DAY_REMINDER_START_OF_DAY_TIMESTAMP, 0);
    }

    public static void setLastAllDayReminderStartOfDayTimestamp(long lastAllDayReminderStartOfDayTimestamp) {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        preferences.edit().putLong(LAST_ALL_DAY_REMINDER_START_OF_DAY_TIMESTAMP, lastAllDayReminderStartOfDayTimestamp).apply();
    }

    public static boolean getShowLunarCalendar() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getBoolean(SHOW_LUNAR_CALENDAR, false);
    }

    public static boolean getLockRenvovoApp() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getBoolean(LOCK_RENVOVO_APP, false);
    }

    public static boolean getNeverAskAgainGetAccounts() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getBoolean(NEVER_ASK_AGAIN_GET_ACCOUNTS, false);
    }

    public static void setNeverAskAgainGetAccounts(boolean neverAskAgainGetAccounts) {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        preferences.edit().putBoolean(NEVER_ASK_AGAIN_GET_ACCOUNTS, neverAskAgainGetAccounts).apply();
    }

    public static boolean getShowArchivedReminderInCalendar() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getBoolean(SHOW_ARCHIVED_REMINDER_IN_CALENDAR, false);
    }

    public static long getReminderDoesntWorkMessageNextShownTimestamp() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getLong(REMINDER_DOESNT_WORK_MESSAGE_NEXT_SHOWN_TIMESTAMP, 0);
    }

    public static void setReminderDoesntWorkMessageNextShownTimestamp(long reminderDoesntWorkMessageNextShownTimestamp) {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        preferences.edit().putLong(REMINDER_DOESNT_WORK_MESSAGE_NEXT_SHOWN_TIMESTAMP, reminderDoesntWorkMessageNextShownTimestamp).apply();
    }

    public static boolean getSyncPushNotification() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getBoolean(SYNC_PUSH_NOTIFICATION, false);
    }

    public static boolean getAutoArchiveExpiredReminder() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getBoolean(AUTO_ARCHIVE_EXPIRED_REMINDER, false);
    }

    public static boolean getAscendingDescendingSorting() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getBoolean(ASCENDING_DESCENDING_SORTING, false);
    }

    public static boolean getMoveCheckedItemToBottom() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getBoolean(MOVE_CHECKED_ITEM_TO_BOTTOM, true);
    }

    public static boolean getShouldDeleteOrphanAttachments() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getBoolean(SHOULD_DELETE_ORPHAN_ATTACHMENTS, false);
    }

    public static void setShouldDeleteOrphanAttachments(boolean shouldDeleteOrphanAttachments) {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        preferences.edit().putBoolean(SHOULD_DELETE_ORPHAN_ATTACHMENTS, shouldDeleteOrphanAttachments).apply();
    }

    public static boolean getShouldDeleteOrphanRecordings() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getBoolean(SHOULD_DELETE_ORPHAN_RECORDINGS, false);
    }

    public static void setShouldDeleteOrphanRecordings(boolean shouldDeleteOrphanRecordings) {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        preferences.edit().putBoolean(SHOULD_DELETE_ORPHAN_RECORDINGS, shouldDeleteOrphanRecordings).apply();
    }

    public static String getReminderSound() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        // The default argument runs on every call, so ReminderUtils.getDefaultRingtone is called
        // even when a sound is stored.
        return preferences.getString(REMINDER_SOUND, ReminderUtils.getDefaultRingtone());
    }

    public static void setReminderSound(String reminderSound) {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        preferences.edit().putString(REMINDER_SOUND, reminderSound).apply();
    }

    public static int getListViewRow() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        // The row is stored as a String, not an int. Example: "3" gives 3, while "abc" or a
        // missing key gives -1.
        String value = preferences.getString(LIST_VIEW_ROW, "-1");
        int listViewRow;

        try {
            listViewRow = Integer.parseInt(value);
        } catch (NumberFormatException ignore) {
            listViewRow = -1;
        }

        return listViewRow;
    }

    public static int getSelectedColorIndex() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getInt(SELECTED_COLOR_INDEX, 0);
    }

    public static void setSelectedColorIndex(int selectedColorIndex) {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        preferences.edit().putInt(SELECTED_COLOR_INDEX, selectedColorIndex).apply();
    }

    public static int getSelectedCustomColor() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getInt(SELECTED_CUSTOM_COLOR, 0);
    }

    public static void setSelectedCustomColor(int selectedCustomColor) {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        preferences.edit().putInt(SELECTED_CUSTOM_COLOR, selectedCustomColor).apply();
    }

    /**
     * Returns the stored code and stores the next one. The lock keeps two callers in this process
     * from getting the same code, because SharedPreferences.apply updates the in-memory value at
     * once.
     */
    public static int getNextNotificationRequestCode() {
        synchronized (notificationRequestCodeMonitor) {
            SharedPreferences preferences = RenvoVoApplication.instance.preferences;
            int nextRequestCode = preferences.getInt(NOTIFICATION_REQUEST_CODE, 0);
            // The mask keeps codes non-negative. Example: after Integer.MAX_VALUE, the sum
            // overflows to Integer.MIN_VALUE, and masking gives 0.
            preferences.edit().putInt(NOTIFICATION_REQUEST_CODE, (nextRequestCode + 1) & 0x7fffffff).apply();
            return nextRequestCode;
        }
    }

    public static int getSelectedNoteTabIndex() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getInt(SELECTED_NOTE_TAB_INDEX, 0);
    }

    public static void setSelectedNoteTabIndex(int selectedNoteTabIndex) {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        preferences.edit().putInt(SELECTED_NOTE_TAB_INDEX, selectedNoteTabIndex).apply();
    }

    public static boolean getSyncRequired() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getBoolean(SYNC_REQUIRED, false);
    }

    /**
     * The start-up prompts (sync, backup) have no switch of their own; each checks its own
     * conditions.
     */
    public static boolean isPromptEnabled() {
        return true;
    }

    public static void setSyncRequired(boolean value) {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        preferences.edit().putBoolean(SYNC_REQUIRED, value).apply();
    }

    public static void setSyncDeviceCount(int value) {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        preferences.edit().putInt(SYNC_DEVICE_COUNT, value).apply();
    }

    /**
     * Leaves a null config alone. A config that already has a theme keeps it; one without gets the
     * result of w.resolveDarkTheme applied to the given theme.
     */
    public static void applyThemeToCalendarConfig(@Nullable CalendarConfig calendarConfig, @NonNull AppTheme theme) {
        if (calendarConfig == null)
            return;
        if (calendarConfig.theme == null)
            calendarConfig.setTheme(w.resolveDarkTheme(theme));
    }

    /**
     * Fills only the missing parts of a loaded note list config: the theme from the given app
     * theme and the sort option from AppUtils.DEFAULT_SORT. A null config is left as is.
     */
    public static void applyThemeToNoteListConfig(@Nullable NoteListConfig noteListConfig, @NonNull AppTheme theme) {
        if ((noteListConfig != null) && (noteListConfig.theme == null)) {
            noteListConfig.theme = theme;
        }

        if ((noteListConfig != null) && (noteListConfig.sortOption == null)) {
            noteListConfig.setSortOption(AppUtils.DEFAULT_SORT);
        }
    }

    /**
     * Acts only on an empty map, reading the single legacy LAYOUT value into NoteCategory.All.
     * gson.fromJson is not guarded here, so malformed legacy JSON throws to the caller.
     */
    public static void migrateLayouts(@NonNull SharedPreferences preferences,
                                      @NonNull Gson gson,
                                      @NonNull Map<NoteCategory, LayoutType> layouts) {
        if (layouts.isEmpty()) {
            String json = preferences.getString(LAYOUT, null);
            if (AppUtils.isBlank(json))
                return;

            LayoutType value = gson.fromJson(json, LayoutType.class);
            if (value != null) {
                layouts.put(NoteCategory.All, value);
            }
        }
    }

    /**
     * Registers an EnumMapCreator for each exact EnumMap type that the constructor reads. Gson
     * matches these registrations by exact type, so a new EnumMap field read through a TypeToken
     * needs its own line here.
     */
    public static Gson buildTypeAdaptedGson() {
        GsonBuilder builder = new GsonBuilder();

        builder.registerTypeAdapter(new TypeToken<EnumMap<ColorPicker.Page, Integer>>(){}.getType(),
                new EnumMapCreator<>(ColorPicker.Page.class));

        builder.registerTypeAdapter(new TypeToken<EnumMap<ColorPicker.Page, List<Integer>>>(){}.getType(),
                new EnumMapCreator<>(ColorPicker.Page.class));

        builder.registerTypeAdapter(new TypeToken<EnumMap<Product, Boolean>>(){}.getType(),
                new EnumMapCreator<>(Product.class));

        builder.registerTypeAdapter(new TypeToken<EnumMap<Product, Long>>(){}.getType(),
                new EnumMapCreator<>(Product.class));

        builder.registerTypeAdapter(new TypeToken<EnumMap<NoteCategory, LayoutType>>(){}.getType(),
                new EnumMapCreator<>(NoteCategory.class));

        builder.registerTypeAdapter(new TypeToken<EnumMap<Product, FreeTrial>>(){}.getType(),
                new EnumMapCreator<>(Product.class));

        builder.registerTypeAdapter(new TypeToken<EnumMap<TimeOfDay, LocalTimeJson>>(){}.getType(),
                new EnumMapCreator<>(TimeOfDay.class));

        return builder.create();
    }

    /**
     * Returns null instead of throwing when parsing fails with an Exception or an AssertionError.
     * Callers use the null to fall back, as in the two-step shop flag decoding.
     */
    public static @Nullable <T> T fromJsonTypeSafe(@NonNull Gson gson,
                                                   @NonNull String json,
                                                   @NonNull Type type) {
        try {
            return gson.fromJson(json, type);

        } catch (Exception | AssertionError e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Class-based twin of fromJsonTypeSafe, with the same null-on-failure rule, for non-generic
     * targets.
     */
    public static @Nullable <T> T fromJsonSafe(@NonNull Gson gson,
                                               @NonNull String json,
                                               @NonNull Class<T> classOfT) {
        try {
            return gson.fromJson(json, classOfT);

        } catch (Exception | AssertionError e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * The new SortOption key takes priority. Only when it is blank is the legacy SortInfo key
     * read, wrapped by AppUtils.newSortOption, and then removed.
     */
    public final @Nullable SortOption migrateSortOption(@NonNull Gson gson,
                                                        @NonNull SharedPreferences preferences,
                                                        @Nullable String sortOptionJson,
                                                        @NonNull String legacySortInfoKey) {
        if (!AppUtils.isBlank(sortOptionJson)) {
            // Returned as parsed, which may be null or may throw on malformed JSON. The legacy key
            // is left untouched on this path.
            return gson.fromJson(sortOptionJson, SortOption.class);
        }

        SortOption sortOption = null;
        String sortInfoJson = preferences.getString(legacySortInfoKey, null);
        if (!AppUtils.isBlank(sortInfoJson)) {
            SortInfo value = gson.fromJson(sortInfoJson, SortInfo.class);
            // Example: a legacy value naming a SortInfo becomes a new SortOption for it. If the
            // value parses to null, the result is null and the caller keeps its default.
            sortOption = (value != null) ? AppUtils.newSortOption(value) : null;

            // The legacy key is removed even when its value parsed to null, so the conversion is
            // attempted only once.
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(legacySortInfoKey);
            editor.apply();
        }

        return sortOption;
    }

    public static @NonNull LastSyncInfo migrateLastSyncInfo(@NonNull SharedPreferences preferences,
                                                            @NonNull LastSyncInfo lastSyncInfo) {
        // Example: a loaded value with timestamp 0 and size -5, plus a legacy timestamp of 1000,
        // gives new LastSyncInfo(1000, 0). Both parts are clamped to at least 0.
        if (lastSyncInfo.timestamp <= 0) {
            long migratedLastSyncTimestamp = Math.max(0, preferences.getLong(LAST_SYNC_TIMESTAMP, 0));
            long lastSuccessfulSyncTimestamp = Math.max(0, lastSyncInfo.size);
            return new LastSyncInfo(migratedLastSyncTimestamp, lastSuccessfulSyncTimestamp);
        }
        return lastSyncInfo;
    }

    /**
     * Clears and refills the LocalTime map from the stored hour and minute pairs, so any entry
     * missing from the source map disappears here too.
     */
    public final void rebuildReminderDefaultLocalTimes() {
        reminderDefaultLocalTimes.clear();
        for (Map.Entry<TimeOfDay, LocalTimeJson> entry : reminderDefaultJsonSerializedLocalTimes.entrySet()) {
            LocalTimeJson t = entry.getValue();
            LocalTime localTime = LocalTime.of(t.hour, t.minute);
            reminderDefaultLocalTimes.put(entry.getKey(), localTime);
        }
    }

    /**
     * Example: PremiumLite alone gives false, and PremiumLite with AdFree gives true. Any one of
     * Premium, Combo, PremiumSubscription or PremiumOneTime gives true by itself. The field is
     * volatile, so other threads see the new value.
     */
    public void updatePremiumUser() {
        premiumUser = hasShopFlag(Product.Premium) ||
                hasShopFlag(Product.Combo) ||
                hasShopFlag(Product.PremiumSubscription) ||
                hasShopFlag(Product.PremiumOneTime) ||
                (hasShopFlag(Product.PremiumLite) && hasShopFlag(Product.AdFree));
    }

    public boolean hasShopFlag(Product product) {
        Boolean value = shopFlags.get(product);
        // Both a missing entry and a stored false give false.
        return value != null ? value : false;
    }

    /**
     * Refuses an invalid trial. Without override, it also refuses a product that already has any
     * trial, even an expired one. Example: a second call for the same product with override false
     * returns false and keeps the first trial. It only changes the map, so saveFreeTrials or
     * saveOnExit must follow for the change to persist.
     */
    public boolean tryStartFreeTrial(Product product, FreeTrial trial, boolean override) {
        if (!trial.isValid()) {
            return false;
        }
        if (!override && shopFreeTrials.containsKey(product)) {
            return false;
        }
        shopFreeTrials.put(product, trial);
        return true;
    }

    /**
     * Updates both maps together, so the LocalTime map in use and the map that saveOnExit writes
     * agree.
     */
    public void setReminderTime(TimeOfDay timeOfDay, LocalTime value) {
        reminderDefaultLocalTimes.put(timeOfDay, value);
        reminderDefaultJsonSerializedLocalTimes.put(timeOfDay, new LocalTimeJson(value.getHour(), value.getMinute()));
    }

    public static void setConfirmSyncDialogFragmentShownTimestamp(long value) {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        preferences.edit().putLong(CONFIRM_SYNC_DIALOG_FRAGMENT_SHOWN_TIMESTAMP, value).apply();
    }

    public static void setConfirmBackupDialogFragmentShownTimestamp(long value) {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        preferences.edit().putLong(CONFIRM_BACKUP_DIALOG_FRAGMENT_SHOWN_TIMESTAMP, value).apply();
    }

    public static int getSyncMessageSectionMaxShownCount() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getInt(SYNC_MESSAGE_SECTION_MAX_SHOWN_COUNT, 0);
    }

    @SuppressWarnings("SameParameterValue")
    public static void setSyncMessageSectionMaxShownCount(int value) {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        preferences.edit().putInt(SYNC_MESSAGE_SECTION_MAX_SHOWN_COUNT, value).apply();
    }

    public static long getSyncMessageSectionNextShownTimestamp() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getLong(SYNC_MESSAGE_SECTION_NEXT_SHOWN_TIMESTAMP, 0);
    }

    public static void setSyncMessageSectionNextShownTimestamp(long value) {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        preferences.edit().putLong(SYNC_MESSAGE_SECTION_NEXT_SHOWN_TIMESTAMP, value).apply();
    }

    public static long getTrashMessageSectionNextShownTimestamp() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getLong(TRASH_MESSAGE_SECTION_NEXT_SHOWN_TIMESTAMP, 0);
    }

    public static void setTrashMessageSectionNextShownTimestamp(long value) {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        preferences.edit().putLong(TRASH_MESSAGE_SECTION_NEXT_SHOWN_TIMESTAMP, value).apply();
    }

    public static int getBackupMessageSectionMaxShownCount() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getInt(BACKUP_MESSAGE_SECTION_MAX_SHOWN_COUNT, 0);
    }

    public static long getBackupMessageSectionNextShownTimestamp() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getLong(BACKUP_MESSAGE_SECTION_NEXT_SHOWN_TIMESTAMP, 0);
    }

    public static void setBackupMessageSectionNextShownTimestamp(long value) {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        preferences.edit().putLong(BACKUP_MESSAGE_SECTION_NEXT_SHOWN_TIMESTAMP, value).apply();
    }

    public static long getBackupsAreRemovedMessageNextShownTimestamp() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        // Defaults to 30 days ago
        return preferences.getLong(BACKUPS_ARE_REMOVED_MESSAGE_NEXT_SHOWN_TIMESTAMP, System.currentTimeMillis() - 2592000000L);
    }

    public static void setBackupsAreRemovedMessageNextShownTimestamp(long value) {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        preferences.edit().putLong(BACKUPS_ARE_REMOVED_MESSAGE_NEXT_SHOWN_TIMESTAMP, value).apply();
    }

    public static long getClearGooglePlayStoreBillingCacheTimestamp() {
        final SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        return preferences.getLong(CLEAR_GOOGLE_PLAY_STORE_BILLING_CACHE_TIMESTAMP, 0);
    }

    /**
     * Falls back when a category has no entry: CompactGrid for Calendar, Grid for every other
     * category.
     */
    public LayoutType getLayout(NoteCategory noteCategory) {
        LayoutType layoutType = layouts.get(noteCategory);
        if (layoutType == null) {
            if (noteCategory == NoteCategory.Calendar) {
                return LayoutType.CompactGrid;
            } else {
                return LayoutType.Grid;
            }
        }
        return layoutType;
    }

    /**
     * Writes every persisted field in one editor and stamps VERSION_CODE. It returns true once the
     * batch has been handed to apply.
     */
    public boolean saveOnExit() {
        SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = buildDefaultGson();

        boolean result = false;
        try {
            // Null fields are serialized as the text "null", which the constructor reads back as
            // null and so keeps the initial value.
            String json = gson.toJson(stickyNoteConfig);
            editor.putString(STICKY_NOTE_CONFIG, json);
            json = gson.toJson(noteListConfig);
            editor.putString(NOTE_LIST_CONFIG, json);
            json = gson.toJson(calendarConfig);
            editor.putString(CALENDAR_CONFIG, json);
            json = gson.toJson(theme);
            editor.putString(THEME, json);
            json = gson.toJson(noteListAppWidgetTheme);
            editor.putString(NOTE_LIST_APP_WIDGET_THEME, json);
            json = gson.toJson(calendarAppWidgetTheme);
            editor.putString(CALENDAR_APP_WIDGET_THEME, json);
            json = gson.toJson(navigation);
            editor.putString(NAVIGATION, json);
            json = gson.toJson(dateTimeTextViewMode);
            editor.putString(DATE_TIME_TEXT_VIEW_MODE, json);
            json = gson.toJson(textSize);
            editor.putString(TEXT_SIZE, json);
            json = gson.toJson(lineSpacing);
            editor.putString(LINE_SPACING, json);
            json = gson.toJson(fontType);
            editor.putString(FONT_TYPE, json);
            json = gson.toJson(cardDisplay);
            editor.putString(CARD_DISPLAY, json);
            json = gson.toJson(firstDayOfWeek);
            editor.putString(FIRST_DAY_OF_WEEK, json);
            json = gson.toJson(notesSortOption);
            editor.putString(NOTES_SORT_OPTION, json);
            json = gson.toJson(archiveSortOption);
            editor.putString(ARCHIVE_SORT_OPTION, json);
            json = gson.toJson(trashSortOption);
            editor.putString(TRASH_SORT_OPTION, json);
            json = gson.toJson(widgetSortOption);
            editor.putString(WIDGET_SORT_OPTION, json);
            json = gson.toJson(backupSortOption);
            editor.putString(BACKUP_SORT_OPTION, json);
            json = gson.toJson(layouts);
            editor.putString(LAYOUTS, json);
            json = gson.toJson(attachmentQuality);
            editor.putString(ATTACHMENT_QUALITY, json);
            json = gson.toJson(selectedColorPickerDialogPageIndices);
            editor.putString(SELECTED_COLOR_PICKER_DIALOG_PAGE_INDICES, json);
            json = gson.toJson(selectedReminderType);
            editor.putString(SELECTED_REMINDER_TYPE, json);
            json = gson.toJson(mostRecentSelectedColorLists);
            editor.putString(MOST_RECENT_SELECTED_COLOR_LISTS, json);
            // Shop flags and free trials are JSON-serialized first and then encoded with Crypto,
            // the reverse of the constructor's decode-then-parse.
            json = gson.toJson(shopFlags);
            json = Crypto.encodeObfuscated(json);
            editor.putString(ENCRYPTED_SHOP_FLAGS, json);
            json = gson.toJson(shopFreeTrials);
            json = Crypto.encodeObfuscated(json);
            editor.putString(ENCRYPTED_SHOP_FREE_TRIALS, json);
            json = gson.toJson(skuToPrices);
            editor.putString(SKU_TO_PRICES, json);
            json = gson.toJson(skuToPriceAmountMicros);
            editor.putString(SKU_TO_PRICE_AMOUNT_MICROS, json);
            // Only the hour and minute map is written. The transient LocalTime map is rebuilt from
            // it on the next load.
            json = gson.toJson(reminderDefaultJsonSerializedLocalTimes);
            editor.putString(REMINDER_DEFAULT_JSON_SERIALIZED_LOCAL_TIMES, json);
            json = gson.toJson(business);
            editor.putString(BUSINESS, json);
            json = gson.toJson(lastSyncInfo);
            editor.putString(LAST_SYNC_INFO, json);
            // Once this is written, the undo/redo and search-in-note migrations no longer force
            // their flags on later loads.
            editor.putInt(VERSION_CODE, 293);

            // apply commits to memory at once and writes to disk in the background. true therefore
            // means the batch was queued, not confirmed on disk.
            editor.apply();
            result = true;

        } catch (Exception e) {
            // An Exception thrown before apply leaves result false, and none of the staged edits
            // are applied.
            e.getMessage();
        }

        return result;
    }

    /**
     * Plain Gson without the enum map type adapters.
     */
    public final Gson buildDefaultGson() {
        Excluder excluder = Excluder.DEFAULT;
        LongSerializationPolicy longSerializationPolicy = LongSerializationPolicy.DEFAULT;
        FieldNamingPolicy fieldNamingPolicy = FieldNamingPolicy.IDENTITY;
        Map instanceCreators = new HashMap<>();
        //noinspection Java9CollectionFactory
        List<TypeAdapterFactory> builderFactories = new ArrayList<>();
        //noinspection Java9CollectionFactory
        List<TypeAdapterFactory> builderHierarchyFactories = new ArrayList<>();
        final boolean complexMapKeySerialization = false;
        final boolean serializeNulls = false;
        final boolean generateNonExecutableJson = false;
        final boolean escapeHtmlChars = true;
        final boolean serializeSpecialFloatingPointValues = false;
        final boolean prettyPrinting = false;
        final boolean lenient = false;

        List<TypeAdapterFactory> factories = new ArrayList<>(builderFactories.size() + builderHierarchyFactories.size() + 3);
        factories.addAll(builderFactories);
        Collections.reverse(factories);

        List<TypeAdapterFactory> hierarchyFactories = new ArrayList<>(builderHierarchyFactories);
        Collections.reverse(hierarchyFactories);
        factories.addAll(hierarchyFactories);

        // Writing an EnumMap needs no instance creator, so this plain Gson can serialize the maps
        // that buildTypeAdaptedGson's registrations read back.
        return new Gson();

    }

    /**
     * Writes only ENCRYPTED_SHOP_FREE_TRIALS, encoded with Crypto as in saveOnExit. The
     * constructor's legacy conversion calls it right after building the new map. It returns false
     * when serializing or encoding throws.
     */
    public boolean saveFreeTrials() {
        final SharedPreferences preferences = RenvoVoApplication.instance.preferences;
        final SharedPreferences.Editor editor = preferences.edit();
        final Gson gson = buildDefaultGson();

        final String json;
        final boolean result;

        try {
            json = gson.toJson(shopFreeTrials);
            editor.putString(ENCRYPTED_SHOP_FREE_TRIALS, Crypto.encodeObfuscated(json));
            editor.apply();
            result = true;

        } catch (Exception e) {
            e.getMessage();
            return false;
        }

        return result;
    }

}
