package app.decoration;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;

import app.note.section.NoteSectionAdapter;
import app.options.AppUtils;
import app.section.StaggeredSectionAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The listeners are copied into a mutable list, so entries can be added or removed after
 * construction.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

    public final List<SwipeListener> listeners;
    public final boolean reorderable;

    public boolean enabled = true;

    public ItemTouchCallback(boolean reorderable, SwipeListener... listeners) {
        this.listeners = new ArrayList<>(Arrays.asList(listeners));
        this.reorderable = reorderable;
    }

    @Override
    public void a(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.a(recyclerView, viewHolder);

        // Undoes the swipe fade set in i(), so the view is not left partly transparent.
        viewHolder.b_3.setAlpha(1.0f);
        ViewCompat.c0(viewHolder.b_3, 0);
        if (viewHolder instanceof DragStateListener)
            ((DragStateListener) viewHolder).onItemCleared();
    }

    @Override
    public int e(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Only holders whose g_4 mod 6 equals 2 may move; 2, 8 and 14 all qualify.
        final int type = viewHolder.g_4 % 6;
        final int no_movement_flags = ItemTouchHelper.Callback.h(0, 0);

        if (type != 2) {
            return no_movement_flags;
        }

        final SectionedRecyclerViewAdapter adapter = (SectionedRecyclerViewAdapter) recyclerView.getAdapter();

        final int adapter_position = viewHolder.g();

        final int adapterItemCount = adapter.a();

        // An out-of-range position such as -1 gets no movement.
        if (!(adapter_position >= 0 && adapter_position < adapterItemCount)) {
            return no_movement_flags;
        }

        final Section item = adapter.k(adapter_position);
        // Rows from the section adapters stay fixed.
        if (item instanceof NoteSectionAdapter || item instanceof StaggeredSectionAdapter)
            return no_movement_flags;

        // 15: drag in all four directions; 3/48: drag up/down, swipe start/end
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if(layoutManager instanceof GridLayoutManager) {
            return ItemTouchHelper.Callback.h(15, 0);
        }
        else if(layoutManager instanceof LinearLayoutManager) {
            return ItemTouchHelper.Callback.h(3, 48);
        }
        else {
            return ItemTouchHelper.Callback.h(15, 0);
        }
    }

    @Override
    public void i(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.i(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState == 1) { // swipe
            // Fades with distance. A dX of 270 on a 1080 px wide view gives alpha 0.75.
            float alpha = 1 - Math.abs(dX) / viewHolder.b_3.getWidth();
            viewHolder.b_3.setAlpha(alpha);
            viewHolder.b_3.setTranslationX(dX);
        } else if (actionState == 2) { // drag
            if (isCurrentlyActive) { //active
                // Unless reorderable, the 4 dp value is applied only once the item has actually
                // moved.
                if (this.reorderable || dY !=0 || dX != 0 )
                    ViewCompat.c0(viewHolder.b_3, AppUtils.dpToPxExact(4.0f));
            } else { //inactive
                // Reset to 0 only after the item has settled back at zero offset.
                if (dY == 0 && dX == 0) {
                    ViewCompat.c0(viewHolder.b_3, 0);
                }
            }
        }
    }
}
