/*
 * Supplies the rows of a home-screen note list widget. onDataSetChanged reads this widget's
 * NoteListConfig from the note_list_config table by appWidgetId. It then resolves the row layouts
 * and card background from the configured theme, refills items with the notes for the configured
 * tab (all notes, the calendar query, or one custom label) and sorts them. getCount, getViewAt and
 * getItemId all read that shared list. getViewAt builds each row's RemoteViews from its note and
 * the config, and loads the config itself if no refresh has set it yet. Tapping a row sends the
 * note id, widget id and widget type as fill-in extras.
 */
package app.widget.config;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Paint;
import android.os.Build;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.attachment.CollageView;
import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;

import e.a.a.a.a;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import g.g.b.b.j.a.kx1;
import app.note.model.Note;
import app.note.model.TabInfo;
import app.note.model.FontTypeCodes;
import app.note.model.TabConverters;
import app.note.model.ListLayoutCodes;
import app.note.model.TextSizeCodes;
import app.note.model.NoteItem;
import app.note.model.ThemeLookup;
import app.note.model.NoteListConfig;
import app.options.AppTheme;
import app.options.AppUtils;
import app.options.LayoutType;
import app.options.SortOption;
import app.options.ThemeMode;
import app.billing.BusinessUtils;
import app.reminder.dialog.ReminderUtils;
import app.reminder.dialog.NoteMode;
import app.display.FontSize;
import app.display.ThemeHelper;
import app.backup.NoteListConfigDao;
import app.backup.NoteActions;
import app.font.FontType;

import java.util.ArrayList;
import java.util.List;

