/*
 * Binds the tab list (All, Calendar, Settings and custom labels) shown by the owning
 * NoteListWidgetConfigFragment. The constructor copies the tabs and resolves the theme colors once
 * from the owner's context, so the owner must be attached when the adapter is built. Each bind
 * picks an icon by tab type and styles the row as selected or selectable. A click maps the row
 * back to its tab and passes it to owner.applySelectedNote.
 */
package app.widget.config;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xuxu.wdsbiji.R;

import androidx.core.content.res.ResourcesCompat;

import app.sync.w;
import app.note.model.TabInfo;
import app.display.ThemeHelper;
import app.options.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class NoteListTypeAdapter extends RecyclerView.Adapter {
    public final List<TabInfo> types;
    /**
     * Fixed at construction: only the row at this position gets the selected style.
     */
    public final int selectedPosition;
    public final NoteListWidgetConfigFragment owner;

    public int primaryTextColor;
    public int selectedTextColor;
    public int selectedIconColor;
    public int selectedBackgroundColor;
    public int selectableBackgroundId;
    public int greyIconColor;

    public static class TypeViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView textView;

        public TypeViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.image_view);
            textView = itemView.findViewById(R.id.text_view);
            AppUtils.applyTypeface(textView, AppUtils.FontHolder.robotoRegular);
        }
    }

    public NoteListTypeAdapter(
            NoteListWidgetConfigFragment owner,
            List<TabInfo> types,
            int selectedPosition) {
        this.owner = owner;
        // Copied, so later changes to the caller's list cannot shift positions under the adapter.
        this.types = new ArrayList<>(types);
        this.selectedPosition = selectedPosition;

        Context context = this.owner.getContext();
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();

        // Color attributes are read from data. selectableItemBackground is a drawable, so its
        // resourceId is kept instead.
        theme.resolveAttribute(R.attr.primaryTextColor, typedValue, true);
        primaryTextColor = typedValue.data;

        theme.resolveAttribute(R.attr.selectedTextColor, typedValue, true);
        selectedTextColor = typedValue.data;

        theme.resolveAttribute(R.attr.selectedIconColor, typedValue, true);
        selectedIconColor = typedValue.data;

        theme.resolveAttribute(R.attr.selectedItemBackgroundColor, typedValue, true);
        selectedBackgroundColor = typedValue.data;

        theme.resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
        selectableBackgroundId = typedValue.resourceId;

        theme.resolveAttribute(R.attr.greyIconColor, typedValue, true);
        greyIconColor = typedValue.data;
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TypeViewHolder typeViewHolder = (TypeViewHolder) holder;

        View view = typeViewHolder.itemView;
        ImageView iconView = typeViewHolder.iconView;
        TextView textView = typeViewHolder.textView;

        TabInfo tabInfo = types.get(position);
        TabInfo.LabelType labelType = tabInfo.type;
        String labelName = tabInfo.name;

        int image;
        int imageSelectorId;

        // Each type has a plain icon for the selected style and a selector drawable for the
        // unselected one. Any other type, such as a custom label, gets the label icons.
        if (labelType == TabInfo.LabelType.All) {
            image = R.drawable.ic_content_paste_white_24dp;
            imageSelectorId = R.drawable.all_icon_selector;
        } else if (labelType == TabInfo.LabelType.Calendar) {
            image = R.drawable.ic_alarm_white_24dp;
            imageSelectorId = R.drawable.reminder_icon_selector;
        } else if (labelType == TabInfo.LabelType.Settings) {
            image = R.drawable.baseline_settings_white_24;
            imageSelectorId = R.drawable.settings_icon_selector;
        } else {
            image = R.drawable.ic_label_white_24dp;
            imageSelectorId = R.drawable.label_icon_selector;
        }

        textView.setText(w.getTabTitle(labelType, labelName));

        // Rows are recycled, so both branches set the background, text color and icon again.
        if (position == selectedPosition) {
            view.setBackgroundColor(selectedBackgroundColor);
            textView.setTextColor(selectedTextColor);
            iconView.setImageResource(image);
            iconView.setColorFilter(selectedIconColor);
        } else {
            view.setBackgroundResource(selectableBackgroundId);
            // Removes any tint left on a recycled row that was previously the selected one.
            iconView.clearColorFilter();
            Context context = view.getContext();
            Resources resources = context.getResources();

            // Selector drawables with theme attributes need API 23.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // On these older versions, the two-state icon and the text color list are built in
                // code from the resolved colors.
                iconView.setImageDrawable(ThemeHelper.createTwoStateDrawable(
                        context.getResources(),
                        image,
                        greyIconColor,
                        selectedIconColor));
                textView.setTextColor(ThemeHelper.createTintStateList(resources, primaryTextColor, selectedTextColor));
            } else {
                iconView.setImageResource(imageSelectorId);
                textView.setTextColor(ResourcesCompat.getColorStateList(resources, R.color.text_view_color_selector, context.getTheme()));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.note_list_type_array_adapter, parent, false);
        // The click listener is attached once, when the row is created; binding never changes it.
        view.setOnClickListener(this::onItemClick);

        return new TypeViewHolder(view);
    }

    public void onItemClick(View view) {
        // The position comes from the owner's RecyclerView, which must be the view showing this
        // adapter.
        int position = owner.recyclerView.getChildAdapterPosition(view);
        TabInfo tabInfo = types.get(position);

        owner.applySelectedNote(tabInfo);
    }
}
