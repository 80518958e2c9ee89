/*
 * Binds one section of a sectioned RecyclerView list of notes: its header, note cards, an optional
 * footer spacer and an empty view. Everything comes from a host that owns the note list, layout
 * choice, sort and date modes, selection mode and listeners. Selection lives in selectedItems,
 * keyed by position within the section; click and long-click handlers toggle it and recolour the
 * card, and onBindItemViewHolder reads it back on rebind. A card bind first settles each child
 * view's visibility, then derives container visibility from those, then sets RelativeLayout rules
 * and card height, so that order matters. Card backgrounds are selector drawables recoloured per
 * note.
 */
package app.links2;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.RenvoVoApplication;
import com.melsavo.renvovo.attachment.CollageView;
import com.melsavo.renvovo.ui.EllipsizeTextView;

import g.g.b.b.j.a.kx1;
import app.options.AppUtils;
import app.options.ItemList;
import app.options.LayoutType;
import app.options.SortInfo;
import app.options.ThemeMode;
import app.options.RenvoVoOptions;
import app.display.ContentPreference;
import app.display.ThemeHelper;
import app.decoration.FrameAnimation;
import app.decoration.SwipeListener;
import app.decoration.DragStateListener;
import app.note.model.AttachmentFile;
import app.note.model.ImageAttachment;
import app.note.model.Note;
import app.note.model.NoteItem;
import app.reminder.dialog.NoteMode;
import app.reminder.dialog.ReminderUtils;

import java.util.ArrayList;
import java.util.List;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

/**
 * One instance serves one NoteSection of a shared SectionedRecyclerViewAdapter, which the host
 * returns from getAdapterHelper and which maps whole-list positions to sections. As a
 * SwipeListener it accepts drag moves only when they start inside this section.
 */
