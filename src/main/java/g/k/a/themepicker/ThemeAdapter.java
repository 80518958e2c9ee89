/*
 * Lists app themes as rows in a RecyclerView, either as plain theme names or, in icon mode, as the
 * black and white icon variants of one theme. Colors and drawables are resolved once in the
 * constructor from the fragment context, wrapped in a fixed style, and reused by every bind. Each
 * bound row shows the name, an optional lock drawable, a highlight for the selected index, a
 * tinted color swatch and, in icon mode, a smile icon. A tap on a row is routed back to the owning
 * ThemeDialogFragment together with the theme and the mode.
 */
package g.k.a.themepicker;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xuxu.wdsbiji.R;

import app.options.AppTheme;
import app.options.AppUtils;
import app.billing.BusinessUtils;
import app.billing.Feature;
import app.display.ThemeHelper;

import java.util.Set;

public class ThemeAdapter extends RecyclerView.Adapter {
    public final ThemeDialogFragment fragment;
    public final Context context;
    public final AppTheme[] themes;

    /**
     * Themes whose lock drawable is suppressed even when they are premium.
     */
    public final Set<AppTheme> hiddenThemes;
    public final boolean showIcons;

    /**
     * Row to highlight; -1, which the icon list passes, matches no row.
     */
    public final int selectedIndex;

    public int textColor;
    public int selectedBackgroundColor;
    public int itemBackground;
    public int lockIconResId;

    public ThemeAdapter(ThemeDialogFragment fragment, AppTheme[] themes, Set<AppTheme> hiddenThemes, boolean showIcons, int selectedIndex) {
        this.fragment = fragment;
        // Wrapped in the same style as the dialog context, so the attributes below resolve against
        // that style.
        context = new ContextThemeWrapper(fragment.getContext(), R.style.Theme_RenvoVo_Brown);
        this.themes = themes;
        this.hiddenThemes = hiddenThemes;
        this.showIcons = showIcons;
        this.selectedIndex = selectedIndex;



        // One TypedValue is reused for every lookup. Color attributes are read from data, while
        // drawable attributes such as the selectable background and the lock icon are read from
        // resourceId.
        final TypedValue typedValue = new TypedValue();
        final Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.primaryTextColor, typedValue, true);
        textColor = typedValue.data;
        theme.resolveAttribute(R.attr.selectedItemBackgroundColor, typedValue, true);
        selectedBackgroundColor = typedValue.data;
        theme.resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
        itemBackground = typedValue.resourceId;

        // Lock icon for premium themes
        theme.resolveAttribute(R.attr.smallLockedIcon, typedValue, true);
        lockIconResId = typedValue.resourceId;
    }

    @Override
    public int getItemCount() { return themes.length; }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        /* Initialization */
        final ThemeViewHolder viewHolder = (ThemeViewHolder) holder;
        final AppTheme appTheme = themes[index];
        final View rootView = viewHolder.itemView;
        final TextView textView = viewHolder.textView;
        final ImageView iconImageView = viewHolder.iconImageView;
        final ImageView smileImageView = viewHolder.smileImageView;

        /* Theme name */
        if (showIcons) {
            // Icon mode expects only Black or White variants; a theme with None here makes
            // AppUtils.checkState fail.
            if (appTheme.themeIcon == ThemeIcon.Black) {
                textView.setText(context.getString(R.string.theme_black_icon_template, context.getString(appTheme.stringResourceId)));
            } else if (appTheme.themeIcon == ThemeIcon.White) {
                textView.setText(context.getString(R.string.theme_white_icon_template, context.getString(appTheme.stringResourceId)));
            } else {
                AppUtils.checkState(false);
            }
        } else {
            // Plain mode passes the string resource id directly.
            textView.setText(appTheme.stringResourceId);
        }


        /* Lock icon for premium themes */

        if (hiddenThemes.contains(appTheme) || !appTheme.premium || BusinessUtils.hasFeature(Feature.Theme)) {
            // The lock is cleared when the theme is in hiddenThemes, is not premium, or the Theme
            // feature is owned. It must be cleared explicitly, because a recycled holder keeps the
            // drawable from an earlier bind.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            // The lock goes in the right drawable slot, after the name.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, lockIconResId, 0);
        }

        /* Color and Background */
        final int selectedTextColor = ContextCompat.getColor(context, appTheme.selectedTextColorResourceId);
        // The selected row gets a solid background and the theme's selected text color. Other rows
        // get the selectable background and a ThemeHelper state list built from the normal and
        // selected text colors.
        if (index == selectedIndex) {
            rootView.setBackgroundColor(selectedBackgroundColor);
            textView.setTextColor(selectedTextColor);
        } else {
            rootView.setBackgroundResource(itemBackground);
            textView.setTextColor(ThemeHelper.createTintStateList(context.getResources(), textColor, selectedTextColor));
        }



        /* Theme color and icon */
        ThemeHelper.setDrawableColor(iconImageView.getDrawable(), ContextCompat.getColor(context, appTheme.colorResourceId));
        // Visibility is set both ways on every bind, because holders are reused across rows.
        if (showIcons) {
            smileImageView.setVisibility(View.VISIBLE);

            if (appTheme.themeIcon == ThemeIcon.Black) {
                smileImageView.setImageResource(R.drawable.ic_smile_black_24dp);
            } else if (appTheme.themeIcon == ThemeIcon.White) {
                smileImageView.setImageResource(R.drawable.ic_smile_white_24dp);
            } else {
                AppUtils.checkState(false);
            }

        } else {
            smileImageView.setVisibility(View.GONE);
        }


        // The listener is replaced on each bind so that it captures this row's theme.
        rootView.setOnClickListener(view -> fragment.onThemeClicked(appTheme, showIcons));
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row receives layout params from
        // the parent.
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.theme_array_adapter, parent, false);
        return new ThemeViewHolder(itemView);
    }

    /**
     * Looks up the row views once per holder, so binds avoid repeated findViewById calls.
     */
    public static class ThemeViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconImageView;
        public final ImageView smileImageView;
        public final TextView textView;



        public ThemeViewHolder(View view) {
            super(view);
            iconImageView = view.findViewById(R.id.image_view);
            smileImageView = view.findViewById(R.id.smile_image_view);

            textView = view.findViewById(R.id.text_view);
            AppUtils.applyTypeface(textView, AppUtils.FontHolder.robotoRegular);
        }
    }


}
