/*
 * Supplies one section of a sectioned list, with a fixed header layout and one row for each
 * Password.PasswordType value in declaration order. Theme colors are read once in the constructor
 * through the host SetupPasswordFragment and reused at every bind. Each bound row gets an icon, a
 * label and a click listener that hands the row's type back to fragment.showSetupFor. Icon and
 * text coloring take one of two paths chosen by API level.
 */
package app.lock.setup;

import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;
import androidx.core.content.res.ResourcesCompat;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xuxu.wdsbiji.R;

import app.display.ThemeHelper;
import app.note.model.Password;
import app.options.AppUtils;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

public class PasswordTypeAdapter extends StatelessSection
{
    public final SetupPasswordFragment fragment;
    public int primaryTextColor;
    public int selectedTextColor;
    public int selectedIconColor;
    public int greyIconColor;

    /**
     * Resolves the theme colors once here so binding rows does not look them up again; the
     * fragment must already be attached, since getContext() supplies the context.
     */
    public PasswordTypeAdapter(final SetupPasswordFragment fragment)
    {
        // buildSections is static because arguments to super cannot touch the instance; it
        // supplies the item and header layouts the library inflates.
        super(buildSections());

        this.fragment = fragment;

        final Context context = fragment.getContext();
        // One TypedValue is reused, and each resolveAttribute overwrites it, so each color is
        // copied into its field before the next lookup.
        final TypedValue typedValue = new TypedValue();
        final Resources.Theme theme = context.getTheme();

        theme.resolveAttribute(R.attr.primaryTextColor, typedValue, true);
        primaryTextColor = typedValue.data;

        theme.resolveAttribute(R.attr.selectedTextColor, typedValue, true);
        selectedTextColor = typedValue.data;

        theme.resolveAttribute(R.attr.selectedIconColor, typedValue, true);
        selectedIconColor = typedValue.data;

        theme.resolveAttribute(R.attr.greyIconColor, typedValue, true);
        greyIconColor = typedValue.data;
    }

    private static SectionParameters buildSections()
    {
        SectionParameters.Builder builder = SectionParameters.builder();
        builder.itemResourceId(R.layout.setup_password_select_type_item_section);
        builder.headerResourceId(R.layout.setup_password_select_type_header_section);

        return builder.build();
    }

    @Override
    public int getContentItemsTotal()
    {
        // The row count is the number of enum constants, and onBindItemViewHolder indexes values()
        // with the same position, so adding a constant adds a row that needs string, icon and icon
        // selector resource ids.
        return Password.PasswordType.values().length;
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(final View view)
    {
        // The header binds no data, so the library's empty holder is enough; only its font is set.
        RecyclerView.ViewHolder holder = new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
        AppUtils.applyTypeface(holder.itemView, AppUtils.FontHolder.robotoLight);
        return holder;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(final View view)
    {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder uncastedHolder, final int itemIndex)
    {
        final Context context = fragment.getContext();
        final Password.PasswordType item = Password.PasswordType.values()[itemIndex];
        ItemViewHolder holder = (ItemViewHolder) uncastedHolder;
        final View view = holder.itemView;

        TextView textView = holder.labelView;
        ImageView imageView = holder.iconView;

        textView.setText(item.stringResourceId);

        Resources resources = context.getResources();

        // Before API 23 the selector colors are built in code; later the selector resources are used.
        if(Build.VERSION.SDK_INT < 23) {
            // Grey is the icon's normal tint and the selected icon color its other state; the
            // label gets the primary and selected text colors the same way.
            imageView.setImageDrawable(ThemeHelper.createTwoStateDrawable(context.getResources(), item.iconResourceId, greyIconColor, selectedIconColor));
            textView.setTextColor(ThemeHelper.createTintStateList(resources, primaryTextColor, selectedTextColor));
        } else {
            imageView.setImageResource(item.iconSelectorResourceId);
            textView.setTextColor(ResourcesCompat.getColorStateList(resources, R.color.text_view_color_selector, context.getTheme()));
        }

        // Holders are recycled, so the listener is set again on every bind to capture this row's
        // type.
        view.setOnClickListener(ignored -> fragment.showSetupFor(item));
    }

    /**
     * Non-static so that the pre-21 branch can reach fragment for its theme.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder
    {
        public final ImageView iconView;
        public final TextView labelView;

        public ItemViewHolder(final View view)
        {
            super(view);
            iconView = view.findViewById(R.id.image_view);
            labelView = view.findViewById(R.id.text_view);
            AppUtils.applyTypeface(labelView, AppUtils.FontHolder.robotoRegular);

            // Below API 21 the icon is tinted grey by a color filter that is set once, when the
            // holder is created.
            if(Build.VERSION.SDK_INT < 21)
            {
                TypedValue typedValue = new TypedValue();
                Resources.Theme theme = fragment.getContext().getTheme();
                theme.resolveAttribute(R.attr.greyIconColor, typedValue, true);
                iconView.setColorFilter(typedValue.data);
            }
        }
    }
}
