/*
 * Arranges image attachments in rows of at most three, both as a live view and as RemoteViews rows
 * for a home-screen widget. In the view, addAttachment rejects duplicates, appends to the list,
 * creates or reuses the row for that index, and recomputes the weights of every image in the row
 * so that they end up about the same height. Glide loads each image. setAttachments clears all
 * state and re-adds the list. For widgets, updateWidget clears the container and calls
 * addWidgetRows with offsets 0, 3, 6… until it returns false. Each call adds one row, gives its
 * images a common height, and starts each bitmap load on the main thread while the caller waits on
 * a latch.
 */
package com.melsavo.renvovo.attachment;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.DataSource;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import androidx.core.util.Pair;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.bumptech.glide.request.target.Target;
import app.options.AppUtils;
import app.Styleable;
import app.attachment.PositionSelectedListener;
import app.note.model.ImageAttachment;
import com.xuxu.wdsbiji.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public class CollageView extends LinearLayout {

    /**
     * Kept in the same order as attachments; replaceAttachment looks up a view by the attachment's
     * index.
     */
    public final List<ImageView> imageViews = new ArrayList<>();
    public final List<ImageAttachment> attachments = new ArrayList<>();
    /**
     * Used only to reject an attachment that is already present; it mirrors the contents of the
     * attachments list.
     */
    public final Set<ImageAttachment> attachmentSet = new HashSet<>();
    public PositionSelectedListener listener = null;

    /**
     * Row i holds the attachments at indices 3i to 3i+2.
     */
    public final List<LinearLayout> rows = new ArrayList<>();

    public int margin = 0;
    public boolean clickable = true;

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);

        if (attrs != null) {

            final TypedArray att = context.obtainStyledAttributes(
                    attrs,
                    Styleable.CollageView);
            try {
                // Reads the styleable entries by index; margin defaults to 0 and clickable
                // defaults to true.
                margin = att.getDimensionPixelSize(1, 0);
                clickable = att.getBoolean(0, true);
            } finally {
                att.recycle();
            }
        }
    }

    public void addAttachment(ImageAttachment attachment) {

        // A duplicate returns here, before any view or row is added.
        if (!attachmentSet.add(attachment)) {
            return;
        }

        attachments.add(attachment);

        int attachmentsCount = attachments.size();
        // Row index of the new attachment: the fourth attachment gives (4-1)/3 = 1, the second
        // row.
        int i = (attachmentsCount - 1) / 3;
        Context context = getContext();

        LinearLayout linearLayout;
        // Attachments arrive one at a time, so a missing row is always the next one and it is
        // appended to the end.
        if (rows.size() <= i) {

            linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            LayoutParams params = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(params);
            rows.add(linearLayout);
            addView(linearLayout);
        } else {

            linearLayout = rows.get(i);
        }

        {
            // Width of the row's lowest attachment, used as the reference for the weights.
            int minHeight = Integer.MAX_VALUE;
            int w = 0;
            // Scans from the row's first attachment up to the new one; on a tie in height, the
            // first attachment found stays the reference.
            for (int index = i * 3; index < attachmentsCount; ++index) {

                ImageAttachment attachment_ = attachments.get(index);

                int height = attachment_.height;
                if (height < minHeight) {
                    minHeight = height;
                    w = attachment_.width;
                }
            }

            ImageView imageView = new ImageView(context);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (clickable) {

                // The click position is captured once, as the index the new attachment received.
                int position = attachments.size() - 1;

                imageView.setOnClickListener(v -> {

                    // The listener is read at click time, so a listener set after the views are
                    // built still receives clicks.
                    PositionSelectedListener listener = this.listener;
                    if (listener != null) {
                        listener.onPositionSelected(position);
                    }
                });
            }

            linearLayout.addView(imageView);

            // Every image in the row is reweighted because the reference can change when an
            // attachment is added. Each weight equals that image's aspect ratio divided by the
            // reference's aspect ratio. With a 400x300 reference, an 800x600 image gets
            // (800/400)*(300/600) = 1 and a 300x300 image gets (300/400)*(300/300) = 0.75. The
            // widths are shared in proportion to the aspect ratios, so with adjustViewBounds all
            // the images reach similar heights.
            int childCount = linearLayout.getChildCount();
            for (int index = 0; index < childCount; index++) {

                ImageAttachment attachment_ = attachments.get(index + i * 3);

                float weight = (float)attachment_.width / w;
                weight *= (float)minHeight / attachment_.height;

                LayoutParams params;
                params = new LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        weight);
                params.setMargins(margin, margin, margin, margin);
                linearLayout.getChildAt(index).setLayoutParams(params);
            }

            imageViews.add(imageView);

            // Glide.with(this) ties the request to this view.
            Glide.with(this)
                    .load(attachment.filePath)
                    .into(imageView);
        }
    }

    /**
     * Only the drawable and the lists change; the view, its click position and its layout weight
     * stay as they were.
     */
    public void replaceAttachment(int index, ImageAttachment attachment) {

        ImageView imageView = imageViews.get(index);

        ImageAttachment oldAttachment = attachments.set(index, attachment);
        attachmentSet.remove(oldAttachment);
        attachmentSet.add(attachment);

        Glide.with(this)
                .load(attachment.filePath)
                .into(new SimpleTarget<Drawable>() {

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

                        imageView.setImageDrawable(resource);
                    }
                });
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<ImageAttachment> getAttachments() {

        return attachments;
    }

    /**
     * Clears every list and child view before re-adding. Duplicates inside the given list are
     * dropped by addAttachment.
     */
    public void setAttachments(List<ImageAttachment> attachments) {

        attachmentSet.clear();
        this.attachments.clear();
        this.rows.clear();
        this.imageViews.clear();
        this.removeAllViews();

        for (ImageAttachment attachment : attachments) {

            addAttachment(attachment);
        }
    }

    public void setCollageViewListener(PositionSelectedListener listener) {

        this.listener = listener;
    }

    /**
     * Caps the longer side at 896 pixels and keeps the aspect ratio, rounding half up with a floor
     * of 1. For example, 1792x1000 gives a ratio of 0.5 and becomes 896x500, while 4000x3 scales
     * the 3 to 0.672 and rounds it up to 1.
     */
    public static Pair<Integer, Integer> scaledSize(ImageAttachment attachment) {

        int maxSize = 896;

        int width = attachment.width;
        int height = attachment.height;

        int max = Math.max(width, height);

        if (max <= maxSize) {
            return new Pair<>(width, height);
        }

        double ratio = (double)maxSize/max;
        width = Math.max(1, (int)((double)width * ratio + 0.5));
        height = Math.max(1, (int)((double)height * ratio + 0.5));

        return new Pair<>(width, height);
    }

    /**
     * Builds the widget row that starts at rowAttachmentsOffset. It returns false, and adds
     * nothing, once the offset is past the end of the list. The per-row count must be 3 because
     * there are exactly three image view ids.
     */
    public static boolean addWidgetRows(Context context,
                                         AppWidgetManager appWidgetManager,
                                         RemoteViews remoteViews,
                                         int appWidgetId,
                                         int viewId,
                                         List<ImageAttachment> attachments,
                                         int rowAttachmentsOffset,
                                         int maxAttachmentsPerRow,
                                         int maxWidth,
                                         int myMargin) {

        final int[] IMAGE_VIEW_IDS = {
            R.id.image_view_0,
            R.id.image_view_1,
            R.id.image_view_2
        };

        AppUtils.checkState(maxAttachmentsPerRow == 3);

        int attachmentSize = attachments.size();

        if (rowAttachmentsOffset >= attachmentSize) {

            return false;
        }

        RemoteViews row = new RemoteViews(
                "com.melsavo.renvovo",
                R.layout.collage_view_row
        );

        int rowAttachmentSize = Math.min(
                rowAttachmentsOffset + maxAttachmentsPerRow,
                attachmentSize
        );

        // A common height is computed only when the row holds two or more images. With a single
        // image this block is skipped, so the -1 width passed for single-image widgets is never
        // used.
        if (rowAttachmentSize - rowAttachmentsOffset > 1) {

            int rowCount = rowAttachmentSize - rowAttachmentsOffset;

            double minHeight = Double.MAX_VALUE;
            for (int j = rowAttachmentsOffset; j < rowAttachmentSize; ++j) {
                ImageAttachment attachment = attachments.get(j);

                Pair<Integer, Integer> size = scaledSize(attachment);
                int width = size.first;
                int height = size.second;

                double w = width;
                // Each image gets a column width of (maxWidth - rowCount*2*margin)/rowCount in
                // integer pixels, and height/w is its height once scaled to that width. For
                // example, with maxWidth 600, margin 1 and two images, the column is 298. A
                // 896x500 image scales to about 166 and a 400x400 image to 298, so both views get
                // 166.
                w /= (maxWidth - rowCount*2*myMargin)/rowCount;
                minHeight = Math.min(minHeight, height / w);
            }

            for (int j = rowAttachmentsOffset; j < rowAttachmentSize; ++j) {
                int imageViewId = IMAGE_VIEW_IDS[j - rowAttachmentsOffset];
                row.setInt(imageViewId, "setMaxHeight", (int)minHeight);
                row.setInt(imageViewId, "setMinimumHeight", (int)minHeight);
            }
        }

        // The row is attached before its images load; each image's callback later sets a bitmap on
        // the row and pushes the whole remoteViews.
        remoteViews.addView(viewId, row);

        for (int j = rowAttachmentsOffset; j < rowAttachmentsOffset + maxAttachmentsPerRow; ++j) {

            int imageViewId = IMAGE_VIEW_IDS[j - rowAttachmentsOffset];

            // Unused slots in the last row are hidden, so a row with one or two images shows only
            // those.
            if (j >= attachmentSize) {

                row.setViewVisibility(imageViewId, View.GONE);
                continue;
            }

            ImageAttachment attachment = attachments.get(j);

            Pair<Integer, Integer> size = scaledSize(attachment);

            AppWidgetTarget target = new AppWidgetTarget(
                    context,
                    imageViewId,
                    row,
                    appWidgetId
            ) {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    row.setImageViewBitmap(imageViewId, resource);
                    appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
                }
            };

            // The latch is released in loadWidgetImage's finally block, which is once the request
            // has been issued, not once the image has arrived. The calling thread waits here for
            // that.
            CountDownLatch countDownLatch = new CountDownLatch(1);

            AppUtils.runOnMainThread(() -> loadWidgetImage(
                    context,
                    attachment,
                    size,
                    appWidgetManager,
                    appWidgetId,
                    remoteViews,
                    target,
                    countDownLatch));

            try {

                // An interrupt only ends the wait, and the loop moves on to the next slot.
                countDownLatch.await();
            } catch (InterruptedException e) {

                // Ignore
            }
        }

        return true;
    }

    /**
     * Requests a bitmap at the size from scaledSize. The listener pushes the widget update both
     * when the load succeeds and when it fails.
     */
    public static void loadWidgetImage(Context context,
                                        ImageAttachment attachment,
                                        Pair size,
                                        AppWidgetManager appWidgetManager,
                                        int appWidgetId,
                                        RemoteViews remoteViews,
                                        AppWidgetTarget target,
                                        CountDownLatch countDownLatch) {

        try {

            RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(context)
                    .asBitmap();

            bitmapRequestBuilder = bitmapRequestBuilder.load(attachment.filePath);
            bitmapRequestBuilder = bitmapRequestBuilder.apply(new RequestOptions()
                    .override(
                            (Integer)size.first,
                            (Integer)size.second));

            RequestListener<Bitmap> requestListener = new RequestListener<Bitmap>() {
                @Override
                public boolean onResourceReady(
                        Bitmap resource,
                        Object model,
                        Target<Bitmap> target,
                        DataSource dataSource,
                        boolean isFirstResource) {
                    // Both success and failure push the views to the widget and return false so the
                    // request's normal handling still runs.
                    appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
                    return false;
                }

                @Override
                public boolean onLoadFailed(
                        GlideException e,
                        Object model,
                        Target<Bitmap> target,
                        boolean isFirstResource) {
                    appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
                    return false;
                }
            };

            bitmapRequestBuilder = bitmapRequestBuilder.listener(requestListener);

            bitmapRequestBuilder.into(target);
        } finally {

            // Released in finally, so the waiting addWidgetRows resumes even when building the
            // request throws.
            countDownLatch.countDown();
        }
    }

    /**
     * Fills an empty layout with one demo row and leaves a layout that already has children
     * untouched.
     */
    public static void setupDemo(LinearLayout layout) {

        if (layout.getChildCount() > 0) {
            return;
        }

        // inflate with a root attaches the row and returns that root, so the lookups below search
        // the layout that holds the new row.
        LinearLayout row = (LinearLayout) LayoutInflater.from(layout.getContext())
                .inflate(R.layout.collage_view_row, layout);

        ((ImageView) row.findViewById(R.id.image_view_0)).setImageResource(R.drawable.demo);
        row.findViewById(R.id.image_view_1).setVisibility(View.GONE);
        row.findViewById(R.id.image_view_2).setVisibility(View.GONE);
    }

    /**
     * Rebuilds a widget's collage from a list that must not be empty.
     */
    public static void updateWidget(Context context,
                                    AppWidgetManager appWidgetManager,
                                    RemoteViews remoteViews,
                                    int appWidgetId,
                                    int viewId,
                                    List<ImageAttachment> attachments) {

        int maxAttachmentsPerRow = 3;

        int myMargin = AppUtils.dpToPx(1.0f);

        // Old rows are removed first so that repeated updates do not stack rows.
        remoteViews.removeAllViews(viewId);

        AppUtils.checkState(attachments.size() > 0);

        // Below API 16 there are no widget size options, so only the first attachment is shown.
        if (Build.VERSION.SDK_INT < 16) {

            addWidgetRows(
                    context,
                    appWidgetManager,
                    remoteViews,
                    appWidgetId,
                    viewId,
                    attachments.subList(0, 1),
                    0,
                    maxAttachmentsPerRow,
                    -1,
                    myMargin);

            return;
        }

        Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);

        // The widget's minimum width is stored in dp and converted here to pixels.
        int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int minWidthPixel = AppUtils.dpToPx(minWidth);

        // With no usable width, the widget falls back to showing just the first attachment.
        if (minWidthPixel <= 0) {

            addWidgetRows(
                    context,
                    appWidgetManager,
                    remoteViews,
                    appWidgetId,
                    viewId,
                    attachments.subList(0, 1),
                    0,
                    maxAttachmentsPerRow,
                    -1,
                    myMargin);

            return;
        }

        int rowAttachmentsOffset = 0;
        // Rows are added until the offset passes the end: 7 attachments give rows at offsets 0, 3
        // and 6, and offset 9 returns false.
        while (addWidgetRows(
                context,
                appWidgetManager,
                remoteViews,
                appWidgetId,
                viewId,
                attachments,
                rowAttachmentsOffset,
                maxAttachmentsPerRow,
                minWidthPixel,
                myMargin)) {

            rowAttachmentsOffset += maxAttachmentsPerRow;
        }
    }
}
