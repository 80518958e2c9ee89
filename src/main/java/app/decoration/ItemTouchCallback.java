/*
 * Drives drag and swipe gestures on a sectioned list and hands their adapter positions to
 * SwipeListeners. getMovementFlags decides per row whether and how it may move, while onChildDraw,
 * onSelectedChanged and clearView give visual feedback and tell DragStateListener holders when a
 * gesture starts and ends. The enabled flag switches long-press drag and swipe together.
 */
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

public class ItemTouchCallback extends ItemTouchHelper.Callback {

    public final List<SwipeListener> listeners;
    public final boolean reorderable;

    public boolean enabled = true;

    public ItemTouchCallback(boolean reorderable, SwipeListener... listeners) {
        // The varargs are copied into an ArrayList, so listeners can still be added or removed
        // after construction.
        this.listeners = new ArrayList<>(Arrays.asList(listeners));
        this.reorderable = reorderable;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return enabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return enabled;
    }

    /**
     * Each listener is asked in turn; the one that owns the dragged row moves it.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // The first listener returning true ends the loop, so later listeners are not asked about
        // that move.
        for (SwipeListener listener : listeners) {
            if (listener.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Unlike onMove, every listener receives the swiped position; none can stop the others
        // from seeing it.
        for (SwipeListener listener : listeners) {
            listener.onSwiped(viewHolder.getAdapterPosition());
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Only the start of a gesture is reported here; its end comes through clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof DragStateListener)
            ((DragStateListener) viewHolder).onItemSelected();
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // Undo the swipe fade and drag elevation from onChildDraw so a reused view shows neither.
        viewHolder.itemView.setAlpha(1.0f);
        ViewCompat.setElevation(viewHolder.itemView, 0);
        if (viewHolder instanceof DragStateListener)
            ((DragStateListener) viewHolder).onItemCleared();
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Only holders whose getItemViewType() mod 6 equals 2 may move; 2, 8 and 14 all qualify.
        final int type = viewHolder.getItemViewType() % 6;
        final int no_movement_flags = ItemTouchHelper.Callback.makeMovementFlags(0, 0);

        if (type != 2) {
            return no_movement_flags;
        }

        final SectionedRecyclerViewAdapter adapter = (SectionedRecyclerViewAdapter) recyclerView.getAdapter();

        final int adapter_position = viewHolder.getAdapterPosition();

        final int adapterItemCount = adapter.getItemCount();

        // Positions outside 0..itemCount-1, such as -1 for a holder no longer bound, are rejected
        // before getSectionForPosition is asked about them.
        if (!(adapter_position >= 0 && adapter_position < adapterItemCount)) {
            return no_movement_flags;
        }

        final Section item = adapter.getSectionForPosition(adapter_position);
        if (item instanceof NoteSectionAdapter || item instanceof StaggeredSectionAdapter)
            return no_movement_flags;

        // 15: drag in all four directions; 3/48: drag up/down, swipe start/end
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager is tested first because it extends LinearLayoutManager; reversing the
        // checks would give grids the linear flags.
        if(layoutManager instanceof GridLayoutManager) {
            return ItemTouchHelper.Callback.makeMovementFlags(15, 0);
        }
        else if(layoutManager instanceof LinearLayoutManager) {
            return ItemTouchHelper.Callback.makeMovementFlags(3, 48);
        }
        else {
            return ItemTouchHelper.Callback.makeMovementFlags(15, 0);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState == 1) { // swipe
            // Fade by the share of the width swiped: dX of -150 on a 600-pixel row gives alpha
            // 0.75, reaching 0 at a full width.
            float alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else if (actionState == 2) { // drag
            if (isCurrentlyActive) { //active
                // A held row is raised by 4dp at once when reorderable, otherwise only after it
                // has moved from where it was picked up.
                if (this.reorderable || dY !=0 || dX != 0 )
                    ViewCompat.setElevation(viewHolder.itemView, AppUtils.dpToPxExact(4.0f));
            } else { //inactive
                // After release the elevation drops only once the recovery animation brings the
                // row back to zero offset.
                if (dY == 0 && dX == 0) {
                    ViewCompat.setElevation(viewHolder.itemView, 0);
                }
            }
        }
    }
}
