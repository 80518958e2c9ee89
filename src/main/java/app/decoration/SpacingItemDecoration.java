/*
 * Computes per-row spacing for a sectioned RecyclerView: rows of view type 0 get a top gap, and
 * type 2 rows in a GridLayoutManager get negative side offsets chosen by their column and the
 * layout direction. Every non-zero result is also stored as a tag on the view, and getItemOffsets
 * returns that stored Rect when the view has no adapter position, so a row keeps its spacing while
 * it is being removed.
 */
package app.decoration;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.RenvoVoApplication;

import app.links2.NoteListAdapter;
import app.options.AppUtils;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Computed once when the class loads: 8dp and 4dp converted to whole pixels.
     */
    static public final int SPACING_LARGE = AppUtils.dpToPx(8.0f);
    static public final int SPACING_SMALL = AppUtils.dpToPx(4.0f);

    public final boolean leftToRight;

    public SpacingItemDecoration() {
        // The layout direction is read once, so an existing decoration does not follow a later
        // change of the resource.
        leftToRight = RenvoVoApplication.instance.getResources().getBoolean(R.bool.is_left_to_right);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        final int position = parent.getChildAdapterPosition(view);

        // No adapter position (e.g. while animating out): reuse the offsets saved on the view
        if (position == -1) {
            final Object savedRect = view.getTag(R.id.spaces_item_decoration);
            if (savedRect instanceof Rect) {
                outRect.left = ((Rect) savedRect).left;
                outRect.right = ((Rect) savedRect).right;
                outRect.top = ((Rect) savedRect).top;
                outRect.bottom = ((Rect) savedRect).bottom;
            }
            return;
        }

        // Clear any Rect saved for an earlier binding; branches that produce zero offsets store
        // nothing, and a later position-less pass then leaves outRect untouched.
        view.setTag(R.id.spaces_item_decoration, null);

        final SectionedRecyclerViewAdapter adapter = (SectionedRecyclerViewAdapter) parent.getAdapter();

        // View types other than 0 and 2 fall through the switch with outRect unchanged.
        final int viewType = adapter.getSectionItemViewType(position);

        switch (viewType) {

            case 0: {
                // The very first row of the list gets no top gap.
                if (position > 0) {
                    outRect.left = 0;
                    outRect.right = 0;
                    outRect.top = SPACING_LARGE;
                    outRect.bottom = 0;

                    view.setTag(R.id.spaces_item_decoration, new Rect(outRect));
                } else {
                    outRect.left = 0;
                    outRect.right = 0;
                    outRect.top = 0;
                    outRect.bottom = 0;
                }
            }
            break;
            case 2: {
                final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

                if (layoutManager instanceof GridLayoutManager) {

                    final int numColumns = ((GridLayoutManager)layoutManager).getSpanCount();
                    // The position inside the section serves as the column index, counting from
                    // the first item of the section.
                    final int column = adapter.getPositionInSection(position);
                    // The first item of any section except a NoteListAdapter gets no offsets and
                    // leaves the switch here, before any Rect is saved.
                    if (column == 0) {
                        final Section item = adapter.getSectionForPosition(position);
                        if (!(item instanceof NoteListAdapter)) {
                            outRect.left = 0;
                            outRect.right = 0;
                            outRect.top = 0;
                            outRect.bottom = 0;
                            break;
                        }
                    }

                    // With 3 columns, column 0 gives (0+1)%3 = 1 and is the first cell, column 2
                    // gives 0 and is the last, and column 1 is a middle cell. Negative offsets
                    // widen the view by SPACING_SMALL on the sides facing its neighbours. With 2
                    // columns no middle case occurs, and with 1 column every cell takes the
                    // last-column branch.
                    if (leftToRight) {
                        if ((column + 1)% numColumns == 0) {
                            outRect.left = -SPACING_SMALL;
                            outRect.right = 0;
                            outRect.top = 0;
                            outRect.bottom = 0;

                            view.setTag(R.id.spaces_item_decoration, new Rect(outRect));
                        } else if ((column + 1)% numColumns == 1) {
                            outRect.left = 0;
                            outRect.right = -SPACING_SMALL;
                            outRect.top = 0;
                            outRect.bottom = 0;

                            view.setTag(R.id.spaces_item_decoration, new Rect(outRect));
                        } else {
                            outRect.left = -SPACING_SMALL;
                            outRect.right = -SPACING_SMALL;
                            outRect.top = 0;
                            outRect.bottom = 0;

                            view.setTag(R.id.spaces_item_decoration, new Rect(outRect));
                        }
                    } else {
                        // The same column tests with the sides swapped, since in right-to-left
                        // order the first column sits at the right edge.
                        if ((column + 1)% numColumns == 0) {
                            outRect.left = 0;
                            outRect.right = -SPACING_SMALL;
                            outRect.top = 0;
                            outRect.bottom = 0;

                            view.setTag(R.id.spaces_item_decoration, new Rect(outRect));
                        } else if ((column + 1)% numColumns == 1) {
                            outRect.left = -SPACING_SMALL;
                            outRect.right = 0;
                            outRect.top = 0;
                            outRect.bottom = 0;

                            view.setTag(R.id.spaces_item_decoration, new Rect(outRect));
                        } else {
                            outRect.left = -SPACING_SMALL;
                            outRect.right = -SPACING_SMALL;
                            outRect.top = 0;
                            outRect.bottom = 0;

                            view.setTag(R.id.spaces_item_decoration, new Rect(outRect));
                        }
                    }
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    // Staggered and other layouts get no side spacing and save no Rect.
                    outRect.left = 0;
                    outRect.right = 0;
                    outRect.top = 0;
                    outRect.bottom = 0;
                } else {
                    outRect.left = 0;
                    outRect.right = 0;
                    outRect.top = 0;
                    outRect.bottom = 0;
                }
            }
            break;
        }
    }
}
