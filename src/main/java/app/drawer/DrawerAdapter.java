/*
 * Binds the notes-menu section of the drawer list. The section has a header row that shows or
 * hides the section, one row per entry in the fragment's visibleTabs, and a loading row. The
 * constructor resolves theme colours and drawables once into fields, and every view holder reads
 * them when it is created or bound. A header click flips the stored visibility option, copies it
 * into fragment.showCalendarTab and asks the fragment to dispatch diff updates. An item click maps
 * the clicked view back to its index in visibleTabs and passes that entry to
 * fragment.onTabClicked.
 */
package app.drawer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xuxu.wdsbiji.R;

import app.options.AppUtils;
import app.options.RenvoVoOptions;
import app.display.ThemeHelper;
import app.note.model.TabInfo;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.List;

public class DrawerAdapter extends Section
{
    /**
     * Holds the header row. Its text, icon tint and background are fixed once from the theme
     * fields, and onBindHeaderViewHolder later changes only the arrow image.
     */
    public class ToggleViewHolder extends RecyclerView.ViewHolder
    {
        public final View rootView;

        public final ImageView imageView;

        public final TextView textView;

        public final ImageView upDownImageView;

        public ToggleViewHolder(View view)
        {
            super(view);

            rootView = view;
            imageView = view.findViewById(R.id.image_view);
            textView = view.findViewById(R.id.text_view);
            upDownImageView = view.findViewById(R.id.up_down_image_view);

            // Medium weight sets the header apart from the regular-weight item rows.
            AppUtils.applyTypeface(textView, AppUtils.TypefaceType.robotoMedium);

            // selectableItemBackground holds a drawable resource id, not a colour, so it must go
            // through setBackgroundResource.
            rootView.setBackgroundResource(selectableItemBackground);
            textView.setTextColor(primaryTextColor);
            imageView.setColorFilter(greyIconColor);
            rootView.setOnClickListener(this::onToggleClick);
        }

        /**
         * Reads the persisted flag, stores its inverse and copies the same value into
         * fragment.showCalendarTab before dispatchDiffUpdates, so the diff sees the new state.
         * getContentItemsTotal reads the persisted flag and returns 0 rows when it is false.
         */
        public void onToggleClick(View view)
        {
            boolean newVaule = !RenvoVoOptions.getNotesMenuItemVisible();

            RenvoVoOptions.setNotesMenuItemVisible(newVaule);
            MenuFragment fragment = DrawerAdapter.this.fragment;
            fragment.showCalendarTab = newVaule;
            fragment.dispatchDiffUpdates();
        }
    }

    /**
     * Row for one visibleTabs entry. The click listener looks up its entry at click time instead
     * of capturing it at bind time, because RecyclerView reuses the holder for other positions.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder
    {
        public final View rootView;

        public final ImageView imageView;

        public final TextView textView;

        public final TextView countTextView;

        public ItemViewHolder(View view)
        {
            super(view);

            rootView = view;
            imageView = view.findViewById(R.id.image_view);
            textView = view.findViewById(R.id.text_view);
            countTextView = view.findViewById(R.id.count_text_view);

            AppUtils.applyTypeface(textView, AppUtils.TypefaceType.robotoRegular);
            AppUtils.applyTypeface(countTextView, AppUtils.TypefaceType.robotoRegular);

            // A view with no adapter position gives -1, and getItemAt turns that into null, so
            // such a click does nothing.
            rootView.setOnClickListener(view_ ->
            {
                DrawerItem2 drawerItem = getItemAt(getItemPosition());
                if (drawerItem == null) { return; }

                fragment.onTabClicked(drawerItem);
            });
        }

        /**
         * The cast fails unless the image is a GradientDrawable, which holds after
         * onBindItemViewHolder sets R.drawable.circle. mutate() gives this view its own drawable
         * state, so recolouring one row does not recolour other views using the same resource.
         */
        public void setCircleColors(int fillColor, int strokeColor)
        {
            Drawable drawable = imageView.getDrawable().mutate();
            GradientDrawable gradientDrawable = (GradientDrawable)drawable;
            gradientDrawable.setColor(fillColor);
            gradientDrawable.setStroke(strokeWidth, strokeColor);
        }

        /**
         * Bounds-checked lookup into fragment.visibleTabs. An index below 0 or at or past the
         * size, including the -1 from getItemPosition, returns null instead of throwing.
         */
        public final DrawerItem2 getItemAt(int adapterPosition)
        {
            List<DrawerItem2> data = fragment.visibleTabs;

            int dataSize = data.size();
            if ((adapterPosition < 0) || (adapterPosition >= dataSize)) { return null; }

            DrawerItem2 item = data.get(adapterPosition);
            return item;
        }

