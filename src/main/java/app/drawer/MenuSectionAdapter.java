/*
 * Renders one drawer section from a fixed list of DrawerItem rows. Theme colours are resolved once
 * at construction, binding highlights the row equal to the fragment's selectedDrawerItem, and a
 * click turns the row's adapter position into a section position and calls onDrawerItemClicked.
 */
package app.drawer;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.xuxu.wdsbiji.R;

import app.options.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

public class MenuSectionAdapter extends StatelessSection {
    public MenuFragment menuFragment;
    public List<DrawerItem> items;

    public int selectedBackgroundColor;
    public int selectableBackground;
    public int primaryTextColor;
    public int selectedTextColor;
    public int greyIconColor;
    public int selectedIconColor;

    private static SectionParameters createConfig() {
        SectionParameters.Builder builder = SectionParameters.builder();
        // Every section uses the same row and header layouts; whether the header is shown is set
        // by MenuFragment.
        builder.itemResourceId(R.layout.menu_item_section);
        builder.headerResourceId(R.layout.menu_header_section);
        return builder.build();

    }

    public MenuSectionAdapter(MenuFragment menuFragment, List<DrawerItem> items) {
        super(createConfig());
        this.menuFragment = menuFragment;
        // Copied into an unmodifiable list so later changes to the caller's list cannot change the
        // row count.
        this.items = Collections.unmodifiableList(new ArrayList<>(items));

        // Needs the fragment to have a context, which holds when it is built in onCreateView.
        Context context = this.menuFragment.getContext();
        // One TypedValue is reused, so each value is read straight after its own resolveAttribute
        // call, before the next one overwrites it.
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.primaryTextColor, typedValue, true);
        this.primaryTextColor = typedValue.data;

        theme.resolveAttribute(R.attr.selectedTextColor, typedValue, true);
        this.selectedTextColor = typedValue.data;

        theme.resolveAttribute(R.attr.selectedIconColor, typedValue, true);
        this.selectedIconColor = typedValue.data;

        theme.resolveAttribute(R.attr.selectedItemBackgroundColor, typedValue, true);
        this.selectedBackgroundColor = typedValue.data;

        theme.resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
        // Takes resourceId rather than data because it is a drawable reference later passed to
        // setBackgroundResource.
        this.selectableBackground = typedValue.resourceId;

        theme.resolveAttribute(R.attr.greyIconColor, typedValue, true);
        this.greyIconColor = typedValue.data;
    }

    @Override
    public int getContentItemsTotal() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View itemView) {
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DrawerItem item = this.items.get(position);
        ItemViewHolder holder = (ItemViewHolder) viewHolder;

        View view = holder.rootView;
        TextView textView = holder.titleView;
        ImageView imageView = holder.iconView;

        textView.setText(item.stringResourceId);
        imageView.setImageResource(item.iconResourceId);

        // Every row is rebound, so a selection change needs only the diff's change notifications
        // to move the highlight.
        boolean selected = item == this.menuFragment.selectedDrawerItem;
        if (selected) {
            view.setBackgroundColor(this.selectedBackgroundColor);
            textView.setTextColor(this.selectedTextColor);
            imageView.setColorFilter(this.selectedIconColor);
        } else {
            view.setBackgroundResource(this.selectableBackground);
            textView.setTextColor(this.primaryTextColor);
            imageView.setColorFilter(this.greyIconColor);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final ImageView iconView;
        public final TextView titleView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.iconView = itemView.findViewById(R.id.image_view);
            this.titleView = itemView.findViewById(R.id.text_view);

            AppUtils.applyTypeface(this.titleView, AppUtils.FontHolder.robotoMedium);

            // The position is looked up at click time, not bind time, so rows shifted by diff
            // updates still report the item under the finger.
            this.rootView.setOnClickListener((v) -> {
                int itemPosition_ = this.getItemPosition();
                DrawerItem item = getItemAt(itemPosition_);
                if (item == null) {
                    return;
                }
                menuFragment.onDrawerItemClicked(item);
            });
        }

        @Nullable
        public final DrawerItem getItemAt(int position) {
            int size = items.size();
            if (0 <= position && position < size) {
                return items.get(position);
            } else {
                return null;
            }
        }

        public final int getItemPosition() {
            final int index = menuFragment.recyclerView.getChildAdapterPosition(this.rootView);
            // getChildAdapterPosition returns -1 when the view has no adapter position; otherwise
            // the flat position is mapped to an index within this section.
            if (index < 0) {
                return -1;
            }

            return menuFragment.adapter.getPositionInSection(index);
        }
    }
}
