/*
 * Supplies the rows of the quick-add list: one row per QuickAddType, in the enum's declaration
 * order, each with an icon and a label. The constructor resolves the theme's colors and drawable
 * ids once into fields, and getView reads those fields for every row, so the adapter must be built
 * with the themed context whose attributes it should use. For each row, getView picks
 * state-dependent styling according to the platform level. It also marks the Recording row with an
 * accent-tinted lock icon while that feature is not owned.
 */
package app.widget.config;

import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.xuxu.wdsbiji.R;

import app.billing.BusinessUtils;
import app.billing.Feature;
import app.display.ThemeHelper;
import app.options.AppUtils;

public class QuickAddAdapter extends ArrayAdapter<QuickAddType>{

    /**
     * Caches a row's two child views so recycled rows skip the lookups; getView stores it as the
     * row's tag.
     */
    public static class ViewHolder {

        public final ImageView iconView;
        public final TextView labelView;

        public ViewHolder(View view) {
            iconView = (ImageView) view.findViewById(R.id.image_view);
            labelView = (TextView) view.findViewById(R.id.text_view);
            AppUtils.applyTypeface(labelView, AppUtils.FontHolder.robotoRegular);
        }
    }

    /**
     * Filled from the theme in the constructor and only read afterwards by getView.
     */
    public int primaryTextColor;
    public int selectedTextColor;
    public int primaryIconTintColor;
    public int selectedIconColor;
    public int selectableBackgroundResId;
    public int smallLockedIconResId;
    public int accentColor;

    public QuickAddAdapter(@NonNull Context context) {
        super(context, R.layout.quick_add_array_adapter, QuickAddType.values());
        Context adapterContext = this.getContext();
        // One TypedValue is reused for every lookup, so each field is copied out right after its
        // resolveAttribute call, before the next call overwrites it. Color attributes are read
        // from data, drawable attributes from resourceId.
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = adapterContext.getTheme();
        theme.resolveAttribute(R.attr.primaryTextColor, typedValue, true);
        this.primaryTextColor = typedValue.data;
        theme.resolveAttribute(R.attr.selectedTextColor, typedValue, true);
        this.selectedTextColor = typedValue.data;
        theme.resolveAttribute(R.attr.primaryIconTintColor, typedValue, true);
        this.primaryIconTintColor = typedValue.data;
        theme.resolveAttribute(R.attr.selectedIconColor, typedValue, true);
        this.selectedIconColor = typedValue.data;
        theme.resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
        this.selectableBackgroundResId = typedValue.resourceId;
        theme.resolveAttribute(R.attr.smallLockedIcon, typedValue, true);
        this.smallLockedIconResId = typedValue.resourceId;
        theme.resolveAttribute(R.attr.colorAccent, typedValue, true);
        this.accentColor = typedValue.data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Context context = getContext();
        View result;
        if (convertView == null) {
            // Inflated without a parent, so the row gets no layout params from the list; they are
            // set here to full width and 56dp height.
            result = LayoutInflater.from(context).inflate(R.layout.quick_add_array_adapter, null);
            result.setTag(new ViewHolder(result));
            result.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(56.0f)));
        }
        else {
            result = convertView;
        }

        // Holds for both branches, since a row passed back as convertView is one this method built
        // and tagged earlier.
        final ViewHolder holder = (ViewHolder) result.getTag();

        QuickAddType activity = this.getItem(position);

        TextView labelView = holder.labelView;
        {
            labelView.setText(activity.stringResourceId);
            result.setBackgroundResource(this.selectableBackgroundResId);
        }
        Resources resources = context.getResources();
        // Selector drawables with theme attributes need API 23, so older versions build the states in code.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            holder.iconView.setImageDrawable(ThemeHelper.createTwoStateDrawable(
                    context.getResources(),
                    activity.iconResourceId,
                    this.primaryIconTintColor,
                    this.selectedIconColor));
            labelView.setTextColor(ThemeHelper.createTintStateList(
                    resources,
                    this.primaryTextColor,
                    this.selectedTextColor));
        }
        else
        {
            holder.iconView.setImageResource(activity.iconSelectorResourceId);
            labelView.setTextColor(ResourcesCompat.getColorStateList(resources, R.color.text_view_color_selector, context.getTheme()));
        }

        // Show a lock icon when recording is not unlocked.
        if (activity == QuickAddType.Recording && !BusinessUtils.hasFeature(Feature.Recording)) {
            labelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, this.smallLockedIconResId, 0);
            // Index 2 of getCompoundDrawables is the right-hand drawable set just above. mutate()
            // gives this row its own drawable state, so the accent tint does not spread to other
            // users of the same resource.
            DrawableCompat.setTint(labelView.getCompoundDrawables()[2].mutate(), this.accentColor);
        }
        else {
            // A recycled row may still carry the lock from an earlier Recording row, so every
            // other row clears it.
            labelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }


        return result;

    }

}
