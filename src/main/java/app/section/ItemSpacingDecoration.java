/*
 * A section for a sectioned RecyclerView adapter with a single empty row of fixed height, which
 * adds blank space. Its view holder sets the row's layout height from the section when the holder
 * is created, and binding does nothing.
 */
package app.section;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xuxu.wdsbiji.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

public class ItemSpacingDecoration extends StatelessSection
{
    public class PaddingViewHolder extends RecyclerView.ViewHolder
    {
        public PaddingViewHolder(@NonNull final View view)
        {
            super(view);
            // Passing the same params object back to setLayoutParams requests a new layout, so the
            // new height takes effect.
            view.getLayoutParams().height = height;
            view.setLayoutParams(view.getLayoutParams());
        }
    }

    public final int height;

    public ItemSpacingDecoration(int height)
    {
        super(SectionParameters.builder().itemResourceId(R.layout.simple_padding_item_section).build());
        this.height = height;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder getItemViewHolder(@NonNull View view)
    {
        return new PaddingViewHolder(view);
    }

    @Override
    public int getContentItemsTotal()
    {
        // Always one row, so the section adds exactly one height's worth of space.
        return 1;
    }

    @Override
    public void onBindItemViewHolder(@NonNull RecyclerView.ViewHolder b, int i)
    {
    }
}
