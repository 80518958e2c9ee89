/*
 * Collects helpers for the note app: date and size formatting, checklist parsing and styled
 * rendering, note and tab sorting, tab list repair, file copying, zipping and deletion, toasts,
 * keyboard handling and intent launching. Most helpers read the running application through
 * RenvoVoApplication.instance. The per-thread date formatters and the fonts resolve their
 * resources from it, so that field must be set before they first run. Sorting goes through
 * sortNotes, which picks one compare method by SortInfo ordinal and then renumbers positions with
 * updateNotePositions. Note rendering flows from buildNoteSpannable into buildChecklistSpannable
 * and ends in applyHighlight, which adds background spans for a term.
 */
package app.options;

import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Browser;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.AndroidRuntimeException;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.RenvoVoApplication;
import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;

import app.backup.BackupManager;
import app.backup.IdPositionPair;
import app.backup.NoteStore;
import app.checklist.ChecklistItem;
import app.display.ThemeHelper;
import app.fileutil.PathUtils;
import app.links.WebLinks;
import app.lock.setup.Crypto;
import app.note.model.Note;
import app.note.model.NoteItem;
import app.note.model.TabInfo;
import app.reminder.dialog.NoteMode;
import app.reminder.dialog.ReminderUtils;

import androidx.fragment.app.FragmentActivity;

import g.g.b.b.j.a.kx1;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Static helpers shared across the app. Most of them reach the application through
 * RenvoVoApplication.instance, so they must not run before that field is set.
 */
public class AppUtils {
    /**
     * Built through newSortOption so the default direction follows the same rule as any other sort
     * choice; that gives ascending, since SortInfo.None is not one of the three time sorts.
     */
    public static final SortOption DEFAULT_SORT = AppUtils.newSortOption(SortInfo.None);
    /**
     * Cache for getExternalFilesDirPath. It is volatile so a path published by one thread is seen
     * by others, and it stays null until a lookup succeeds.
     */
    public static volatile String externalFilesDirPath = null;
    /**
     * Calendar is mutable and not thread-safe, so each thread gets its own instance through
     * getCalendar. A caller must finish with it before another helper on the same thread calls
     * setTimeInMillis on it, as formatDateRelativeTo and formatWeekDate do.
     */
    public static final ThreadLocal<Calendar> CALENDAR = new ThreadLocal<Calendar>() {
        @Override
        protected Calendar initialValue() {
            return Calendar.getInstance();
        }
    };

