/*
 * Static helpers that turn the stored appearance options into concrete values: style resources per
 * screen mode and theme, text sizes, line spacing, sort choices and link flags, all read from
 * RenvoVoOptions.INSTANCE at each call rather than cached. Colors for text and icons drawn on a
 * note background come first from the NoteColors tables and otherwise from a black/white contrast
 * test, so isDarkColor, getNoteSchemeTextColor and getNoteSecondaryTextColor share that
 * lookup-then-contrast path. The rest are view utilities: descendant search, scrolling a
 * RecyclerView, height-plus-fade animations and tinted state drawables. Anything that resolves
 * color resources, including first access to NoteColors, needs RenvoVoApplication.instance to
 * exist already; getThemeStyleFor is the one entry point that can run before it exists.
 */
package app.display;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.graphics.ColorUtils;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.GsonBuilder;
import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.RenvoVoApplication;

import app.options.AppTheme;
import app.options.AppUtils;
import app.options.DefaultTheme;
import app.options.NoteFolder;
import app.options.SortInfo;
import app.options.SortOption;
import app.options.ThemeMode;
import app.options.RenvoVoOptions;
import app.note.model.Note;
import app.note.model.NoteItem;
import app.note.model.TabInfo;
import app.carousel.CarouselState;

import androidx.core.content.ContextCompat;

public class ThemeHelper {
    /**
     * Reads the theme from the loaded options at call time, so it must not be called before
     * RenvoVoOptions is ready; getThemeStyleFor covers that early case.
     */
    public static int getThemeStyle(ThemeMode mode) {
        return getStyleResource(mode, RenvoVoOptions.INSTANCE.theme);
    }

    /**
     * Can run before the application object exists, for example during early startup. In that case
     * the theme is read from the default shared preferences instead of RenvoVoOptions.
     */
    public static int getThemeStyleFor(ThemeMode mode, Context context) {
        // When the application object is missing, the options singleton cannot be used, so the
        // theme is rebuilt from the raw preference string instead.
        if (AppUtils.isAppNull()) {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // A null default means a missing key takes the same path as a blank value and ends at
            // DefaultTheme.defaultTheme.
            final String appThemeJson = prefs.getString("THEME", null);

            // Gson returns null for a JSON literal null, which the check below catches; a
            // malformed string makes fromJson throw, and nothing here catches it.
            AppTheme appTheme = !AppUtils.isBlank(appThemeJson) ?
                    new GsonBuilder().create().fromJson(appThemeJson, AppTheme.class) :
                    DefaultTheme.defaultTheme;
            if (null == appTheme) {
                appTheme = DefaultTheme.defaultTheme;
            }

            return getStyleResource(mode, appTheme);
        }

        // Normal path once the application exists: the same lookup as getThemeStyle.
        return getStyleResource(mode, RenvoVoOptions.INSTANCE.theme);
    }

    /**
     * Two-level table from screen mode and theme to a style resource. Each inner switch shares its
     * default with Brown, so a theme value not listed still gets the Brown variant, and every
     * inner switch returns. A null theme throws NullPointerException from the enum switch, while a
     * null mode matches none of the comparisons and reaches the check at the end.
     */
    public static int getStyleResource(ThemeMode mode, AppTheme theme) {
        // Example: (Search, PinkBlack) returns Theme_RenvoVo_Pink_Black_Search, and (Search, any
        // unlisted theme) returns Theme_RenvoVo_Brown_Search.
        if (mode == ThemeMode.Main) {
            switch (theme) {
                case Brown:
                default:
                    return R.style.Theme_RenvoVo_Brown;
                case Black:
                    return R.style.Theme_RenvoVo_Black;
                case Pink:
                    return R.style.Theme_RenvoVo_Pink;
                case PinkBlack:
                    return R.style.Theme_RenvoVo_Pink_Black;
                case Purple:
                    return R.style.Theme_RenvoVo_Purple;
                case PurpleBlack:
                    return R.style.Theme_RenvoVo_Purple_Black;
                case Green:
                    return R.style.Theme_RenvoVo_Green;
                case Dark:
                    return R.style.Theme_RenvoVo_Dark;
                case PureDark:
                    return R.style.Theme_RenvoVo_Pure_Dark;
                case White:
                    return R.style.Theme_RenvoVo_White;
                case Yellow:
                    return R.style.Theme_RenvoVo_Yellow;
                case YellowBlack:
                    return R.style.Theme_RenvoVo_Yellow_Black;
                case Red:
                    return R.style.Theme_RenvoVo_Red;
                case Blue:
                    return R.style.Theme_RenvoVo_Blue;
            }
        } else if (mode == ThemeMode.TransparentStatusBar) {
            switch (theme) {
                case Brown:
                default:
                    return R.style.Theme_RenvoVo_Brown_TransparentStatusBar;
                case Black:
                    return R.style.Theme_RenvoVo_Black_TransparentStatusBar;
                case Pink:
                    return R.style.Theme_RenvoVo_Pink_TransparentStatusBar;
                case PinkBlack:
                    return R.style.Theme_RenvoVo_Pink_Black_TransparentStatusBar;
                case Purple:
                    return R.style.Theme_RenvoVo_Purple_TransparentStatusBar;
                case PurpleBlack:
                    return R.style.Theme_RenvoVo_Purple_Black_TransparentStatusBar;
                case Green:
                    return R.style.Theme_RenvoVo_Green_TransparentStatusBar;
                case Dark:
                    return R.style.Theme_RenvoVo_Dark_TransparentStatusBar;
                case PureDark:
                    return R.style.Theme_RenvoVo_Pure_Dark_TransparentStatusBar;
                case White:
                    return R.style.Theme_RenvoVo_White_TransparentStatusBar;
                case Yellow:
                    return R.style.Theme_RenvoVo_Yellow_TransparentStatusBar;
                case YellowBlack:
                    return R.style.Theme_RenvoVo_Yellow_Black_TransparentStatusBar;
                case Red:
                    return R.style.Theme_RenvoVo_Red_TransparentStatusBar;
                case Blue:
                    return R.style.Theme_RenvoVo_Blue_TransparentStatusBar;
            }
        } else if (mode == ThemeMode.Search) {
            switch (theme) {
                case Brown:
                default:
                    return R.style.Theme_RenvoVo_Brown_Search;
                case Black:
                    return R.style.Theme_RenvoVo_Black_Search;
                case Pink:
                    return R.style.Theme_RenvoVo_Pink_Search;
                case PinkBlack:
                    return R.style.Theme_RenvoVo_Pink_Black_Search;
                case Purple:
                    return R.style.Theme_RenvoVo_Purple_Search;
                case PurpleBlack:
                    return R.style.Theme_RenvoVo_Purple_Black_Search;
                case Green:
                    return R.style.Theme_RenvoVo_Green_Search;
                case Dark:
                    return R.style.Theme_RenvoVo_Dark_Search;
                case PureDark:
                    return R.style.Theme_RenvoVo_Pure_Dark_Search;
                case White:
                    return R.style.Theme_RenvoVo_White_Search;
                case Yellow:
                    return R.style.Theme_RenvoVo_Yellow_Search;
                case YellowBlack:
                    return R.style.Theme_RenvoVo_Yellow_Black_Search;
                case Red:
                    return R.style.Theme_RenvoVo_Red_Search;
                case Blue:
                    return R.style.Theme_RenvoVo_Blue_Search;
            }
        } else if (mode == ThemeMode.Matisse) {
            switch (theme) {
                case Brown:
                default:
                    return R.style.Theme_RenvoVo_Brown_Matisse;
                case Black:
                    return R.style.Theme_RenvoVo_Black_Matisse;
                case Pink:
                    return R.style.Theme_RenvoVo_Pink_Matisse;
                case PinkBlack:
                    return R.style.Theme_RenvoVo_Pink_Black_Matisse;
                case Purple:
                    return R.style.Theme_RenvoVo_Purple_Matisse;
                case PurpleBlack:
                    return R.style.Theme_RenvoVo_Purple_Black_Matisse;
                case Green:
                    return R.style.Theme_RenvoVo_Green_Matisse;
                case Dark:
                    return R.style.Theme_RenvoVo_Dark_Matisse;
                case PureDark:
                    return R.style.Theme_RenvoVo_Pure_Dark_Matisse;
                case White:
                    return R.style.Theme_RenvoVo_White_Matisse;
                case Yellow:
                    return R.style.Theme_RenvoVo_Yellow_Matisse;
                case YellowBlack:
                    return R.style.Theme_RenvoVo_Yellow_Black_Matisse;
                case Red:
                    return R.style.Theme_RenvoVo_Red_Matisse;
                case Blue:
                    return R.style.Theme_RenvoVo_Blue_Matisse;
            }
        }

        // Reached only when the mode matches none of the four branches, because every inner switch
        // returns through a case or its default.
        AppUtils.checkState(false);

        // If checkState returns instead of throwing, callers get -1 rather than a style resource.
        return -1;
    }

