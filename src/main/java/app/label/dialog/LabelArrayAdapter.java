/*
 * Shows label rows in a list dialog and highlights the current label. The constructor copies the
 * given list and reads the theme colors into fields once. getView reuses a row's LabelHolder, or
 * builds one when there is no row to reuse. It then sets the row text, where a null item shows the
 * "no label" string with a hidden icon. After that it styles the row as the fixed selected row, or
 * as a normal row whose colors follow its press state. Below API 23 those state colors are built
 * in code; from API 23 on they come from selector resources.
 */
package app.label.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.xuxu.wdsbiji.R;

import app.options.AppUtils;
import app.display.ThemeHelper;
import app.note.model.TabInfo;

import java.util.ArrayList;
import java.util.List;

public class LabelArrayAdapter extends ArrayAdapter<TabInfo> {
  public LabelArrayAdapter(Context context, List<TabInfo> labels, int selectedIndex) {
    // The list is copied into a new ArrayList, so changes the adapter makes to its own items never
    // reach the caller's list; null entries are kept as rows.
    super(context, R.layout.label_array_adapter, new ArrayList<>(labels));

    // Compared with each row position in getView; -1 or any index past the end highlights no row.
    this.selectedPosition = selectedIndex;
    iconResourceId = R.drawable.ic_label_white_24dp;
    iconSelectorResourceId = R.drawable.label_icon_selector;

    Context c = getContext();
    // One TypedValue is reused, so each field must be read right after its own resolveAttribute
    // call, before the next call overwrites it.
    TypedValue typedValue = new TypedValue();
    Resources.Theme theme = c.getTheme();

    theme.resolveAttribute(R.attr.primaryTextColor, typedValue, true);
    primaryTextColor = typedValue.data;

    theme.resolveAttribute(R.attr.selectedTextColor, typedValue, true);
    selectedTextColor = typedValue.data;

    theme.resolveAttribute(R.attr.selectedIconColor, typedValue, true);
    selectedIconColor = typedValue.data;

    theme.resolveAttribute(R.attr.selectedItemBackgroundColor, typedValue, true);
    selectedItemBackgroundColor = typedValue.data;

    // For this attribute the drawable's resourceId is kept instead of data, because getView passes
    // it to setBackgroundResource.
    theme.resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
    selectableItemBackground = typedValue.resourceId;

    theme.resolveAttribute(R.attr.greyIconColor, typedValue, true);
    greyIconColor = typedValue.data;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Context context = getContext();

    if (convertView == null) {
      LayoutInflater inflater = LayoutInflater.from(context);
      // Inflated without a parent, so the layout's own root size is dropped; the params set below
      // give full width and a fixed 56dp height.
      View v = inflater.inflate(R.layout.label_array_adapter, null);
      convertView = v;

      LabelHolder holder = new LabelHolder(v);
      v.setTag(holder);

      int height = AppUtils.dpToPx(56.0F);
      v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
    }

    // Every row made here carries its holder as a tag, so a recycled convertView can be cast
    // without a check.
    LabelHolder holder = (LabelHolder) convertView.getTag();

    TextView labelView = holder.labelView;
    ImageView iconView = holder.iconView;

    TabInfo labelInfo = getItem(position);
    if (labelInfo == null) {
      // INVISIBLE rather than GONE keeps the icon's space, so the text lines up with the other
      // rows.
      iconView.setVisibility(View.INVISIBLE);

      labelView.setText(R.string.no_label);
    } else {
      iconView.setVisibility(View.VISIBLE);

      labelView.setText(labelInfo.name);
    }

    // Both branches set background, text color, image and color filter, because a recycled row may
    // still hold the other branch's styling.
    if (position == selectedPosition) {
      convertView.setBackgroundColor(selectedItemBackgroundColor);

      labelView.setTextColor(selectedTextColor);

      iconView.setImageResource(iconResourceId);
      iconView.setColorFilter(selectedIconColor);
    } else {
      convertView.setBackgroundResource(selectableItemBackground);

      // Drops the tint a recycled row may have been given when it was the selected row.
      iconView.clearColorFilter();

      Resources resources = context.getResources();
      if (Build.VERSION.SDK_INT < 23) {
        // Below API 23 the state-dependent icon and text colors are built in code.
        Drawable drawable = ThemeHelper.createTwoStateDrawable(context.getResources(),
            iconResourceId, greyIconColor, selectedIconColor);
        iconView.setImageDrawable(drawable);

        ColorStateList colorStateList =
            ThemeHelper.createTintStateList(resources, primaryTextColor, selectedTextColor);
        labelView.setTextColor(colorStateList);
      } else {
        // From API 23 the icon and text colors come from selector resources; the text color list
        // is resolved against the current theme.
        iconView.setImageResource(iconSelectorResourceId);

        Resources.Theme theme = context.getTheme();
        ColorStateList colorStateList =
            ResourcesCompat.getColorStateList(resources, R.color.text_view_color_selector, theme);
        labelView.setTextColor(colorStateList);
      }
    }

    return convertView;
  }

  /**
   * Looks up the row's icon and text views once, and applies the typeface at creation rather than
   * on every bind.
   */
  public static class LabelHolder {

    public final ImageView iconView;
    public final TextView labelView;

    public LabelHolder(View view) {
      iconView = view.findViewById(R.id.image_view);
      labelView = view.findViewById(R.id.text_view);


      AppUtils.applyTypeface(labelView, AppUtils.FontHolder.robotoRegular);
    }
  }

  /**
   * Fixed at construction, so showing a different selection needs a new adapter.
   */
  public final int selectedPosition;
  public int iconResourceId;
  public int iconSelectorResourceId;
  /**
   * All color fields hold resolved color ints from the theme, while selectableItemBackground holds
   * a drawable resource id.
   */
  public int greyIconColor;
  public int primaryTextColor;
  public int selectedIconColor;
  public int selectedTextColor;
  public int selectedItemBackgroundColor;
  public int selectableItemBackground;
}