        /**
         * Converts the view's position in the whole adapter into an index within this section,
         * using the fragment's sectioned adapter. The early -1 covers a view that currently has no
         * adapter position.
         */
        public final int getItemPosition()
        {
            int viewPosition = fragment.recyclerView.getChildAdapterPosition(rootView);
            if (viewPosition < 0) { return -1; }

            int modelPosition = fragment.adapter.getPositionInSection(viewPosition);
            return modelPosition;
        }
    }

    /**
     * Row shown while the section is loading. It takes the same styling as the header and gets an
     * empty click listener, so taps are accepted and ignored.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder
    {
        public final View rootView;

        public final ImageView imageView;

        public final TextView textView;

        public final ProgressBar progressBar;

        public LoadingViewHolder(View view)
        {
            super(view);

            rootView = view;
            imageView = view.findViewById(R.id.image_view);
            textView = view.findViewById(R.id.text_view);
            progressBar = view.findViewById(R.id.progress_bar);

            AppUtils.applyTypeface(textView, AppUtils.TypefaceType.robotoMedium);

            rootView.setBackgroundResource(selectableItemBackground);
            textView.setTextColor(primaryTextColor);
            imageView.setColorFilter(greyIconColor);
            rootView.setOnClickListener((view_) -> {});
        }
    }

    /**
     * Owning fragment. It supplies visibleTabs, selectedTab, showCalendarTab, recyclerView and
     * adapter, and receives the click callbacks.
     */
    public MenuFragment fragment;

    public int primaryTextColor;

    public int selectedTextColor;

    public int selectedIconColor;

    public int selectedItemBackgroundColor;

    /**
     * Drawable resource id read from TypedValue.resourceId. The colour fields above hold resolved
     * colour values from TypedValue.data instead.
     */
    public int selectableItemBackground;

    public int greyIconColor;

    public int colorPickerBorderColor;

    /**
     * Drawable resource ids for the header arrow: downIcon when fragment.showCalendarTab is true,
     * upIcon otherwise.
     */
    public int upIcon;

    public int downIcon;

    /**
     * Circle stroke width in pixels, converted from 1dp when the adapter is constructed.
     */
    public int strokeWidth;

    public DrawerAdapter(MenuFragment fragment)
    {
        super(

            SectionParameters.builder()
                .itemResourceId(R.layout.notes_menu_item_section)
                .loadingResourceId(R.layout.notes_menu_loading_section)
                .headerResourceId(R.layout.notes_menu_header_section)
                .build());

        this.fragment = fragment;

        // getContext() returns null while the fragment is not attached, so the adapter must be
        // built from an attached fragment.
        Context context = fragment.getContext();
        // One TypedValue is reused. Each resolveAttribute call overwrites it, so every field is
        // read right after its own call.
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();

        // With resolveRefs true, a theme attribute that points at another resource is followed, so
        // data ends up holding the final colour.
        theme.resolveAttribute(R.attr.primaryTextColor, typedValue, true /* resolveRefs */);
        primaryTextColor = typedValue.data;

        theme.resolveAttribute(R.attr.selectedTextColor, typedValue, true /* resolveRefs */);
        selectedTextColor = typedValue.data;

        theme.resolveAttribute(R.attr.selectedIconColor, typedValue, true /* resolveRefs */);
        selectedIconColor = typedValue.data;

        theme.resolveAttribute(R.attr.selectedItemBackgroundColor, typedValue, true /* resolveRefs */);
        selectedItemBackgroundColor = typedValue.data;

        theme.resolveAttribute(R.attr.selectableItemBackground, typedValue, true /* resolveRefs */);
        selectableItemBackground = typedValue.resourceId;

        theme.resolveAttribute(R.attr.greyIconColor, typedValue, true /* resolveRefs */);
        greyIconColor = typedValue.data;

        theme.resolveAttribute(R.attr.colorPickerBorderColor, typedValue, true /* resolveRefs */);
        colorPickerBorderColor = typedValue.data;

        theme.resolveAttribute(R.attr.upIcon, typedValue, true /* resolveRefs */);
        upIcon = typedValue.resourceId;

        theme.resolveAttribute(R.attr.downIcon, typedValue, true /* resolveRefs */);
        downIcon = typedValue.resourceId;

        strokeWidth = AppUtils.dpToPx(1.0f);
    }

    /**
     * The row count follows the persisted option, not fragment.showCalendarTab. The toggle click
     * writes the same value to both.
     */
    @Override
    public int getContentItemsTotal()
    {
        if (RenvoVoOptions.getNotesMenuItemVisible())
        {
            return fragment.visibleTabs.size();
        }

        return 0;
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view)
    {
        return new ToggleViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view)
    {
        return new ItemViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getLoadingViewHolder(View view)
    {
        return new LoadingViewHolder(view);
    }

    /**
     * Only the arrow changes per bind. Its direction follows fragment.showCalendarTab and its tint
     * stays the grey icon colour.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder)
    {
        ToggleViewHolder holder = (ToggleViewHolder)viewHolder;

        View rootView = holder.rootView;
        ImageView upIconDownImageView = holder.upDownImageView;

        if (fragment.showCalendarTab)
        {
            upIconDownImageView.setImageResource(downIcon);
        }
        else
        {
            upIconDownImageView.setImageResource(upIcon);
        }

        upIconDownImageView.setColorFilter(greyIconColor);
    }

    /**
     * position is the index within this section and is used directly on fragment.visibleTabs.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        ItemViewHolder holder = (ItemViewHolder)viewHolder;

        View rootView = holder.rootView;
        ImageView imageView = holder.imageView;
        TextView textView = holder.textView;
        TextView countTextView = holder.countTextView;

        DrawerItem2 item = fragment.visibleTabs.get(position);
        TabInfo tabInfo = item.navItem;
        TabInfo.LabelType type = tabInfo.type;

        // Settings entries show a fixed string resource. Every other type takes its text from
        // AppUtils.getCategoryName.
        if (type == TabInfo.LabelType.Settings)
        {
            textView.setText(R.string.label);
        }
        else
        {
            String categoryName = AppUtils.getCategoryName(tabInfo);
            textView.setText(categoryName);
        }

        // A count of 0 or less hides the count view with GONE, so it takes no space in the row.
        int count = item.count;
        if (count > 0)
        {
            countTextView.setText(Integer.toString(count));
            countTextView.setVisibility(View.VISIBLE);
        }
        else
        {
            countTextView.setVisibility(View.GONE);
        }

        // DrawerItem2.equals compares count as well as navItem, so selection here depends on both
        // matching fragment.selectedTab.
        boolean selected = AppUtils.objectsEqual(item, fragment.selectedTab);

        // Both branches set the background and both text colours, because a recycled holder may
        // still carry the other state.
        if (selected)
        {
            rootView.setBackgroundColor(selectedItemBackgroundColor);
            textView.setTextColor(selectedTextColor);
            countTextView.setTextColor(selectedTextColor);
        }
        else
        {
            rootView.setBackgroundResource(selectableItemBackground);
            textView.setTextColor(primaryTextColor);
            countTextView.setTextColor(primaryTextColor);
        }

        if (type == TabInfo.LabelType.Settings)
        {
            imageView.setImageResource(R.drawable.ic_settings_black_24dp);
            if (selected)
            {
                imageView.setColorFilter(selectedIconColor);
            }
            else
            {
                imageView.setColorFilter(greyIconColor);
            }
        }
        else
        {
            // clearColorFilter removes any tint left from a Settings row bound earlier to this
            // holder, so the circle shows its own fill and stroke.
            imageView.setImageResource(R.drawable.circle);
            imageView.clearColorFilter();

            int labelColor = tabInfo.getColor();

            // Stroke rule: a label with a colorIndex set gets a transparent stroke. Otherwise the
            // border colour is used for light labels on a dark or pure-dark theme and for dark
            // labels on a light theme, and the stroke is transparent in the other two cases.
            if (!ThemeHelper.isUnset(tabInfo.colorIndex))
            {
                holder.setCircleColors(labelColor, ThemeHelper.getColorRes(android.R.color.transparent));
            }
            else if (ThemeHelper.isDarkTheme() || ThemeHelper.isPureDarkTheme())
            {
                if (ThemeHelper.isDarkColor(labelColor))
                {
                    holder.setCircleColors(labelColor, ThemeHelper.getColorRes(android.R.color.transparent));
                }
                else
                {
                    holder.setCircleColors(labelColor, colorPickerBorderColor);
                }
            }
            else
            {
                if (ThemeHelper.isDarkColor(labelColor))
                {
                    holder.setCircleColors(labelColor, colorPickerBorderColor);
                }
                else
                {
                    holder.setCircleColors(labelColor, ThemeHelper.getColorRes(android.R.color.transparent));
                }
            }
        }
    }
}
