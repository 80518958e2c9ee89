/*
 * Renders each tab in the tab-switching dialog as a fixed-height row with an icon and a label, and
 * highlights the row at selectedIndex. The constructor resolves the theme colors once. getView
 * then reuses rows through a ViewHolder kept in the view tag, picks the icon and label by tab
 * type, and styles the row either as selected or as a pressable item.
 */
package app.tabinfo;

import androidx.core.content.res.ResourcesCompat;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xuxu.wdsbiji.R;

import app.options.AppUtils;
import app.display.ThemeHelper;
import app.note.model.TabInfo;

import java.util.ArrayList;
import java.util.List;

public class TabSwitchAdapter extends ArrayAdapter<TabInfo> {
    /**
     * These colors are resolved from the current theme in the constructor, and each holds the
     * attribute's data value.
     */
    public int primaryTextColor;

    public int selectedTextColor;

    public int selectedIconColor;

    public int selectedItemBackgroundColor;

    /**
     * Holds a resource id rather than a color, because it is applied with setBackgroundResource.
     */
    public int selectableItemBackground;

    public int greyIconColor;

    public final int selectedIndex;

    public TabSwitchAdapter(Context context, List<TabInfo> tabInfos, int selectedIndex) {
        // The tab list is copied, so the adapter's own list is separate from the caller's.
        super(context, R.layout.switch_tab_array_adapter, new ArrayList<TabInfo>(tabInfos));
        this.selectedIndex = selectedIndex;

        Context absContext = getContext();
        // One TypedValue is reused, and each resolveAttribute call overwrites it, so each field
        // must be read right after its own call.
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = absContext.getTheme();

        theme.resolveAttribute(R.attr.primaryTextColor, typedValue, true);
        primaryTextColor = typedValue.data;

        theme.resolveAttribute(R.attr.selectedTextColor, typedValue, true);
        selectedTextColor = typedValue.data;

        theme.resolveAttribute(R.attr.selectedIconColor, typedValue, true);
        selectedIconColor = typedValue.data;

        theme.resolveAttribute(R.attr.selectedItemBackgroundColor, typedValue, true);
        selectedItemBackgroundColor = typedValue.data;

        theme.resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
        selectableItemBackground = typedValue.resourceId;

        theme.resolveAttribute(R.attr.greyIconColor, typedValue, true);
        greyIconColor = typedValue.data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent drops the layout's root layout params, so explicit
            // full-width, 56dp-high params are set instead.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.switch_tab_array_adapter, null);
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(56.0f)));
        }

        // A recycled row may have been styled for another position, so every property below is set
        // again on each call.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        final TextView textView = viewHolder.labelView;
        final ImageView imageView = viewHolder.iconView;

        final int iconResourceId;
        final int iconSelectorResourceId;
        final TabInfo tabInfo = getItem(position);
        if (tabInfo.type == TabInfo.LabelType.All) {
            iconResourceId = R.drawable.ic_content_paste_white_24dp;
            iconSelectorResourceId = R.drawable.all_icon_selector;
            textView.setText(R.string.all);
        } else if (tabInfo.type == TabInfo.LabelType.Calendar) {
            iconResourceId = R.drawable.baseline_calendar_today_white_24;
            iconSelectorResourceId = R.drawable.calendar_icon_selector;
            textView.setText(R.string.calendar);
        } else if (tabInfo.type == TabInfo.LabelType.Settings) {
            iconResourceId = R.drawable.baseline_settings_white_24;
            iconSelectorResourceId = R.drawable.settings_icon_selector;
            textView.setText(R.string.nav_settings);
        } else {
            iconResourceId = R.drawable.ic_label_white_24dp;
            iconSelectorResourceId = R.drawable.label_icon_selector;
            textView.setText(tabInfo.name);
        }

        if (position == selectedIndex) {
            convertView.setBackgroundColor(selectedItemBackgroundColor);
            textView.setTextColor(selectedTextColor);

            imageView.setImageResource(iconResourceId);

            // The selected row shows the plain icon tinted with selectedIconColor instead of the
            // selector drawable.
            imageView.setColorFilter(selectedIconColor);
        } else {
            convertView.setBackgroundResource(selectableItemBackground);
            // Removes a tint left over from a recycled selected row, which would otherwise cover
            // the state drawables.
            imageView.clearColorFilter();

            final Context context = getContext();
            final Resources resources = context.getResources();
            // Below API 23, the two-state icon and the text colors are built in code from the
            // resolved colors. From API 23 on, the selector drawable and the color selector
            // resources are used instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                imageView.setImageDrawable(ThemeHelper.createTwoStateDrawable(context.getResources(), iconResourceId, greyIconColor, selectedIconColor));

                ColorStateList colorStateList = ThemeHelper.createTintStateList(resources, primaryTextColor, selectedTextColor);
                textView.setTextColor(colorStateList);
            } else {
                imageView.setImageResource(iconSelectorResourceId);

                textView.setTextColor(ResourcesCompat.getColorStateList(resources, R.color.text_view_color_selector, context.getTheme()));
            }
        }
        return convertView;
    }

    /**
     * Caches the row's views, so findViewById and the typeface setup run once per inflated row and
     * not on every bind.
     */
    public static class ViewHolder {
        public final ImageView iconView;
        public final TextView labelView;

        public ViewHolder(View view) {
            iconView = view.findViewById(R.id.image_view);
            labelView = view.findViewById(R.id.text_view);

            AppUtils.applyTypeface(labelView, AppUtils.FontHolder.robotoRegular);
        }
    }
}