    /**
     * SimpleDateFormat is not thread-safe, so every formatter below is per thread. Each one reads
     * its pattern from a string resource on the thread's first get(), which needs
     * RenvoVoApplication.instance set. After that the pattern is fixed for that thread, even if
     * the resources would now give another one.
     */
    public static final ThreadLocal<SimpleDateFormat> timeFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(RenvoVoApplication.instance.getString(R.string.formatter_with_time_only));
        }
    };
    public static final ThreadLocal<SimpleDateFormat> time24Format = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(RenvoVoApplication.instance.getString(R.string.formatter_with_24_time_only));
        }
    };
    public static final ThreadLocal<SimpleDateFormat> dateWithoutYearFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(RenvoVoApplication.instance.getString(R.string.formatter_without_year));
        }
    };
    public static final ThreadLocal<SimpleDateFormat> dateWithYearFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(RenvoVoApplication.instance.getString(R.string.formatter_with_year));
        }
    };

    public static final ThreadLocal<SimpleDateFormat> dateTimeWithYearFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(RenvoVoApplication.instance.getString(R.string.formatter_with_year_with_time));
        }
    };

    public static final ThreadLocal<SimpleDateFormat> dateTime24WithYearFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(RenvoVoApplication.instance.getString(R.string.formatter_with_year_with_24_time));
        }
    };

    public static final ThreadLocal<SimpleDateFormat> dateTimeWithoutYearFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(RenvoVoApplication.instance.getString(R.string.formatter_without_year_with_time));
        }
    };

    public static final ThreadLocal<SimpleDateFormat> dateTime24WithoutYearFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(RenvoVoApplication.instance.getString(R.string.formatter_without_year_with_24_time));
        }
    };

    public static final ThreadLocal<SimpleDateFormat> weekWithoutYearFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(RenvoVoApplication.instance.getString(R.string.formatter_with_week_without_year));
        }
    };

    public static final ThreadLocal<SimpleDateFormat> weekWithYearFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(RenvoVoApplication.instance.getString(R.string.formatter_with_week_with_year));
        }
    };
    public static final ThreadLocal<SimpleDateFormat> yearFirstTimeFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(RenvoVoApplication.instance.getString(R.string.formatter_with_year_first_with_time));
        }
    };
    public static final ThreadLocal<SimpleDateFormat> yearFirstTime24Format = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(RenvoVoApplication.instance.getString(R.string.formatter_with_year_first_with_24_time));
        }
    };

    /**
     * Two decimals, used by formatFileSize only for exact megabyte values; for example 3.14159
     * prints as 3.14.
     */
    public static final ThreadLocal<DecimalFormat> decimalTwoPlaces = new ThreadLocal<DecimalFormat>() {
        @Override
        protected DecimalFormat initialValue() {
            return new DecimalFormat("0.00");
        }
    };

    /**
     * No fraction digits; formatFileSize uses it for every other size, so 1.5 kB prints as 2 kB
     * under DecimalFormat's default half-even rounding.
     */
    public static final ThreadLocal<DecimalFormat> decimalInteger = new ThreadLocal<DecimalFormat>() {
        @Override
        protected DecimalFormat initialValue() {
            return new DecimalFormat("0");
        }
    };

    /**
     * One worker thread, so submitted tasks run one at a time in submission order.
     */
    public static final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    /**
     * Same executor under a second name; tasks given to either field share that single thread and
     * its order.
     */
    public static final ExecutorService communicateService = singleThreadExecutor;

    public interface ResultCallback<T> {
        void onResult(T result);
    }

    public interface VoidCallback {
        void call();
    }

    /**
     * Chooses how much formatDateRelativeTo shows. DateOnly prints words such as today or
     * yesterday and plain dates for other days. TimeInOtherDay adds the clock time to every date.
     * NoTimeInOtherDay shows times for today, yesterday and tomorrow but only the date for other
     * days.
     */
    public enum DateStyle implements Parcelable {
        DateOnly,
        TimeInOtherDay,
        NoTimeInOtherDay;

        DateStyle() {
        }

        /**
         * Parcels by constant name, and createFromParcel resolves it with valueOf, so a parcel
         * holding a name that no longer exists throws IllegalArgumentException on read.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name());
        }

        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<DateStyle> CREATOR = new Parcelable.Creator<DateStyle>() {
            public DateStyle createFromParcel(Parcel in) {
                return DateStyle.valueOf(in.readString());
            }

            public DateStyle[] newArray(int size) {
                return new DateStyle[size];
            }
        };
    }

    /**
     * Runs callback once, after the next global layout of the view's tree. ViewLayoutListener
     * removes itself before calling it, so later layouts do not call it again.
     */
    public static void runAfterLayout(
            @NonNull View view,
            @NonNull VoidCallback callback
    ) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewLayoutListener(view, callback));
    }

    /**
     * Defers the fit to layout time because the line count is only known once the text is laid
     * out. Null views and non-positive sizes are ignored, and textSize is later applied as pixels.
     */
    public static void fitTextSize(@Nullable TextView textView, float textSize) {
        if (textView != null && textSize > 0.0F) {
            textView.getViewTreeObserver().addOnGlobalLayoutListener(new FitTextListener(textView, textSize));
        }
    }

    @NonNull
    public static String newUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Opens the system details screen for this app's package. If no activity can handle the
     * intent, startActivity throws ActivityNotFoundException to the caller.
     */
    public static void openAppSettings(@NonNull Context context) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(805339136);
        context.startActivity(intent);
    }

    /**
     * Runs the task synchronously when already on the main thread. Otherwise it is posted and runs
     * later, so the caller must not rely on it having finished when this returns.
     */
    public static void runOnMainThread(@NonNull Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Delivers at most one value. A non-null current value goes to callback at once, before this
     * returns; otherwise the first change seen by the observer is delivered. The observer removes
     * itself before the callback, so a value set from inside the callback cannot trigger a second
     * delivery.
     */
    public static <T> void observeOnce(
            @NonNull LiveData<T> liveData,
            @NonNull LifecycleOwner owner,
            @NonNull ResultCallback<T> callback) {
        T value = liveData.getValue();
        if (value != null) {
            callback.onResult(value);
            return;
        }
        liveData.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(T changed) {
                liveData.removeObserver(this);
                callback.onResult(changed);
            }
        });
    }

    /**
     * Walks the tree depth first: text views get the typeface, view groups pass it to each child,
     * and other views are left as they are.
     */
    public static void applyTypeface(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof EditText) {
            ((EditText) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; ++i) {
                applyTypeface(viewGroup.getChildAt(i), typeface);
            }
        }
    }

    /**
     * The column count comes from the stored layout for that category and the current orientation.
     * For example, CompactGrid gives 4 in landscape and 3 in portrait. Any other layout type makes
     * checkState throw, so the -1 returns are never reached.
     */
    public static int getGridColumnCount(NoteCategory noteLayoutKey) {
        LayoutType noteLayout = RenvoVoOptions.INSTANCE.getLayout(noteLayoutKey);
        if (isLandscape()) {
            if (noteLayout == LayoutType.Grid) {
                return 3;
            }
            if (noteLayout == LayoutType.CompactGrid) {
                return 4;
            }
            if (noteLayout == LayoutType.StaggeredGrid) {
                return 3;
            }
            checkState(false);
            return -1;
        }
        if (noteLayout == LayoutType.Grid) {
            return 2;
        }
        if (noteLayout == LayoutType.CompactGrid) {
            return 3;
        }
        if (noteLayout == LayoutType.StaggeredGrid) {
            return 2;
        }
        checkState(false);
        return -1;
    }

    /**
     * Sets the focused label colour, and optionally the default hint colour, by writing private
     * fields of TextInputLayout through reflection. It then calls the private
     * updateLabelState(true) to redraw. Any reflection failure is swallowed, which leaves the
     * layout unchanged or only partly changed.
     */
    public static void setFocusedHintColor(
            @NonNull TextInputLayout textInputLayout,
            int color,
            boolean includeHint) {
        try {
            Field focusedTextColorField = textInputLayout.getClass().getDeclaredField("focusedTextColor");
            focusedTextColorField.setAccessible(true);
            // A single empty state set matches every state, so the colour applies whatever state
            // the view is in.
            int[][] states = {new int[0]};
            int[] colors = {color};
            ColorStateList colorStateList = new ColorStateList(states, colors);
            focusedTextColorField.set(textInputLayout, colorStateList);
            if (includeHint) {
                Field defaultHintTextColorField = TextInputLayout.class.getDeclaredField("defaultHintTextColor");
                defaultHintTextColorField.setAccessible(true);
                defaultHintTextColorField.set(textInputLayout, colorStateList);
            }
            Method updateLabelStateMethod = textInputLayout.getClass().getDeclaredMethod("updateLabelState", boolean.class);
            updateLabelStateMethod.setAccessible(true);
            updateLabelStateMethod.invoke(textInputLayout, Boolean.TRUE);
        } catch (NoSuchFieldException
                | IllegalAccessException
                | NoSuchMethodException
                | InvocationTargetException ignored) {
        }
    }

    /**
     * Renders checklist items as one styled text. Open items get an unchecked box; done items get
     * a checked box, strikethrough and the secondary text colour. The splitter goes between items,
     * and background highlights for remoteId are added last. When the move-checked option is on,
     * done items are grouped after all open ones.
     */
    @NonNull
    public static SpannableStringBuilder buildChecklistSpannable(
            @NonNull Context context,
            @NonNull List<ChecklistItem> checklistItems,
            @Nullable String splitter,
            @Nullable String remoteId,
            int highlightColor,
            int colorScheme) {
        // Each box is three chars: the ballot-box character, the U+FE0E variation selector that
        // asks for text rather than emoji presentation, and a space.
        String checkBox = "\u2610" + "\uFE0E" + " ";
        String checkedBox = "\u2611" + "\uFE0E" + " ";

        if (RenvoVoOptions.getMoveCheckedItemToBottom()) {
            List<ChecklistItem> uncheckedList = new ArrayList<>();
            List<ChecklistItem> checkedList = new ArrayList<>();

            for(ChecklistItem checklistItem: checklistItems) {
                if (checklistItem.checked) {
                    checkedList.add(checklistItem);
                }
                else {
                    uncheckedList.add(checklistItem);
                }
            }

            SpannableStringBuilder spannable = new SpannableStringBuilder();

            for(ChecklistItem item: uncheckedList) {
                spannable.append(checkBox);

                String text = item.text;

                if (text != null) {
                    spannable.append(text);
                }

                spannable.append(splitter);
            }

            // Offset where the checked block begins. Example with open item a, done item b and a
            // newline splitter: the open part is box, a and newline, five chars, so start is 5.
            // The strikethrough on b covers 8 to 9, and after the trailing char is cut the colour
            // span covers 5 to 9.
            final int start = spannable.length();

            for(ChecklistItem item: checkedList) {
                spannable.append(checkedBox);

                int itemStart = spannable.length();

                String text = item.text;
                if (text != null) {
                    spannable.append(text);
                    // Strikethrough covers only the item text, not its box.
                    spannable.setSpan(new StrikethroughSpan(), itemStart, itemStart + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                spannable.append(splitter);
            }

            /*
            We need to remove trailing separator.
             */
            {
                int end = spannable.length();
                if (end > 0) {
                    spannable.delete(end -1, end);
                }
            }

            // False when there are no checked items, because cutting the trailing char leaves the
            // length below start.
            if (start < spannable.length())
            {
                int textColor = ThemeHelper.getNoteSecondaryTextColor(colorScheme);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(textColor);
                spannable.setSpan(foregroundColorSpan, start, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Highlights are applied last, so their offsets refer to the final text after the
            // trailing char is cut.
            applyHighlight(spannable, remoteId, highlightColor);

            return spannable;
        }
        else {
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            for(ChecklistItem item: checklistItems) {
                if (item.checked) {
                    // In list-order mode each done item gets its own colour span, from its box to
                    // the end of its text. The span is set before the splitter is appended, so the
                    // splitter stays uncoloured.
                    final int spannbleStartIndex = spannable.length();

                    spannable.append(checkedBox);

                    int itemStart = spannable.length();

                    String text = item.text;
                    if (text != null) {
                        spannable.append(text);
                        spannable.setSpan(new StrikethroughSpan(), itemStart, itemStart + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    if (spannbleStartIndex < spannable.length())
                    {
                        int textColor = ThemeHelper.getNoteSecondaryTextColor(colorScheme);
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(textColor);
                        spannable.setSpan(foregroundColorSpan, spannbleStartIndex, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    spannable.append(splitter);
                }
                else {
                    spannable.append(checkBox);

                    String text = item.text;
                    if (text != null) {
                        spannable.append(text);
                    }

                    spannable.append(splitter);
                }
            }
            {
                /*
                We need to remove trailing separator.
                 */
                int end = spannable.length();
                if (end > 0) {
                    spannable.delete(end -1, end);
                }
            }
            applyHighlight(spannable, remoteId, highlightColor);
            return spannable;
        }
    }

    /**
     * Wraps the title for display and passes the note's remoteId to applyHighlight as the term. A
     * note without a title gives null rather than empty text.
     */
    @Nullable
    public static SpannableStringBuilder buildTextSpannable(@NonNull Note note) {
        String remoteId = note.remoteId;
        int highlightColor = note.getHighlightColor();
        String text = note.noteTitle;
        if (text == null) {
            return null;
        }

        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        applyHighlight(spannable, remoteId, highlightColor);

        return spannable;
    }

    /**
     * Text notes show their display body; every other note type renders through
     * buildChecklistSpannable. Only a Text note without a body yields null.
     */
    @Nullable
    public static SpannableStringBuilder buildNoteSpannable(
            @NonNull Context context,
            @NonNull Note note,
            @Nullable String splitter,
            int colorScheme) {
        Note.NoteType noteType = note.noteType;
        String remoteId = note.remoteId;
        int highlightColor = note.getHighlightColor();

        if (noteType == Note.NoteType.Text) {
            String body = note.getDisplayBody();
            if (body == null) {
                return null;
            }

            SpannableStringBuilder spannable = new SpannableStringBuilder(body);
            applyHighlight(spannable, remoteId, highlightColor);

            return spannable;
        } else {
            List<ChecklistItem> checklistItems = note.getChecklistItems();
            return buildChecklistSpannable(context, checklistItems, splitter, remoteId, highlightColor, colorScheme);
        }
    }

    /**
     * All three conversions use the application's display metrics, so they need
     * RenvoVoApplication.instance.
     */
    public static float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, RenvoVoApplication.instance.getResources().getDisplayMetrics());
    }

    public static float dpToPxExact(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, RenvoVoApplication.instance.getResources().getDisplayMetrics());
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel. At density 1.5,
     * 10.3 dp is 15.45 px and becomes 15, while 10.4 dp is 15.6 px and becomes 16.
     */
    public static int dpToPx(float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, RenvoVoApplication.instance.getResources().getDisplayMetrics()) + 0.5);
    }

    /**
     * Walks down the ContextWrapper chain until it finds a FragmentActivity, and returns null when the chain
     * ends without one.
     */
    @Nullable
    public static FragmentActivity findHostActivity(@NonNull View view) {
        Context context = view.getContext();

        if (context instanceof FragmentActivity) {
            return (FragmentActivity) context;
        }

        // Each pass unwraps one ContextWrapper layer. A context that is not a wrapper, including a
        // null base context, ends the search with null.
        do {
            if (!(context instanceof ContextWrapper)) {
                return null;
            }

            context = ((ContextWrapper) context).getBaseContext();

            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
        } while (true);
    }

    public static boolean isAppNull() {
        return RenvoVoApplication.instance == null;
    }

    public static boolean isAppAvailable() {
        return RenvoVoApplication.instance != null;
    }

    /**
     * Reads the current resource configuration, so the answer follows the latest orientation
     * change.
     */
    public static boolean isLandscape() {
        int orientation = RenvoVoApplication.instance.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Its fonts load from the app's assets during class initialization. If
     * RenvoVoApplication.instance is null at that moment, loadTypeface returns null and the field
     * stays null for the life of the process.
     */
    public static class FontHolder {
        @Nullable public static final Typeface notoSansSemiBold = loadTypeface("fonts/NotoSans-SemiBold.ttf");
        @Nullable public static final Typeface notoSansRegular = loadTypeface("fonts/NotoSans-Regular.ttf");
        @Nullable public static final Typeface robotoCondensedRegular = loadTypeface("fonts/RobotoCondensed-Regular.ttf");
        @Nullable public static final Typeface robotoCondensedBold = loadTypeface("fonts/RobotoCondensed-Bold.ttf");
        @Nullable public static final Typeface robotoSlabRegular = loadTypeface("fonts/RobotoSlab-Regular.ttf");
        @Nullable public static final Typeface robotoRegular = loadTypeface("fonts/Roboto-Regular.ttf");
        @Nullable public static final Typeface robotoMedium = loadTypeface("fonts/Roboto-Medium.ttf");
        @Nullable public static final Typeface robotoItalic = loadTypeface("fonts/Roboto-Italic.ttf");
        @Nullable public static final Typeface robotoBold = loadTypeface("fonts/Roboto-Bold.ttf");
        @Nullable public static final Typeface robotoLight = loadTypeface("fonts/Roboto-Light.ttf");
        @Nullable public static final Typeface robotoMonoRegular = loadTypeface("fonts/RobotoMono-Regular.ttf");
        @Nullable public static final Typeface consolas = loadTypeface("fonts/Consolas.ttf");
    }

    /**
     * Creating this instance initializes FontHolder, so all twelve fonts load as soon as AppUtils
     * itself is initialized, not on first use.
     */
    public static final FontHolder fonts = new FontHolder();

    /**
     * Second name for the same holder instance.
     */
    public static final FontHolder fontHolder = fonts;

    /**
     * Adds nothing; FontHolder's static fields can also be reached through this name, as with the
     * two classes below.
     */
    public static class Typefaces extends FontHolder {
    }

    public static class TypefaceType extends FontHolder {
    }

    public static class Font extends FontHolder {
    }

    /**
     * Gives each note its list index as order and reports only notes whose order changed and whose
     * id is positive. Example: orders 5, 0, 1 with ids 7, 8, 0 become 0, 1, 2, and the result
     * holds only (7, 0) and (8, 1). The note with id 0 is renumbered but not reported.
     */
    public static List<IdPositionPair> updateNotePositions(@NonNull List<NoteItem> notes)
    {
        List<IdPositionPair> updated = new ArrayList<>();
        int size = notes.size();
        for(int i = 0; i < size; ++i)
        {
            Note note = notes.get(i).plainNote;
            int oldPosition = note.order;
            int newPosition = i;
            note.order = i;

            if (oldPosition != newPosition && isPositive(note.noteId))
            {
                updated.add(new IdPositionPair(note.noteId, note.order));
            }
        }
        return updated;
    }

    /**
     * Same renumbering for tabs: each position becomes the list index, and only changed tabs with
     * a positive id are reported.
     */
    public static List<IdPositionPair> updateCategoryPositions(@NonNull List<TabInfo> categories)
    {
        List<IdPositionPair> updated = new ArrayList<>();
        int size = categories.size();
        for(int i = 0; i < size; ++i)
        {
            TabInfo tabInfo = categories.get(i);
            int oldPosition = tabInfo.position;
            int newPosition = i;
            tabInfo.position = i;

            if (oldPosition != newPosition && isPositive(tabInfo.id))
            {
                updated.add(new IdPositionPair(tabInfo.id, tabInfo.position));
            }
        }
        return updated;
    }

    /**
     * Splits on the platform line separator and drops blank lines. Ids count up from 0 over the
     * kept lines only, so a body of a, a blank line and b yields ids 0 and 1. Null or blank bodies
     * give an empty list.
     */
    @NonNull
    public static List<ChecklistItem> parseChecklist(@Nullable String body, boolean checked) {
        List<ChecklistItem> checklistItems = new ArrayList<>();

        if (isBlank(body)) {
            return checklistItems;
        }

        long id = -1L;
        for (String line : body.split(System.getProperty("line.separator"))) {
            if (!isBlank(line)) {
                ChecklistItem checklist = new ChecklistItem(++id, line, checked);
                checklistItems.add(checklist);
            }
        }

        return checklistItems;
    }

    /**
     * A new Gson is built on every call, and the NoteItem goes through its default field mapping,
     * the same one parseNote reads back.
     */
    @NonNull
    public static String toJson(@NonNull NoteItem item) {
        return new GsonBuilder().create().toJson(item);
    }

    @NonNull
    public static NoteItem parseNote(@NonNull String json) {
        return new GsonBuilder().create().fromJson(json, NoteItem.class);
    }

    /**
     * Blank input and any parse exception both give a new empty list, so an unreadable stored
     * checklist renders as empty rather than throwing.
     */
    @NonNull
    public static List<ChecklistItem> parseChecklistJson(@Nullable String json) {
        if (isBlank(json)) {
            return new ArrayList<>();
        }
        Gson gson = new GsonBuilder().create();
        try {
            return gson.fromJson(json, new TypeToken<List<ChecklistItem>>() {
            }.getType());
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Joins item texts with the platform line separator and adds none after the last one; an empty
     * list gives an empty string.
     */
    @NonNull
    public static String joinLines(@NonNull List<ChecklistItem> checklistItems) {
        StringBuilder builder = new StringBuilder();
        String separator = System.getProperty("line.separator");

        int counter = 0;
        int length = checklistItems.size();
        for (ChecklistItem checklist : checklistItems) {
            builder.append(checklist.text);
            ++counter;
            if (counter < length) {
                builder.append(separator);
            }
        }
        return builder.toString();
    }

    /**
     * Joins the items' string forms line by line, unchecked items first.
     */
    @NonNull
    public static String toUncheckedFirstText(@NonNull List<ChecklistItem> checklistItems) {
        List<ChecklistItem> uncheckedList = new ArrayList<>();
        List<ChecklistItem> checkedList = new ArrayList<>();
        for (ChecklistItem checklistItem : checklistItems) {
            if (checklistItem.checked) {
                checkedList.add(checklistItem);
                continue;
            }
            uncheckedList.add(checklistItem);
        }
        String separator = System.getProperty("line.separator");
        StringBuilder builder = new StringBuilder();
        for (ChecklistItem item : uncheckedList) {
            builder.append(item);
            builder.append(separator);
        }
        for (ChecklistItem item : checkedList) {
            builder.append(item);
            builder.append(separator);
        }
        // Cuts the final separator. An empty list leaves the builder empty, and it is returned as
        // is.
        int length = builder.length();
        if (length > 0) {
            return builder.substring(0, length - separator.length());
        }
        return builder.toString();
    }

    /**
     * Collects non-blank item texts and skips checked items unless includeChecked is set, so blank
     * items leave no empty lines. Example: open a, done b and an open blank item with
     * includeChecked false give just a.
     */
    @NonNull
    public static String joinNonBlankLines(@NonNull List<ChecklistItem> checklist, boolean includeChecked) {
        String separator = System.getProperty("line.separator");

        StringBuilder builder = new StringBuilder();
        for (ChecklistItem item : checklist) {
            boolean checked = item.checked;
            if (includeChecked || !checked) {
                String text = item.text;
                if (AppUtils.isBlank(text)) {
                    continue;
                }
                builder.append(text);
                builder.append(separator);
            }
        }
        int length = builder.length();
        if (length > 0) {
            return builder.substring(0, length - separator.length());
        } else {
            return builder.toString();
        }
    }

    /**
     * Returns null when no item has non-empty text, including for an empty list. Otherwise the
     * whole list, blank items too, is written as JSON. Whitespace-only text counts as content
     * here, unlike in isBlank.
     */
    @Nullable
    public static String serializeChecklist(@NonNull List<ChecklistItem> checklistItems) {
        boolean atLeastOneNonBlank = false;
        for (ChecklistItem checklistItem : checklistItems) {
            String text = checklistItem.text;
            if (text != null && !text.isEmpty()) {
                atLeastOneNonBlank = true;
                break;
            }
        }

        String parsed = null;
        if (atLeastOneNonBlank) {
            Gson gson = new GsonBuilder().create();
            parsed = gson.toJson(checklistItems);
        }

        return parsed;
    }

    /**
     * Returns the note's body with every checklist item set to the note's checked state,
     * or the stored body when nothing has to change. Locked notes get an encrypted body.
     */
    @Nullable
    public static String getBodyWithCheckedState(@NonNull NoteItem noteItem) {
        Note note = noteItem.plainNote;
        List<ChecklistItem> checklistItems = note.getChecklistItems();
        boolean checked = note.checked;
        // A checked note needs an update when any item is still open. An unchecked note needs one
        // only when it has items and every item is checked; the scan stops at the first open item.
        // Example: an unchecked note with two done items gets both items unchecked.
        boolean needsUpdate;
        if (checked) {
            needsUpdate = false;
            for (ChecklistItem item : checklistItems) {
                if (!item.checked) {
                    needsUpdate = true;
                    break;
                }
            }
        } else {
            boolean anyChecked = false;
            boolean allChecked = true;
            for (ChecklistItem item : checklistItems) {
                if (item.checked) {
                    anyChecked = true;
                    continue;
                }
                allChecked = false;
                break;
            }
            needsUpdate = allChecked && anyChecked;
        }
        if (!needsUpdate) {
            return note.noteBody;
        }
        // The note's checked state is written into the list returned by ChecklistItem.copyList,
        // and that list is what gets serialized.
        List<ChecklistItem> copies = ChecklistItem.copyList(checklistItems);
        for (ChecklistItem item : copies) {
            item.checked = checked;
        }
        String json = new GsonBuilder().create().toJson(copies);
        if (noteItem.plainNote.locked) {
            return Crypto.encodeObfuscated(json);
        }
        return json;
    }

    /**
     * Text notes and locked notes give null. Any other type must be Checklist or checkState
     * throws. The stored JSON is parsed and returned as plain lines, and a blank or unreadable
     * body gives an empty string.
     */
    @Nullable
    public static String checklistTextOf(
            @NonNull Note.NoteType noteType,
            boolean locked,
            @Nullable String checklist) {
        if (noteType == Note.NoteType.Text) {
            return null;
        }
        if (locked) {
            return null;
        }
        checkState(noteType == Note.NoteType.Checklist);
        List<ChecklistItem> checklistItems = parseChecklistJson(checklist);
        return joinLines(checklistItems);
    }

    /**
     * Throws a bare RuntimeException when the condition is false; callers use it to mark branches
     * that must not be reached.
     */
    public static void checkState(boolean condition) {
        if (!condition) {
            throw new RuntimeException();
        }
    }

    /**
     * Needs RenvoVoApplication.instance set, because the flag lives on the application object.
     */
    public static void beforeStartActivity() {
        RenvoVoApplication.instance.resetSyncFlag();
    }

    /**
     * Writes a normalized tab list. Removed tabs carrying the All, Calendar or Settings UUID are
     * deleted directly through the tab DAO, and other removed tabs through NoteStore.deleteTab.
     * Every kept tab is then inserted. All of this touches the database on the calling thread.
     */
    public static void saveCategories(
            List<TabInfo> categories,
            List<TabInfo> removedCategories
    ) {
        for(TabInfo removedCategory: removedCategories) {
            boolean hasAllUuid = removedCategory.hasAllUuid();
            boolean hasCalendarUuid = removedCategory.hasCalendarUuid();
            boolean hasSettingsUuid = removedCategory.hasSettingsUuid();
            boolean isSpecial = (hasAllUuid || hasCalendarUuid || hasSettingsUuid);
            if (isSpecial) {
                RenvoVoRoomDatabase.getInstance().tabInfoDao().delete(removedCategory);
            } else {
                NoteStore.INSTANCE.deleteTab(removedCategory);
            }
        }
        RenvoVoRoomDatabase.getInstance().tabInfoDao().insertAll(categories);
    }

    /**
     * Removes duplicated or misplaced special tabs, adds missing ones and reorders them.
     *
     * @param update When true, the changes are saved on the backup executor; otherwise
     *               they are saved on the calling thread.
     * @return True if nothing had to change.
     */
    public static boolean normalizeCategories(@NonNull List<TabInfo> tabs, boolean update) {
        // Work happens on copies from TabInfo.copyAll, so tabs stays as given and can be compared
        // with the result at the end.
        final List<TabInfo> categories = TabInfo.copyAll(tabs);
        final List<TabInfo> removedCategories = new ArrayList<>();

        // An empty list is seeded with Home and Work custom tabs. Their UUIDs are the same ones
        // the scan below checks, so the scan counts them as present.
        if (tabs.isEmpty()) {
            TabInfo homeTab = TabInfo.create(
                    TabInfo.LabelType.Custom,
                    RenvoVoApplication.instance.getString(R.string.home),
                    2,
                    0,
                    -1,
                    "0f096d15-05af-461d-842e-8c62c9ae8687");
            categories.add(homeTab);
            TabInfo workTab = TabInfo.create(
                    TabInfo.LabelType.Custom,
                    RenvoVoApplication.instance.getString(R.string.work),
                    3,
                    0,
                    -1,
                    "426d352b-561f-4fcf-8848-25ce06f34ff6");
            categories.add(workTab);
        }

        boolean haveAll = false;
        boolean haveCalendar = false;
        boolean haveSettings = false;
        boolean haveHome = false;
        boolean haveWork = false;

        // A special tab is kept only when its type and its UUID agree. The first such tab is kept
        // and later copies are removed. A tab with the type but not the UUID, or the UUID but not
        // the type, is removed too. Home and Work are matched by Custom type plus UUID, and other
        // custom tabs pass the scan untouched.
        for (Iterator<TabInfo> iterator = categories.iterator(); iterator.hasNext(); ) {
            TabInfo tab = iterator.next();

            boolean isAllType = tab.type == TabInfo.LabelType.All;
            boolean isAllCategory = tab.hasAllUuid();
            if (isAllType && isAllCategory) {
                if (!haveAll) {
                    haveAll = true;
                } else {
                    removedCategories.add(tab);
                }
            } else if (tab.type == TabInfo.LabelType.All) {
                removedCategories.add(tab);
            } else if (tab.hasAllUuid()) {
                removedCategories.add(tab);
            } else {
                boolean isCalendarType = tab.type == TabInfo.LabelType.Calendar;
                boolean isCalendarCategory = tab.hasCalendarUuid();
                if (isCalendarType && isCalendarCategory) {
                    if (!haveCalendar) {
                        haveCalendar = true;
                    } else {
                        removedCategories.add(tab);
                    }
                } else if (tab.type == TabInfo.LabelType.Calendar) {
                    removedCategories.add(tab);
                } else if (tab.hasCalendarUuid()) {
                    removedCategories.add(tab);
                } else {

                    // isSettings decides which tab counts as the kept Settings tab, while a
                    // Settings type or a Settings UUID on its own leads to removal.
                    boolean isSettingsType = tab.isSettings();
                    if (isSettingsType) {
                        if (!haveSettings) {
                            haveSettings = true;
                        } else {
                            removedCategories.add(tab);
                        }
                    }
                    else if(tab.type == TabInfo.LabelType.Settings) {
                        removedCategories.add(tab);
                    }
                    else if (tab.hasSettingsUuid()) {
                        removedCategories.add(tab);
                    } else {
                        boolean isHome = tab.type == TabInfo.LabelType.Custom
                                && "0f096d15-05af-461d-842e-8c62c9ae8687".equals(tab.uuid);
                        if (isHome) {
                            if (!haveHome) {
                                haveHome = true;
                            } else {
                                removedCategories.add(tab);
                            }
                        } else {
                            boolean isWork = tab.type == TabInfo.LabelType.Custom
                                    && "426d352b-561f-4fcf-8848-25ce06f34ff6".equals(tab.uuid);
                            if (isWork) {
                                if (!haveWork) {
                                    haveWork = true;
                                } else {
                                    removedCategories.add(tab);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Removal runs after the scan so the iterator is not disturbed by changes to the list.
        categories.removeAll(removedCategories);

        // A missing All tab goes first. The Calendar insert at index 1 is then valid, because by
        // that point the list holds at least the All tab.
        if (!haveAll) {
            categories.add(0, TabInfo.create(
                    TabInfo.LabelType.All,
                    null,
                    0,
                    0,
                    -1,
                    "413a9159-7cff-4da9-8af8-f23defe5ba5d"));

        }

        if (!haveCalendar) {
            categories.add(1, TabInfo.create(
                    TabInfo.LabelType.Calendar,
                    null,
                    1,
                    0,
                    -1,
                    "90df223f-e1af-44c8-a778-2f73713c9dda"));
        }

        // A missing Settings tab is appended; the sort below moves Settings tabs last in any case.
        if (!haveSettings) {
            categories.add(TabInfo.create(
                    TabInfo.LabelType.Settings,
                    null,
                    0,
                    0,
                    0,
                    "c37d62c1-865a-4b16-acaa-35dbf5986b16"));
        }

        // Collections.sort is stable, so compareSpecialLast only moves Settings tabs to the end
        // and keeps the order of every other tab.
        Collections.sort(categories, AppUtils::compareSpecialLast);

        // Positions are rewritten from 0 to match the final order.
        int length = categories.size();
        for(int i = 0; i < length; ++i)
        {
            TabInfo tabInfo = categories.get(i);
            tabInfo.position = i;
        }

        // Relies on TabInfo.equals. The input counts as unchanged only when it already matched the
        // result and nothing was dropped. An empty input never qualifies, since the result holds
        // at least the seeded tabs.
        boolean unchanged = tabs.equals(categories) && removedCategories.isEmpty();
        if (unchanged)
        {
            return true;
        }

        {
            // Every tab gets the same lastAccess value, so the whole set is stamped at one
            // instant.
            long now = System.currentTimeMillis();
            for(int i = 0; i < length; ++i)
            {
                TabInfo tabInfo = categories.get(i);
                tabInfo.lastAccess = now;
            }
        }

        // With update set, saving and raising the sync flag run on the backup executor, and this
        // returns before they finish. Otherwise both happen on the calling thread.
        if (update)
        {
            BackupManager.executor.execute(
                    () -> {
                        saveCategories(categories, removedCategories);
                        RenvoVoOptions.setSyncRequired(true);
                    }
            );
        }
        else {
            saveCategories(categories, removedCategories);
            RenvoVoOptions.setSyncRequired(true);
        }

        return false;
    }

    /**
     * Orders Settings tabs after everything else. Any other pair compares equal, which lets a
     * stable sort keep those tabs as they were.
     */
    public static int compareSpecialLast(TabInfo first, TabInfo second)
    {
        if (first.isSettings())
        {
            return 1;
        }
        if (second.isSettings())
        {
            return -1;
        }
        return 0;
    }

    /**
     * Nulls sort before any string and equal each other. Strings compare ignoring case, so Apple
     * and apple are equal.
     */
    public static int compareNullableIgnoreCase(String left, String right)
    {
        if (left == null && right == null)
        {
            return 0;
        }
        if (left == null)
        {
            return -1;
        }
        if (right == null)
        {
            return 1;
        }
        return left.compareToIgnoreCase(right);
    }

    /**
     * Compares titles first, and on a tie compares plain content, caching it in cachedDisplayBody.
     * Locked notes give null content, so they sort first when ascending. Because a null result is
     * not cached, their content is looked up again on each compare.
     */
    public static int compareByTitleThenPreview(
            final int reverse,
            @NonNull NoteItem left,
            @NonNull NoteItem right
    )
    {
        Note leftNote = left.plainNote;
        Note rightNote = right.plainNote;

        int cmp = compareNullableIgnoreCase(leftNote.noteTitle, rightNote.noteTitle);
        if (cmp != 0)
        {
            return reverse * cmp;
        }
        String leftText = leftNote.cachedDisplayBody != null ? leftNote.cachedDisplayBody : (leftNote.cachedDisplayBody = getPlainContent(leftNote));
        String rightText = rightNote.cachedDisplayBody != null ? rightNote.cachedDisplayBody : (rightNote.cachedDisplayBody = getPlainContent(rightNote));
        return reverse * compareNullableIgnoreCase(leftText, rightText);
    }

    /**
     * Set colour indexes compare directly. An unset one is replaced by the palette length plus the
     * absolute theme colour, which puts it after any index below the palette length. With 12
     * palette entries and theme colour -3, it becomes 15.
     */
    public static int compareByColor(
            final int reverse,
            @NonNull NoteItem left,
            @NonNull NoteItem right
    )
    {
        Note leftNote = left.plainNote;
        Note rightNote = right.plainNote;

        int leftColor = leftNote.colorIndex;
        int rightColor = rightNote.colorIndex;

        if (ThemeHelper.isUnset(leftColor))
        {
            leftColor = Note.noteColorAttrs.length + Math.abs(leftNote.getThemeColor());
        }
        if (ThemeHelper.isUnset(rightColor))
        {
            rightColor = Note.noteColorAttrs.length + Math.abs(rightNote.getThemeColor());
        }

        return reverse * Integer.compare(leftColor, rightColor);
    }

    /**
     * Delegates to compareOptionalTimes with one shared now, so every pair is judged against the
     * same instant.
     */
    public static int compareByReminderTime(
            final long now,
            final int reverse,
            @NonNull NoteItem left,
            @NonNull NoteItem right
    )
    {
        Note leftNote = left.plainNote;
        Note rightNote = right.plainNote;
        return reverse * compareOptionalTimes(
                now,
                leftNote.reminderType, rightNote.reminderType,
                leftNote.reminderActiveTimestamp, rightNote.reminderActiveTimestamp);
    }

    public static int compareByCreatedTime(
            final int reverse,
            @NonNull NoteItem left,
            @NonNull NoteItem right
    )
    {
        long leftTimestamp = left.plainNote.createdTimestamp;
        long rightTimestamp = right.plainNote.createdTimestamp;
        return reverse * Long.compare(leftTimestamp, rightTimestamp);
    }

    public static int compareByModifiedTime(
            final int reverse,
            @NonNull NoteItem left,
            @NonNull NoteItem right
    )
    {
        long leftTimestamp = left.plainNote.modifiedTimestamp;
        long rightTimestamp = right.plainNote.modifiedTimestamp;
        return reverse * Long.compare(leftTimestamp, rightTimestamp);
    }

    public static int compareByTrashedTime(
            final int reverse,
            @NonNull NoteItem left,
            @NonNull NoteItem right
    )
    {
        long leftTimestamp = left.plainNote.trashedTimestamp;
        long rightTimestamp = right.plainNote.trashedTimestamp;
        return reverse * Long.compare(leftTimestamp, rightTimestamp);
    }

    /**
     * reverse is 1 for ascending and -1 for descending and multiplies every comparison.
     * Collections.sort is stable, so ties keep their prior order. An ordinal outside 0 to 5 leaves
     * the order alone, but positions are still renumbered and the changed ones returned.
     */
    public static List<IdPositionPair> sortNotes(@NonNull List<NoteItem> notes, @NonNull SortOption option)
    {
        SortInfo sortBy = option.sortOption;
        final int reverse = option.ascending ? 1: -1;

        // SortInfo is matched by its declaration order.
        switch (sortBy.ordinal()) {
            case 0:
                Collections.sort(notes, (a, b) -> compareByModifiedTime(reverse, a, b));
                break;
            case 1:
                Collections.sort(notes, (a, b) -> compareByTrashedTime(reverse, a, b));
                break;
            case 2:
                Collections.sort(notes, (a, b) -> compareByCreatedTime(reverse, a, b));
                break;
            case 3:
                Collections.sort(notes, (a, b) -> compareByTitleThenPreview(reverse, a, b));
                break;
            case 4:
                Collections.sort(notes, (a, b) -> compareByColor(reverse, a, b));
                break;
            case 5: {
                // Captured once before sorting, so pairs are never compared against different
                // instants while the sort runs.
                final long now = System.currentTimeMillis();
                Collections.sort(notes, (a, b) -> compareByReminderTime(now, reverse, a, b));
                break;
            }
            default:
                break;
        }
        return updateNotePositions(notes);
    }

    /**
     * Time sorts default to descending, newest first; every other sort, and null, defaults to
     * ascending.
     */
    public static SortOption newSortOption(final SortInfo sortInfo)
    {
        if (sortInfo != SortInfo.CreatedTime && sortInfo != SortInfo.ModifiedTime && sortInfo != SortInfo.TrashedTime)
        {
            return new SortOption(sortInfo, true);
        }
        return new SortOption(sortInfo, false);
    }

    /**
     * Ordinals 0 and 1 return string resources, 2 returns the tab's own name and 3 returns null.
     * Any later ordinal makes checkState throw.
     */
    @Nullable
    public static String getCategoryName(@NonNull TabInfo tabInfo)
    {
        // LabelType is matched by its declaration order.
        switch (tabInfo.type.ordinal())
        {
            case 0:
                return RenvoVoApplication.instance.getString(R.string.all);
            case 1:
                return RenvoVoApplication.instance.getString(R.string.calendar);
            case 2:
                return tabInfo.name;
            case 3:
                return null;
            default:
                checkState(false);
                return null;
        }
    }

    /**
     * Settings tabs show the label string; all other tabs fall back to getCategoryName.
     */
    @Nullable
    public static String getDisplayName(@NonNull TabInfo tabInfo)
    {
        if (tabInfo.type == TabInfo.LabelType.Settings)
        {
            return RenvoVoApplication.instance.getString(R.string.label);
        }
        return AppUtils.getCategoryName(tabInfo);
    }

    /**
     * Only positive ids count as assigned, so a note with id 0 or below reports false.
     */
    public static boolean hasNoteId(NoteItem noteItem)
    {
        return isPositive(noteItem.plainNote.noteId);
    }

    /**
     * Puts the caret after the last character, so the next typed text is appended.
     */
    public static void moveCursorToEnd(@NonNull final EditText editText) {
        editText.setSelection(editText.getText().length());
    }

    /**
     * Scans from the end and skips Settings tabs, returning the position of the last other tab. An
     * empty list, or one holding only Settings tabs, gives 0.
     */
    public static int findLastVisibleOrder(@NonNull List<TabInfo> tabInfos)
    {
        for(int i = tabInfos.size() - 1; i >= 0; --i)
        {
            TabInfo tabInfo = tabInfos.get(i);
            if (tabInfo.type == TabInfo.LabelType.Settings)
            {
                continue;
            }
            return tabInfo.position;
        }
        return 0;
    }

    /**
     * Compares the calendar day fields of timestamp with today, checking today, then yesterday,
     * then tomorrow, then same year or not; the first match picks the text. Example: on the first
     * day of a year, a timestamp from the day before matches yesterday even though sameYear is
     * false.
     */
    @NonNull
    public static String formatDateRelativeTo(
            final @NonNull Calendar today,
            final long timestamp,
            @NonNull DateStyle dateStyle,
            final boolean capitalize,
            final boolean abbreviate)
    {
        Context context = RenvoVoApplication.instance;

        // Uses this thread's shared Calendar, so the caller must not pass that same instance as
        // today.
        Calendar calendar = getCalendar();
        calendar.setTimeInMillis(timestamp);
        int postYear = calendar.get(Calendar.YEAR);
        int postMonth = calendar.get(Calendar.MONTH);
        int postDay = calendar.get(Calendar.DAY_OF_MONTH);

        boolean sameYear = today.get(Calendar.YEAR) == postYear;
        boolean sameMonth = sameYear && today.get(Calendar.MONTH) == postMonth;
        boolean sameDay = sameMonth && today.get(Calendar.DAY_OF_MONTH) == postDay;

        boolean format24Hour = RenvoVoOptions.get24HourClock();

        if (sameDay) {
            boolean isDateOnly = dateStyle == DateStyle.DateOnly;
            if (isDateOnly) {
                if (abbreviate) {
                    if (capitalize) {
                        return context.getString(R.string.Today_abbreviation_text);
                    }
                    else {
                        return context.getString(R.string.today_abbreviation_text);
                    }
                }
                else {
                    if (capitalize) {
                        return context.getString(R.string.Today_text);
                    }
                    else {
                        return context.getString(R.string.today_text);
                    }
                }
            } else {
                // In the two time styles, same-day entries show only the clock time, in 24-hour
                // form when the app option is set.
                if (format24Hour) {
                    return time24Format.get().format(timestamp);
                }
                return timeFormat.get().format(timestamp);
            }
        }

        // Works on a clone so today is not moved; tomorrow is then that clone moved forward two
        // days.
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);

        boolean yesterdayYear = yesterday.get(Calendar.YEAR) == postYear;
        boolean yesterdayMonth = yesterdayYear && yesterday.get(Calendar.MONTH) == postMonth;
        boolean yesterdayDay = yesterdayMonth && yesterday.get(Calendar.DAY_OF_MONTH) == postDay;

        if (yesterdayDay) {
            boolean isDateOnly = dateStyle == DateStyle.DateOnly;
            if (isDateOnly) {
                if (abbreviate) {
                    if (capitalize) {
                        return context.getString(R.string.Yesterday_abbreviation_text);
                    }
                    else {
                        return context.getString(R.string.yesterday_abbreviation_text);
                    }
                }
                else {
                    if (capitalize) {
                        return context.getString(R.string.Yesterday_text);
                    }
                    else {
                        return context.getString(R.string.yesterday_text);
                    }
                }
            } else {
                // Each template takes the formatted clock time as its one argument.
                int template;
                if (abbreviate) {
                    if (capitalize) {
                        template = R.string.Yesterday_abbreviation_template;
                    }
                    else {
                        template = R.string.yesterday_abbreviation_template;
                    }
                }
                else {
                    if (capitalize) {
                        template = R.string.Yesterday_template;
                    }
                    else {
                        template = R.string.yesterday_template;
                    }
                }
                if (format24Hour) {
                    return context.getString(template, time24Format.get().format(timestamp));
                } else {
                    return context.getString(template, timeFormat.get().format(timestamp));
                }
            }
        }

        Calendar tomorrow = (Calendar) yesterday.clone();
        tomorrow.add(Calendar.DAY_OF_MONTH, +2);

        boolean tomorrowYear = tomorrow.get(Calendar.YEAR) == postYear;
        boolean tomorrowMonth = tomorrowYear && tomorrow.get(Calendar.MONTH) == postMonth;
        boolean tomorrowDay = tomorrowMonth && tomorrow.get(Calendar.DAY_OF_MONTH) == postDay;

        if (tomorrowDay) {
            boolean isDateOnly = dateStyle == DateStyle.DateOnly;
            if (isDateOnly) {
                if (abbreviate) {
                    if (capitalize) {
                        return context.getString(R.string.Tomorrow_abbreviation_text);
                    }
                    else {
                        return context.getString(R.string.tomorrow_abbreviation_text);
                    }
                }
                else {
                    if (capitalize) {
                        return context.getString(R.string.Tomorrow_text);
                    }
                    else {
                        return context.getString(R.string.tomorrow_text);
                    }
                }
            } else {
                int template;
                if (abbreviate) {
                    if (capitalize) {
                        template = R.string.Tomorrow_abbreviation_template;
                    }
                    else {
                        template = R.string.tomorrow_abbreviation_template;
                    }
                }
                else {
                    if (capitalize) {
                        template = R.string.Tomorrow_template;
                    }
                    else {
                        template = R.string.tomorrow_template;
                    }
                }
                if (format24Hour) {
                    return context.getString(template, time24Format.get().format(timestamp));
                } else {
                    return context.getString(template, timeFormat.get().format(timestamp));
                }
            }
        }

        // For other days, TimeInOtherDay prints date and time and the other two styles print the
        // date only; the year is left out within the current year.
        if (sameYear) {
            if (dateStyle == DateStyle.TimeInOtherDay) {
                if (format24Hour) {
                    return dateTime24WithoutYearFormat.get().format(timestamp);
                }
                return dateTimeWithoutYearFormat.get().format(timestamp);
            }
            else {
                boolean isDateOnly = dateStyle == DateStyle.DateOnly;
                boolean isNoTimeInOtherDay = dateStyle == DateStyle.NoTimeInOtherDay;
                checkState(isDateOnly || isNoTimeInOtherDay);
                return dateWithoutYearFormat.get().format(timestamp);
            }
        }
        else {
            if (dateStyle == DateStyle.TimeInOtherDay) {
                if (format24Hour) {
                    return dateTime24WithYearFormat.get().format(timestamp);
                }
                return dateTimeWithYearFormat.get().format(timestamp);
            }
            else {
                boolean isDateOnly = dateStyle == DateStyle.DateOnly;
                boolean isNoTimeInOtherDay = dateStyle == DateStyle.NoTimeInOtherDay;
                checkState(isDateOnly || isNoTimeInOtherDay);
                return dateWithYearFormat.get().format(timestamp);
            }
        }
    }

    /**
     * Divides by 1024 until the value is below 1024 or the unit is MB, the largest. Only exact
     * megabyte values keep two decimals. Example: 1536 gives 1.5 kB, printed 2 kB; 3145728 with
     * exact gives 3.00 MB; 5 GB stays in MB as 5120 MB.
     */
    public static String formatFileSize(long value, boolean exact) {
        String unit = "B";
        double floatedValue = value;

        String[] units = new String[3];
        units[0] = "B";
        units[1] = "kB";
        units[2] = "MB";

        int unitIndex = 0;
        while (floatedValue >= 1024.0) {
            if (unitIndex < (units.length - 1)) {
                ++unitIndex;
            } else {
                break;
            }
            floatedValue = floatedValue / 1024.0;
        }

        unit = units[unitIndex];

        if (exact && unit.equals(units[2])) {
            return decimalTwoPlaces.get().format(floatedValue) + " " + unit;
        } else {
            return decimalInteger.get().format(floatedValue) + " " + unit;
        }
    }

    /**
     * Keeps stored future timestamps within 30 or 45 days from now.
     */
    public static void clampFutureTimestamps() {
        // A day is 86,400,000 ms, so the caps are 2,592,000,000 ms for 30 days and 3,888,000,000
        // ms for 45 days.
        final long THIRTY_DAYS_IN_MILLIS = 30L * 24 * 60 * 60 * 1000;
        final long FORTY_FIVE_DAYS_IN_MILLIS = 45L * 24 * 60 * 60 * 1000;

        long rateTimestamp = RenvoVoOptions.getRateTimestamp();
        long now = System.currentTimeMillis();
        // Each timestamp follows one rule: zero or negative becomes now, more than 30 days ahead
        // is pulled back to now plus 30 days, and anything else is left alone.
        if (rateTimestamp <= 0L) {
            RenvoVoOptions.setRateTimestamp(now);
        } else if (rateTimestamp - now > THIRTY_DAYS_IN_MILLIS) {
            RenvoVoOptions.setRateTimestamp(now + THIRTY_DAYS_IN_MILLIS);
        }

        long shareTimestamp = RenvoVoOptions.getShareTimestamp();
        long now1 = System.currentTimeMillis();
        if (shareTimestamp <= 0L) {
            RenvoVoOptions.setShareTimestamp(now1);
        } else if (shareTimestamp - now1 > THIRTY_DAYS_IN_MILLIS) {
            RenvoVoOptions.setShareTimestamp(now1 + THIRTY_DAYS_IN_MILLIS);
        }

        long tipTimestamp = RenvoVoOptions.getSyncMessageSectionNextShownTimestamp();
        long now2 = System.currentTimeMillis();
        if (tipTimestamp <= 0L) {
            RenvoVoOptions.setSyncMessageSectionNextShownTimestamp(now2);
        } else if (tipTimestamp - now2 > THIRTY_DAYS_IN_MILLIS) {
            RenvoVoOptions.setSyncMessageSectionNextShownTimestamp(now2 + THIRTY_DAYS_IN_MILLIS);
        }

        long installTimestamp = RenvoVoOptions.getAppFirstLaunchedTimestamp();
        long now3 = System.currentTimeMillis();
        boolean firstTime;
        // A zero or negative first-launch value marks a first run: the install timestamp is set to
        // now and the method returns before the backup reminder is touched.
        if (installTimestamp <= 0L) {
            RenvoVoOptions.setInstallTimestamp(now3);
            firstTime = true;
        } else {
            if (installTimestamp - now3 > FORTY_FIVE_DAYS_IN_MILLIS) {
                RenvoVoOptions.setInstallTimestamp(now3 + FORTY_FIVE_DAYS_IN_MILLIS);
            }
            firstTime = false;
        }
        if (firstTime) {
            return;
        }

        // The backup reminder is clamped to 45 days ahead, and only when automatic backup is on or
        // a retained backup count is set.
        if (RenvoVoOptions.getAutoBackup() || RenvoVoOptions.getRetainBackupCount() > 0) {
            long backupReminderTimestamp = RenvoVoOptions.getBackupMessageSectionNextShownTimestamp();
            long now4 = System.currentTimeMillis();
            if (backupReminderTimestamp <= 0L) {
                RenvoVoOptions.setBackupMessageSectionNextShownTimestamp(now4);
            } else if (backupReminderTimestamp - now4 > FORTY_FIVE_DAYS_IN_MILLIS) {
                RenvoVoOptions.setBackupMessageSectionNextShownTimestamp(now4 + FORTY_FIVE_DAYS_IN_MILLIS);
            }
        }
    }

    /**
     * With deleteDir false, a directory keeps existing and only its contents are removed; see
     * deleteRecursive.
     */
    public static boolean deleteFileOrDir(@NonNull String path, boolean deleteDir) {
        return AppUtils.deleteRecursive(new File(path), deleteDir);
    }

    /**
     * Deletes the path and, for a directory, everything under it.
     */
    public static boolean deleteFile(@NonNull String path) {
        return deleteRecursive(new File(path), true);
    }

    /**
     * Adds File.separator only when it is missing, so calling it twice gives the same path.
     */
    @NonNull
    public static String appendSeparator(@NonNull String path) {
        String fileSeparator = File.separator;
        if (path.endsWith(fileSeparator)) {
            return path;
        }
        return path + fileSeparator;
    }

    /**
     * Goes through getExternalFilesDirPath, so a successful check also fills the cache.
     */
    public static boolean hasExternalFilesDir() {
        String path = getExternalFilesDirPath();
        return path != null;
    }

    /**
     * The canonical external files directory, with a trailing separator. Cached after
     * the first success.
     */
    @Nullable
    public static String getExternalFilesDirPath() {
        // A failed lookup is not cached, so the next call tries again. If getCanonicalPath throws,
        // the field stays null and null is returned.
        if (externalFilesDirPath == null) {
            File externalFilesDir = RenvoVoApplication.instance.getExternalFilesDir(null);
            if (externalFilesDir == null) {
                return null;
            }
            try {
                externalFilesDirPath = externalFilesDir.getCanonicalPath();
            } catch (IOException e) {
            }
            if (externalFilesDirPath == null) {
                return null;
            }
            externalFilesDirPath = AppUtils.appendSeparator(externalFilesDirPath);
        }
        return externalFilesDirPath;
    }

    /**
     * Needs RenvoVoApplication.instance set, since the application is the context given to
     * WorkManager.
     */
    public static WorkManager getWorkManager() {
        return WorkManager.getInstance(RenvoVoApplication.instance);
    }

    /**
     * The string is resolved on the calling thread, and only showing the toast is handed to
     * ThemeHelper.runOnMainThread. Centered toasts use the long duration.
     */
    public static void postCenteredToastRes(@StringRes final int resId)
    {
        String text = RenvoVoApplication.instance.getString(resId);
        ThemeHelper.runOnMainThread(
                () -> AppUtils.showCenteredToast(text)
        );
    }

    public static void postLongToastRes(@StringRes final int resId)
    {
        String text = RenvoVoApplication.instance.getString(resId);
        AppUtils.postLongToast(text);
    }

    public static void postShortToastRes(@StringRes final int resId)
    {
        String text = RenvoVoApplication.instance.getString(resId);
        postShortToast(text);
    }

    /**
     * Both post variants hand the show call to ThemeHelper.runOnMainThread instead of showing it
     * directly.
     */
    public static void postLongToast(@NonNull String text)
    {
        ThemeHelper.runOnMainThread(
                () -> AppUtils.showLongToast(text)
        );
    }

    public static void postShortToast(@NonNull String text)
    {
        ThemeHelper.runOnMainThread(
                () -> AppUtils.showShortToast(text)
        );
    }

    /**
     * Shows at once and needs a thread with a Looper, normally the main thread; the post methods
     * above wrap it.
     */
    public static void showCenteredToast(@NonNull String text)
    {
        Toast toast = Toast.makeText(RenvoVoApplication.instance, text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showLongToast(@NonNull String text)
    {
        Toast.makeText(RenvoVoApplication.instance, text, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(@NonNull String text)
    {
        Toast.makeText(RenvoVoApplication.instance, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Locked notes give null. Text notes give the display body, and any other type gives its
     * checklist texts joined by line separators.
     */
    @Nullable
    public static String getPlainContent(@NonNull Note note)
    {
        if (note.locked) {
            return null;
        } else {
            if (note.noteType == Note.NoteType.Text) {
                return note.getDisplayBody();
            } else {
                return joinLines(note.getChecklistItems());
            }
        }
    }

    /**
     * Null is ignored and close errors are swallowed, so it fits finally blocks that must not
     * throw.
     */
    public static void closeQuietly(@Nullable Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Returns this thread's shared instance, not a new one, still holding whatever time its last
     * user set.
     */
    @NonNull
    public static Calendar getCalendar() {
        return CALENDAR.get();
    }

    /**
     * Leaves the year out only when the timestamp falls in the current year.
     */
    @NonNull
    public static String formatWeekDate(long timestamp) {
        Calendar today = Calendar.getInstance();
        Calendar calendar = getCalendar();
        calendar.setTimeInMillis(timestamp);
        int year = calendar.get(Calendar.YEAR);
        boolean sameYear = today.get(Calendar.YEAR) == year;
        if (sameYear) {
            return weekWithoutYearFormat.get().format(timestamp);
        } else {
            return weekWithYearFormat.get().format(timestamp);
        }
    }

    @NonNull
    public static String formatYearFirstTime(long timestamp) {
        boolean format24Hour = RenvoVoOptions.get24HourClock();
        if (format24Hour) {
            return yearFirstTime24Format.get().format(timestamp);
        }
        return yearFirstTimeFormat.get().format(timestamp);
    }

    /**
     * The two-argument Html.fromHtml exists from API 24; older systems use the one-argument form,
     * which legacy mode matches.
     */
    @NonNull
    public static Spanned fromHtmlCompat(@NonNull String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    /**
     * True when the path already exists or mkdir created it.
     */
    public static boolean mkdirIfMissing(@NonNull File file) {
        if (!file.exists()) {
            if (file.mkdir()) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Creates parents first by recursing up to the root, where a null parent ends the recursion
     * with true. It stops with false at the first directory it cannot create.
     */
    public static boolean mkdirsRecursive(@Nullable File file) {
        if (file == null) {
            return true;
        }
        if (!AppUtils.mkdirsRecursive(file.getParentFile())) {
            return false;
        }
        return AppUtils.mkdirIfMissing(new File(file.getAbsolutePath()));
    }

    public static boolean mkdirs(@NonNull String path) {
        return mkdirsRecursive(new File(path));
    }

    /**
     * Copies src to dest, recursing into directories. For a file, the parent directory of
     * dest is created when missing and dest is overwritten.
     *
     * @return True if success, false otherwise.
     */
    public static boolean copyRecursively(
            @NonNull File src,
            @NonNull File dest
    ) {
        // Directories are walked entry by entry and the walk stops at the first failed copy. The
        // dest directory itself is made only as the parent of some file, so an empty source
        // directory produces nothing.
        if (src.isDirectory()) {
            String[] list = src.list();
            if (list == null) {
                /*
                Either I/O Error, or this is an abstract pathname denoting a
                nondirectory file.
                 */
                return true;
            }
            for (String fileName : list) {
                if (!copyRecursively(new File(src, fileName), new File(dest, fileName))) {
                    return false;
                }
            }
            return true;
        } else {
            // Every missing parent directory of dest is created before the copy.
            File parentDest = dest.getParentFile();
            if (parentDest != null) {
                if (!AppUtils.mkdirsRecursive(parentDest)) {
                    return false;
                }
            }

            return copyFile(src, dest);
        }
    }

    public static class ZipSource {
        public final File file;
        public final String entryName;

        public ZipSource(
                @NonNull File file,
                @NonNull String entryName
        ) {
            this.file = file;
            this.entryName = entryName;
        }
    }

    /**
     * Writes one entry per source in list order, copying in 1 KB chunks. Returns dest on success
     * or null on any IOException, and the stream is closed either way. A failure can leave a
     * partial zip at dest.
     */
    public static @Nullable File zipFiles(@NonNull List<ZipSource> sources, @NonNull File dest) {
        ZipOutputStream zipOutputStream = null;
        try {
            byte[] buffer = new byte[1024];
            zipOutputStream = new ZipOutputStream(new FileOutputStream(dest));

            for (ZipSource source : sources) {
                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = new FileInputStream(source.file);
                    // Zip entry names use forward slashes, so the platform separator is replaced.
                    String normalizedEntryName = source.entryName.replace(
                            File.separator,
                            "/");
                    ZipEntry entry = new ZipEntry(normalizedEntryName);
                    zipOutputStream.putNextEntry(entry);
                    int len;
                    while ((len = fileInputStream.read(buffer)) > 0) {
                        zipOutputStream.write(buffer, 0, len);
                    }
                } finally {
                    // Each entry and its input stream are closed even when copying fails, before
                    // the failure reaches the outer catch.
                    try {
                        zipOutputStream.closeEntry();
                    } catch (IOException ignored) {
                    }
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
            return dest;
        } catch (IOException e) {
            return null;
        } finally {
            if (zipOutputStream != null) {
                try {
                    zipOutputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Fixed authority string that content URIs for this app's provider are built with.
     */
    @NonNull
    public static String getProviderAuthority() {
        return "com.example.notes.provider";
    }

    /**
     * Together these bring an existing instance of the target activity to the top, close the
     * activities above it, and deliver the intent to that instance instead of creating a new one.
     */
    public static int getIntentFlags() {
        return Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP;
    }

    @Nullable
    public static String getMimeType(@NonNull Uri uri) {
        return RenvoVoApplication.instance.getContentResolver().getType(uri);
    }

    /**
     * Tries the MIME type first, then the extension of the URI path. A blank result is returned
     * unchanged, so null stays null, and anything else is lower-cased. Example: image/png gives
     * png.
     */
    @Nullable
    public static String getFileExtension(@NonNull Uri uri) {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getMimeType(uri));

        if (isBlank(extension)) {
            extension = PathUtils.getExtension(uri.getPath());
        }
        if (isBlank(extension)) {
            return extension;
        }
        return extension.toLowerCase();
    }

    /**
     * Matches lower-case extensions exactly, as getFileExtension returns them. All three formats
     * use quality 100, and any other extension writes nothing and returns false.
     */
    public static boolean compressBitmap(
            @NonNull Bitmap bitmap,
            @NonNull String fileExtension,
            @NonNull OutputStream outputStream) {
        if ("png".equals(fileExtension)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        }
        if ("webp".equals(fileExtension)) {
            return bitmap.compress(Bitmap.CompressFormat.WEBP, 100, outputStream);
        }
        if ("jpeg".equals(fileExtension) || "jpg".equals(fileExtension)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        }
        return false;
    }

    /**
     * Probes for a fixed package name; NameNotFoundException means it is not installed.
     */
    public static boolean isStockAppInstalled() {
        PackageManager packageManager = RenvoVoApplication.instance.getPackageManager();

        try {
            packageManager.getPackageInfo("com.example.stock.gui", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A reminder counts only when ReminderUtils.isAtOrAfterTime is true for it; otherwise its time
     * is treated as 0. Two counted times compare oldest first. When either is 0 the comparison is
     * flipped, so a counted time sorts before a 0. Example: left 0 and right 5000 give 1, putting
     * right first; both 0 give 0.
     */
    public static int compareOptionalTimes(
            long now,
            @NonNull NoteMode.ReminderType leftType, @NonNull NoteMode.ReminderType rightType,
            long leftTimestamp, long rightTimestamp)
    {
        boolean left = ReminderUtils.isAtOrAfterTime(leftType, leftTimestamp, now);
        boolean right = ReminderUtils.isAtOrAfterTime(rightType, rightTimestamp, now);

        if (!left) {
            leftTimestamp = 0;
        }
        if (!right) {
            rightTimestamp = 0;
        }

        if (leftTimestamp == 0 || rightTimestamp == 0) {
            return -Long.compare(leftTimestamp, rightTimestamp);
        } else {
            return Long.compare(leftTimestamp, rightTimestamp);
        }
    }

    /**
     * Copies in 1 KB chunks and replaces any existing dest. Any IOException gives false, and both
     * streams are closed on every path.
     */
    public static boolean copyFile(@NonNull File src, @NonNull File dest) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);

            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            return true;
        } catch (IOException e) {
        } finally {
            AppUtils.closeQuietly(in);
            AppUtils.closeQuietly(out);
        }
        return false;
    }

    /**
     * When the package lookup succeeds, a deep link to the page is used; any lookup failure falls
     * back to the web URL from WebLinks. A launch failure shows a toast, with an empty message
     * when the exception has none.
     */
    public static void openFacebookPage(@NonNull Context context)
    {
        Intent intent;
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/123456789012345"));
        } catch (Exception e) {
            String url = WebLinks.getUrl(WebLinks.LinkKey.FACEBOOK_PAGE);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            String message = e.getLocalizedMessage();
            if (message == null) {
                message = "";
            }
            String text = context.getString(R.string.failed_to_launch_facebook_page_template, message);
            AppUtils.postShortToast(text);
        }
    }

    /**
     * Same fixed identifier for every caller.
     */
    public static String getSharedId() {
        return "7db33681-6c38-4335-bd7a-fd53a61b32e7";
    }

    /**
     * Focus is requested even when no context is found. A null context falls back to the
     * application.
     */
    public static void showKeyboard(@Nullable Context context, @NonNull EditText editText) {
        editText.requestFocus();
        if (context == null) {
            context = RenvoVoApplication.instance;
            if (context == null) {
                return;
            }
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Uses the root view's window token; a null view does nothing.
     */
    public static void hideKeyboard(@Nullable View root) {
        if (root == null) {
            return;
        }
        View rootView = root.getRootView();
        if (rootView == null) {
            return;
        }
        Object service = root.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (service instanceof InputMethodManager) {
            InputMethodManager inputManager = (InputMethodManager) service;
            IBinder windowToken = rootView.getWindowToken();
            inputManager.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    /**
     * Passes the content view found under the window's decor view.
     */
    public static void hideKeyboard(@NonNull Activity activity) {
        View rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        hideKeyboard(rootView);
    }

    /**
     * Fragment.getView is null outside the fragment's view lifecycle, and then nothing happens.
     */
    public static void hideKeyboard(@NonNull Fragment fragment) {
        hideKeyboard(fragment.getView());
    }

    /**
     * Within today, a time a minute or less ago, or any later time today, gives just now. Under an
     * hour gives whole minutes and under a day gives whole hours, both rounded down. Other days go
     * to formatDateRelativeTo. Example: 150000 ms ago gives 2 minutes.
     */
    @NonNull
    public static String formatRelativeTime(
            long timestamp,
            @NonNull DateStyle dateStyle,
            boolean capitalize,
            boolean abbreviate) {
        Context context = RenvoVoApplication.instance;

        // A fresh Calendar for now, because the thread's shared one is overwritten with timestamp
        // just below and again inside formatDateRelativeTo.
        Calendar today = Calendar.getInstance();

        Calendar calendar = getCalendar();
        calendar.setTimeInMillis(timestamp);
        int postYear = calendar.get(Calendar.YEAR);
        int postMonth = calendar.get(Calendar.MONTH);
        int postDay = calendar.get(Calendar.DAY_OF_MONTH);

        boolean sameYear = today.get(Calendar.YEAR) == postYear;
        boolean sameMonth = sameYear && today.get(Calendar.MONTH) == postMonth;
        boolean sameDay = sameMonth && today.get(Calendar.DAY_OF_MONTH) == postDay;

        if (sameYear && sameMonth && sameDay) {
            long delta = today.getTimeInMillis() - timestamp;
            final long ONE_MINUTE_IN_MILLIS = 60 * 1000;
            if (delta <= ONE_MINUTE_IN_MILLIS) {
                if (capitalize) {
                    return context.getString(R.string.Just_now);
                } else {
                    return context.getString(R.string.just_now);
                }
            }
            final long ONE_HOUR_IN_MILLIS = 60 * ONE_MINUTE_IN_MILLIS;
            if (delta < ONE_HOUR_IN_MILLIS) {
                // The int cast floors the value, so 3,599,999 ms gives 59 minutes.
                int minute = (int)(((double)delta / 60.0) / 1000.0);
                return context.getResources().getQuantityString(R.plurals.minute_ago_template, minute, minute);
            }
            final long ONE_DAY_IN_MILLIS = 24 * ONE_HOUR_IN_MILLIS;
            if (delta < ONE_DAY_IN_MILLIS) {
                int hour = (int)(((double)delta / 60.0 / 60.0) / 1000.0);
                return context.getResources().getQuantityString(R.plurals.hour_ago_template, hour, hour);
            }
        }

        return formatDateRelativeTo(today, timestamp, dateStyle, capitalize, abbreviate);
    }

    @NonNull
    public static String formatRelativeDate(
            long timestamp,
            @NonNull DateStyle dateStyle,
            boolean capitalize,
            boolean abbreviate) {
        Calendar today = Calendar.getInstance();
        return formatDateRelativeTo(today, timestamp, dateStyle, capitalize, abbreviate);
    }

    @NonNull
    public static String formatTime(long timestamp) {
        boolean format24Hour = RenvoVoOptions.get24HourClock();
        if (format24Hour) {
            return time24Format.get().format(timestamp);
        }
        return timeFormat.get().format(timestamp);
    }

    public static boolean isPositive(final long n)
    {
        return n > 0;
    }

    public static boolean isNonZero(final int n) { return n != 0; }

    /**
     * Unboxes each element, so a null in the list throws NullPointerException.
     */
    @NonNull
    public static int[] toIntArray(@NonNull List<Integer> list) {
        int[] intArray = new int[list.size()];
        for (int i = 0; i < intArray.length; ++i) {
            intArray[i] = list.get(i);
        }
        return intArray;
    }

    /**
     * Duplicates collapse, so the set can be smaller than the array.
     */
    @NonNull
    public static Set<Integer> toIntSet(@NonNull int[] array) {
        HashSet<Integer> set = new HashSet<>();
        for (int element : array) {
            set.add(element);
        }
        return set;
    }

    /**
     * Only ActivityNotFoundException is caught; it returns false and, if asked, shows a toast
     * built from the exception message. Other launch errors reach the caller.
     */
    public static boolean openUrl(
            @NonNull Context context,
            @NonNull String url,
            boolean showErrorToast) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            if (showErrorToast) {
                String message = e.getMessage();
                String text = context.getString(R.string.failed_to_launch_play_store_template, message);
                AppUtils.postShortToast(text);
            }
            return false;
        }
    }

    /**
     * A null context falls back to the application, which needs FLAG_ACTIVITY_NEW_TASK to start an
     * activity from outside an activity. The application id extra lets the browser reuse one
     * window for this app. Launch errors are swallowed.
     */
    public static void openInBrowser(
            @Nullable Context context,
            @NonNull String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (context == null) {
            context = RenvoVoApplication.instance;
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        String packageName = context.getPackageName();
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, packageName);
        try {
            context.startActivity(intent);
        } catch (AndroidRuntimeException | ActivityNotFoundException ignored) {
            intent.toString();
        }
    }

    /**
     * errorResId must be a template that takes one argument, the exception message or an empty
     * string.
     */
    public static void openLinkOrShowError(
            @NonNull Context context,
            WebLinks.LinkKey linkKey,
            @StringRes int errorResId
    ) {
        String url = WebLinks.getUrl(linkKey);
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            String message = e.getLocalizedMessage();
            if (message == null) {
                message = "";
            }
            String text = context.getString(errorResId, message);
            AppUtils.postShortToast(text);
        }
    }

    /**
     * Deletes children depth first and stops at the first one that fails; an unreadable directory
     * listing is treated as empty. With top false the directory is emptied but kept. Example: a
     * folder with two files has both files deleted, then the folder itself.
     */
    public static boolean deleteRecursive(@NonNull File src, boolean top) {
        if (src.isDirectory()) {
            String[] names = src.list();
            if (names != null) {
                for (int i = 0; i < names.length; ++i) {
                    if (!deleteRecursive(new File(src, names[i]), true)) {
                        return false;
                    }
                }
            }
        }
        /*
        Pass in false to keep src itself and only delete its content.
        */
        if (top) {
            return src.delete();
        } else {
            return true;
        }
    }

    /**
     * Reaches the private collapsing-text helper inside TextInputLayout by reflection, sets its
     * collapsed typeface and calls recalculate. Reflection errors are swallowed, leaving the font
     * unchanged.
     */
    public static void setCollapsedTypeface(
            @NonNull TextInputLayout textInputLayout,
            @NonNull Typeface typeface
    ) {
        try {
            // Get the CollapsingTextHelper Field
            final Field collapsingTextHelperField = TextInputLayout.class.getDeclaredField("collapsingTextHelper");
            collapsingTextHelperField.setAccessible(true);
            final Object collapsingTextHelper = collapsingTextHelperField.get(textInputLayout);

            // Get the CollapsingTextHelper class
            final Class<?> collapsingTextHelperClass = collapsingTextHelper.getClass();

            // Get the collapsedTypeface and recalculate fields
            final Field collapsedTypefaceField = collapsingTextHelperClass.getDeclaredField("collapsedTypeface");
            collapsedTypefaceField.setAccessible(true);
            final Method recalculateMethod = collapsingTextHelperClass.getDeclaredMethod("recalculate");

            // Set the custom typefaces and call recalculate
            collapsedTypefaceField.set(collapsingTextHelper, typeface);
            recalculateMethod.invoke(collapsingTextHelper);
        } catch (final NoSuchFieldException
                | IllegalAccessException
                | NoSuchMethodException
                | InvocationTargetException ignored) {
        }
    }

    /**
     * Same reflection path as setCollapsedTypeface, for the expanded typeface.
     */
    public static void setExpandedTypeface(
            @NonNull TextInputLayout textInputLayout,
            @NonNull Typeface typeface
    ) {
        try {
            final Field collapsingTextHelperField = TextInputLayout.class.getDeclaredField("collapsingTextHelper");
            collapsingTextHelperField.setAccessible(true);
            final Object collapsingTextHelper = collapsingTextHelperField.get(textInputLayout);
            final Class<?> collapsingTextHelperClass = collapsingTextHelper.getClass();
            final Field expandedTypefaceField = collapsingTextHelperClass.getDeclaredField("expandedTypeface");
            expandedTypefaceField.setAccessible(true);
            final Method recalculateMethod = collapsingTextHelperClass.getDeclaredMethod("recalculate");
            expandedTypefaceField.set(collapsingTextHelper, typeface);
            recalculateMethod.invoke(collapsingTextHelper);
        } catch (final NoSuchFieldException
                | IllegalAccessException
                | NoSuchMethodException
                | InvocationTargetException ignored) {
        }
    }

    /**
     * Sets the state on root before its children, down the whole tree.
     */
    public static void setEnabledRecursive(@NonNull View root, boolean enabled) {
        root.setEnabled(enabled);
        if (root instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) root;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; ++i) {
                View child = viewGroup.getChildAt(i);
                setEnabledRecursive(child, enabled);
            }
        }
    }

    /**
     * Returns null while the application is not available instead of throwing.
     */
    @Nullable
    public static Typeface loadTypeface(String path) {
        Application application = RenvoVoApplication.instance;
        return application == null ? null : Typeface.createFromAsset(application.getAssets(), path);
    }

    /**
     * True only for 0 <= index < size, so index 3 with size 3 gives false.
     */
    public static boolean isIndexInRange(int index, int size) {
        if (index < 0) {
            return false;
        }
        if (index >= size) {
            return false;
        }
        return true;
    }

    public static int getNoneValue() {
        return 0;
    }

    /**
     * Removes every background span over the whole text, whichever code added it.
     */
    public static void removeBackgroundSpans(@NonNull Spannable spannable) {
        BackgroundColorSpan[] spans = spannable.getSpans(0, spannable.length(), BackgroundColorSpan.class);
        for (BackgroundColorSpan span : spans) {
            spannable.removeSpan(span);
        }
    }

    /**
     * Marks each start index with a span as long as term. The index equal to activeGlobalIndex
     * gets activeSpanColor and the rest get passiveSpanColor. Passing -1 as the active index, as
     * applyHighlight does, leaves none active. Blank terms add nothing.
     */
    public static void applyBackgroundSpans(
            @NonNull Spannable spannable,
            @Nullable String term,
            int passiveSpanColor,
            @NonNull List<Integer> indexes,
            int activeGlobalIndex,
            int activeSpanColor) {
        if (isBlank(term)) {
            return;
        }
        int termLength = term.length();
        for (int globalIndex : indexes) {
            boolean isActiveSpan = (activeGlobalIndex == globalIndex);
            BackgroundColorSpan span = new BackgroundColorSpan(isActiveSpan ? activeSpanColor : passiveSpanColor);
            spannable.setSpan(span, globalIndex, globalIndex + termLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Does nothing for a blank term; otherwise it passes the text and term to kx1.m and spans
     * every index in the returned list with highlightColor.
     */
    public static void applyHighlight(
            @NonNull Spannable spannable,
            @Nullable String term,
            int highlightColor) {
        if (isBlank(term)) {
            return;
        }

        String text = spannable.toString();
        List<Integer> indexes = kx1.m(text, term);
        applyBackgroundSpans(
                spannable,
                term,
                highlightColor,
                indexes,
                -1,
                -1);
    }

    /**
     * trim drops leading and trailing chars up to the space char, so null, empty and
     * whitespace-only text all count as blank.
     */
    public static boolean isBlank(@Nullable String target)
    {
        if (target == null) {
            return true;
        }
        String text = target.trim();
        return text.isEmpty();
    }

    /**
     * Keeps null as null, where a plain trim call would throw.
     */
    @Nullable
    public static String safeTrim(@Nullable String text) {
        if (text == null) {
            return text;
        }
        return text.trim();
    }

    /**
     * True for the same reference, including both null; otherwise it defers to a.equals(b).
     */
    public static boolean objectsEqual(@Nullable Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static boolean stringsEqual(@Nullable String a, String b) {
        return a == b || (a != null && a.equals(b));
    }
}
