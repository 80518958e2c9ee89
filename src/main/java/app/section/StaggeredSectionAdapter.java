/*
 * A single-row, fixed-height padding section for a RecyclerView whose layout can be a staggered
 * grid. On the row's next pre-draw, if its params belong to a staggered grid, it sets them to full
 * span so the padding crosses every column. It then calls the listener and records the category's
 * current layout type in the holder. Binding compares the current type with the recorded one and
 * re-arms that pre-draw step only when switching to StaggeredGrid; for other layouts it just
 * records the new type. Each pre-draw listener removes itself after one pass.
 */
package app.section;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.xuxu.wdsbiji.R;

import app.options.LayoutType;
import app.options.NoteCategory;
import app.options.RenvoVoOptions;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

public class StaggeredSectionAdapter extends StatelessSection
{
    public class StaggeredViewHolder extends RecyclerView.ViewHolder
    {
        public LayoutType layoutMode;

        public StaggeredViewHolder(@NonNull final View view)
        {
            super(view);

            // The fixed height from the constructor is applied once, when the holder is created.
            view.getLayoutParams().height = height;
            view.setLayoutParams(view.getLayoutParams());

            // Full span can be set only once the layout manager has given the view its params, so
            // the check waits for the first pre-draw.
            view.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener()
                    {
                        @Override
                        public boolean onPreDraw()
                        {
                            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                            // Under any other layout manager the params are of another type, so
                            // the listener is only removed and layoutMode stays null.
                            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)
                            {
                                StaggeredGridLayoutManager.LayoutParams staggeredGridLayoutParams =
                                        ((StaggeredGridLayoutManager.LayoutParams) layoutParams);
                                staggeredGridLayoutParams.setFullSpan(true);
                                // Passing the params back makes the layout manager apply the
                                // full-span change.
                                view.setLayoutParams(staggeredGridLayoutParams);
                                listener.onLayoutReady();
                                // Recording the type after setup lets onBindItemViewHolder skip
                                // rebinding under the same layout.
                                layoutMode = RenvoVoOptions.INSTANCE.getLayout(settings);
                            }
                            // Removed after a single pass whichever branch ran, so the setup runs
                            // once per time it is armed.
                            view.getViewTreeObserver().removeOnPreDrawListener(this);
                            // Returning true lets the current draw pass go ahead.
                            return true;
                        }
                    });
        }
    }

    public final OnLayoutReadyListener listener;
    public final int height;
    public final NoteCategory settings;

    public StaggeredSectionAdapter(OnLayoutReadyListener listener, int height, NoteCategory settings)
    {
        super(SectionParameters.builder().itemResourceId(R.layout.padding_item_section).build());
        this.listener = listener;
        this.height = height;
        this.settings = settings;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder getItemViewHolder(@NonNull View view)
    {
        return new StaggeredViewHolder(view);
    }

    @Override
    public int getContentItemsTotal()
    {
        return 1;
    }

    @Override
    public void onBindItemViewHolder(@NonNull RecyclerView.ViewHolder b, int i)
    {
        final StaggeredViewHolder staggeredViewHolder = (StaggeredViewHolder) b;

        final LayoutType layoutMode = RenvoVoOptions.INSTANCE.getLayout(settings);
        // A holder set up under StaggeredGrid and bound again under StaggeredGrid returns here
        // without changes.
        if (layoutMode == staggeredViewHolder.layoutMode)
        {
            return;
        }

        // Only a staggered grid needs the full-span step, so a switch from another layout to
        // StaggeredGrid re-arms it.
        if (layoutMode == LayoutType.StaggeredGrid)
        {
            final View view = b.itemView;
            view.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener()
                    {
                        @Override
                        public boolean onPreDraw()
                        {
                            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)
                            {
                                StaggeredGridLayoutManager.LayoutParams staggeredGridLayoutParams =
                                        ((StaggeredGridLayoutManager.LayoutParams) layoutParams);
                                staggeredGridLayoutParams.setFullSpan(true);
                                view.setLayoutParams(staggeredGridLayoutParams);
                                listener.onLayoutReady();
                                // The type is read again at draw time rather than taken from the
                                // bound value, so a change made between binding and drawing is
                                // what gets recorded.
                                staggeredViewHolder.layoutMode = RenvoVoOptions.INSTANCE.getLayout(settings);
                            }
                            view.getViewTreeObserver().removeOnPreDrawListener(this);
                            return true;
                        }
                    });
        }
        else
        {
            // Other layouts need no params change, so the type is recorded at once; a later switch
            // back to StaggeredGrid will then differ and re-arm the setup.
            staggeredViewHolder.layoutMode = layoutMode;
        }
    }
}
