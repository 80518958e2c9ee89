/*
 * Shows sort options as list rows with an icon and a label, highlighting the entry that is the
 * same instance as selectedItem. The constructor resolves theme colors once from the adapter
 * context. getView recycles rows through a ViewHolder tag, then styles each row as selected, with
 * fixed colors and a tinted icon, or as selectable. Selectable rows use state-dependent drawables
 * that are built in code before API 23 and loaded from selector resources from API 23 onward.
 */
package app.galrevel;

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

import com.xuxu.wdsbiji.R;

import app.display.ThemeHelper;
import app.options.AppUtils;
import app.options.SortInfo;

public class SortAdapter extends ArrayAdapter<SortInfo> {

    /**
     * Caches the row's two child views so recycled rows skip findViewById; it is built once per
     * inflated row.
     */
    public static class ViewHolder {
        public final ImageView imageView;
        public final TextView textView;

        public ViewHolder(View view) {
            imageView = view.findViewById(R.id.image_view);
            textView = view.findViewById(R.id.text_view);
            AppUtils.applyTypeface(textView, AppUtils.fontHolder.robotoRegular);
        }
    }

    /**
     * Compared by reference in getView, so it must be one of the array's own objects to be
     * highlighted.
     */
    public final SortInfo selectedItem;

    public int primaryTextColor;
    public int selectedTextColor;

    public int selectedIconColor;
    public int selectedBackgroundColor;

    /**
     * A drawable resource id, not a color, taken from TypedValue.resourceId.
     */
    public int selectableBackground;
    public int greyIconColor;

    public SortAdapter(Context context, SortInfo[] sortInfos, SortInfo selectedItem) {
        super(context, R.layout.sort_info_array_adapter, sortInfos);
        this.selectedItem = selectedItem;

        Context adapterContext = getContext();

        // One TypedValue is reused for every lookup; each field copies its value out before the
        // next resolve overwrites it.
        TypedValue tv = new TypedValue();
        Resources.Theme adapterTheme = adapterContext.getTheme();

        adapterTheme.resolveAttribute(R.attr.primaryTextColor, tv, true);
        primaryTextColor = tv.data;

        adapterTheme.resolveAttribute(R.attr.selectedTextColor, tv, true);
        selectedTextColor = tv.data;

        adapterTheme.resolveAttribute(R.attr.selectedIconColor, tv, true);
        selectedIconColor = tv.data;

        adapterTheme.resolveAttribute(R.attr.selectedItemBackgroundColor, tv, true);
        selectedBackgroundColor = tv.data;

        adapterTheme.resolveAttribute(R.attr.selectableItemBackground, tv, true);
        selectableBackground = tv.resourceId;

        adapterTheme.resolveAttribute(R.attr.greyIconColor, tv, true);
        greyIconColor = tv.data;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        Context context = getContext();

        View view;
        if (null == convertView) {
            // Inflated without a parent, so the row gets no layout params from XML; they are set
            // just below as full width and 56dp tall.
            view = LayoutInflater.from(context).inflate(R.layout.sort_info_array_adapter, null);
            ViewHolder viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
            view.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    AppUtils.dpToPx(56)));
        } else {
            view = convertView;
        }

        // Every row, new or recycled, carries its ViewHolder as its tag, set when it was inflated.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        TextView textView = viewHolder.textView;
        ImageView imageView = viewHolder.imageView;

        SortInfo sortInfo = getItem(position);

        viewHolder.textView.setText(sortInfo.stringResourceId);

        if (sortInfo == selectedItem) {
            view.setBackgroundColor(selectedBackgroundColor);
            textView.setTextColor(selectedTextColor);
            imageView.setImageResource(sortInfo.iconResourceId);
            imageView.setColorFilter(selectedIconColor);
        } else {
            // Unselected rows reset the background and color filter because a recycled view may
            // still hold the selected styling.
            view.setBackgroundResource(selectableBackground);
            imageView.clearColorFilter();
            Resources resources = context.getResources();
            // getColorStateList with a theme argument exists only from API 23. Below that, the
            // two-state icon and text colors are built from the resolved theme ints instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                imageView.setImageDrawable(ThemeHelper.createTwoStateDrawable(
                        context.getResources(),
                        sortInfo.iconResourceId,
                        greyIconColor,
                        selectedIconColor));
                textView.setTextColor(ThemeHelper.createTintStateList(
                        resources,
                        primaryTextColor,
                        selectedTextColor));
            } else {
                imageView.setImageResource(sortInfo.iconSelectorResourceId);
                textView.setTextColor(resources.getColorStateList(
                        R.color.text_view_color_selector,
                        context.getTheme()));
            }
        }
        return view;
    }
}
