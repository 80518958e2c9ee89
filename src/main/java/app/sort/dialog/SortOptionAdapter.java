/*
 * Lists sort fields for SortOptionDialogFragment and highlights the selected one. The constructor
 * reads theme colors once. onBindViewHolder sets each row's text, styles it by comparing the
 * option with `selected` by reference, and wires the click. A click goes back to the fragment's
 * onOptionSelected, which writes `selected` and rebinds every row.
 */
package app.sort.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.xuxu.wdsbiji.R;

import app.options.AppUtils;
import app.options.SortInfo;
import app.display.ThemeHelper;

public class SortOptionAdapter extends RecyclerView.Adapter {

  /**
   * Supplies the context for resources and receives row clicks.
   */
  public final SortOptionDialogFragment fragment;
  public final SortInfo[] options;
  /**
   * The fragment writes this field directly. If it is not the same instance as an entry of
   * options, including when it is null, no row is highlighted.
   */
  public SortInfo selected;

  public SortOptionAdapter(
      SortOptionDialogFragment fragment, SortInfo[] options, SortInfo sortInfo) {
    this.fragment = fragment;
    this.options = options;
    this.selected = sortInfo;

    // fragment.getContext() must be non-null here; the fragment builds this adapter inside
    // onCreateDialog.
    Context context = fragment.getContext();
    TypedValue typedValue = new TypedValue();
    Resources.Theme theme = context.getTheme();

    theme.resolveAttribute(R.attr.primaryTextColor, typedValue, true);
    primaryTextColor = typedValue.data;

    theme.resolveAttribute(R.attr.selectedTextColor, typedValue, true);
    selectedTextColor = typedValue.data;

    theme.resolveAttribute(R.attr.selectedIconColor, typedValue, true);
    selectedIconColor = typedValue.data;

    theme.resolveAttribute(R.attr.selectedItemBackgroundColor, typedValue, true);
    selectedItemBackgroundColor = typedValue.data;

    // The resource id is kept, not data, because onBindViewHolder passes it to
    // setBackgroundResource.
    theme.resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
    selectableItemBackground = typedValue.resourceId;

    theme.resolveAttribute(R.attr.greyIconColor, typedValue, true);
    greyIconColor = typedValue.data;
  }

  @Override
  public int getItemCount() {
    return options.length;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    SortOptionHolder optionHolder = (SortOptionHolder) holder;

    SortInfo option = options[position];

    View itemView = optionHolder.itemView;
    TextView textView = optionHolder.textView;
    ImageView iconView = optionHolder.iconView;

    textView.setText(option.stringResourceId);

    // A reference comparison, so an equal but separate SortInfo instance is not treated as
    // selected.
    if (option == selected) {
      // Every styled property is set in both branches, because holders are recycled between
      // positions.
      itemView.setBackgroundColor(selectedItemBackgroundColor);

      textView.setTextColor(selectedTextColor);

      iconView.setImageResource(option.iconResourceId);
      iconView.setColorFilter(selectedIconColor);
    } else {
      itemView.setBackgroundResource(selectableItemBackground);

      // Removes the tint left from a bind in which this holder was the selected row.
      iconView.clearColorFilter();

      Context context = this.fragment.getContext();
      Resources resources = context.getResources();
      if (Build.VERSION.SDK_INT < 23) {
        // Below API 23 the state-dependent icon and text colors are built in code.
        Drawable drawable = ThemeHelper.createTwoStateDrawable(context.getResources(),
            option.iconResourceId, greyIconColor, selectedIconColor);
        iconView.setImageDrawable(drawable);

        ColorStateList colorStateList =
            ThemeHelper.createTintStateList(resources, primaryTextColor, selectedTextColor);
        textView.setTextColor(colorStateList);
      } else {
        // Each option supplies its own selector drawable id for API 23 and up.
        iconView.setImageResource(option.iconSelectorResourceId);

        Resources.Theme theme = context.getTheme();
        ColorStateList colorStateList =
            ResourcesCompat.getColorStateList(resources, R.color.text_view_color_selector, theme);
        textView.setTextColor(colorStateList);
      }
    }

    // The listener is set again on each bind, so a recycled holder reports the option at its
    // current position.
    itemView.setOnClickListener(v -> this.fragment.onOptionSelected(option));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    // Inflating against the parent without attaching keeps the layout's own params; RecyclerView
    // attaches the view itself.
    View v = inflater.inflate(R.layout.sort_info_array_adapter, parent, false);

    return new SortOptionHolder(v);
  }

  public SortInfo getSelectedOption() {
    return selected;
  }

  /**
   * Theme colors read once in the constructor; a theme change needs a new adapter.
   */
  public int greyIconColor;
  public int primaryTextColor;
  public int selectedIconColor;
  public int selectedTextColor;
  public int selectedItemBackgroundColor;
  public int selectableItemBackground;

  public static class SortOptionHolder extends RecyclerView.ViewHolder {

    public final ImageView iconView;
    public final TextView textView;

    public SortOptionHolder(View view) {
      super(view);

      iconView = view.findViewById(R.id.image_view);
      textView = view.findViewById(R.id.text_view);

      AppUtils.applyTypeface(textView, AppUtils.FontHolder.robotoRegular);
    }
  }
}