public class NoteListAdapter extends Section
        implements SwipeListener
{

    /**
     * Which group of notes a section shows; it picks the header text in onBindHeaderViewHolder. It
     * is parcelled as its constant name, so a parcelled value survives reordering the constants
     * but not renaming them.
     */
    public enum NoteSection implements Parcelable
    {
        Pinned,
        Normal,
        Notes,
        Archive,
        Trash;

        public static final Creator<NoteSection> CREATOR = new Creator<NoteSection>()
        {
            public NoteSection createFromParcel(Parcel in)
            {
                String enum_str = in.readString();
                // valueOf throws IllegalArgumentException for a name with no matching constant,
                // and NullPointerException if the parcel held a null string, so the reading side
                // must match what writeToParcel wrote.
                return NoteSection.valueOf(enum_str);
            }

            public NoteSection[] newArray(int size)
            {
                return new NoteSection[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            String enum_str = this.name();
            dest.writeString(enum_str);
        }

        @Override
        public int describeContents()
        {
            // No file descriptors are written, hence zero.
            return 0;
        }
    }

    /**
     * Source of everything shown: items, layout option, sort and date modes, selection state,
     * listeners and the RecyclerView. It is also cast to Fragment to get a context, so the host
     * must be a Fragment.
     */
    public final NoteListHost host;
    public final NoteSection section;

    /**
     * Maps a position within this section to true, and a missing key means unselected. It is
     * filled by toggleSelection and read by onBindItemViewHolder, getSelectedItems and the click
     * handlers.
     */
    public final ItemList selectedItems = new ItemList();

    /**
     * These four pixel sizes are converted from dp once per adapter. smallPadding feeds the
     * column-width formula, mediumPadding and dividerHeight set the collage's bottom margin, and
     * largePadding is the header's bottom margin.
     */
    public final int smallPadding;
    public final int mediumPadding;
    public final int dividerHeight;
    public final int largePadding;

    /**
     * Both come from the current theme through loadThemeValues. mediumAnimDuration sets the fade
     * times of the current-note animation, and selectedColor replaces a note's colour while its
     * card is selected.
     */
    public int mediumAnimDuration;
    public int selectedColor;

    // Portrait card heights.
    public int gridHeightCache;
    /**
     * Zero means not yet measured. getItemHeight fills each field on first use with a positive
     * value and then reuses it on every later portrait bind.
     */
    public int compactGridHeightCache;

    // Landscape card heights.
    public int gridHeightPx;
    /**
     * Same zero-means-unmeasured rule as the portrait fields. They are kept apart because
     * getItemHeight chooses between the two pairs by AppUtils.isLandscape.
     */
    public int compactGridHeightPx;

    /**
     * Static, so it is shared by every adapter and holder. It stays null until the first
     * NoteViewHolder computes it, and after that it is never recomputed.
     */
    public static String longestDateText;

    /**
     * super must run first, so the section parameters are built before any field is set.
     * loadThemeValues then relies only on host, which is assigned just above it.
     */
    public NoteListAdapter(NoteListHost host, int spanCount, int headerSpanCount, NoteSection section)
    {
        super(createBuilder(spanCount, headerSpanCount).build());

        this.host = host;
        this.section = section;

        this.loadThemeValues();

        this.smallPadding = AppUtils.dpToPx(8);
        this.mediumPadding = AppUtils.dpToPx(11);
        this.dividerHeight = AppUtils.dpToPx(1);
        this.largePadding = AppUtils.dpToPx(12);
    }

    /**
     * Same as the four-argument constructor but without a footer layout, so sections built this
     * way get no spacer footer.
     */
    public NoteListAdapter(NoteListHost host, int spanCount, NoteSection section)
    {
        super(createBuilderWithoutHeader(spanCount).build());

        this.host = host;
        this.section = section;

        this.loadThemeValues();

        this.smallPadding = AppUtils.dpToPx(8);
        this.mediumPadding = AppUtils.dpToPx(11);
        this.dividerHeight = AppUtils.dpToPx(1);
        this.largePadding = AppUtils.dpToPx(12);
    }

    /**
     * The item, header and loading layouts are fixed resources. The two int arguments are handed
     * straight to the library as the footer and empty-view resource ids, so callers must pass
     * layout ids here.
     */
    private static SectionParameters.Builder createBuilder(int spanCount, int headerSpanCount)
    {
        SectionParameters.Builder builder = SectionParameters.builder();

        builder.itemResourceId(R.layout.note_item_section);
        builder.headerResourceId(R.layout.note_header_section);
        builder.footerResourceId(headerSpanCount);
        builder.loadingResourceId(R.layout.note_loading_section);

        builder.emptyResourceId(spanCount);
        return builder;
    }

    /**
     * Like createBuilder but without a footer id; the spanCount argument again becomes the
     * empty-view resource id.
     */
    private static SectionParameters.Builder createBuilderWithoutHeader(int spanCount)
    {
        SectionParameters.Builder builder = SectionParameters.builder();

        builder.itemResourceId(R.layout.note_item_section);
        builder.headerResourceId(R.layout.note_header_section);
        builder.loadingResourceId(R.layout.note_loading_section);

        builder.emptyResourceId(spanCount);
        return builder;
    }

    /**
     * Asks the host on every call, so the count changes as soon as the host's list does. The
     * library uses this count to size the section.
     */
    @Override
    public int getContentItemsTotal()
    {
        return getItems().size();
    }

    @Override
    public void onSwiped(int section)
    {
    }

    /**
     * Rejects negative positions and any position at or past the whole adapter's item count. It
     * then accepts the move only if the source row belongs to this section; the target's section
     * isn't tested. The move itself is handed to the host's selection listener. For example, with
     * 10 rows, moving row 3 to row 12 returns false before any section check.
     */
    @Override
    public boolean onMove(int fromPosition, int toPosition)
    {
        SectionedRecyclerViewAdapter adapterHelper = this.host.getAdapterHelper();

        if ((fromPosition < 0) || (toPosition < 0)) { return false; }

        int itemCount = adapterHelper.getItemCount();
        if ((fromPosition < itemCount) && (toPosition < itemCount))
        {
            if (adapterHelper.getSectionForPosition(fromPosition) != this) { return false; }

            this.host.getSelectionListener().onMove(fromPosition, toPosition);
            return true;
        }
        else { return false; }
    }

    /**
     * Each kind of row gets its own holder class, and the bind methods below cast back to exactly
     * these classes, so a factory and its bind method must change together.
     */
    @Override
    public RecyclerView.ViewHolder getEmptyViewHolder(View view)
    {
        return new ActionViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getFooterViewHolder(View view)
    {
        return new SpacerViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view)
    {
        return new HeaderViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view)
    {
        return new NoteViewHolder(view);
    }

    @Override
    public void onBindEmptyViewHolder(RecyclerView.ViewHolder holder)
    {
        // Passes this holder to the host on each bind of the empty view, so the host receives
        // whichever holder is currently bound.
        ActionViewHolder actionViewHolder = (ActionViewHolder) holder;
        this.host.setOnItemChangeListener(actionViewHolder);
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder)
    {
        final SpacerViewHolder spacerViewHolder = (SpacerViewHolder) holder;

        // The spacer's height in pixels is whatever host.getItemIndex returns for this section.
        // Setting the mutated params back is what makes the view request a new layout.
        int en_height = this.host.getItemIndex(this);
        spacerViewHolder.spacerView.getLayoutParams().height = en_height;
        spacerViewHolder.spacerView.setLayoutParams(spacerViewHolder.spacerView.getLayoutParams());

        final LayoutType currentLayout = RenvoVoOptions.INSTANCE.getLayout(this.host.getViewOption());

        // Work is done only when the layout choice differs from the one this holder last recorded.
        // In staggered-grid mode the layout manager's params exist only after layout, so a
        // one-shot pre-draw listener marks the row full-span, tells the host and records the mode.
        // Other modes record the mode at once.
        if (currentLayout != spacerViewHolder.lastLayoutMode)
        {
            if (currentLayout == LayoutType.StaggeredGrid)
            {
                final View itemView = spacerViewHolder.itemView;
                itemView.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener ()
                        {
                            // Called after the layout is done, including span size.
                            @Override
                            public boolean onPreDraw()
                            {
                                ViewGroup.LayoutParams params_ = itemView.getLayoutParams();

                                // If the params are not staggered-grid params yet, nothing is
                                // recorded, so the next bind sees a changed mode and tries again.
                                if (params_ instanceof StaggeredGridLayoutManager.LayoutParams)
                                {
                                    StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) params_;
                                    params.setFullSpan(true);
                                    itemView.setLayoutParams(params);

                                    host.onLayoutReady();
                                    spacerViewHolder.lastLayoutMode = RenvoVoOptions.INSTANCE.getLayout(host.getViewOption());
                                }

                                // The listener removes itself on its first call whatever it found,
                                // and returning true lets the pending frame draw.
                                itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                                return true;
                            }
                        });
            }
            else { spacerViewHolder.lastLayoutMode = currentLayout; }
        }
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder)
    {
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

        // The host's depth value for this section becomes the header text's top padding in pixels.
        int depth = this.host.getItemDepth(this);
        headerHolder.headerText.setPadding(0, depth, 0, 0);

        switch (this.section)
        {
            case Pinned:
            {
                headerHolder.headerText.setText(R.string.pinned);
                break;
            }

            case Notes:
            {
                // For a Notes section the title comes from the host and may carry spans. A null
                // title clears the text so a recycled header doesn't keep an old one.
                CharSequence id = this.host.getItemTitle(this);
                if (id != null)
                {
                    headerHolder.headerText.setText(
                            id,
                            TextView.BufferType.SPANNABLE);
                }
                else
                {
                    headerHolder.headerText.setText(null);
                }
                break;
            }

            case Normal:
            {
                headerHolder.headerText.setText(R.string.others);
                break;
            }

            case Archive:
            {
                headerHolder.headerText.setText(R.string.archive);
                break;
            }

            case Trash:
            {
                headerHolder.headerText.setText(R.string.trash);
                break;
            }

            default:
            {
                // Reached only by a NoteSection constant with no case above.
                AppUtils.checkState(false);
            }
        }

        final LayoutType currentLayout = RenvoVoOptions.INSTANCE.getLayout(this.host.getViewOption());

        // Same full-span step as the footer spacer, so the header spans every column of a
        // staggered grid.
        if (currentLayout != headerHolder.lastLayoutMode)
        {
            if (currentLayout == LayoutType.StaggeredGrid)
            {
                final View itemView = headerHolder.itemView;
                itemView.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener ()
                        {
                            // Called after the layout is done, including span size.
                            @Override
                            public boolean onPreDraw()
                            {
                                ViewGroup.LayoutParams params_ = itemView.getLayoutParams();

                                if (params_ instanceof StaggeredGridLayoutManager.LayoutParams)
                                {
                                    StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) params_;
                                    params.setFullSpan(true);
                                    itemView.setLayoutParams(params);

                                    host.onLayoutReady();
                                    headerHolder.lastLayoutMode = RenvoVoOptions.INSTANCE.getLayout(host.getViewOption());
                                }

                                itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                                return true;
                            }
                        });
            }
            else { headerHolder.lastLayoutMode = currentLayout; }
        }
    }

    /**
     * Pins the bottom layout to the card's bottom. ~0 equals -1, which RelativeLayout treats as
     * TRUE for verb rules. The layout then goes below the body when the body shows, and below the
     * header otherwise.
     */
    public static void applyFooterRules(RelativeLayout.LayoutParams bottomParams, final boolean bodyVisibility)
    {
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, ~0);

        if (bodyVisibility)
        {
            bottomParams.addRule(RelativeLayout.BELOW, R.id.body_linear_layout);
        }
        else
        {
            bottomParams.addRule(RelativeLayout.BELOW, R.id.header_relative_layout);
        }
    }

    /**
     * Static, with the adapter passed in. A selected key is deleted rather than set to false, so
     * selectedItems.size() counts only selected positions; for example, toggling key 4 twice
     * leaves it absent. Views are not refreshed here, so callers must update them.
     */
    public static void toggleSelection(NoteListAdapter self, int key)
    {
        if (self.selectedItems.get(key, false))
        {
            self.selectedItems.delete(key);
        }
        else
        {
            self.selectedItems.put(key, true);
        }
    }

    /**
     * AllDay reminders get the calendar drawable and every other type gets the alarm drawable. The
     * black or white variant follows ThemeHelper.isDarkColor of the colour passed in, which
     * callers pass as the card's current colour.
     */
    public static int getReminderIcon(NoteMode.ReminderType reminderType, int themeColor)
    {
        if (reminderType == NoteMode.ReminderType.AllDay)
        {
            return ThemeHelper.isDarkColor(themeColor) ? R.drawable.baseline_calendar_today_black_18 :
                    R.drawable.baseline_calendar_today_white_18;
        }
        else
        {
            return ThemeHelper.isDarkColor(themeColor) ? R.drawable.baseline_alarm_black_18 :
                    R.drawable.baseline_alarm_white_18;
        }
    }

    /**
     * Used for the body layout. When the header or bottom layout shows, the body sits below the
     * header; otherwise it is centred vertically. Passing 0 removes a rule, and ABOVE is always
     * cleared because grid binds set it on the same recycled view.
     */
    public static void applyHeaderBelowRules(
            RelativeLayout.LayoutParams headerParams,
            final boolean headerVisibility,
            final boolean bottomVisibility)
    {
        if (headerVisibility || bottomVisibility)
        {
            headerParams.addRule(RelativeLayout.BELOW, R.id.header_relative_layout);
            headerParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        }
        else
        {
            headerParams.addRule(RelativeLayout.BELOW, 0);

            headerParams.addRule(RelativeLayout.CENTER_VERTICAL, ~0);
        }

        headerParams.addRule(RelativeLayout.ABOVE, 0);
    }

    /**
     * Used for the header layout: it is top-aligned when the body or bottom shows, and centred
     * vertically otherwise. ABOVE is cleared because applyBottomRules in grid binds may have set
     * it on this recycled view.
     */
    public static void applyTopAlignRules(
            RelativeLayout.LayoutParams topParams,
            final boolean bodyVisibility,
            final boolean bottomVisibility)
    {
        if (bodyVisibility || bottomVisibility)
        {
            topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, ~0);
            topParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        }
        else
        {
            topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);

            topParams.addRule(RelativeLayout.CENTER_VERTICAL, ~0);
        }

        topParams.addRule(RelativeLayout.ABOVE, 0);
    }

    /**
     * Used for the header in the two grid layouts, where it is always top-aligned. With the body
     * hidden it is also placed above the bottom layout; with the body shown that rule is cleared.
     */
    public static void applyBottomRules(
            RelativeLayout.LayoutParams bottomParams,
            final boolean bodyVisibility)
    {
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, ~0);
        bottomParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);

        if (bodyVisibility)
        {
            bottomParams.addRule(RelativeLayout.ABOVE, 0);
        }
        else
        {
            bottomParams.addRule(RelativeLayout.ABOVE, R.id.bottom_relative_layout);
        }
    }

    /**
     * position is the index within this section, the same key selectedItems uses. Views are
     * recycled across notes and layout modes, so a branch that doesn't set a view leaves the
     * previous bind's value in place.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        NoteItem noteItem = this.getItems().get(position);

        // The host's current note is matched by uuid rather than identity, so a reloaded copy of
        // the same note still counts. A null current note means no card animates.
        final NoteItem currentNoteItem = this.host.getNote();
        final boolean isCurrentNote = (currentNoteItem != null) &&
                (noteItem.plainNote.uuid.equals(currentNoteItem.plainNote.uuid));

        final NoteViewHolder noteViewHolder = (NoteViewHolder) holder;

        Note note = noteItem.plainNote;
        // The note's own colour, which is used for the resting card background even while the card
        // is selected.
        final int themeColor = note.getThemeColor();
        final String title = note.noteTitle;
        final String body = note.getDisplayBody();
        final String label = note.noteLabel;
        final boolean checkedStatus = note.checked;
        final boolean lockedStatus = note.locked;
        final NoteMode.ReminderType reminderType = note.reminderType;
        // Images feed the collage and the attachment icon; recordings feed the mic icon and the
        // compact-list choice of what to show.
        final List<ImageAttachment> imageAttachments = noteItem.attachments;
        final List<AttachmentFile> audioAttachments = noteItem.recordings;

        RelativeLayout headerLayout = noteViewHolder.headerLayout;
        TextView titleTextView = noteViewHolder.titleText;

        LinearLayout bodyLayout = noteViewHolder.bodyLayout;
        ScrollView collageScrollView = noteViewHolder.collageScroll;
        TextView collageSingleLineTextView = noteViewHolder.collageSingleLine;
        CollageView collageView = noteViewHolder.collageView;
        EllipsizeTextView bodyTextView = noteViewHolder.bodyText;
        ImageView lockedInBodyImageView = noteViewHolder.lockedInBody;

        ImageView lockedImageView = noteViewHolder.lockedIcon;
        ImageView checkCircleImageView = noteViewHolder.checkCircle;
        ImageView solidCheckCircleImageView = noteViewHolder.solidCheckCircle;

        LinearLayout iconLayout = noteViewHolder.iconLayout;
        ImageView smallLockedImageView = noteViewHolder.smallLockedIcon;
        ImageView attachmentImageView = noteViewHolder.attachmentIcon;
        ImageView micImageView = noteViewHolder.micIcon;
        ImageView reminderImageView = noteViewHolder.reminderIcon;
        ImageView pinImageView = noteViewHolder.pinIcon;

        RelativeLayout bottomLayout = noteViewHolder.bottomLayout;
        TextView labelTextView = noteViewHolder.labelText;
        TextView reminderTimestampTextView = noteViewHolder.reminderTimestampText;

        FrameLayout dateTimeFrameLayout = noteViewHolder.dateTimeFrame;
        TextView dateTimeTextView = noteViewHolder.dateTimeText;

        // Selection is looked up by section position. A selected card swaps its colour for
        // selectedColor, and both text colours are derived from that swapped colour, so text is
        // coloured for the background actually shown.
        boolean selected = this.selectedItems.get(position, false);
        int currentThemeColor = selected ? this.selectedColor : themeColor;
        int currentThemeTextColor = ThemeHelper.getNoteSchemeTextColor(currentThemeColor);
        int currentThemeTextColor2 = ThemeHelper.getNoteSecondaryTextColor(currentThemeColor);

        // Title.
        {
            SpannableStringBuilder title2;
            // Built only when cachedTitleSpan is null and then reused from the Note on every later
            // bind of that note.
            if (note.cachedTitleSpan != null)
            {
                title2 = note.cachedTitleSpan;
            }
            else
            {
                note.cachedTitleSpan = AppUtils.buildTextSpannable(note);
                title2 = note.cachedTitleSpan;
            }

            titleTextView.setText(title2, TextView.BufferType.SPANNABLE);
        }

        // Label.
        labelTextView.setText(label);

        // Note's status.
        if (checkedStatus)
        {
            // OR-ing and AND-NOT-ing the flag keeps the other paint flags. Both branches are
            // needed because a recycled view may still carry the strike-through from a checked
            // note.
            titleTextView.setPaintFlags(titleTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            titleTextView.setTextColor(currentThemeTextColor2);
        }
        else
        {
            titleTextView.setPaintFlags(titleTextView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            titleTextView.setTextColor(currentThemeTextColor);
        }

        final RenvoVoOptions options = RenvoVoOptions.INSTANCE;
        final LayoutType currentLayout = options.getLayout(this.host.getViewOption());
        // Row limit for the List layout. When it is set, it caps the body's lines, and a value of
        // 1 also switches the body to the single-line spans.
        final int listViewRow = RenvoVoOptions.getListViewRow();

        // Label visibility.
        if (currentLayout == LayoutType.Grid || currentLayout == LayoutType.StaggeredGrid || currentLayout == LayoutType.List)
        {
            // Only Grid, StaggeredGrid and List can show a label, and only for an editable host
            // and a non-null label. Hidden labels are INVISIBLE, not GONE, so they keep their
            // space; bottomLayout itself hides later only when nothing in it is VISIBLE.
            if (label == null)
            {
                labelTextView.setVisibility(View.INVISIBLE);
            }
            else
            {
                if (this.host.isEditable())
                {
                    labelTextView.setTextColor(currentThemeTextColor2);

                    labelTextView.setVisibility(View.VISIBLE);
                }
                else { labelTextView.setVisibility(View.INVISIBLE); }
            }
        }
        else { labelTextView.setVisibility(View.INVISIBLE); }


        // Text visibility and single line or not?.
        if (currentLayout == LayoutType.CompactList)
        {
            // In CompactList one line of content is chosen in order: a non-blank title, else a
            // non-blank body. A note with only images or only recordings shows neither text nor
            // collage.
            if (!AppUtils.isBlank(title))
            {
                titleTextView.setVisibility(View.VISIBLE);
                bodyTextView.setVisibility(View.GONE);
                collageSingleLineTextView.setVisibility(View.GONE);
                collageView.setVisibility(View.GONE);
            }
            else if (!AppUtils.isBlank(body))
            {
                titleTextView.setVisibility(View.GONE);
                bodyTextView.setVisibility(View.VISIBLE);
                collageSingleLineTextView.setVisibility(View.GONE);
                collageView.setVisibility(View.GONE);
            }
            else if (!imageAttachments.isEmpty())
            {
                titleTextView.setVisibility(View.GONE);
                bodyTextView.setVisibility(View.GONE);
                collageSingleLineTextView.setVisibility(View.GONE);
                collageView.setVisibility(View.GONE);
            }
            else if (!audioAttachments.isEmpty())
            {
                titleTextView.setVisibility(View.GONE);
                bodyTextView.setVisibility(View.GONE);
                collageSingleLineTextView.setVisibility(View.GONE);
                collageView.setVisibility(View.GONE);
            }

            // The compact row uses a single line with the ellipsize workaround off; the other
            // layouts undo both below.
            bodyTextView.setSingleLine(true);
            bodyTextView.setEnableEllipsizeWorkaround(false);
        }
        else
        {
            if (AppUtils.isBlank(title))
            {
                titleTextView.setVisibility(View.GONE);
            }
            else
            {
                titleTextView.setVisibility(View.VISIBLE);
            }

            // Outside CompactList, a blank body shows the collage only when there are images, and
            // a body without images shows just the text. A body with images is resolved by the
            // layout and the cardDisplay option below.
            if (AppUtils.isBlank(body))
            {
                collageSingleLineTextView.setVisibility(View.GONE);

                if (imageAttachments.isEmpty())
                {
                    collageView.setVisibility(View.GONE);
                }
                else
                {
                    collageView.setVisibility(View.VISIBLE);
                }

                bodyTextView.setVisibility(View.GONE);
            }
            else if (imageAttachments.isEmpty())
            {
                collageSingleLineTextView.setVisibility(View.GONE);
                collageView.setVisibility(View.GONE);
                bodyTextView.setVisibility(View.VISIBLE);
            }
            else
            {
                // In Grid, TextAndAttachment pairs a single-line caption with the collage,
                // PreferText shows only the full body and PreferAttachment shows only the collage.
                final ContentPreference cardDisplay = options.cardDisplay;
                if (currentLayout == LayoutType.Grid)
                {
                    if (cardDisplay == ContentPreference.TextAndAttachment)
                    {
                        collageSingleLineTextView.setVisibility(View.VISIBLE);
                        collageView.setVisibility(View.VISIBLE);
                        bodyTextView.setVisibility(View.GONE);
                    }
                    else if (cardDisplay == ContentPreference.PreferText)
                    {
                        collageSingleLineTextView.setVisibility(View.GONE);
                        collageView.setVisibility(View.GONE);
                        bodyTextView.setVisibility(View.VISIBLE);
                    }
                    else if (cardDisplay == ContentPreference.PreferAttachment)
                    {
                        collageSingleLineTextView.setVisibility(View.GONE);
                        collageView.setVisibility(View.VISIBLE);
                        bodyTextView.setVisibility(View.GONE);
                    }
                }
                else if (currentLayout == LayoutType.CompactGrid)
                {
                    // CompactGrid follows Grid, except that with TextAndAttachment the single-line
                    // caption shows only when the title is blank, so a title and this caption
                    // never show together.
                    if (cardDisplay == ContentPreference.TextAndAttachment)
                    {
                        if (AppUtils.isBlank(title))
                        {
                            collageSingleLineTextView.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            collageSingleLineTextView.setVisibility(View.GONE);
                        }

                        collageView.setVisibility(View.VISIBLE);
                        bodyTextView.setVisibility(View.GONE);
                    }
                    else if (cardDisplay == ContentPreference.PreferText)
                    {
                        collageSingleLineTextView.setVisibility(View.GONE);
                        collageView.setVisibility(View.GONE);
                        bodyTextView.setVisibility(View.VISIBLE);
                    }
                    else if (cardDisplay == ContentPreference.PreferAttachment)
                    {
                        collageSingleLineTextView.setVisibility(View.GONE);
                        collageView.setVisibility(View.VISIBLE);
                        bodyTextView.setVisibility(View.GONE);
                    }
                }
                else // List and StaggeredGrid.
                {
                    // List and StaggeredGrid ignore cardDisplay and show both the full body text
                    // and the collage.
                    AppUtils.checkState(currentLayout == LayoutType.List ||
                            currentLayout == LayoutType.StaggeredGrid);

                    collageSingleLineTextView.setVisibility(View.GONE);
                    collageView.setVisibility(View.VISIBLE);
                    bodyTextView.setVisibility(View.VISIBLE);
                }
            }

            bodyTextView.setSingleLine(false);
            // With a row limit in List, the body is capped at that many lines and the ellipsize
            // workaround is turned on; for example, a limit of 3 caps the body at three lines.
            // Every other case allows unlimited lines, so a recycled view loses an earlier cap.
            if ((currentLayout == LayoutType.List) && (!ThemeHelper.isNotSet(listViewRow)))
            {
                AppUtils.checkState(listViewRow > 0);
                bodyTextView.setMaxLines(listViewRow);
                bodyTextView.setEnableEllipsizeWorkaround(true);
            }
            else
            {
                bodyTextView.setMaxLines(Integer.MAX_VALUE);
                bodyTextView.setEnableEllipsizeWorkaround(false);
            }
        }

        // Icons.
        if ((currentLayout == LayoutType.List) || (currentLayout == LayoutType.StaggeredGrid))
        {
            // A locked note hides all body content whatever was decided above, so this block must
            // come after the text visibility block. The lock picture depends on the layout: it
            // sits inside the body for List and StaggeredGrid, in the icon row for the compact
            // layouts, and as the separate lockedIcon for Grid. Each branch hides the other two
            // lock views.
            if (lockedStatus)
            {
                bodyTextView.setVisibility(View.GONE);
                collageSingleLineTextView.setVisibility(View.GONE);
                collageView.setVisibility(View.GONE);

                lockedInBodyImageView.setImageResource(ThemeHelper.getLockIconRes(currentThemeColor));
                lockedInBodyImageView.setVisibility(View.VISIBLE);

                lockedImageView.setVisibility(View.GONE);
                smallLockedImageView.setVisibility(View.GONE);
            }
            else
            {
                lockedInBodyImageView.setVisibility(View.GONE);
                lockedImageView.setVisibility(View.GONE);
                smallLockedImageView.setVisibility(View.GONE);
            }
        }
        else if ((currentLayout == LayoutType.CompactList) || (currentLayout == LayoutType.CompactGrid))
        {
            if (lockedStatus)
            {
                bodyTextView.setVisibility(View.GONE);
                collageSingleLineTextView.setVisibility(View.GONE);
                collageView.setVisibility(View.GONE);

                lockedInBodyImageView.setVisibility(View.GONE);
                lockedImageView.setVisibility(View.GONE);

                smallLockedImageView.setImageResource(ThemeHelper.getSmallLockIconRes(currentThemeColor));
                smallLockedImageView.setVisibility(View.VISIBLE);
            }
            else
            {
                lockedInBodyImageView.setVisibility(View.GONE);
                lockedImageView.setVisibility(View.GONE);
                smallLockedImageView.setVisibility(View.GONE);
            }
        }
        else // Grid.
        {
            if (lockedStatus)
            {
                bodyTextView.setVisibility(View.GONE);
                collageSingleLineTextView.setVisibility(View.GONE);
                collageView.setVisibility(View.GONE);

                lockedInBodyImageView.setVisibility(View.GONE);

                lockedImageView.setImageResource(ThemeHelper.getLockIconRes(currentThemeColor));
                lockedImageView.setVisibility(View.VISIBLE);

                smallLockedImageView.setVisibility(View.GONE);
            }
            else
            {
                lockedInBodyImageView.setVisibility(View.GONE);
                lockedImageView.setVisibility(View.GONE);
                smallLockedImageView.setVisibility(View.GONE);
            }
        }

        // Read once so every date test in this bind compares against the same moment.
        final long currentTimestamp = System.currentTimeMillis();

        // DateTime and timestamp.
        {
            // Date time.
            {
                // The date text appears only when the SHOW_TIME_IN_LIST_VIEW preference is on and
                // the layout is List or CompactList. The timestamp follows the host's sort field;
                // for instance, a list sorted by trashed time shows the trashed time. For any
                // other sort, the dateTimeTextViewMode option picks created or modified time.
                if (RenvoVoApplication.instance.preferences.getBoolean("SHOW_TIME_IN_LIST_VIEW", false) &&
                        ((currentLayout == LayoutType.List) || (currentLayout == LayoutType.CompactList)))
                {
                    long timestamp;

                    final SortInfo sortInfo = this.host.getSortOption().sortOption;
                    if (sortInfo == SortInfo.CreatedTime)
                    {
                        timestamp = note.createdTimestamp;
                    }
                    else if (sortInfo == SortInfo.ModifiedTime)
                    {
                        timestamp = note.modifiedTimestamp;
                    }
                    else if (sortInfo == SortInfo.TrashedTime)
                    {
                        timestamp = note.trashedTimestamp;
                    }
                    else
                    {
                        TimestampType mode = options.dateTimeTextViewMode;
                        if (mode == TimestampType.CreatedTimestamp)
                        {
                            timestamp = note.createdTimestamp;
                        }
                        else
                        {
                            AppUtils.checkState(mode == TimestampType.ModifiedTimestamp);

                            timestamp = note.modifiedTimestamp;
                        }
                    }

                    dateTimeTextView.setVisibility(View.VISIBLE);

                    // Both moments are converted with ReminderUtils.toZonedDateTime before
                    // comparing. A timestamp from today shows only the time in 12- or 24-hour
                    // form, one from this year shows the date without the year, and anything else
                    // shows the date with the year.
                    ZonedDateTime currentDate = ReminderUtils.toZonedDateTime(currentTimestamp);
                    ZonedDateTime date = ReminderUtils.toZonedDateTime(timestamp);

                    String timestampStr;

                    // If today.
                    if (currentDate.toLocalDate().equals(date.toLocalDate()))
                    {
                        if (RenvoVoOptions.get24HourClock())
                        {
                            timestampStr = AppUtils.time24Format.get().format(timestamp);
                        }
                        else
                        {
                            timestampStr = AppUtils.timeFormat.get().format(timestamp);
                        }
                    }
                    // If this year.
                    else if (currentDate.getYear() == date.getYear())
                    {
                        timestampStr = AppUtils.dateWithoutYearFormat.get().format(timestamp);
                    }
                    else
                    {
                        timestampStr = AppUtils.dateWithYearFormat.get().format(timestamp);
                    }

                    dateTimeTextView.setText(timestampStr);

                    // A checked note's date uses the secondary colour, matching its struck-through
                    // title.
                    if (checkedStatus)
                    {
                        dateTimeTextView.setTextColor(currentThemeTextColor2);
                    }
                    else
                    {
                        dateTimeTextView.setTextColor(currentThemeTextColor);
                    }
                }
                else
                {
                    dateTimeTextView.setVisibility(View.GONE);
                }
            }
        }

        // Note text.
        {
            // Only a visible body gets text. CompactList, and List limited to one row, use the
            // single-line spans; other layouts use the full spans. Both are built against the
            // current card colour, so a selected card gets spans in selection colours.
            if (bodyTextView.getVisibility() == View.VISIBLE)
            {
                if ((currentLayout == LayoutType.CompactList) || ((currentLayout == LayoutType.List) && (listViewRow == 1)))
                {
                    bodyTextView.setText(
                            note.getSpannedTextSingleLine(((Fragment) this.host).getContext(), currentThemeColor),
                            TextView.BufferType.SPANNABLE);
                }
                else
                {
                    bodyTextView.setText(
                            note.getSpannedText(((Fragment) this.host).getContext(), currentThemeColor),
                            TextView.BufferType.SPANNABLE);
                }

                // Checklist bodies never get the strike-through, even for a checked note. Other
                // checked notes get it with the secondary colour, and unchecked notes have it
                // removed because the view may be recycled.
                if (note.noteType == Note.NoteType.Checklist)
                {
                    bodyTextView.setPaintFlags(bodyTextView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    bodyTextView.setTextColor(currentThemeTextColor);
                }
                else if (checkedStatus)
                {
                    bodyTextView.setPaintFlags(bodyTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    bodyTextView.setTextColor(currentThemeTextColor2);
                }
                else
                {
                    bodyTextView.setPaintFlags(bodyTextView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    bodyTextView.setTextColor(currentThemeTextColor);
                }
            }

            // The single-line caption follows the same strike-through and colour rules as the body
            // and always uses the single-line spans.
            if (collageSingleLineTextView.getVisibility() == View.VISIBLE)
            {
                collageSingleLineTextView.setText(
                        note.getSpannedTextSingleLine(((Fragment) this.host).getContext(), currentThemeColor),
                        TextView.BufferType.SPANNABLE);

                if (note.noteType == Note.NoteType.Checklist)
                {
                    collageSingleLineTextView.setPaintFlags(collageSingleLineTextView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    collageSingleLineTextView.setTextColor(currentThemeTextColor);
                }
                else if (checkedStatus)
                {
                    collageSingleLineTextView.setPaintFlags(collageSingleLineTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    collageSingleLineTextView.setTextColor(currentThemeTextColor2);
                }
                else
                {
                    collageSingleLineTextView.setPaintFlags(collageSingleLineTextView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    collageSingleLineTextView.setTextColor(currentThemeTextColor);
                }
            }
        }

        // Collage.
        {
            // The scroll view mirrors the collage, so hiding the collage anywhere above also hides
            // its container.
            collageScrollView.setVisibility(collageView.getVisibility());

            if (collageView.getVisibility() == View.VISIBLE)
            {
                List<ImageAttachment> attachments = collageView.getAttachments();
                // Attachments are handed over only when the list differs by equals, so rebinding
                // the same note leaves the collage untouched.
                if (!attachments.equals(imageAttachments))
                {
                    collageView.setAttachments(imageAttachments);
                }

                ViewGroup.MarginLayoutParams collageMarginLayoutParams = (ViewGroup.MarginLayoutParams) collageView.getLayoutParams();

                // With body text under the collage, the gap is mediumPadding. With no text, the
                // bottom margin becomes minus dividerHeight, pulling the next view up by one
                // divider; if dpToPx(1) gave 3, that margin would be -3 px.
                if (bodyTextView.getVisibility() == View.VISIBLE)
                {
                    collageMarginLayoutParams.setMargins(
                            collageMarginLayoutParams.leftMargin,
                            collageMarginLayoutParams.topMargin,
                            collageMarginLayoutParams.rightMargin,
                            this.mediumPadding);
                }
                else
                {
                    collageMarginLayoutParams.setMargins(
                            collageMarginLayoutParams.leftMargin,
                            collageMarginLayoutParams.topMargin,
                            collageMarginLayoutParams.rightMargin,
                            -this.dividerHeight);
                }
            }
        }

        final long currentDayInMillis;

        // Icons.
        {
            // A selected card shows the solid check. An unselected card still reports selected
            // while the is_selected tag set by onItemSelected is present, so a card being dragged
            // stays highlighted through a rebind. The outline check is hidden in both branches.
            if (selected)
            {
                holder.itemView.setSelected(true);
                checkCircleImageView.setVisibility(View.GONE);
                solidCheckCircleImageView.setVisibility(View.VISIBLE);
            }
            else
            {
                Object tag = holder.itemView.getTag(R.id.is_selected);
                if (tag != null) { holder.itemView.setSelected(true); }
                else { holder.itemView.setSelected(false); }
                checkCircleImageView.setVisibility(View.GONE);
                solidCheckCircleImageView.setVisibility(View.GONE);
            }

            // The host can force the solid check on for a position independently of selectedItems.
            if (this.host.isItemChecked(this, position))
            {
                checkCircleImageView.setVisibility(View.GONE);
                solidCheckCircleImageView.setVisibility(View.VISIBLE);
            }

            if (note.pinned)
            {
                pinImageView.setVisibility(View.VISIBLE);
            }
            else { pinImageView.setVisibility(View.GONE); }

            // The attachment and mic icons pick their black or white drawable from the card's
            // current colour, like the reminder icon.
            if (imageAttachments.isEmpty())
            {
                attachmentImageView.setVisibility(View.GONE);
            }
            else
            {
                attachmentImageView.setImageResource(ThemeHelper.isDarkColor(currentThemeColor) ?
                        R.drawable.baseline_attach_file_black_18 : R.drawable.baseline_attach_file_white_18);
                attachmentImageView.setVisibility(View.VISIBLE);
            }

            if (audioAttachments.isEmpty())
            {
                micImageView.setVisibility(View.GONE);
            }
            else
            {
                micImageView.setImageResource(ThemeHelper.isDarkColor(currentThemeColor) ?
                        R.drawable.baseline_mic_black_18 : R.drawable.baseline_mic_white_18);
                micImageView.setVisibility(View.VISIBLE);
            }

            // A positive value from host.getItemId for this section is treated as a day in millis.
            // The reminder icon then shows if the value getDayDifferenceMillis derives from that
            // day and the reminder time passes isAtOrAfterTime against now. Otherwise
            // ReminderUtils.isReminderActive decides for the whole note item. The value is kept
            // for the date text below.
            currentDayInMillis = this.host.getItemId(this);
            if (currentDayInMillis > 0)
            {
                final long reminderTimestamp = noteItem.plainNote.reminderTimestamp;
                if (reminderTimestamp > 0)
                {
                    final long reminderDayInMillis = ReminderUtils.getDayDifferenceMillis(
                            currentDayInMillis, reminderTimestamp);
                    if (ReminderUtils.isAtOrAfterTime(reminderType,
                            reminderDayInMillis, currentTimestamp))
                    {
                        reminderImageView.setImageResource(getReminderIcon(reminderType, currentThemeColor));
                        reminderImageView.setVisibility(View.VISIBLE);
                    }
                    else { reminderImageView.setVisibility(View.GONE); }
                }
                else { reminderImageView.setVisibility(View.GONE); }
            }
            else
            {
                if (ReminderUtils.isReminderActive(noteItem))
                {
                    reminderImageView.setImageResource(getReminderIcon(reminderType, currentThemeColor));
                    reminderImageView.setVisibility(View.VISIBLE);
                }
                else { reminderImageView.setVisibility(View.GONE); }
            }
        }

        // Reminder timestamp (Date text).
        {
            final long reminderTimestamp = note.reminderTimestamp;
            if (reminderTimestamp > 0)
            {
                // Because the switch runs on ordinals, moving a constant within
                // NoteListHost.DateDisplayMode changes which branch it takes.
                NoteListHost.DateDisplayMode dateDisplayMode = this.host.getDateDisplayMode();
                // Cases are the ordinals of NoteListHost.DateDisplayMode.
                switch (dateDisplayMode.ordinal())
                {
                    case 0:
                    {
                        reminderTimestampTextView.setVisibility(View.GONE);
                        break;
                    }

                    case 1:
                    {
                        // A DateTime reminder shows its own time. An AllDay reminder instead shows
                        // the section's day as a relative date. The last argument to
                        // formatRelativeDate is true for every layout except List and CompactList.
                        if (reminderType == NoteMode.ReminderType.DateTime)
                        {
                            reminderTimestampTextView.setText(
                                    AppUtils.formatTime(reminderTimestamp));
                        }
                        else
                        {
                            AppUtils.checkState(reminderType == NoteMode.ReminderType.AllDay);

                            // The AllDay text formats the section's day, so it needs the positive
                            // day value kept by the icon block above.
                            AppUtils.checkState(currentDayInMillis > 0);

                            boolean notListLayout = true;
                            if ((currentLayout == LayoutType.List) ||
                                    (currentLayout == LayoutType.CompactList))
                            {
                                notListLayout = false;
                            }

                            reminderTimestampTextView.setText(AppUtils.formatRelativeDate(
                                    currentDayInMillis, AppUtils.DateStyle.DateOnly,
                                    true, notListLayout));
                        }

                        reminderTimestampTextView.setTextColor(currentThemeTextColor2);
                        reminderTimestampTextView.setVisibility(View.VISIBLE);
                        break;
                    }

                    case 2:
                    case 3:
                    {
                        // Modes 2 and 3 show the reminder's active timestamp, but only once
                        // isAtOrAfterTime holds against now. AllDay uses DateOnly; other types use
                        // TimeInOtherDay in ACTIVE_DATE_AND_TIME mode and NoTimeInOtherDay
                        // otherwise.
                        final long reminderActiveTimestamp = note.reminderActiveTimestamp;
                        if (ReminderUtils.isAtOrAfterTime(reminderType, reminderActiveTimestamp, currentTimestamp))
                        {
                            AppUtils.DateStyle dateStyle;
                            if (reminderType == NoteMode.ReminderType.AllDay)
                            {
                                dateStyle = AppUtils.DateStyle.DateOnly;
                            }
                            else
                            {
                                dateStyle = dateDisplayMode == NoteListHost.DateDisplayMode.ACTIVE_DATE_AND_TIME ?
                                        AppUtils.DateStyle.TimeInOtherDay : AppUtils.DateStyle.NoTimeInOtherDay;
                            }

                            boolean notListLayout = true;
                            if ((currentLayout == LayoutType.List) ||
                                    (currentLayout == LayoutType.CompactList))
                            {
                                notListLayout = false;
                            }

                            reminderTimestampTextView.setText(AppUtils.formatRelativeDate(
                                    reminderActiveTimestamp, dateStyle, true,
                                    notListLayout));

                            reminderTimestampTextView.setTextColor(currentThemeTextColor2);
                            reminderTimestampTextView.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            reminderTimestampTextView.setVisibility(View.GONE);
                        }

                        break;
                    }

                    default:
                    {
                        // Reached only by an ordinal with no case above.
                        AppUtils.checkState(false);
                    }
                }
            }
            else
            {
                reminderTimestampTextView.setVisibility(View.GONE);
            }
        }

        // Bottom layout visibility.
        if ((labelTextView.getVisibility() == View.VISIBLE) ||
                (reminderTimestampTextView.getVisibility() == View.VISIBLE))
        {
            // Each container's visibility is derived from its children only after all children are
            // settled, so any new change to a child's visibility must be made above this point.
            bottomLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            bottomLayout.setVisibility(View.GONE);
        }

        // Body layout visibility.
        if ((bodyTextView.getVisibility() == View.VISIBLE) ||
                (collageSingleLineTextView.getVisibility() == View.VISIBLE) ||
                (collageView.getVisibility() == View.VISIBLE) ||
                (lockedInBodyImageView.getVisibility() == View.VISIBLE))
        {
            bodyLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            bodyLayout.setVisibility(View.GONE);
        }

        // Icon visibility.
        if ((smallLockedImageView.getVisibility() == View.GONE) &&
                (attachmentImageView.getVisibility() == View.GONE) &&
                (micImageView.getVisibility() == View.GONE) &&
                (reminderImageView.getVisibility() == View.GONE) &&
                (pinImageView.getVisibility() == View.GONE))
        {
            // The icon row hides only when all five icons are GONE; an INVISIBLE icon keeps the
            // row.
            iconLayout.setVisibility(View.GONE);
        }
        else
        {
            iconLayout.setVisibility(View.VISIBLE);
        }

        // Header visibility.
        if ((iconLayout.getVisibility() == View.VISIBLE) ||
                (titleTextView.getVisibility() == View.VISIBLE))
        {
            // The header stays when either the title or the icon row shows on its own.
            headerLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            headerLayout.setVisibility(View.GONE);
        }

        if (dateTimeTextView.getVisibility() == View.VISIBLE)
        {
            dateTimeFrameLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            dateTimeFrameLayout.setVisibility(View.GONE);
        }

        // Snapshot of the final container states, used for the RelativeLayout rules below.
        boolean headerVisibility = (headerLayout.getVisibility() == View.VISIBLE);
        boolean bodyVisibility = (bodyLayout.getVisibility() == View.VISIBLE);
        boolean bottomVisibility = (bottomLayout.getVisibility() == View.VISIBLE);
        boolean dateTimeVisibility = (dateTimeFrameLayout.getVisibility() == View.VISIBLE);

        // Item card size.
        {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();

            if (currentLayout == LayoutType.Grid)
            {
                // Grid gives its one icon slot to the mic when both the mic and attachment icons
                // would show. The card height is fixed to the column width, so cards are square.
                if (micImageView.getVisibility() == View.VISIBLE)
                {
                    attachmentImageView.setVisibility(View.GONE);
                }

                params.height = this.getItemHeight(currentLayout);

                // In fixed-height grid cards the header is top-aligned and the body fills the
                // space between header and bottom. The bottom is pinned to the card's bottom, with
                // BELOW cleared from any earlier list-mode bind.
                RelativeLayout.LayoutParams headerParams =
                        (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
                applyBottomRules(headerParams, bodyVisibility);

                RelativeLayout.LayoutParams bodyParams =
                        (RelativeLayout.LayoutParams) bodyLayout.getLayoutParams();
                bodyParams.addRule(RelativeLayout.BELOW, R.id.header_relative_layout);
                bodyParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                bodyParams.addRule(RelativeLayout.ABOVE, R.id.bottom_relative_layout);

                RelativeLayout.LayoutParams bottomParams =
                        (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
                bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, ~0);
                bottomParams.addRule(RelativeLayout.BELOW, 0);
            }
            else if (currentLayout == LayoutType.CompactGrid)
            {
                // CompactGrid drops the attachment, mic and reminder icons whatever was decided
                // above, then uses the same square height and rules as Grid.
                attachmentImageView.setVisibility(View.GONE);
                micImageView.setVisibility(View.GONE);
                reminderImageView.setVisibility(View.GONE);

                params.height = this.getItemHeight(currentLayout);

                RelativeLayout.LayoutParams headerParams =
                        (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
                applyBottomRules(headerParams, bodyVisibility);

                RelativeLayout.LayoutParams bodyParams =
                        (RelativeLayout.LayoutParams) bodyLayout.getLayoutParams();
                bodyParams.addRule(RelativeLayout.BELOW, R.id.header_relative_layout);
                bodyParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                bodyParams.addRule(RelativeLayout.ABOVE, R.id.bottom_relative_layout);

                RelativeLayout.LayoutParams bottomParams =
                        (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
                bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, ~0);
                bottomParams.addRule(RelativeLayout.BELOW, 0);
            }
            else if (currentLayout == LayoutType.StaggeredGrid)
            {
                if (micImageView.getVisibility() == View.VISIBLE)
                {
                    attachmentImageView.setVisibility(View.GONE);
                }

                // StaggeredGrid and the list layouts wrap their content and use the three apply
                // helpers. Those helpers set or clear every rule the grid branches touch.
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                applyTopAlignRules(
                        (RelativeLayout.LayoutParams) headerLayout.getLayoutParams(),
                        bodyVisibility, bottomVisibility);
                applyHeaderBelowRules(
                        (RelativeLayout.LayoutParams) bodyLayout.getLayoutParams(),
                        headerVisibility, bottomVisibility);
                applyFooterRules((RelativeLayout.LayoutParams) bottomLayout.getLayoutParams(),
                        bodyVisibility);
            }
            else
            {
                AppUtils.checkState((currentLayout == LayoutType.List ||
                        currentLayout == LayoutType.CompactList));

                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                applyTopAlignRules(
                        (RelativeLayout.LayoutParams) headerLayout.getLayoutParams(),
                        bodyVisibility, bottomVisibility);
                applyHeaderBelowRules(
                        (RelativeLayout.LayoutParams) bodyLayout.getLayoutParams(),
                        headerVisibility, bottomVisibility);
                applyFooterRules((RelativeLayout.LayoutParams) bottomLayout.getLayoutParams(),
                        bodyVisibility);

                // Only in the list layouts is the date frame positioned: it is top-aligned when
                // the body or bottom shows, and centred vertically otherwise.
                if (dateTimeVisibility)
                {
                    RelativeLayout.LayoutParams dateTimeParams = (RelativeLayout.LayoutParams) dateTimeFrameLayout.getLayoutParams();
                    if (bodyVisibility || bottomVisibility)
                    {
                        dateTimeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, ~0);
                        dateTimeParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                    }
                    else
                    {
                        dateTimeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                        dateTimeParams.addRule(RelativeLayout.CENTER_VERTICAL, ~0);
                    }
                }
            }
        }

        // Header margins.
        {
            // Only the bottom margin changes; left, top and right keep their layout values.
            ViewGroup.MarginLayoutParams headerMarginLayoutParams = (ViewGroup.MarginLayoutParams) headerLayout.getLayoutParams();
            if ((bottomLayout.getVisibility() == View.GONE) &&
                    (bodyLayout.getVisibility() == View.GONE))
            {
                // If title of the card is the only visible item, then no padding is added below it.
                headerMarginLayoutParams.setMargins(
                        headerMarginLayoutParams.leftMargin,
                        headerMarginLayoutParams.topMargin,
                        headerMarginLayoutParams.rightMargin,
                        0);
            }
            else
            {
                headerMarginLayoutParams.setMargins(
                        headerMarginLayoutParams.leftMargin,
                        headerMarginLayoutParams.topMargin,
                        headerMarginLayoutParams.rightMargin,
                        this.largePadding);
            }
        }

        // The host's current note gets a one-off background animation, and
        // host.onNoteChanged(null) is called first, during the bind. The theme's cardAnimationList
        // drawable is loaded and its second frame's card_shape layer is recoloured to that note's
        // colour. It is then wrapped in a FrameAnimation whose finish listener swaps in a normal
        // card selector of the same colour.
        if (isCurrentNote) // The card color is animated.
        {
            this.host.onNoteChanged(null);

            final View itemView = holder.itemView;

            final int frameColor = currentNoteItem.plainNote.getThemeColor();

            TypedValue tv = new TypedValue();

            Context context = ((Fragment) this.host).getContext();
            Resources.Theme theme = context.getTheme();
            Resources resources = context.getResources();

            // resolveAttribute with resolveRefs true leaves the drawable's resource id in
            // tv.resourceId. From Lollipop the drawable is loaded against the theme.
            theme.resolveAttribute(R.attr.cardAnimationList, tv, true);
            final AnimationDrawable animDrawable;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                animDrawable = (AnimationDrawable) resources.getDrawable(tv.resourceId, theme);
            }
            else
            {
                animDrawable = (AnimationDrawable)resources.getDrawable(tv.resourceId);
            }

            // Frame 1 is the second frame, so the animation list must have at least two frames. If
            // that frame isn't a LayerDrawable with a GradientDrawable card_shape, it keeps its
            // own colour.
            final Drawable secondDrawable = animDrawable.getFrame(1);
            if (secondDrawable instanceof LayerDrawable)
            {
                Drawable shapeDrawable = ((LayerDrawable) secondDrawable).findDrawableByLayerId(R.id.card_shape);
                if (shapeDrawable instanceof GradientDrawable)
                {
                    ((GradientDrawable) shapeDrawable).setColor(frameColor);
                }
            }

            FrameAnimation collapseDrawableWrapper = new FrameAnimation(
                    animDrawable);
            collapseDrawableWrapper.finishListener =
                    new FrameAnimation.OnFinishListener()
                    {

                        @Override
                        public void onFinished()
                        {
                            final Drawable cardSelector = createCardSelector(frameColor);

                            // A fragment with no context yields no selector, and the finished
                            // animation drawable then stays as the background.
                            if (cardSelector == null) { return; }

                            if (Build.VERSION.SDK_INT >= 16)
                            {
                                itemView.setBackground(cardSelector);
                            }
                            else
                            {
                                itemView.setBackgroundDrawable(cardSelector);
                            }
                        }
                    };

            final int duration = this.mediumAnimDuration;
            // The wrapper becomes the background before its fade times are set and it is started;
            // both fades use the theme's medium animation time. API 16 added setBackground, and
            // older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16)
            {
                itemView.setBackground(collapseDrawableWrapper);
            }
            else
            {
                itemView.setBackgroundDrawable(collapseDrawableWrapper);
            }
            collapseDrawableWrapper.setEnterFadeDuration(duration);
            collapseDrawableWrapper.setExitFadeDuration(duration);
            collapseDrawableWrapper.start();
        }
        else
        {
            // Other cards recolour their existing background in place with the note's own colour
            // rather than the selection colour. A background that isn't the expected selector type
            // is left unchanged.
            final Drawable drawable = holder.itemView.getBackground();
            this.setCardColor(drawable, themeColor);
        }
    }

    /**
     * Reads the values that depend on the theme. Without an attached context it builds a
     * ContextThemeWrapper around the application with the Main theme style, so construction works
     * before the fragment attaches. cardSelectedColor is read from tv.data, which holds the colour
     * itself when the attribute is a colour value.
     */
    public final void loadThemeValues()
    {
        Context context = ((Fragment) this.host).getContext();
        if (context == null)
        {
            context = new ContextThemeWrapper(RenvoVoApplication.instance,
                    ThemeHelper.getThemeStyle(ThemeMode.Main));
        }

        TypedValue tv = new TypedValue();
        Resources.Theme theme = context.getTheme();
        Resources resources = context.getResources();

        int duration = resources.getInteger(android.R.integer.config_mediumAnimTime);
        this.mediumAnimDuration = duration;

        theme.resolveAttribute(R.attr.cardSelectedColor, tv, true);
        this.selectedColor = tv.data;
    }

    public final Drawable createCardSelector(int color)
    {
        Context context = ((Fragment) this.host).getContext();
        // Returns null when the fragment has no context, and callers then keep the current
        // background.
        if (context == null) { return null; }

        TypedValue tv = new TypedValue();
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();

        theme.resolveAttribute(R.attr.cardSelector, tv, true);
        final Drawable cardSelector;
        // From Lollipop the drawable is inflated against the theme, so theme attributes inside it
        // resolve.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            cardSelector = resources.getDrawable(tv.resourceId, theme);
        }
        else
        {
            cardSelector = resources.getDrawable(tv.resourceId);
        }

        setCardColor(cardSelector, color);
        return cardSelector;
    }

    /**
     * On Lollipop and later the drawable must be a RippleDrawable whose card_selector_for_ripple
     * layer is a StateListDrawable; earlier versions expect the StateListDrawable directly. Any
     * other drawable, or a ripple without that layer, returns unchanged, and a ripple layer of
     * another type fails the cast.
     */
    public final void setCardColor(Drawable drawable, int color)
    {
        final StateListDrawable cardSelector;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            if (drawable instanceof RippleDrawable)
            {
                Drawable drawable2 =
                        ((RippleDrawable) drawable).
                                findDrawableByLayerId(R.id.card_selector_for_ripple);

                cardSelector = (StateListDrawable) drawable2;
            }
            else
            {
                cardSelector = null;
            }
        }
        else
        {
            if (drawable instanceof StateListDrawable)
            {
                cardSelector = (StateListDrawable) drawable;
            }
            else
            {
                cardSelector = null;
            }
        }

        if (cardSelector == null) { return; }

        // The selector is mutated first so its state and children belong to this drawable only.
        cardSelector.mutate();

        final DrawableContainer.DrawableContainerState drawableContainerState =
                (DrawableContainer.DrawableContainerState) cardSelector.getConstantState();

        // getChildren can return an array longer than the child count, so the index comes from
        // getChildCount rather than the array length.
        Drawable[] drawables = drawableContainerState.getChildren();
        // The last child of the state list is taken as the unselected card, so the card's resting
        // colour depends on the selector drawable listing its unselected state last. The colour is
        // written into this drawable's own mutated state, so other cards keep their colours.
        Drawable unselectedDrawable = drawables[drawableContainerState.getChildCount() - 1];
        // Only a LayerDrawable with a GradientDrawable layer card_shape is recoloured; anything
        // else keeps the colour it was inflated with.
        if (unselectedDrawable instanceof LayerDrawable)
        {
            Drawable shapeDrawable = ((LayerDrawable) unselectedDrawable).findDrawableByLayerId(R.id.card_shape);

            if (shapeDrawable instanceof GradientDrawable)
            {
                ((GradientDrawable) shapeDrawable).setColor(color);
            }
        }
    }

    /**
     * Subtracts one smallPadding on each outer edge and two per gap between columns, then divides
     * evenly with integer division. For example, a width of 1080, smallPadding of 24 and 2 columns
     * give (1080 - 48 - 48) / 2 = 492. Before layout the width is 0, giving a non-positive result
     * that getItemHeight won't cache; zero columns would divide by zero.
     */
    public final int calculateColumnWidth(int columns)
    {
        return (this.host.getRecyclerView().getWidth() -
                2 * this.smallPadding -
                2 * (columns - 1) * this.smallPadding) / columns;
    }

    /**
     * Only the two grid layouts have a fixed height, each equal to the column width. The height is
     * cached per orientation and per grid type and reused while positive. Any other layout reaches
     * checkState(false) and returns -1.
     */
    public final int getItemHeight(LayoutType currentLayout)
    {
        if (AppUtils.isLandscape())
        {
            if (currentLayout == LayoutType.Grid)
            {
                if (this.gridHeightPx > 0)
                {
                    return this.gridHeightPx;
                }
                else
                {
                    this.gridHeightPx = calculateColumnWidth(AppUtils.getGridColumnCount(this.host.getViewOption()));
                    return this.gridHeightPx;
                }
            }
            else if (currentLayout == LayoutType.CompactGrid)
            {
                if (this.compactGridHeightPx > 0)
                {
                    return this.compactGridHeightPx;
                }
                else
                {
                    this.compactGridHeightPx = calculateColumnWidth(AppUtils.getGridColumnCount(this.host.getViewOption()));
                    return this.compactGridHeightPx;
                }
            }
            else
            {
                AppUtils.checkState(false);
                return -1;
            }
        }
        else // Portrait.
        {
            if (currentLayout == LayoutType.Grid)
            {
                if (this.gridHeightCache > 0)
                {
                    return this.gridHeightCache;
                }
                else
                {
                    this.gridHeightCache = calculateColumnWidth(AppUtils.getGridColumnCount(this.host.getViewOption()));
                    return this.gridHeightCache;
                }
            }
            else if (currentLayout == LayoutType.CompactGrid)
            {
                if (this.compactGridHeightCache > 0)
                {
                    return this.compactGridHeightCache;
                }
                else
                {
                    this.compactGridHeightCache = calculateColumnWidth(AppUtils.getGridColumnCount(this.host.getViewOption()));
                    return this.compactGridHeightCache;
                }
            }
            else
            {
                AppUtils.checkState(false);
                return -1;
            }
        }
    }

    public List<NoteItem> getItems()
    {
        // The list belongs to the host and is fetched on every call, so section positions index
        // straight into it.
        return this.host.getItemNotes(this);
    }

    public List<NoteItem> getNotes()
    {
        // Returns the same list as getItems.
        return getItems();
    }

    /**
     * Keys are read in ItemList order, and a key outside the current list is skipped. For example,
     * keys 1 and 5 with three items return only item 1. The result is a new list, so callers may
     * change it.
     */
    public List<NoteItem> getSelectedItems()
    {
        final List<NoteItem> items = this.getItems();

        final int itemCount = items.size();
        final int selectedItemCount = this.selectedItems.size();

        List<NoteItem> selectedNotes = new ArrayList<>(selectedItemCount);

        for (int i = 0; i < selectedItemCount; ++i)
        {
            int index = this.selectedItems.keyAt(i);

            if (AppUtils.isIndexInRange(index, itemCount))
            {
                NoteItem item = items.get(index);
                selectedNotes.add(item);
            }
        }

        return selectedNotes;
    }

    public int getSelectedCount()
    {
        // Counts keys, including any outside the current list, so it can exceed
        // getSelectedItems().size().
        return this.selectedItems.size();
    }

    public class ActionViewHolder
            extends RecyclerView.ViewHolder
    {
        public final LinearLayout containerLayout;
        public final ImageView imageView;
        public final TextView textView;

        public ActionViewHolder(View view)
        {
            super(view);
            this.containerLayout = (LinearLayout) view.findViewById(
                    R.id.linear_layout);
            this.imageView = (ImageView) view.findViewById(
                    R.id.image_view);
            this.textView = (TextView) view.findViewById(
                    R.id.text_view);

            AppUtils.applyTypeface(this.textView, AppUtils.FontHolder.robotoMedium);

            // The host's click listener is read once, when the holder is created, and with none
            // the container is made not clickable. A later change to the host's listener doesn't
            // reach existing holders.
            final View.OnClickListener clickListener = NoteListAdapter.this.host.getClickListener();
            if (clickListener == null)
            {
                containerLayout.setClickable(false);
            }
            else
            {
                containerLayout.setClickable(true);
                containerLayout.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * lastLayoutMode starts null, so until a mode is recorded every bind treats the layout as
     * changed. The constructor's own one-shot listener covers the first layout pass in
     * staggered-grid mode.
     */
    public class SpacerViewHolder
            extends RecyclerView.ViewHolder
    {
        public final View spacerView;
        public LayoutType lastLayoutMode;

        public SpacerViewHolder(final View itemView)
        {
            super(itemView);

            this.spacerView = itemView.findViewById(R.id.view);

            itemView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener()
                    {
                        // Called after the layout is done, including span size.
                        @Override
                        public boolean onPreDraw()
                        {
                            ViewGroup.LayoutParams params_ = itemView.getLayoutParams();

                            if (params_ instanceof StaggeredGridLayoutManager.LayoutParams)
                            {
                                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) params_;
                                params.setFullSpan(true);
                                itemView.setLayoutParams(params);

                                host.onLayoutReady();
                                lastLayoutMode = RenvoVoOptions.INSTANCE.getLayout(host.getViewOption());
                            }

                            itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                            return true;
                        }
                    });
        }
    }

    /**
     * Same full-span handling as the spacer holder, applied to the section title row.
     */
    public class HeaderViewHolder
            extends RecyclerView.ViewHolder
    {
        public final TextView headerText;
        public LayoutType lastLayoutMode;

        public HeaderViewHolder(final View itemView)
        {
            super(itemView);

            this.headerText = (TextView) itemView.findViewById(
                    R.id.header_text_view);
            AppUtils.applyTypeface(this.headerText, AppUtils.FontHolder.robotoMedium);

            itemView.getViewTreeObserver().addOnPreDrawListener(
            new ViewTreeObserver.OnPreDrawListener ()
            {
                // Called after the layout is done, including span size.
                @Override
                public boolean onPreDraw()
                {
                    ViewGroup.LayoutParams params_ = itemView.getLayoutParams();

                    if (params_ instanceof StaggeredGridLayoutManager.LayoutParams)
                    {
                        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) params_;
                        params.setFullSpan(true);
                        itemView.setLayoutParams(params);

                        host.onLayoutReady();
                        lastLayoutMode = RenvoVoOptions.INSTANCE.getLayout(host.getViewOption());
                    }

                    itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
        }
    }

    /**
     * Looks up every child once. Text sizes and typefaces are applied only here, so changing those
     * settings affects only holders created afterwards. As a DragStateListener it marks the card
     * while it is dragged.
     */
    public class NoteViewHolder
            extends RecyclerView.ViewHolder
            implements DragStateListener
    {

        public final RelativeLayout headerLayout;
        public final TextView titleText;

        public final LinearLayout bodyLayout;
        public final ScrollView collageScroll;
        public final TextView collageSingleLine;
        public final CollageView collageView;
        public final EllipsizeTextView bodyText;
        public final ImageView lockedInBody;

        public final ImageView lockedIcon;
        public final ImageView checkCircle;
        public final ImageView solidCheckCircle;

        public final LinearLayout iconLayout;
        public final ImageView smallLockedIcon;
        public final ImageView attachmentIcon;
        public final ImageView micIcon;
        public final ImageView reminderIcon;
        public final ImageView pinIcon;

        public final RelativeLayout bottomLayout;
        public final TextView labelText;
        public final TextView reminderTimestampText;

        public final FrameLayout dateTimeFrame;
        public final TextView dateTimeText;
        /**
         * Holds longestDateText in the same size and typeface as dateTimeText.
         */
        public final TextView fakeDateTimeText;

        public NoteViewHolder(View v)
        {
            super(v);
            this.headerLayout = v.findViewById(R.id.header_relative_layout);
            this.titleText = v.findViewById(R.id.title_text_view);

            this.bodyLayout = v.findViewById(R.id.body_linear_layout);
            this.collageScroll = v.findViewById(R.id.collage_scroll_view);
            this.collageSingleLine = v.findViewById(R.id.single_line_text_view_for_collage_view);
            this.collageView = v.findViewById(R.id.collage_view);
            this.bodyText = v.findViewById(R.id.body_text_view);
            this.lockedInBody = v.findViewById(R.id.locked_image_view_in_body);

            this.lockedIcon = v.findViewById(R.id.locked_image_view);
            this.checkCircle = v.findViewById(R.id.check_circle_image_view);
            this.solidCheckCircle = v.findViewById(R.id.solid_check_circle_image_view);

            this.iconLayout = v.findViewById(R.id.icon_linear_layout);
            this.smallLockedIcon = v.findViewById(R.id.small_locked_image_view);
            this.attachmentIcon = v.findViewById(R.id.attachment_image_view);
            this.micIcon = v.findViewById(R.id.mic_image_view);
            this.reminderIcon = v.findViewById(R.id.reminder_image_view);
            this.pinIcon = v.findViewById(R.id.pin_image_view);

            this.bottomLayout = v.findViewById(R.id.bottom_relative_layout);
            this.labelText = v.findViewById(R.id.label_text_view);
            this.reminderTimestampText = v.findViewById(R.id.reminder_timestamp_text_view);

            this.dateTimeFrame = v.findViewById(R.id.date_time_frame_layout);
            this.dateTimeText = v.findViewById(R.id.date_time_text_view);
            this.fakeDateTimeText = v.findViewById(R.id.fake_date_time_text_view);

            // Sizes are in scaled pixels. The title and both date views share one size, and the
            // body and caption share the other.
            float titleTextSize = ThemeHelper.getTitleTextSize();
            float listTextSize = ThemeHelper.getBodyTextSize();
            {
                this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
                this.dateTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
                this.fakeDateTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);

                this.collageSingleLine.setTextSize(TypedValue.COMPLEX_UNIT_SP, listTextSize);
                this.bodyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, listTextSize);
            }

            Typeface titleTypeface = kx1.c1();
            Typeface bodyTypeface = kx1.A0();
            AppUtils.applyTypeface(this.titleText, titleTypeface);
            AppUtils.applyTypeface(this.dateTimeText, titleTypeface);
            AppUtils.applyTypeface(this.fakeDateTimeText, titleTypeface);

            AppUtils.applyTypeface(this.collageSingleLine, bodyTypeface);
            AppUtils.applyTypeface(this.bodyText, bodyTypeface);

            AppUtils.applyTypeface(this.labelText, AppUtils.FontHolder.robotoRegular);
            AppUtils.applyTypeface(this.reminderTimestampText, AppUtils.FontHolder.robotoRegular);

            // The longest of the possible date texts, computed once from a sample date.
            {
                // Formats one fixed sample moment three ways, all in the system zone: as a time
                // (12- or 24-hour by the current setting), as a date without the year and as a
                // date with the year. It keeps the longest by character count. The sample's hour,
                // minute, month and day all have two digits.
                if (NoteListAdapter.longestDateText == null)
                {
                    final int hour = 23;
                    final int minute = 59;
                    final int year = 2020;
                    final int month = 12;
                    final int day = 31;

                    LocalDateTime localDate = LocalDateTime.of(year, month, day, hour, minute);
                    ZonedDateTime date = ZonedDateTime.of(
                            localDate, ZoneId.systemDefault());

                    long timestamp = ReminderUtils.toMillis(date);

                    String now;
                    if (RenvoVoOptions.get24HourClock())
                    {
                        now = AppUtils.time24Format.get().format(timestamp);
                    }
                    else
                    {
                        now = AppUtils.timeFormat.get().format(timestamp);
                    }

                    String now2 = AppUtils.dateWithoutYearFormat.get().format(timestamp);
                    String now3 = AppUtils.dateWithYearFormat.get().format(timestamp);

                    String[] array = new String[]{now2, now};

                    String longerDate = now3;
                    // Starts from the with-year text, so only a strictly longer time or short date
                    // can replace it, and ties keep the with-year text.
                    int maxLength = longerDate.length();

                    for (int i = 0; i < array.length; ++i)
                    {
                        String d = array[i];

                        int n = d.length();
                        if (n > maxLength)
                        {
                            longerDate = d;
                            maxLength = n;
                        }
                    }

                    NoteListAdapter.longestDateText = longerDate;
                }
            }

            this.fakeDateTimeText.setText(NoteListAdapter.longestDateText);

            // Clicks ignore rows the RecyclerView can't place (NO_POSITION is -1) or rows past the
            // adapter's count, then turn the adapter position into this section's key. In
            // selection mode the key is toggled and the card updated at once without a rebind. The
            // host's listener hears every click either way.
            v.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    int currentPosition = NoteListAdapter.this.host.getRecyclerView().getChildAdapterPosition(view);
                    SectionedRecyclerViewAdapter adapterHelper = host.getAdapterHelper();
                    int itemCount = adapterHelper.getItemCount();

                    if ((currentPosition < 0) || (currentPosition >= itemCount)) { return; }

                    final int key = adapterHelper.getPositionInSection(currentPosition);
                    if (host.isSelectionMode())
                    {
                        NoteListAdapter.toggleSelection(NoteListAdapter.this, key);

                        boolean selected = selectedItems.get(key, false);
                        view.setSelected(selected);
                        checkCircle.setVisibility(View.GONE);
                        solidCheckCircle.setVisibility(!selected ? View.GONE : View.VISIBLE);

                        bindSelection(key, selected);
                    }

                    NoteListAdapter.this.host.getSelectionListener().onItemClick(NoteListAdapter.this, view, key);
                }
            });

            // Long-click selection is wired only when host.isEmpty2() is true at holder creation.
            // It toggles selection even outside selection mode, updates the card, tells the host,
            // and returns true so the press is consumed.
            if (NoteListAdapter.this.host.isEmpty2())
            {
                v.setOnLongClickListener(
                        new View.OnLongClickListener()
                        {
                            @Override
                            public boolean onLongClick(View view)
                            {
                                int currentPosition = NoteListAdapter.this.host.getRecyclerView().getChildAdapterPosition(view);
                                SectionedRecyclerViewAdapter adapterHelper = host.getAdapterHelper();
                                int itemCount = adapterHelper.getItemCount();

                                if ((currentPosition < 0) || (currentPosition >= itemCount)) { return true; }

                                final int key = adapterHelper.getPositionInSection(currentPosition);

                                NoteListAdapter.toggleSelection(NoteListAdapter.this, key);

                                boolean selected = selectedItems.get(key, false);
                                view.setSelected(selected);
                                checkCircle.setVisibility(View.GONE);
                                solidCheckCircle.setVisibility(!selected ? View.GONE : View.VISIBLE);

                                bindSelection(key, selected);

                                NoteListAdapter.this.host.getSelectionListener().onItemLongClick(NoteListAdapter.this, view, key);

                                return true;
                            }
                        });
            }
        }

        /**
         * Recolours a card for a new selection state without a full rebind; position is the
         * section key and must index getItems(). Checklist text is rebuilt because its spans were
         * built for the old card colour, while other notes only change text colour. Every icon
         * gets its drawable for the new colour, visible or not, and no visibility changes.
         */
        public final void bindSelection(int position, boolean selected)
        {
            final Note note = NoteListAdapter.this.getItems().get(position).plainNote;
            final boolean checkedStatus = note.checked;
            final NoteMode.ReminderType reminderType = note.reminderType;

            int currentThemeColor = selected ? NoteListAdapter.this.selectedColor : note.getThemeColor();
            int currentThemeTextColor = ThemeHelper.getNoteSchemeTextColor(currentThemeColor);
            int currentThemeTextColor2 = ThemeHelper.getNoteSecondaryTextColor(currentThemeColor);

            if (checkedStatus)
            {
                titleText.setTextColor(currentThemeTextColor2);
                dateTimeText.setTextColor(currentThemeTextColor2);
            }
            else
            {
                titleText.setTextColor(currentThemeTextColor);
                dateTimeText.setTextColor(currentThemeTextColor);
            }

            if (note.noteType == Note.NoteType.Checklist)
            {
                if (this.collageSingleLine.getVisibility() == View.VISIBLE)
                {
                    final SpannableStringBuilder spannedText = note.
                            getSpannedTextSingleLine(((Fragment) NoteListAdapter.this.host).getContext(), currentThemeColor);
                    this.collageSingleLine.setText(spannedText, TextView.BufferType.SPANNABLE);
                }
                if (this.bodyText.getVisibility() == View.VISIBLE)
                {
                    final RenvoVoOptions options = RenvoVoOptions.INSTANCE;
                    final LayoutType currentLayout = options.getLayout(NoteListAdapter.this.host.getViewOption());

                    final int listViewRow = RenvoVoOptions.getListViewRow();
                    if ((currentLayout == LayoutType.CompactList) || ((currentLayout == LayoutType.List) && (listViewRow == 1)))
                    {
                        final SpannableStringBuilder spannedText = note.
                                getSpannedTextSingleLine(((Fragment) NoteListAdapter.this.host).getContext(), currentThemeColor);
                        this.bodyText.setText(spannedText, TextView.BufferType.SPANNABLE);
                    }
                    else
                    {
                        final SpannableStringBuilder spannedText = note.
                                getSpannedText(((Fragment) NoteListAdapter.this.host).getContext(), currentThemeColor);
                        this.bodyText.setText(spannedText, TextView.BufferType.SPANNABLE);
                    }
                }

                this.collageSingleLine.setTextColor(currentThemeTextColor);
                this.bodyText.setTextColor(currentThemeTextColor);
            }
            else
            {
                if (checkedStatus)
                {
                    this.collageSingleLine.setTextColor(currentThemeTextColor2);
                    this.bodyText.setTextColor(currentThemeTextColor2);
                }
                else
                {
                    this.collageSingleLine.setTextColor(currentThemeTextColor);
                    this.bodyText.setTextColor(currentThemeTextColor);
                }
            }

            this.labelText.setTextColor(currentThemeTextColor2);
            this.reminderTimestampText.setTextColor(currentThemeTextColor2);

            this.smallLockedIcon.setImageResource(ThemeHelper.getSmallLockIconRes(currentThemeColor));
            this.lockedInBody.setImageResource(ThemeHelper.getLockIconRes(currentThemeColor));
            this.lockedIcon.setImageResource(ThemeHelper.getLockIconRes(currentThemeColor));

            this.attachmentIcon.setImageResource(ThemeHelper.isDarkColor(currentThemeColor) ?
                    R.drawable.baseline_attach_file_black_18 : R.drawable.baseline_attach_file_white_18);
            this.micIcon.setImageResource(ThemeHelper.isDarkColor(currentThemeColor) ?
                    R.drawable.baseline_mic_black_18 : R.drawable.baseline_mic_white_18);
            this.reminderIcon.setImageResource(NoteListAdapter.getReminderIcon(reminderType, currentThemeColor));
        }

        /**
         * Called when a drag ends. The drag tag is cleared first so later binds stop treating the
         * card as selected. Outside selection mode every mark is removed; inside it, the card
         * stays highlighted only if its key is still selected.
         */
        @Override
        public void onItemCleared()
        {
            this.itemView.setTag(R.id.is_selected, null);

            NoteListAdapter.this.host.getSelectionListener().onClear();

            if (!NoteListAdapter.this.host.isSelectionMode())
            {
                this.itemView.setSelected(false);
                this.checkCircle.setVisibility(View.GONE);
                this.solidCheckCircle.setVisibility(View.GONE);
            }
            else
            {
                int key;
                int currentPosition = this.getAdapterPosition();
                try
                {
                    // getAdapterPosition can be -1 once the row is gone, and this lookup may then
                    // throw IndexOutOfBoundsException. The handler then returns and leaves the
                    // card as it is.
                    key = NoteListAdapter.this.host.getAdapterHelper().getPositionInSection(currentPosition);
                }
                catch (IndexOutOfBoundsException ex)
                {
                    ex.getMessage();
                    return;
                }

                if (!NoteListAdapter.this.selectedItems.get(key, false))
                {
                    this.itemView.setSelected(false);
                }
            }
        }

        /**
         * Marks the card for the drag in two ways: its selected state now, and the is_selected tag
         * that onBindItemViewHolder reads so a rebind during the drag keeps it highlighted.
         */
        @Override
        public void onItemSelected()
        {
            this.itemView.setSelected(true);
            this.itemView.setTag(R.id.is_selected, Boolean.TRUE);
        }
    }
}
