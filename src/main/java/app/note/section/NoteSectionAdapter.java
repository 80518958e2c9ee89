/*
 * Shows a single message row: the text is an HTML string resource whose ID is
 * callback.getItem().position, its links become SyncStateSpans reporting the item's sync state,
 * and a delete button reports the same state. The callback must also be a Fragment, since its
 * context loads the string. Under a staggered grid, a one-time pre-draw listener marks the row
 * full span and calls onLayoutReady; the holder's layoutMode records the layout last handled, so
 * binding re-arms that listener only when the layout changes to StaggeredGrid.
 */
package app.note.section;

import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.xuxu.wdsbiji.R;

import app.options.AppUtils;
import app.options.LayoutType;
import app.options.NoteCategory;
import app.options.RenvoVoOptions;

public class NoteSectionAdapter extends StatelessSection {

    public final NoteSectionCallback callback;
    public final NoteCategory viewOptions;

    public NoteSectionAdapter(NoteSectionCallback callback, NoteCategory viewOptions) {
        super(SectionParameters.builder().itemResourceId(R.layout.message_item_section).build());
        this.callback = callback;
        this.viewOptions = viewOptions;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View v) {
        return new SectionViewHolder(v);
    }

    @Override
    public int getContentItemsTotal() {
        // Exactly one row, so onBindItemViewHolder ignores its position argument.
        return 1;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SectionViewHolder viewHolder = (SectionViewHolder) holder;

        final HeaderInfo item = this.callback.getItem();

        // item.position is passed to getString as a string resource ID, then parsed as HTML.
        final CharSequence text = AppUtils.fromHtmlCompat(((Fragment) callback).getContext().getString(item.position));

        // Replace every link in the message with a span that reports the item's sync state
        final SpannableStringBuilder strBuilder = new SpannableStringBuilder(text);
        // getSpans returns an array, so removing spans while looping over it is allowed.
        final URLSpan[] urls = strBuilder.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan span : urls) {
            final HeaderInfo.SyncState syncState = item.syncState;
            final int start = strBuilder.getSpanStart(span);
            final int end = strBuilder.getSpanEnd(span);
            final int flags = strBuilder.getSpanFlags(span);
            // The replacement keeps the link's range and flags but drops its URL; every link in
            // the message reports the same sync state.
            strBuilder.setSpan(new SyncStateSpan(this, syncState), start, end, flags);
            strBuilder.removeSpan(span);
        }

        viewHolder.textView.setText(strBuilder);

        // make the section span all columns once the layout switches to staggered grid
        final LayoutType layout = RenvoVoOptions.INSTANCE.getLayout(viewOptions);
        // Only a change to StaggeredGrid registers the listener; any other layout is recorded
        // straight away.
        if (layout != viewHolder.layoutMode && layout == LayoutType.StaggeredGrid) {
            final View itemView = viewHolder.itemView;
            itemView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            final ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                            // When the params are not staggered yet, nothing is set and layoutMode
                            // keeps its old value, so the next StaggeredGrid bind registers the
                            // listener again.
                            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                                StaggeredGridLayoutManager.LayoutParams lip = (StaggeredGridLayoutManager.LayoutParams) lp;
                                lip.setFullSpan(true);
                                itemView.setLayoutParams(lip);
                                callback.onLayoutReady();
                                viewHolder.layoutMode = RenvoVoOptions.INSTANCE.getLayout(viewOptions);
                            }

                            // The listener removes itself after its first pass and returns true so
                            // that frame is still drawn.
                            itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                            return true;
                        }
                    });
        } else
            viewHolder.layoutMode = layout;
    }

    public class SectionViewHolder extends RecyclerView.ViewHolder {

        public final TextView textView;
        public final ImageButton deleteButton;
        public LayoutType layoutMode;

        public SectionViewHolder(View v) {
            super(v);

            textView = v.findViewById(R.id.text_view);
            deleteButton = v.findViewById(R.id.delete_image_button);

            AppUtils.applyTypeface(textView, AppUtils.TypefaceType.robotoLight);

            // LinkMovementMethod is needed for taps on the SyncStateSpans to reach their onClick.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            deleteButton.setOnClickListener(this::onDeleteClick);


            // Handles the first layout of a new holder, before any bind has set layoutMode.
            itemView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            final ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                                StaggeredGridLayoutManager.LayoutParams lip = (StaggeredGridLayoutManager.LayoutParams) lp;
                                lip.setFullSpan(true);
                                itemView.setLayoutParams(lip);
                                callback.onLayoutReady();
                                layoutMode = RenvoVoOptions.INSTANCE.getLayout(viewOptions);
                            }

                            itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                            return true;
                        }
                    });
        }

        public void onDeleteClick(View view) {
            // getItem is read at click time, so the state deleted is that of the current item, not
            // of the one bound.
            callback.onSyncStateDelete(callback.getItem().syncState);
        }
    }
}