    /**
     * Uses the live text-size option, so the result changes as soon as the option changes.
     */
    public static float getTextSizeValue() {
        return textSizeToDp(RenvoVoOptions.INSTANCE.textSize);
    }

    /**
     * Steps of 2 from 12 up to 20. Example: Large gives 18.
     */
    public static float textSizeToDp(FontSize fontSize) {
        // Stays 0 only when the size falls through to the default branch.
        float fontSizeDp = 0f;
        switch (fontSize) {
            case VerySmall:
                fontSizeDp = 12f;
                break;
            case Small:
                fontSizeDp = 14f;
                break;
            case Medium:
                fontSizeDp = 16f;
                break;
            case Large:
                fontSizeDp = 18f;
                break;
            case VeryLarge:
                fontSizeDp = 20f;
                break;
            default:
                AppUtils.checkState(false);
                break;
        }

        return fontSizeDp;
    }

    /**
     * Depth-first, pre-order search that checks the view itself before its children and returns
     * the first match, or null when nothing in the tree matches. Example: for a layout holding a
     * TextView and then a Button, searching for TextView returns the first child without visiting
     * the Button's subtree.
     */
    public static <T extends View> T findViewOfType(View view, Class<? extends T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        } else if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) view;
            // The child count is read once before the loop, so the tree must not change while the
            // search runs.
            for (int i = 0, viewGroupChildCount = viewGroup.getChildCount(); i < viewGroupChildCount; i++) {
                final View child = viewGroup.getChildAt(i);
                final T result = findViewOfType(child, type);
                // The first hit ends the search, so an earlier child and its whole subtree take
                // precedence over later siblings.
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Rebuilds the carousel highlight in the editable from scratch: old background spans are
     * always removed, then new ones are applied with or without a selected item.
     */
    public static void replaceTextWithSelection(Editable editable, CarouselState carouselState, int caretRes, int selectedRes) {
        // Clearing first keeps a highlight from a previous selection from staying visible after
        // the selection moves or goes away.
        AppUtils.removeBackgroundSpans(editable);

        final int selectedItem = carouselState.getSelectedItem();
        // A negative index means no item is selected.
        if (selectedItem >= 0) {
            // The selection covers the caption length starting at the selected offset. Example:
            // offset 5 with caption "abc" selects 5..8; the end must lie within the editable, or
            // setting the selection span throws IndexOutOfBoundsException.
            Selection.setSelection(editable, selectedItem, selectedItem + carouselState.caption.length());
            AppUtils.applyBackgroundSpans(
                    editable,
                    carouselState.caption,
                    caretRes,
                    carouselState.items,
                    selectedItem,
                    selectedRes);
        } else {
            // No selection: the item spans are still applied, but -1 is passed for both the
            // selected index and its resource.
            AppUtils.applyBackgroundSpans(
                    editable,
                    carouselState.caption,
                    caretRes,
                    carouselState.items,
                    -1,
                    -1);
        }
    }

    /**
     * True for Dark only; PureDark is reported separately by isPureDarkTheme.
     */
    public static boolean isDarkTheme() {
        return AppTheme.Dark == RenvoVoOptions.INSTANCE.theme;
    }

    /**
     * -1 is the sentinel that marks a color as not set.
     */
    public static boolean isNotSet(int color) {
        return color == -1;
    }

    /**
     * Returns the stored flag when the color is a known note color. Otherwise it returns true
     * exactly when black gives higher contrast than white against the color, that is, for light
     * backgrounds.
     */
    public static boolean isDarkColor(int color) {
        // Checking the key first is required, because get with a default of true would otherwise
        // report every unknown color as true without ever reaching the contrast test.
        if (NoteColors.noteToLightTextFlag.indexOfKey(color) >= 0) {
            return NoteColors.noteToLightTextFlag.get(color, true);
        }

        // Example: for white, black has contrast 21 and white has 1, so this returns true. The
        // color is passed as the background to calculateContrast and must therefore be opaque.
        return Color.BLACK == chooseBetterContrast(Color.BLACK, Color.WHITE, color);
    }

    public static boolean isPureDarkTheme() {
        return AppTheme.PureDark == RenvoVoOptions.INSTANCE.theme;
    }

    /**
     * Expects an alpha value in the range [0, 255].
     * Returns true if the alpha value is solid (fully opaque), false otherwise.
     */
    public static boolean isOpaqueAlpha(int alpha) {
        // Any value outside 0..255 fails this check before the comparison runs.
        AppUtils.checkState(alpha >= 0 && alpha <= 255);

        return alpha == 255;
    }

    /**
     * Only the alpha byte matters. Example: 0xFF123456 is opaque and 0x80123456 is not.
     */
    public static boolean isOpaqueColor(int color) {
        return isOpaqueAlpha(Color.alpha(color));
    }

    /**
     * Applies the given alpha to an opaque color. When alpha is 255 the color comes back
     * unchanged, and a color that is already translucent also comes back unchanged.
     */
    public static int compositeIfTranslucent(int color, int alpha) {
        if (isOpaqueAlpha(alpha)) {
            return color;
        } else if (isOpaqueColor(color)) {
            // Example: color 0xFF336699 with alpha 128 becomes 0x80336699; only the alpha byte is
            // replaced, with no blending against anything.
            return ColorUtils.setAlphaComponent(color, alpha);
        } else {
            // NOT EXPECTED: not supporting translucent background color.
            return color;
        }
    }

    /**
     * Returns whichever of the two colors has the higher contrast value against the background.
     */
    public static int pickPrimaryByContrast(int color0, int color1, int background) {
        // The background goes in the foreground slot of calculateContrast, so each candidate color
        // is used as a background and must be opaque, or ColorUtils throws
        // IllegalArgumentException. A tie returns color1 because the comparison is strict.
        return ColorUtils.calculateContrast(background, color0) > ColorUtils.calculateContrast(background, color1)
                ? color0 : color1;
    }

    /**
     * The background goes in the background slot, so it must be opaque; a translucent candidate is
     * composited over it before measuring. A tie returns color1. Example: black against white
     * scores 21 and white against white scores 1, so black wins.
     */
    public static int chooseBetterContrast(int color0, int color1, int background) {
        return ColorUtils.calculateContrast(color0, background) > ColorUtils.calculateContrast(color1, background)
                ? color0 : color1;
    }

    /**
     * The runnable runs at once when the caller is already on the main thread; from any other
     * thread it is queued, so the caller cannot assume it has run when this returns.
     */
    public static void runOnMainThread(Runnable runnable) {
        final Looper mainLooper = Looper.getMainLooper();
        // Comparing loopers identifies the main thread; a thread with no looper gets null and
        // takes the posting path.
        if (mainLooper == Looper.myLooper()) {
            runnable.run();
        } else {
            // A new Handler is made for each call. Any exception from the posted runnable is
            // thrown on the main thread, not to the caller.
            final Handler handler = new Handler(mainLooper);
            handler.post(() -> runnable.run());
        }
    }

    /**
     * For a linear layout it scrolls only when the target lies outside the visible window; for a
     * staggered grid it always scrolls; any other layout manager, including none, fails the state
     * check.
     */
    public static void scrollToPosition(RecyclerView recyclerView, int position) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // These calls count partly visible items, so a target that is only half on screen is
            // treated as visible and not scrolled to.
            int firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastCompletelyVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            // On an empty list both bounds are RecyclerView.NO_POSITION (-1), so any position of 0
            // or more is greater than the last bound and triggers a scroll.
            if (position < firstCompletelyVisibleItemPosition || position > lastCompletelyVisibleItemPosition) {
                // An offset of 0 lines the item's start edge up with the list's start edge.
                linearLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            // Reached for a layout manager other than these two, and also when none is set, since
            // null fails both instanceof tests.
            AppUtils.checkState(false);
        }
    }

    /**
     * Changes the fill color for the three drawable kinds handled here; any other drawable type is
     * left unchanged with no error.
     */
    public static void setDrawableColor(Drawable drawable, int color) {
        if (drawable instanceof ShapeDrawable) {
            ((ShapeDrawable) drawable).getPaint().setColor(color);
        } else if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(color);
        } else if (drawable instanceof ColorDrawable) {
            ((ColorDrawable) drawable).setColor(color);
        }
    }

    public static void setFallbackLineSpacingCompat(TextView view, boolean enabled) {
        // setFallbackLineSpacing exists only from API 28 (P), so on older devices the call is
        // skipped and the platform default stays in effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view.setFallbackLineSpacing(enabled);
        }
    }

    /**
     * Copies a tab's color choice onto the note: an unset index clears the note's color index and
     * sets its custom color from the tab's sortOrder field, while a set index is translated
     * through styleIndexMap and clears the custom color.
     */
    public static void applyColorOption(NoteItem noteItem, TabInfo tabInfo) {
        final Note note = noteItem.plainNote;
        final int colorOptionIndex = tabInfo.colorIndex;
        // Only -1 counts as unset, so the check on the next line always holds in this branch.
        if (ThemeHelper.isUnset(colorOptionIndex)) {
            AppUtils.checkState(-1 == colorOptionIndex);
            note.setColorIndex(-1);
            // The custom color is taken from tabInfo.sortOrder as the code stands.
            note.setCustomColor(tabInfo.sortOrder);
        } else {
            // The index must fall inside the tab color attribute array before it is translated.
            AppUtils.checkState(colorOptionIndex >= 0 && colorOptionIndex < TabInfo.tabColorAttrs.length);
            // Example: tab option 2 maps to note color index 1; an index missing from the map
            // yields -1.
            note.setColorIndex(styleIndexMap.get(colorOptionIndex, -1));
            // Color.TRANSPARENT is 0.
            note.setCustomColor(Color.TRANSPARENT);
        }
    }

    /**
     * Both values of the returned position are 0.
     */
    public static ItemPosition createEmptyRange() {
        return new ItemPosition(0, 0);
    }

    /**
     * Builds a struck-through copy of the text in a secondary text color picked for the given
     * background; blank input gives an empty builder with no spans.
     */
    public static SpannableStringBuilder strikethroughText(String text, int themeBackgroundColor) {
        // Whatever AppUtils.isBlank reports as blank yields an empty builder, so no spans are ever
        // set on an empty range.
        if (AppUtils.isBlank(text)) {
            return new SpannableStringBuilder();
        } else {
            final int textLength = text.length();
            final SpannableStringBuilder result = new SpannableStringBuilder(text);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge from inheriting
            // the strikethrough.
            result.setSpan(new StrikethroughSpan(), 0, textLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Known note colors use their table entry; any other background goes through the
            // contrast test and must be opaque.
            final int textColor = ThemeHelper.getNoteSecondaryTextColor(themeBackgroundColor);
            result.setSpan(new ForegroundColorSpan(textColor), 0, textLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            return result;
        }
    }

    public static void noop() {}

    /**
     * Collapses the view from its current height to 0 while fading it out, with both effects
     * running together. The listener receives the height animator's callbacks. Visibility is never
     * changed, so afterwards the view stays in the layout at zero height and fully transparent.
     */
    public static void fadeOutView(View view, Animator.AnimatorListener listener) {
        // Cancels any view animation still running, such as an earlier fade, before the new one
        // starts.
        view.clearAnimation();

        // Starting from getHeight means the view should already be laid out; a view that has not
        // been laid out starts at 0 and nothing visibly collapses.
        final ValueAnimator heightAnimator = createHeightAnimator(view, view.getHeight(), 0);
        heightAnimator.addListener(listener);

        final Animation runAnimation = AnimationUtils.loadAnimation(view.getContext(),
                android.R.anim.fade_out);
        // Giving the fade the same duration as the height change makes both end together.
        runAnimation.setDuration(heightAnimator.getDuration());
        // fillAfter keeps the view transparent after the fade; without it the view would snap back
        // to full opacity at zero height.
        runAnimation.setFillAfter(true);

        // The height animator is started before the fade so that both begin in the same frame.
        heightAnimator.start();
        view.startAnimation(runAnimation);
    }

    /**
     * Expands the view from 0 to its measured height while fading it in. Every callback is
     * forwarded to the listener, and on end the height is fixed at the measured value before the
     * listener's end callback is posted.
     */
    public static void fadeInView(View view, Animator.AnimatorListener listener) {
        view.clearAnimation();

        // The view is made visible before measuring so it takes part in layout while it grows.
        view.setVisibility(View.VISIBLE);

        // Measures against the parent's exact width. The parent must be a View and already laid
        // out; with a width of 0 the content would be measured as zero-width.
        final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY);
        // AT_MOST 1024 caps the target height at 1024 px, so taller content is clipped at that
        // height after the animation.
        final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(1024, View.MeasureSpec.AT_MOST);
        view.measure(widthMeasureSpec, heightMeasureSpec);

        // Example: content measuring 300 px wide-constrained gives targetHeight 300; content
        // needing 1500 px gives 1024.
        final int targetHeight = view.getMeasuredHeight();
        // Starting at 0 makes the view grow from collapsed, even if it had some height before.
        final ValueAnimator heightAnimator = createHeightAnimator(view, 0, targetHeight);
        heightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // we reset the layout params for it to have the right height.
                view.clearAnimation();
                // Sets the final height to the measured pixel value rather than a wrap setting, so
                // later content changes do not resize the view by themselves.
                final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = targetHeight;
                view.setLayoutParams(layoutParams);

                // Posting lets the caller's end callback run after the layout change has been
                // queued, on the view's message queue, instead of inside the animator's end
                // callback.
                view.post(() -> listener.onAnimationEnd(animation));
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                listener.onAnimationRepeat(animation);
            }
        });
        final Animation runAnimation = AnimationUtils.loadAnimation(view.getContext(),
                android.R.anim.fade_in);
        runAnimation.setDuration(heightAnimator.getDuration());
        runAnimation.setFillAfter(true);

        heightAnimator.start();
        view.startAnimation(runAnimation);
    }

    /**
     * Each animation frame writes the animated value into the view's layout height and reapplies
     * the params, which requests a new layout. The view must have layout params, or the first
     * update throws NullPointerException. The duration is the platform short animation time in
     * milliseconds, and the interpolator starts and ends slowly.
     */
    public static ValueAnimator createHeightAnimator(View view, int start, int end) {
        final ValueAnimator heightAnimator = ValueAnimator.ofInt(start, end);
        heightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        heightAnimator.setDuration(view.getResources().getInteger(android.R.integer.config_shortAnimTime));
        heightAnimator.addUpdateListener(updatedAnimator -> {
            // ofInt produces Integer values, so this cast always holds.
            final int height = (Integer) updatedAnimator.getAnimatedValue();
            final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        });

        return heightAnimator;
    }

    /**
     * Returns a position with both values equal to the text length; null is treated as length 0.
     * Example: "abc" gives (3, 3).
     */
    public static ItemPosition rangeOfText(String text) {
        final int length = text == null ? 0 : text.length();
        return new ItemPosition(length, length);
    }

    /**
     * Same depth-first, pre-order search as findViewOfType, but T is not tied to the type
     * argument, so the cast is unchecked. A mismatch between the two shows up as a
     * ClassCastException where the caller assigns the result.
     */
    public static <T extends View> T findChildOfType(View view, Class<? extends View> type) {
        if (type.isInstance(view)) {
            return (T) view;
        } else if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0, viewGroupChildCount = viewGroup.getChildCount(); i < viewGroupChildCount; i++) {
                final View child = viewGroup.getChildAt(i);
                final T result = findChildOfType(child, type);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Title sizes are always 2 above the body size for the same option. Example: Medium gives a
     * title of 18 and a body of 16.
     */
    public static float getTitleTextSize() {
        float titleTextSize = 0f;
        // Read at each call, so the title size follows the live option.
        FontSize fontSize = RenvoVoOptions.INSTANCE.textSize;
        switch (fontSize) {
            case VerySmall:
                titleTextSize = 14f;
                break;
            case Small:
                titleTextSize = 16f;
                break;
            case Medium:
                titleTextSize = 18f;
                break;
            case Large:
                titleTextSize = 20f;
                break;
            case VeryLarge:
                titleTextSize = 22f;
                break;
            default:
                // Any size outside the five listed fails the check and, if checkState returns,
                // leaves 0.
                AppUtils.checkState(false);
                break;
        }

        return titleTextSize;
    }

    /**
     * Uses the same table as getTextSizeValue: 12, 14, 16, 18 or 20.
     */
    public static float getBodyTextSize() {
        return textSizeOptionToSp(RenvoVoOptions.INSTANCE.textSize);
    }

    /**
     * Identical values to textSizeToDp, in steps of 2 from 12 to 20.
     */
    public static float textSizeOptionToSp(FontSize fontSize) {
        float fontSizeSp = 0f;
        switch (fontSize) {
            case VerySmall:
                fontSizeSp = 12f;
                break;
            case Small:
                fontSizeSp = 14f;
                break;
            case Medium:
                fontSizeSp = 16f;
                break;
            case Large:
                fontSizeSp = 18f;
                break;
            case VeryLarge:
                fontSizeSp = 20f;
                break;
            default:
                AppUtils.checkState(false);
                break;
        }

        return fontSizeSp;
    }

    /**
     * Substitutes the current theme's primary icon tint when the given color equals the theme's
     * white note scheme color; any other color is returned unchanged.
     */
    public static int resolveSchemeColor(int themeBackgroundColor) {
        final Context wrapper =
                new ContextThemeWrapper(RenvoVoApplication.instance, getThemeStyle(ThemeMode.Main));
        final TypedValue typedValue = new TypedValue();
        final Resources.Theme theme = wrapper.getTheme();

        // resolveRefs true follows references until a final value, so data holds the color when
        // the attribute points at a color resource.
        theme.resolveAttribute(R.attr.whiteNoteSchemeColor, typedValue, true);
        // Example: if the theme resolves whiteNoteSchemeColor to the same int that was passed in,
        // the icon tint is returned; every other input passes through.
        if (typedValue.data == themeBackgroundColor) {
            theme.resolveAttribute(R.attr.primaryIconTintColor, typedValue, true);
            themeBackgroundColor = typedValue.data;
        }

        return themeBackgroundColor;
    }

    /**
     * Picks the light grey when isDarkColor is true, that is, when black contrasts better with the
     * background, and the dark grey otherwise.
     */
    public static int getGreyIconColor(int themeBackgroundColor) {
        return isDarkColor(themeBackgroundColor) ?
                getColorRes(R.color.greyIconColorLight) :
                getColorRes(R.color.greyIconColorDark);
    }

    /**
     * A true isDarkColor result, meaning a light background, picks the black icon.
     */
    public static int getLockIconRes(int themeBackgroundColor) {
        return isDarkColor(themeBackgroundColor) ?
                R.drawable.baseline_lock_black_24:
                R.drawable.baseline_lock_white_24;
    }

    /**
     * Same rule as getLockIconRes, for the 18 size.
     */
    public static int getSmallLockIconRes(int themeBackgroundColor) {
        return isDarkColor(themeBackgroundColor) ?
                R.drawable.baseline_lock_black_18 : R.drawable.baseline_lock_white_18;
    }

    /**
     * Same rule as getLockIconRes, for the play icon.
     */
    public static int getPlayIconRes(int themeBackgroundColor) {
        return isDarkColor(themeBackgroundColor) ?
                R.drawable.baseline_play_circle_outline_black_24:
                R.drawable.baseline_play_circle_outline_white_24;
    }

    /**
     * Resolves against the application context, so the application must already exist; an unknown
     * id throws Resources.NotFoundException.
     */
    public static int getColorRes(int id) {
        return ContextCompat.getColor(RenvoVoApplication.instance, id);
    }

    /**
     * Looks the background up in the secondary text table and falls back to choosing between the
     * light and dark secondary colors by contrast.
     */
    public static int getNoteSecondaryTextColor(int themeBackgroundColor) {
        // Using the input as the default marks a miss. An entry whose value happened to equal its
        // key would also read as a miss and go through contrast instead.
        final int result = NoteColors.noteToSecondaryTextColor.get(themeBackgroundColor, themeBackgroundColor);
        if (themeBackgroundColor != result) {
            return result;
        }

        // For a background missing from the table, it must be opaque for the contrast calculation.
        return chooseBetterContrast(NoteColors.secondaryTextLight, NoteColors.secondaryTextDark, themeBackgroundColor);
    }

    /**
     * Same table-then-contrast path as getNoteSecondaryTextColor, using the primary text colors.
     */
    public static int getNoteSchemeTextColor(int themeBackgroundColor) {
        final int result = NoteColors.noteToTextColor.get(themeBackgroundColor, themeBackgroundColor);
        if (themeBackgroundColor != result) {
            return result;
        }

        return chooseBetterContrast(NoteColors.primaryTextLight, NoteColors.primaryTextDark, themeBackgroundColor);
    }

    /**
     * Returns the shared static arrays themselves, so a caller that changes an element changes it
     * for every later caller. An unlisted folder fails the check and yields null.
     */
    public static SortInfo[] getSortTypes(NoteFolder folder) {
        if (folder == NoteFolder.Notes) {
            return SortOrders.notesSortTypes;
        } else if (folder == NoteFolder.Archive) {
            return SortOrders.archiveSortTypes;
        } else if (folder == NoteFolder.Trash) {
            return SortOrders.trashSortTypes;
        } else if (folder == NoteFolder.Backup) {
            return SortOrders.backupSortTypes;
        } else {
            AppUtils.checkState(false);
            return null;
        }
    }

    /**
     * Reads the live per-folder option; an unlisted folder fails the check and yields null.
     */
    public static SortOption getSortOption(NoteFolder folder) {
        if (folder == NoteFolder.Notes) {
            return RenvoVoOptions.INSTANCE.notesSortOption;
        } else if (folder == NoteFolder.Archive) {
            return RenvoVoOptions.INSTANCE.archiveSortOption;
        } else if (folder == NoteFolder.Trash) {
            return RenvoVoOptions.INSTANCE.trashSortOption;
        } else if (folder == NoteFolder.Backup) {
            return RenvoVoOptions.INSTANCE.backupSortOption;
        } else {
            AppUtils.checkState(false);
            return null;
        }
    }

  /**
   * Spacing in dp for each option: VerySmall 32, Small 40, Medium 48. Any other value fails the
   * check and yields 0.
   */
  public static float getLineSpacingDp() {
      switch (RenvoVoOptions.INSTANCE.lineSpacing) {
          case VerySmall:
              return 32f;
          case Small:
              return 40f;
          case Medium:
              return 48f;
          default:
              AppUtils.checkState(false);
              return 0;
      }
  }
  /**
   * Multipliers paired with the same options: 1, 1.2 and 1.4. Any other value fails the check and
   * yields 0.
   */
  public static float getLineSpacingMultiplier() {
      switch (RenvoVoOptions.INSTANCE.lineSpacing) {
          case VerySmall:
              return 1f;
          case Small:
              return 1.2f;
          case Medium:
              return 1.4f;
          default:
              AppUtils.checkState(false);
              return 0;
      }
  }

    /**
     * Builds a bit mask from the two link options.
     */
    public static int getAppearanceFlags() {
        int hideFlags = 0;

        if (RenvoVoOptions.getAutoUrlLink()) {
            // Assignment with 3 sets the two lowest bits.
            hideFlags = 3;
        }

        if (RenvoVoOptions.getAutoPhoneLink()) {
            // OR adds the bit worth 4, so the results are: URL only 3, phone only 4, both 7,
            // neither 0.
            hideFlags |= 4;
        }

        return hideFlags;
    }

   /**
    * Builds a pressed/selected/normal drawable from one bitmap resource tinted in two colors. The
    * resource must load as a BitmapDrawable, or the cast throws ClassCastException.
    */
   public static StateListDrawable createTwoStateDrawable(Resources resources, int resId, int normalColor, int pressedColor) {

        StateListDrawable stateListDrawable = new StateListDrawable();

        // Loading twice and calling mutate gives each state its own drawable, so one color filter
        // does not leak into the other or into other users of the same resource.
        BitmapDrawable drawableNormal = (BitmapDrawable) resources.getDrawable(resId).mutate();
        BitmapDrawable drawablePressed = (BitmapDrawable) resources.getDrawable(resId).mutate();

        // SRC_ATOP paints the color only where the bitmap already has pixels, keeping the icon's
        // transparent areas.
        drawableNormal.setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
        drawablePressed.setColorFilter(pressedColor, PorterDuff.Mode.SRC_ATOP);

        // Below Lollipop the filters are drawn into new bitmaps, so each state holds plain pixels
        // with the tint already applied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Bitmap bitmapN = Bitmap.createBitmap(
                    drawableNormal.getIntrinsicWidth(),
                    drawableNormal.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvasN = new Canvas(bitmapN);
            drawableNormal.setBounds(0, 0,
                    drawableNormal.getIntrinsicWidth(),
                    drawableNormal.getIntrinsicHeight());
            drawableNormal.draw(canvasN);

            Bitmap bitmapP = Bitmap.createBitmap(
                    drawablePressed.getIntrinsicWidth(),
                    drawablePressed.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvasP = new Canvas(bitmapP);
            drawablePressed.setBounds(0, 0,
                    drawablePressed.getIntrinsicWidth(),
                    drawablePressed.getIntrinsicHeight());
            drawablePressed.draw(canvasP);

            // The baked bitmaps replace the filtered drawables, carrying the color in their
            // pixels.
            drawableNormal = new BitmapDrawable(resources, bitmapN);
            drawablePressed = new BitmapDrawable(resources, bitmapP);
        }

        // A StateListDrawable uses the first state set that matches, so the specific states come
        // first.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, drawablePressed);
        // Selected reuses the pressed drawable, so both states look the same.
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, drawablePressed);
        // The empty state set matches everything and must stay last, or it would hide the states
        // above.
        stateListDrawable.addState(new int[]{}, drawableNormal);

        return stateListDrawable;
    }

    /**
     * Pressed comes first and the empty catch-all last, as in createTwoStateDrawable; unlike that
     * drawable, the selected state is not given the pressed color here.
     */
    public static ColorStateList createTintStateList(Resources resources,
                                              int normalColor, int pressedColor) {
        return new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{}
                },
                new int[]{
                        pressedColor,
                        normalColor
                }
        );
    }

    // Maps a tab color option index to a note color index.
    public static final SparseIntArray styleIndexMap;

    static {
        // Keys 0 to 7 are appended in ascending order. Example: option 7 maps to note color 11,
        // and any key outside 0..7 reads as -1 where applyColorOption looks it up.
        styleIndexMap = new SparseIntArray();
        styleIndexMap.append(0, 4);
        styleIndexMap.append(1, 7);
        styleIndexMap.append(2, 1);
        styleIndexMap.append(3, 2);
        styleIndexMap.append(4, 8);
        styleIndexMap.append(5, 3);
        styleIndexMap.append(6, 6);
        styleIndexMap.append(7, 11);
    }

    /**
     * Same -1 sentinel that applyColorOption checks before translating an index.
     */
    public static boolean isUnset(int colorIndex) {
        return -1 == colorIndex;
    }

    /**
     * Fixed lists of sort choices per folder, returned directly by getSortTypes.
     */
    public static final class SortOrders {
        /**
         * Notes and archive hold the same five entries in the same order but are separate arrays.
         */
        public static final SortInfo[] notesSortTypes = {
                SortInfo.ModifiedTime,
                SortInfo.CreatedTime,
                SortInfo.Alphabet,
                SortInfo.Color,
                SortInfo.Reminder,
        };
        public static final SortInfo[] archiveSortTypes = {
                SortInfo.ModifiedTime,
                SortInfo.CreatedTime,
                SortInfo.Alphabet,
                SortInfo.Color,
                SortInfo.Reminder,
        };
        /**
         * Trash starts with TrashedTime and has no Reminder entry.
         */
        public static final SortInfo[] trashSortTypes = {
                SortInfo.TrashedTime,
                SortInfo.CreatedTime,
                SortInfo.Alphabet,
                SortInfo.Color,
        };
        /**
         * Backup holds all six sort types, ending with TrashedTime.
         */
        public static final SortInfo[] backupSortTypes = {
                SortInfo.ModifiedTime,
                SortInfo.CreatedTime,
                SortInfo.Alphabet,
                SortInfo.Color,
                SortInfo.Reminder,
                SortInfo.TrashedTime,
        };
    }

    /**
     * The tables are keyed by resolved color ints, not resource ids. They need
     * RenvoVoApplication.instance when this class is first loaded. Keys are added with append,
     * which for keys that are not ascending behaves like a normal insert. If two color resources
     * resolve to the same int, the entry added later wins.
     */
    public static final class NoteColors {
        /**
         * Each table maps a background color int to the color or flag used for content drawn on
         * it; all three are read by the ThemeHelper methods above.
         */
        public static final SparseIntArray noteToTextColor = new SparseIntArray();
        public static final SparseIntArray noteToSecondaryTextColor = new SparseIntArray();
        public static final SparseBooleanArray noteToLightTextFlag = new SparseBooleanArray();

        /**
         * Four text colors resolved once when the class loads and used as the contrast fallback
         * candidates.
         */
        public static final int primaryTextLight;
        public static final int primaryTextDark;
        public static final int secondaryTextLight;
        public static final int secondaryTextDark;

        public static final int noteLineLight;
        public static final int noteLineDark;

        static {
            // This block runs on the first access to NoteColors, for example the first isDarkColor
            // or getNoteSchemeTextColor call. If resolving a color fails here, the JVM reports
            // ExceptionInInitializerError, and any later use of the class fails with
            // NoClassDefFoundError.
            primaryTextLight = getColorRes(R.color.primaryTextColorLight);
            primaryTextDark = getColorRes(R.color.primaryTextColorDark);
            secondaryTextLight = getColorRes(R.color.secondaryTextColorLight);
            secondaryTextDark = getColorRes(R.color.secondaryTextColorDark);

            noteLineLight = getColorRes(R.color.noteLineColorLight);
            noteLineDark = getColorRes(R.color.noteLineColorDark);

            {
                // For every color present in all three tables, primaryTextLight goes with
                // secondaryTextLight and a true flag, and primaryTextDark goes with
                // secondaryTextDark and a false flag. Keep the three tables in step when adding an
                // entry.
                noteToTextColor.append(getColorRes(R.color.whiteNoteColorLight),
                        primaryTextLight);
                noteToTextColor.append(getColorRes(R.color.redNoteColorLight),
                        primaryTextLight);
                noteToTextColor.append(getColorRes(R.color.orangeNoteColorLight),
                        primaryTextLight);
                noteToTextColor.append(getColorRes(R.color.yellowNoteColorLight),
                        primaryTextLight);
                noteToTextColor.append(getColorRes(R.color.darkBlueNoteColorLight),
                            primaryTextLight);
                noteToTextColor.append(getColorRes(R.color.blueNoteColorLight),
                        primaryTextLight);
                noteToTextColor.append(getColorRes(R.color.tealNoteColorLight),
                            primaryTextLight);
                noteToTextColor.append(getColorRes(R.color.greenNoteColorLight),
                            primaryTextLight);
                noteToTextColor.append(getColorRes(R.color.purpleNoteColorLight),
                            primaryTextLight);
                noteToTextColor.append(getColorRes(R.color.pinkNoteColorLight),
                            primaryTextLight);
                noteToTextColor.append(getColorRes(R.color.brownNoteColorLight),
                            primaryTextLight);
                noteToTextColor.append(getColorRes(R.color.greyNoteColorLight),
                            primaryTextLight);
                noteToTextColor.append(getColorRes(R.color.whiteNoteSchemeColorLight),
                            primaryTextLight);

                // Among scheme colors only white, orange and yellow take the light text colors;
                // the rest take the dark ones.
                noteToTextColor.append(getColorRes(R.color.redNoteSchemeColorLight),
                        primaryTextDark);
                noteToTextColor.append(getColorRes(R.color.orangeNoteSchemeColorLight),
                        primaryTextLight);
                noteToTextColor.append(getColorRes(R.color.yellowNoteSchemeColorLight),
                        primaryTextLight);
                noteToTextColor.append(getColorRes(R.color.darkBlueNoteSchemeColorLight),
                        primaryTextDark);
                noteToTextColor.append(getColorRes(R.color.blueNoteSchemeColorLight),
                        primaryTextDark);
                noteToTextColor.append(getColorRes(R.color.tealNoteSchemeColorLight),
                        primaryTextDark);
                noteToTextColor.append(getColorRes(R.color.greenNoteSchemeColorLight),
                        primaryTextDark);
                noteToTextColor.append(getColorRes(R.color.purpleNoteSchemeColorLight),
                        primaryTextDark);
                noteToTextColor.append(getColorRes(R.color.pinkNoteSchemeColorLight),
                        primaryTextDark);
                noteToTextColor.append(getColorRes(R.color.brownNoteSchemeColorLight),
                        primaryTextDark);
                noteToTextColor.append(getColorRes(R.color.greyNoteSchemeColorLight),
                        primaryTextDark);

                noteToTextColor.append(getColorRes(R.color.whiteNoteColorDark),
                        primaryTextDark);

                // The two card selection colors follow the same light/dark split as the note
                // colors.
                noteToTextColor.append(getColorRes(R.color.cardSelectedColorLight),
                        primaryTextLight);
                noteToTextColor.append(getColorRes(R.color.cardSelectedColorDark),
                        primaryTextDark);

                // Tab colors appear in both text tables but not in the flag table, so isDarkColor
                // decides them by contrast while the text color comes from these entries.
                noteToTextColor.append(getColorRes(R.color.blueTabColorLight),
                        primaryTextDark);
                noteToTextColor.append(getColorRes(R.color.greenTabColorLight),
                        primaryTextDark);
                noteToTextColor.append(getColorRes(R.color.redTabColorLight),
                        primaryTextDark);
                noteToTextColor.append(getColorRes(R.color.orangeTabColorLight),
                        primaryTextLight);
                noteToTextColor.append(getColorRes(R.color.purpleTabColorLight),
                        primaryTextDark);
                noteToTextColor.append(getColorRes(R.color.yellowTabColorLight),
                        primaryTextLight);
                noteToTextColor.append(getColorRes(R.color.cyanTabColorLight),
                        primaryTextDark);
                noteToTextColor.append(getColorRes(R.color.greyTabColorLight),
                        primaryTextDark);

                noteToTextColor.append(getColorRes(R.color.greyTabColorDark),
                        primaryTextDark);
            }
            {
                // Same keys as noteToTextColor, with the secondary color of the matching shade.
                noteToSecondaryTextColor.append(getColorRes(R.color.whiteNoteColorLight),
                        secondaryTextLight);
                noteToSecondaryTextColor.append(getColorRes(R.color.redNoteColorLight),
                        secondaryTextLight);
                noteToSecondaryTextColor.append(getColorRes(R.color.orangeNoteColorLight),
                        secondaryTextLight);
                noteToSecondaryTextColor.append(getColorRes(R.color.yellowNoteColorLight),
                        secondaryTextLight);
                noteToSecondaryTextColor.append(getColorRes(R.color.darkBlueNoteColorLight),
                        secondaryTextLight);
                noteToSecondaryTextColor.append(getColorRes(R.color.blueNoteColorLight),
                        secondaryTextLight);
                noteToSecondaryTextColor.append(getColorRes(R.color.tealNoteColorLight),
                        secondaryTextLight);
                noteToSecondaryTextColor.append(getColorRes(R.color.greenNoteColorLight),
                        secondaryTextLight);
                noteToSecondaryTextColor.append(getColorRes(R.color.purpleNoteColorLight),
                        secondaryTextLight);
                noteToSecondaryTextColor.append(getColorRes(R.color.pinkNoteColorLight),
                        secondaryTextLight);
                noteToSecondaryTextColor.append(getColorRes(R.color.brownNoteColorLight),
                        secondaryTextLight);
                noteToSecondaryTextColor.append(getColorRes(R.color.greyNoteColorLight),
                        secondaryTextLight);
                noteToSecondaryTextColor.append(getColorRes(R.color.whiteNoteSchemeColorLight),
                        secondaryTextLight);

                noteToSecondaryTextColor.append(getColorRes(R.color.redNoteSchemeColorLight),
                        secondaryTextDark);
                noteToSecondaryTextColor.append(getColorRes(R.color.orangeNoteSchemeColorLight),
                        secondaryTextLight);
                noteToSecondaryTextColor.append(getColorRes(R.color.yellowNoteSchemeColorLight),
                        secondaryTextLight);
                noteToSecondaryTextColor.append(getColorRes(R.color.darkBlueNoteSchemeColorLight),
                        secondaryTextDark);
                noteToSecondaryTextColor.append(getColorRes(R.color.blueNoteSchemeColorLight),
                        secondaryTextDark);
                noteToSecondaryTextColor.append(getColorRes(R.color.tealNoteSchemeColorLight),
                        secondaryTextDark);
                noteToSecondaryTextColor.append(getColorRes(R.color.greenNoteSchemeColorLight),
                        secondaryTextDark);
                noteToSecondaryTextColor.append(getColorRes(R.color.purpleNoteSchemeColorLight),
                        secondaryTextDark);
                noteToSecondaryTextColor.append(getColorRes(R.color.pinkNoteSchemeColorLight),
                        secondaryTextDark);
                noteToSecondaryTextColor.append(getColorRes(R.color.brownNoteSchemeColorLight),
                        secondaryTextDark);
                noteToSecondaryTextColor.append(getColorRes(R.color.greyNoteSchemeColorLight),
                        secondaryTextDark);

                noteToSecondaryTextColor.append(getColorRes(R.color.whiteNoteColorDark),
                        secondaryTextDark);

                noteToSecondaryTextColor.append(getColorRes(R.color.cardSelectedColorLight),
                        secondaryTextLight);
                noteToSecondaryTextColor.append(getColorRes(R.color.cardSelectedColorDark),
                        secondaryTextDark);

                noteToSecondaryTextColor.append(getColorRes(R.color.blueTabColorLight),
                        secondaryTextDark);
                noteToSecondaryTextColor.append(getColorRes(R.color.greenTabColorLight),
                        secondaryTextDark);
                noteToSecondaryTextColor.append(getColorRes(R.color.redTabColorLight),
                        secondaryTextDark);
                noteToSecondaryTextColor.append(getColorRes(R.color.orangeTabColorLight),
                        secondaryTextLight);
                noteToSecondaryTextColor.append(getColorRes(R.color.purpleTabColorLight),
                        secondaryTextDark);
                noteToSecondaryTextColor.append(getColorRes(R.color.yellowTabColorLight),
                        secondaryTextLight);
                noteToSecondaryTextColor.append(getColorRes(R.color.cyanTabColorLight),
                        secondaryTextDark);
                noteToSecondaryTextColor.append(getColorRes(R.color.greyTabColorLight),
                        secondaryTextDark);

                noteToSecondaryTextColor.append(getColorRes(R.color.greyTabColorDark),
                        secondaryTextDark);
            }
            {
                // The flag table carries note, scheme and card selection colors only; any color
                // missing from it is judged by the black/white contrast test in isDarkColor.
                noteToLightTextFlag.append(getColorRes(R.color.whiteNoteColorLight),
                        true);
                noteToLightTextFlag.append(getColorRes(R.color.redNoteColorLight),
                        true);
                noteToLightTextFlag.append(getColorRes(R.color.orangeNoteColorLight),
                        true);
                noteToLightTextFlag.append(getColorRes(R.color.yellowNoteColorLight),
                        true);
                noteToLightTextFlag.append(getColorRes(R.color.darkBlueNoteColorLight),
                        true);
                noteToLightTextFlag.append(getColorRes(R.color.blueNoteColorLight),
                        true);
                noteToLightTextFlag.append(getColorRes(R.color.tealNoteColorLight),
                        true);
                noteToLightTextFlag.append(getColorRes(R.color.greenNoteColorLight),
                        true);
                noteToLightTextFlag.append(getColorRes(R.color.purpleNoteColorLight),
                        true);
                noteToLightTextFlag.append(getColorRes(R.color.pinkNoteColorLight),
                        true);
                noteToLightTextFlag.append(getColorRes(R.color.brownNoteColorLight),
                        true);
                noteToLightTextFlag.append(getColorRes(R.color.greyNoteColorLight),
                        true);
                noteToLightTextFlag.append(getColorRes(R.color.whiteNoteSchemeColorLight),
                        true);

                noteToLightTextFlag.append(getColorRes(R.color.redNoteSchemeColorLight),
                        false);
                noteToLightTextFlag.append(getColorRes(R.color.orangeNoteSchemeColorLight),
                        true);
                noteToLightTextFlag.append(getColorRes(R.color.yellowNoteSchemeColorLight),
                        true);
                noteToLightTextFlag.append(getColorRes(R.color.darkBlueNoteSchemeColorLight),
                        false);
                noteToLightTextFlag.append(getColorRes(R.color.blueNoteSchemeColorLight),
                        false);
                noteToLightTextFlag.append(getColorRes(R.color.tealNoteSchemeColorLight),
                        false);
                noteToLightTextFlag.append(getColorRes(R.color.greenNoteSchemeColorLight),
                        false);
                noteToLightTextFlag.append(getColorRes(R.color.purpleNoteSchemeColorLight),
                        false);
                noteToLightTextFlag.append(getColorRes(R.color.pinkNoteSchemeColorLight),
                        false);
                noteToLightTextFlag.append(getColorRes(R.color.brownNoteSchemeColorLight),
                        false);
                noteToLightTextFlag.append(getColorRes(R.color.greyNoteSchemeColorLight),
                        false);

                // The dark white note color is flagged false, matching its dark text entries.
                noteToLightTextFlag.append(getColorRes(R.color.whiteNoteColorDark),
                        false);


                // The card selection colors follow the same split: light true, dark false.
                noteToLightTextFlag.append(getColorRes(R.color.cardSelectedColorLight),
                        true);
                noteToLightTextFlag.append(getColorRes(R.color.cardSelectedColorDark),
                        false);
            }
        }
    }
}