public class NoteListRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    public final int appWidgetId;
    public final Context context;
    /**
     * Rows in display order. onDataSetChanged clears and refills this list in place, so positions
     * given to getViewAt and getItemId index the latest refresh.
     */
    public final List<NoteItem> items = new ArrayList<>();
    /**
     * Time of the latest refresh. The calendar query and every row's reminder check compare
     * against this value rather than the live clock, so all rows of one refresh agree.
     */
    public long lastUpdateMillis;

    /**
     * Stays null until loadConfig finds a row for this widget, and goes back to null if a later
     * load finds none.
     */
    public NoteListConfig config;
    /**
     * These three ids are resolved from theme attributes on each successful refresh and remain 0
     * until then.
     */
    public int rowLayoutId;
    public int notoSansRowLayoutId;
    public int cardSelectorId;

    public NoteListRemoteViewsFactory(Context context, Intent intent) {
        this.context = context;
        // Falls back to INVALID_APPWIDGET_ID when the extra is absent. The id is both the config
        // lookup key and an extra on every row click.
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    /**
     * Queries note_list_config for the row whose app_widget_id equals this widget's id and maps
     * its columns into a NoteListConfig, turning stored integer codes into enums through the
     * converter classes. Only the first matching row is used. The result is stored in config even
     * when it is null, and false means no row exists. On success the theme is replaced by what
     * BusinessUtils.toNonPremiumTheme returns; config holds the same object, so callers see the
     * adjusted theme.
     */
    public final boolean loadConfig() {
        NoteListConfigDao dao = (NoteListConfigDao) RenvoVoRoomDatabase.getInstance().noteListConfigDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM note_list_config where app_widget_id = ?", 1);
        query.bindLong(1, appWidgetId);
        dao.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        NoteListConfig loaded;
        try {
            int idColumn = a.I(cursor, "id");
            int appWidgetIdColumn = a.I(cursor, "app_widget_id");
            int typeColumn = a.I(cursor, "type");
            int nameColumn = a.I(cursor, "name");
            int alphaColumn = a.I(cursor, "alpha");
            int fontTypeColumn = a.I(cursor, "font_type");
            int textSizeColumn = a.I(cursor, "text_size");
            int layoutColumn = a.I(cursor, "layout");
            int listViewRowColumn = a.I(cursor, "list_view_row");
            int visibleAttachmentCountColumn = a.I(cursor, "visible_attachment_count");
            int sortOptionColumn = a.I(cursor, "sort_option");
            int themeColumn = a.I(cursor, "theme");
            // An empty cursor leaves loaded null, which makes the method return false.
            if (cursor.moveToFirst()) {
                int loadedAppWidgetId = cursor.getInt(appWidgetIdColumn);
                TabInfo.LabelType type = TabConverters.fromCode(cursor.getInt(typeColumn));
                String name = cursor.getString(nameColumn);
                int alpha = cursor.getInt(alphaColumn);
                FontType fontType = FontTypeCodes.fromCode(cursor.getInt(fontTypeColumn));
                FontSize textSize = TextSizeCodes.fromCode(cursor.getInt(textSizeColumn));
                LayoutType layout = ListLayoutCodes.fromCode(cursor.getInt(layoutColumn));
                int listViewRow = cursor.getInt(listViewRowColumn);
                int visibleAttachmentCount = cursor.getInt(visibleAttachmentCountColumn);
                SortOption sortOption = kx1.q2(cursor.getLong(sortOptionColumn));
                AppTheme theme = ThemeLookup.fromCode(cursor.getInt(themeColumn));
                loaded = new NoteListConfig(
                        loadedAppWidgetId,
                        type,
                        name,
                        alpha,
                        fontType,
                        textSize,
                        layout,
                        listViewRow,
                        visibleAttachmentCount,
                        sortOption,
                        theme);
                // The primary key is not a constructor argument, so it is set after construction.
                loaded.id = cursor.getLong(idColumn);
            } else {
                loaded = null;
            }
        } finally {
            // Runs even if a column read throws; release hands the acquired query back to Room's
            // pool.
            cursor.close();
            query.release();
        }

        config = loaded;

        if (loaded == null) {
            return false;
        }

        loaded.theme = BusinessUtils.toNonPremiumTheme(loaded.theme);
        return true;
    }

    @Override
    public void onCreate() {

    }

    /**
     * The RemoteViewsFactory contract allows blocking work in this callback, so the database is
     * queried synchronously.
     */
    @Override
    public void onDataSetChanged() {
        // Without a config row, the method returns before touching items or the resolved layout
        // ids.
        if (!loadConfig()) {
            return;
        }

        // The row layouts depend on the widget's configured theme, not the context's own theme, so
        // attributes are resolved through a wrapper built from that theme.
        ContextThemeWrapper themeWrapper = new ContextThemeWrapper(context, ThemeHelper.getStyleResource(ThemeMode.Main, config.theme));
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = themeWrapper.getTheme();

        // typedValue is reused, and each resolve overwrites resourceId, so every id is copied out
        // before the next call.
        theme.resolveAttribute(R.attr.noteListWidgetRowLayout, typedValue, true);
        rowLayoutId = typedValue.resourceId;

        theme.resolveAttribute(R.attr.noteListWidgetRowLayoutNotoSans, typedValue, true);
        notoSansRowLayoutId = typedValue.resourceId;

        theme.resolveAttribute(R.attr.noteListWidgetCardSelector, typedValue, true);
        cardSelectorId = typedValue.resourceId;

        lastUpdateMillis = System.currentTimeMillis();

        NoteListConfig config = this.config;
        TabInfo.LabelType labelType = config.type;
        String name = config.name;

        // Cleared first so that a refresh replaces the list instead of appending to it.
        items.clear();

        if (labelType == TabInfo.LabelType.All) {
            items.addAll(NoteActions.INSTANCE.getNoteList());
        } else if (labelType == TabInfo.LabelType.Calendar) {
            // The calendar query receives both the refresh time and the start of that same day.
            items.addAll(RenvoVoRoomDatabase.getInstance().noteDao().getNotesInLabel(
                    lastUpdateMillis,
                    ReminderUtils.getStartOfDayMillis(lastUpdateMillis)));
        } else {
            // Any type other than All or Calendar is required to be Custom with a non-blank label
            // name.
            AppUtils.checkState(labelType == TabInfo.LabelType.Custom);
            AppUtils.checkState(!AppUtils.isBlank(name));
            items.addAll(RenvoVoRoomDatabase.getInstance().noteDao().getNotesByLabel(name));
        }

        // Sorting after loading applies the widget's sort option whichever source filled the list.
        AppUtils.sortNotes(items, config.sortOption);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Builds one row. If no refresh has loaded a config yet, it calls loadConfig here. If that
     * also finds nothing, or if the position lies past the current list, it returns an empty row
     * of the chosen layout instead of failing.
     */
    @Override
    public RemoteViews getViewAt(int position) {
        String packageName = context.getPackageName();
        boolean loaded = config != null;

        if (!loaded) {
            loadConfig();
        }

        NoteListConfig config = this.config;

        int layoutRes;

        if (config == null) {
            layoutRes = rowLayoutId;
        } else {
            // Only SlabSerif and NotoSans have row layouts: SlabSerif uses the default row and
            // NotoSans its own.
            AppUtils.checkState(config.fontType == FontType.SlabSerif || config.fontType == FontType.NotoSans);
            if (config.fontType == FontType.SlabSerif) {
                layoutRes = rowLayoutId;
            } else {
                layoutRes = notoSansRowLayoutId;
            }
        }

        RemoteViews rv = new RemoteViews(packageName, layoutRes);

        // The position can be out of range if the list shrank between getCount and this call.
        if (config == null || position >= items.size()) {
            return rv;
        }

        NoteItem noteItem = items.get(position);

        LayoutType layoutType = config.layout;
        TabInfo.LabelType listViewLabelType = config.type;
        int listViewRow = config.listViewRow;
        int alpha = config.alpha;
        AppTheme theme = config.theme;
        int visibleAttachmentCount = config.visibleAttachmentCount;

        // Only List and CompactList are accepted, and every later branch distinguishes just these
        // two.
        AppUtils.checkState(layoutType == LayoutType.CompactList || layoutType == LayoutType.List);

        Note note = noteItem.plainNote;
        String title = note.noteTitle;
        String body = note.getDisplayBody();
        int color = note.getColorForTheme(theme);
        boolean checked = note.checked;
        Note.NoteType noteType = note.noteType;
        boolean locked = note.locked;
        long reminderActiveTimestamp = note.reminderActiveTimestamp;
        String label = note.noteLabel;
        NoteMode.ReminderType reminderType = note.reminderType;
        List attachments = noteItem.attachments;

        // -1 shows every attachment.
        if (visibleAttachmentCount != -1) {
            // Example: with 5 attachments and a count of 3, the first three are kept; with a count
            // of 8, all five stay because of the min. subList gives a view of the note's list.
            attachments = attachments.subList(0, Math.min(attachments.size(), visibleAttachmentCount));
        }

        int secondaryTextColor = ThemeHelper.getNoteSecondaryTextColor(color);
        // Checked notes draw both title and body in the secondary color instead of the scheme text
        // color.
        int titleTextColor = checked ? secondaryTextColor : ThemeHelper.getNoteSchemeTextColor(color);
        int bodyTextColor = checked ? secondaryTextColor : ThemeHelper.getNoteSchemeTextColor(color);

        boolean hasTitleTextView;

        // hasTitleTextView is checked below, because CompactList shows the title or the body but
        // not both.
        if (AppUtils.isBlank(title)) {
            rv.setViewVisibility(R.id.title_text_view, View.GONE);
            hasTitleTextView = false;
        } else {
            rv.setViewVisibility(R.id.title_text_view, View.VISIBLE);
            rv.setTextViewText(R.id.title_text_view, title);
            hasTitleTextView = true;
        }

        // Locked notes hide the body and attachments. The lock icon appears only in List layout.
        if (locked) {
            if (layoutType == LayoutType.CompactList) {
                rv.setViewVisibility(R.id.locked_image_view, View.GONE);
            } else {
                int lockDrawable = ThemeHelper.getSmallLockIconRes(color);
                rv.setImageViewResource(R.id.locked_image_view, lockDrawable);
                rv.setViewVisibility(R.id.locked_image_view, View.VISIBLE);
            }

            rv.setViewVisibility(
                    R.id.collage_view_linear_layout,
                    View.GONE);
            rv.setViewVisibility(
                    R.id.body_text_view,
                    View.GONE);
        } else {
            rv.setViewVisibility(R.id.locked_image_view, View.GONE);

            // Attachments are drawn only in List layout, and only when some remain after trimming.
            if (attachments.isEmpty() || layoutType == LayoutType.CompactList) {

                rv.setViewVisibility(
                        R.id.collage_view_linear_layout,
                        View.GONE);
            } else {
                rv.setViewVisibility(R.id.collage_view_linear_layout, View.VISIBLE);

                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

                CollageView.updateWidget(
                        context,
                        appWidgetManager,
                        rv,
                        appWidgetId,
                        R.id.collage_view_linear_layout,
                        attachments);
            }

            if (AppUtils.isBlank(body)) {
                rv.setViewVisibility(R.id.body_text_view, View.GONE);
            } else if (layoutType == LayoutType.CompactList && hasTitleTextView) {
                rv.setViewVisibility(R.id.body_text_view, View.GONE);
            } else {
                if (layoutType == LayoutType.CompactList) {
                    rv.setBoolean(R.id.body_text_view, "setSingleLine", true);
                } else {
                    rv.setBoolean(R.id.body_text_view, "setSingleLine", false);
                    // In List layout listViewRow caps the body's lines; when ThemeHelper.isNotSet
                    // reports no value, the body is unlimited.
                    if (ThemeHelper.isNotSet(listViewRow)) {
                        rv.setInt(R.id.body_text_view, "setMaxLines", Integer.MAX_VALUE);
                    } else {
                        rv.setInt(R.id.body_text_view, "setMaxLines", listViewRow);
                    }
                }

                rv.setViewVisibility(R.id.body_text_view, View.VISIBLE);


                // The single-line rendering is used whenever only one line can show: always in
                // CompactList, and in List when listViewRow is 1.
                if (layoutType == LayoutType.CompactList ||
                        (layoutType == LayoutType.List && listViewRow == 1)) {
                    CharSequence spanned = note.getSpannedTextSingleLine(
                            context,
                            note.getColorForTheme(theme));
                    rv.setTextViewText(R.id.body_text_view, spanned);
                } else {
                    CharSequence spanned = note.getSpannedText(
                            context,
                            note.getColorForTheme(theme));
                    rv.setTextViewText(R.id.body_text_view, spanned);
                }
            }
        }

        {
            // The background combines the note color with the widget alpha. The card selector is
            // set only for an opaque alpha; otherwise resource 0 removes the card background.
            int backgroundColor = ThemeHelper.compositeIfTranslucent(color, alpha);
            rv.setInt(R.id.note_color_linear_layout, "setBackgroundColor", backgroundColor);

            if (ThemeHelper.isOpaqueAlpha(alpha)) {
                rv.setInt(R.id.card_view, "setBackgroundResource", cardSelectorId);
            } else {
                rv.setInt(R.id.card_view, "setBackgroundResource", 0);
            }
        }

        // RemoteViews.setTextViewTextSize exists from API 16, so older devices keep the sizes from
        // the layout. Both sizes are passed in sp.
        if (Build.VERSION.SDK_INT >= 16) {
            rv.setTextViewTextSize(
                    R.id.title_text_view,
                    TypedValue.COMPLEX_UNIT_SP,
                    ThemeHelper.textSizeToDp(config.textSize));
            rv.setTextViewTextSize(
                    R.id.body_text_view,
                    TypedValue.COMPLEX_UNIT_SP,
                    ThemeHelper.textSizeOptionToSp(config.textSize));
        }

        // Flags are set in both branches so each row's strike-through depends only on its own
        // note. A checked note strikes its title, and strikes its body too unless it is a
        // checklist.
        if (checked) {
            rv.setInt(
                    R.id.title_text_view,
                    "setPaintFlags",
                    Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

            if (noteType == Note.NoteType.Checklist) {
                rv.setInt(R.id.body_text_view, "setPaintFlags", Paint.ANTI_ALIAS_FLAG);
            } else {
                rv.setInt(
                        R.id.body_text_view,
                        "setPaintFlags",
                        Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        } else {
            rv.setInt(
                    R.id.title_text_view,
                    "setPaintFlags",
                    Paint.ANTI_ALIAS_FLAG);
            rv.setInt(
                    R.id.body_text_view,
                    "setPaintFlags",
                    Paint.ANTI_ALIAS_FLAG);
        }

        rv.setTextColor(R.id.title_text_view, titleTextColor);
        rv.setTextColor(R.id.body_text_view, bodyTextColor);

        boolean hasBottomBoxViewReminderText;

        // The reminder line shows when ReminderUtils.isAtOrAfterTime accepts the reminder against
        // the refresh time. All-day reminders show the date only.
        if (ReminderUtils.isAtOrAfterTime(
                reminderType,
                reminderActiveTimestamp,
                lastUpdateMillis)) {
            AppUtils.DateStyle style;

            if (reminderType == NoteMode.ReminderType.AllDay) {
                style = AppUtils.DateStyle.DateOnly;
            } else {
                style = AppUtils.DateStyle.TimeInOtherDay;
            }

            CharSequence reminderDateText = AppUtils.formatRelativeDate(
                    reminderActiveTimestamp,
                    style,
                    true,
                    false);
            rv.setTextViewText(R.id.reminder_timestamp_text_view, reminderDateText);
            rv.setTextColor(R.id.reminder_timestamp_text_view, secondaryTextColor);
            rv.setViewVisibility(R.id.reminder_timestamp_text_view, View.VISIBLE);
            hasBottomBoxViewReminderText = true;
        } else {
            rv.setViewVisibility(R.id.reminder_timestamp_text_view, View.GONE);
            hasBottomBoxViewReminderText = false;
        }

        boolean hasBottomBoxViewLabel;

        // The label line appears only for All or Calendar widgets in List layout. A custom-label
        // widget would otherwise repeat its own label on every row.
        if (!AppUtils.isBlank(label)) {
            if (listViewLabelType != TabInfo.LabelType.All &&
                    listViewLabelType != TabInfo.LabelType.Calendar) {
                rv.setViewVisibility(R.id.label_text_view, View.GONE);
                hasBottomBoxViewLabel = false;
            } else if (layoutType != LayoutType.List) {
                rv.setViewVisibility(R.id.label_text_view, View.GONE);
                hasBottomBoxViewLabel = false;
            } else {
                rv.setTextViewText(R.id.label_text_view, label);
                rv.setTextColor(R.id.label_text_view, secondaryTextColor);
                rv.setViewVisibility(R.id.label_text_view, View.VISIBLE);
                hasBottomBoxViewLabel = true;
            }
        } else {
            rv.setViewVisibility(R.id.label_text_view, View.GONE);
            hasBottomBoxViewLabel = false;
        }

        // The bottom container collapses when neither the reminder nor the label is shown.
        if (!hasBottomBoxViewLabel && !hasBottomBoxViewReminderText) {
            rv.setViewVisibility(R.id.bottom_relative_layout, View.GONE);
        } else {
            rv.setViewVisibility(R.id.bottom_relative_layout, View.VISIBLE);
        }

        // The platform merges these extras into the collection's pending-intent template, so the
        // click carries this note's id, the widget id and the widget type.
        Intent fillInIntent = new Intent();
        fillInIntent.putExtra("INTENT_EXTRA_ID", noteItem.plainNote.noteId);
        fillInIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        fillInIntent.putExtra(
                "INTENT_EXTRA_APP_WIDGET_ID_TYPE",
                (Parcelable) WidgetType.NoteList);

        rv.setOnClickFillInIntent(R.id.click_me, fillInIntent);
        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // The value 4 is returned to the host as the number of row view types.
        return 4;
    }

    @Override
    public long getItemId(int position) {
        // Returns -1 for positions outside the current list. Otherwise the note id identifies the
        // row, as hasStableIds promises.
        if (position < 0 || position >= items.size()) {
            return -1;
        }

        NoteItem item = items.get(position);
        long id = item.plainNote.noteId;

        return id;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
