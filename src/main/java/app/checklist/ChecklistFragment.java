/*
 * Runs one section of a sectioned RecyclerView checklist: either the unchecked section, with an
 * image collage header and an add-item footer, or the checked section, with a collapsible header.
 * Rows come from lists held by the owning ChecklistFragment2. Per-row state such as the selection
 * range lives on the ChecklistItem objects, so a recycled holder can rebuild its focus and cursor
 * when it is bound again. The inner listeners connect EditText focus, text edits and button clicks
 * to the fragment's undo, search highlighting and line splitting. Edits are made through the
 * fragment (addItem, removeItem, rebuildItemLists) and are followed by notifyDataChanged, so the
 * adapter rebinds the rows.
 */
package app.checklist;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetor.draw.activity.DrawingActivity;
import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.NewGenericFragmentActivity;
import com.melsavo.renvovo.RenvoVoApplication;
import com.melsavo.renvovo.attachment.CollageView;
import com.melsavo.renvovo.attachment.ScreenSlidePagerActivity;
import com.melsavo.renvovo.checklist.BackspaceDetectableEditText;

import androidx.core.graphics.drawable.DrawableCompat;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import g.g.b.b.j.a.kx1;
import app.options.AppUtils;
import app.options.RenvoVoOptions;
import app.note.model.ImageAttachment;
import app.note.model.Note;
import app.links2.LinkMovementMethod2;
import app.display.ThemeHelper;
import app.display.ItemPosition;
import app.display.SectionItem;
import app.carousel.CarouselState;
import app.decoration.SwipeListener;
import app.attachment.PositionSelectedListener;
import app.touch.DoubleTapAction;
import app.touch.DoubleTapTouchListener;
import app.undo.SwapUndoAction;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance is made per section, and its checkedSection flag decides which of the fragment's
 * lists it shows and how its header and rows look.
 */
public class ChecklistFragment extends StatelessSection
        implements SwipeListener
{
  /**
   * Owning fragment; it supplies the item lists, adapter, RecyclerView, note and undo support that
   * every method here reads.
   */
  public final ChecklistFragment2 fragment;
  /**
   * Selects checkedItems or uncheckedItems in getItems, and changes how the header, the rows and
   * the check button behave.
   */
  public final boolean checkedSection;
  /**
   * True only for the unchecked section; onBindHeaderViewHolder and the header holder use it to
   * choose between the collage and the collapsible checked header.
   */
  public final boolean showHeader;

  /**
   * The EditText that last passed the focus checks in ItemFocusListener. afterTextChanged uses it
   * for search highlighting and onAddClick uses it to show the keyboard; losing focus does not
   * clear it.
   */
  public EditText focusedEditText;

  /**
   * These listener instances are shared by every row of this section, so any per-row data they
   * need is read from the view's tags.
   */
  public final DeleteCheckedListener deleteCheckedListener = new DeleteCheckedListener();
  public final ReadonlyClickListener readonlyClickListener = new ReadonlyClickListener();
  public final ItemTextWatcher textWatcher = new ItemTextWatcher();
  public final BackspaceListener backspaceListener = new BackspaceListener();

  /**
   * Starts at 0 and is set from the theme in the constructor. Item binding later compares it with
   * the light or dark icon id and reloads the drawable only when the two differ.
   */
  public int uncheckedIconRes = 0;
  public int dragIconRes = 0;

  /**
   * Resolved once from the theme in the constructor and used for checked rows and the header
   * arrow.
   */
  public int checkedIconRes;
  public int upIconRes;
  public int downIconRes;
  public int highlightColor;

  /**
   * The tint copies are mutate()d, so a setTint on them in trash or backup mode does not spread to
   * the plain drawables loaded from the same resource.
   */
  public Drawable uncheckedDrawable;
  public Drawable uncheckedTintDrawable;
  public Drawable dragDrawable;
  public Drawable dragTintDrawable;

  /**
   * Both are handed to every DoubleTapTouchListener that the footer and the rows create.
   */
  public final ActivityRefreshRunnable refreshRunnable = new ActivityRefreshRunnable();
  public final ScrollListener scrollListener = new ScrollListener();

  public ChecklistFragment(ChecklistFragment2 fragment, boolean checkedSection)
  {
    // The section's layouts must be fixed before the super constructor runs, so the builder is
    // made by a static helper.
    super(createSectionBuilder().build());

    this.fragment = fragment;
    this.checkedSection = checkedSection;

    {
      //noinspection SimplifiableIfStatement,RedundantIfStatement
      if (!checkedSection)
      { showHeader = true; }
      else
      { showHeader = false; }
    }

    // The theme and resources are read from the fragment's context, so the fragment must already
    // be attached when a section is built.
    Context c = fragment.getContext();

    // A single TypedValue is reused, so each field has to be copied right after its own
    // resolveAttribute call, before the next call overwrites it.
    TypedValue value = new TypedValue();
    Resources.Theme theme = c.getTheme();
    Resources r = c.getResources();

    theme.resolveAttribute(R.attr.checkedIcon, value, true);
    checkedIconRes = value.resourceId;

    theme.resolveAttribute(R.attr.upIcon, value, true);
    upIconRes = value.resourceId;

    theme.resolveAttribute(R.attr.downIcon, value, true);
    downIconRes = value.resourceId;

    // The highlight attribute is a colour, so its value is read from data, not from resourceId.
    theme.resolveAttribute(R.attr.editTextHighlightColor, value, true);
    highlightColor = value.data;

    theme.resolveAttribute(R.attr.uncheckedIcon, value, true);
    uncheckedIconRes = value.resourceId;

    theme.resolveAttribute(R.attr.dragIcon, value, true);
    dragIconRes = value.resourceId;

    // The plain and tinted drawables are loaded separately from the same ids. Only the tinted pair
    // is mutated, so that tinting them never changes the plain pair.
    uncheckedDrawable = r.getDrawable(uncheckedIconRes);
    uncheckedTintDrawable = r.getDrawable(uncheckedIconRes).mutate();
    dragDrawable = r.getDrawable(dragIconRes);
    dragTintDrawable = r.getDrawable(dragIconRes).mutate();
  }

  /**
   * Sets item, header and footer layouts. The holder factories below depend on those three layouts
   * holding the ids they look up.
   */
  private static SectionParameters.Builder createSectionBuilder()
  {
    SectionParameters.Builder builder = SectionParameters.builder();
    builder.itemResourceId(R.layout.checklist_item_section);
    builder.headerResourceId(R.layout.checklist_header_section);
    builder.footerResourceId(R.layout.checklist_footer_section);
    return builder;
  }

  @Override
  public int getContentItemsTotal()
  {
    // A collapsed checked section reports zero rows, so only its header is shown. The unchecked
    // section always reports its full list.
    if (checkedSection)
    {
      if (RenvoVoOptions.getChecklistItemVisible())
      { return getItems().size(); }
      return 0;
    }
    return getItems().size();
  }

  /**
   * Swaps two rows of this section. Both arguments are adapter positions. They must lie inside the
   * adapter, and both must be rows of this section, before j maps them to indexes into this
   * section's list.
   */
  @Override
  public boolean onMove(int fromPosition, int toPosition)
  {
    // All bounds and section checks run before any list is touched, so a rejected move leaves
    // every list unchanged.
    final SectionedRecyclerViewAdapter adapter = fragment.colorAdapter;

    if (fromPosition < 0)
    { return false; }
    if (toPosition < 0)
    { return false; }

    {
      int count = adapter.getItemCount();

      if (fromPosition >= count)
      { return false; }
      if (toPosition >= count)
      { return false; }
    }

    // A drag that crosses into the other section, or onto its header or footer, is refused.
    if (adapter.getSectionForPosition(fromPosition) != this
        || adapter.getSectionForPosition(toPosition) != this)
    {
      return false;
    }

    // Converts adapter positions to indexes in this section; the check after it also covers header
    // or footer positions that map outside the list.
    fromPosition = adapter.getPositionInSection(fromPosition);
    toPosition = adapter.getPositionInSection(toPosition);

    final List<ChecklistItem> items = getItems();
    if (fromPosition < 0 || toPosition < 0 || fromPosition >= items.size() || toPosition >= items.size())
    { return false; }
    final ChecklistItem fromItem = items.get(fromPosition);
    final ChecklistItem toItem = items.get(toPosition);

    // The swap is made in the fragment's full list, not in this section's list. The positions
    // found there are also the ones stored for undo. For example, if the dragged rows sit at
    // allItems indexes 0 and 2, those two entries change places.
    final List<ChecklistItem> allItems = fragment.allItems;
    final int count = allItems.size();
    int indexA = -1;
    int indexB = -1;
    // The items are matched by identity, and the loop stops as soon as both indexes are found.
    for (int i = 0; i < count; ++i)
    {
      ChecklistItem item = allItems.get(i);
      if (fromItem == item)
      { indexA = i; }
      else if (toItem == item)
      { indexB = i; }

      if (indexA >= 0 && indexB >= 0)
      { break; }
    }

    ChecklistItem temp = allItems.get(indexA);
    allItems.set(indexA, allItems.get(indexB));
    allItems.set(indexB, temp);

    // After the swap the lists are rebuilt, search is refreshed and then the adapter is notified,
    // in that order.
    fragment.rebuildItemLists();
    fragment.refreshSearch(false);
    fragment.notifyDataChanged(false);

    // An undo step is pushed only when the fragment has an undo action pending and undo is active.
    // It records the two allItems indexes.
    if (fragment.pendingUndoAction != null && fragment.undoActive)
    { fragment.pushUndoAction(new SwapUndoAction(indexA, indexB)); }

    return true;
  }

  @Override
  public RecyclerView.ViewHolder getFooterViewHolder(View view)
  { return new AddItemViewHolder(view); }

  @Override
  public RecyclerView.ViewHolder getHeaderViewHolder(View view)
  { return new CheckedHeaderViewHolder(view); }

  @Override
  public RecyclerView.ViewHolder getItemViewHolder(View view)
  { return new ItemViewHolder(view); }

  @Override
  public void onBindFooterViewHolder(final RecyclerView.ViewHolder baseViewHolder)
  {
    // Binds the add-item footer: theme colours on every bind, plus a read-only overlay when the
    // note is in trash or backup.
    final AddItemViewHolder viewHolder = (AddItemViewHolder)baseViewHolder;

    final View readonlyView = viewHolder.readonlyView;
    final TextView addItemTextView = viewHolder.addItemTextView;
    final ImageButton addImageButton = viewHolder.addImageButton;

    // This only turns the double-tap overlay off. It is turned on only in the holder's
    // constructor.
    if (!fragment.hasActivityDialog())
    { viewHolder.setTouchEnabled(false); }

    {
      int style = getThemeStyle();

      int greyColor = ThemeHelper.getGreyIconColor(style);
      viewHolder.addImageButton.setColorFilter(greyColor);

      int textColor2 = ThemeHelper.getNoteSecondaryTextColor(style);
      viewHolder.addItemTextView.setTextColor(textColor2);
    }

    // In trash or backup the controls are disabled and a visible overlay sends clicks to the
    // activity's read-only handler. Otherwise the overlay is hidden and its listener removed.
    if (fragment.isTrashOrBackup())
    {
      addImageButton.setEnabled(false);
      addItemTextView.setEnabled(false);
      readonlyView.setVisibility(View.VISIBLE);
      readonlyView.setOnClickListener(readonlyClickListener);
    }
    else
    {
      addImageButton.setEnabled(true);
      addItemTextView.setEnabled(true);
      readonlyView.setVisibility(View.GONE);
      readonlyView.setOnClickListener(null);
    }
  }

  @Override
  public void onBindHeaderViewHolder(final RecyclerView.ViewHolder baseViewHolder)
  {
    CheckedHeaderViewHolder viewHolder = (CheckedHeaderViewHolder)baseViewHolder;

    // The unchecked section's header shows the collage, kept in line with the note's attachment
    // list.
    if (showHeader)
    {
      viewHolder.collageView.setVisibility(View.VISIBLE);
      viewHolder.headerForCheckedSection.setVisibility(View.GONE);

      CollageView collageView = viewHolder.collageView;

      List<ImageAttachment> attachments = collageView.getAttachments();
      List<ImageAttachment> noteAttachments = fragment.note.attachments;
      int size = noteAttachments.size();
      int size2 = attachments.size();

      // A collage holding more images than the note is reset to the note's list.
      if (size2 > size)
      { collageView.setAttachments(noteAttachments); }

      // If the collage holds fewer, every note attachment is added. Otherwise the first size
      // entries are compared: an entry that differs but has the same width and height is replaced
      // in place, and one whose dimensions differ resets the whole collage and ends the loop.
      if (size2 < size)
      {
        for (ImageAttachment a : noteAttachments)
        { collageView.addAttachment(a); }
      }
      else
      {
        for (int i = 0; i < size; ++i)
        {
          ImageAttachment a = attachments.get(i);
          ImageAttachment b = noteAttachments.get(i);
          if (!a.equals(b))
          {
            if (a.width != b.width || a.height != b.height)
            {
              collageView.setAttachments(noteAttachments);
              break;
            }

            collageView.replaceAttachment(i, b);
          }
        }
      }
    }
    else
    {
      // The checked section's header shows an arrow and a label taken from fragment.headerState.
      viewHolder.collageView.setVisibility(View.GONE);
      viewHolder.headerForCheckedSection.setVisibility(View.VISIBLE);

      final ItemLabel itemLabel = fragment.headerState;
      final ImageButton imageButton = viewHolder.imageButton;
      final TextView textView = viewHolder.textView;

      // The down icon marks an expanded (selected) header and the up icon a collapsed one.
      if (itemLabel.selected)
      { imageButton.setImageResource(downIconRes); }
      else
      { imageButton.setImageResource(upIconRes); }

      {
        int style = getThemeStyle();

        int greyColor = ThemeHelper.getGreyIconColor(style);
        viewHolder.imageButton.setColorFilter(greyColor);

        int textColor2 = ThemeHelper.getNoteSecondaryTextColor(style);
        viewHolder.textView.setTextColor(textColor2);
      }

      textView.setText(itemLabel.label);
    }
  }

  @Override
  public void onBindItemViewHolder(final RecyclerView.ViewHolder baseViewHolder, int position)
  {
    // Binds one row. The binding order matters because text, focus and listeners affect one
    // another.
    final Note note = fragment.note.plainNote;

    ChecklistItem checklistItem = getItems().get(position);
    final String itemText = checklistItem.text;
    final CarouselState attachment = checklistItem.attachment;

    ItemViewHolder viewHolder = (ItemViewHolder)baseViewHolder;

    final View rootView = viewHolder.rootView;
    final View readonlyView = viewHolder.readonlyView;
    final ImageButton dragImageButton = viewHolder.dragImageButton;
    final ImageButton checkImageButton = viewHolder.checkImageButton;
    final BackspaceDetectableEditText backspaceDetectableEditText = viewHolder.editText;
    final TextView doubleTapTextView = viewHolder.doubleTapTextView;
    final ImageButton deleteImageButton = viewHolder.deleteImageButton;

    // Because holders are recycled, the focus, text and attach listeners find the row's current
    // item through this tag.
    backspaceDetectableEditText.setTag(R.id.checklist, checklistItem);

    boolean dialogOrTutorial = fragment.hasActivityDialog();
    // Like the footer, binding only disables the double-tap overlay; the constructor is what
    // enables it.
    if (!dialogOrTutorial)
    { viewHolder.setTouchListenerEnabled(false); }

    int style = getThemeStyle();

    int greyColor = ThemeHelper.getGreyIconColor(style);
    viewHolder.deleteImageButton.setColorFilter(ThemeHelper.getNoteSchemeTextColor(style));

    // The tinted copies are greyed only in trash or backup mode and are used only in that mode.
    if (fragment.isTrashOrBackup())
    {
      DrawableCompat.setTint(uncheckedTintDrawable, greyColor);
      DrawableCompat.setTint(dragTintDrawable, greyColor);
    }

    {
      int newIconRes = 0;
      // The outline icon is chosen by whether the note colour is dark. The drawable is reloaded
      // only when the id changes, and the reloaded drawable is not mutated.
      if (ThemeHelper.isDarkColor(style))
      { newIconRes = R.drawable.ic_check_box_outline_blank_black_24dp; }
      else
      { newIconRes = R.drawable.ic_checkbox_blank_outline_white_24dp; }

      if (newIconRes != uncheckedIconRes)
      {
        uncheckedIconRes = newIconRes;
        uncheckedDrawable = fragment.getContext().getResources().getDrawable(uncheckedIconRes);
      }
    }

    {
      int newIconRes = 0;
      if (ThemeHelper.isDarkColor(style))
      { newIconRes = R.drawable.baseline_drag_handle_black_24; }
      else
      { newIconRes = R.drawable.baseline_drag_handle_white_24; }

      if (newIconRes != dragIconRes)
      {
        dragIconRes = newIconRes;
        dragDrawable = fragment.getContext().getResources().getDrawable(dragIconRes);
      }
    }

    // With move-to-bottom on, the check icon set in the constructor stays, and only the checked
    // section greys it. With it off, the icon follows each item's checked flag.
    if (RenvoVoOptions.getMoveCheckedItemToBottom())
    {
      if (checkedSection)
      { checkImageButton.setColorFilter(greyColor); }
    }
    else
    {
      if (checklistItem.checked)
      {
        checkImageButton.setImageResource(checkedIconRes);
        checkImageButton.setColorFilter(greyColor);
      }
      else
      {
        if (fragment.isTrashOrBackup())
        { checkImageButton.setImageDrawable(uncheckedTintDrawable); }
        else
        { checkImageButton.setImageDrawable(uncheckedDrawable); }
      }
    }

    rootView.setBackgroundColor(note.getThemeColor());
    rootView.setVisibility(View.VISIBLE);

    // The text watcher and selection listener are detached while the text is set, so this
    // programmatic setText is not recorded as an undo edit and does not report a selection change.
    backspaceDetectableEditText.removeTextChangedListener(textWatcher);
    final BackspaceDetectableEditText.SelectionChangedListener selectionChangedListener = backspaceDetectableEditText.selectionChangedListener;
    backspaceDetectableEditText.selectionChangedListener = null;

    {
      backspaceDetectableEditText.setText(itemText);

      if (dialogOrTutorial)
      { doubleTapTextView.setText(itemText); }
    }

    // Search highlighting is reapplied only when the stored match was made for exactly this text,
    // so a match left over from older text is skipped.
    if (attachment != null && AppUtils.stringsEqual(attachment.title, itemText))
    {
      // Focus is requested with the focus listener removed, so the undo snapshot and watcher
      // wiring in ItemFocusListener do not run for this call.
      if (attachment.getSelectedItem() > 0)
      {
        EditText editText = backspaceDetectableEditText;
        View.OnFocusChangeListener onFocusChangeListener = editText.getOnFocusChangeListener();
        editText.setOnFocusChangeListener(null);
        editText.requestFocus();
        editText.setOnFocusChangeListener(onFocusChangeListener);
      }
      ThemeHelper.replaceTextWithSelection(backspaceDetectableEditText.getEditableText(), attachment, note.getHighlightColor(), highlightColor);
    }

    backspaceDetectableEditText.setSelectionChangedListener(selectionChangedListener);

    // A stored selection means the row is the active one. The watcher is attached again, and the
    // range is applied once before and once after requestFocus, so it is the last cursor change. A
    // range that no longer fits the text is ignored.
    ItemPosition position2 = checklistItem.selection;
    if (position2 != null)
    {
      backspaceDetectableEditText.addTextChangedListener(textWatcher);
      textWatcher.editText = backspaceDetectableEditText;

      try
      { backspaceDetectableEditText.setSelection(position2.row, position2.column); }
      catch (IndexOutOfBoundsException e)
      { e.getMessage(); }

      backspaceDetectableEditText.requestFocus();

      try
      { backspaceDetectableEditText.setSelection(position2.row, position2.column); }
      catch (IndexOutOfBoundsException e)
      { e.getMessage(); }

      deleteImageButton.setVisibility(View.VISIBLE);
    }
    else
    {
      // Rows with no selection drop focus on the next pass of the UI thread, after binding has
      // finished.
      backspaceDetectableEditText.post(backspaceDetectableEditText::clearFocus);
      deleteImageButton.setVisibility(View.INVISIBLE);
    }

    style = getThemeStyle();

    if (fragment.isTrashOrBackup())
    {
      dragImageButton.setEnabled(false);
      checkImageButton.setEnabled(false);
      backspaceDetectableEditText.setEnabled(false);

      // Zero means move-to-bottom is off: the row then shows its checked state through
      // strike-through. With it on, the section itself shows that state.
      int optionsFlags = RenvoVoOptions.getMoveCheckedItemToBottom() ? 1 : 0;
      if (optionsFlags == 0)
      {
        dragImageButton.setImageDrawable(dragTintDrawable);

        if (checklistItem.checked)
        { backspaceDetectableEditText.setPaintFlags(backspaceDetectableEditText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); }
        else
        { backspaceDetectableEditText.setPaintFlags(backspaceDetectableEditText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG); }
      }
      else if (!checkedSection)
      {
        dragImageButton.setImageDrawable(dragTintDrawable);
        checkImageButton.setImageDrawable(uncheckedTintDrawable);
      }

      // In read-only mode the text always uses the secondary colour, and the overlay takes the
      // clicks.
      backspaceDetectableEditText.setTextColor(ThemeHelper.getNoteSecondaryTextColor(style));
      readonlyView.setVisibility(View.VISIBLE);
      readonlyView.setOnClickListener(readonlyClickListener);
    }
    else
    {
      dragImageButton.setEnabled(true);
      checkImageButton.setEnabled(true);
      backspaceDetectableEditText.setEnabled(true);

      int optionsFlags = RenvoVoOptions.getMoveCheckedItemToBottom() ? 1 : 0;
      if (optionsFlags == 0)
      {
        dragImageButton.setImageDrawable(dragDrawable);

        // The checked state is shown with the secondary colour and strike-through. Unchecked rows
        // get the scheme text colour and the strike-through flag cleared.
        if (checklistItem.checked)
        {
          backspaceDetectableEditText.setTextColor(ThemeHelper.getNoteSecondaryTextColor(style));
          backspaceDetectableEditText.setPaintFlags(backspaceDetectableEditText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        else
        {
          backspaceDetectableEditText.setTextColor(ThemeHelper.getNoteSchemeTextColor(style));
          backspaceDetectableEditText.setPaintFlags(backspaceDetectableEditText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
      }
      else if (!checkedSection)
      {
        dragImageButton.setImageDrawable(dragDrawable);
        checkImageButton.setImageDrawable(uncheckedDrawable);
        backspaceDetectableEditText.setTextColor(ThemeHelper.getNoteSchemeTextColor(style));
      }
      else
      { backspaceDetectableEditText.setTextColor(ThemeHelper.getNoteSecondaryTextColor(style)); }

      readonlyView.setVisibility(View.GONE);
      readonlyView.setOnClickListener(null);
    }
  }

  /**
   * Clears the selection on every item in both sections, not only in this one.
   */
  public void clearSelection()
  {
    for (ChecklistItem item : fragment.allItems)
    {
      item.selection = null;
    }
  }

  /**
   * Returns the fragment's live list for this section, not a copy.
   */
  public List<ChecklistItem> getItems()
  {
    if (checkedSection)
    { return fragment.checkedItems; }
    else
    { return fragment.uncheckedItems; }
  }

  public final int getThemeStyle()
  {
    int style = fragment.note.plainNote.getThemeColor();
    return style;
  }

  /**
   * Returns the first item in this section that holds a selection, as its index in this section
   * plus its range, or null if no item here is selected.
   */
  public SectionItem findSelection()
  {
    SectionItem item = null;

    List<ChecklistItem> items = getItems();
    int count = items.size();

    for (int i = 0; i < count; ++i)
    {
      ChecklistItem checklistItem = items.get(i);
      ItemPosition value = checklistItem.selection;

      if (value != null)
      {
        SectionItem.ItemType type;
        if (checkedSection)
        { type = SectionItem.ItemType.CheckedSection; }
        else
        { type = SectionItem.ItemType.UncheckedSection; }

        item = new SectionItem(type, i, value);
        break;
      }
    }

    return item;
  }

  /**
   * position is an allItems index. For example, onAddClick passes allItems.size() to append, and
   * the splitter passes index + i. The new item is then looked up in this section's list, selected
   * with an empty range, announced to the adapter and scrolled into view.
   */
  public static void insertItem(ChecklistFragment section, String text, int position)
  {
    ChecklistItem checklistItem = section.fragment.addItem(position, text, section.checkedSection, true);
    int index = section.getItems().indexOf(checklistItem);

    section.setSelection(index, ThemeHelper.createEmptyRange());
    section.fragment.notifyDataChanged(false);
    section.scrollToPosition(index);
  }

  /**
   * Looks through both sections, so this is true if any row anywhere holds a selection.
   */
  public static boolean hasSelection(ChecklistFragment section)
  {
    boolean flag = false;

    for (ChecklistItem item : section.fragment.allItems)
    {
      if (item.selection != null)
      {
        flag = true;
        break;
      }
    }

    return flag;
  }

  /**
   * Removes the row of this section that holds the selection. An unchecked section with one item
   * left keeps that row and clears its text, unless deleteCheckedIfNeeded is true.
   */
  public static void deleteCheckedItems(ChecklistFragment section, boolean deleteCheckedIfNeeded)
  {
    final List<ChecklistItem> items = section.getItems();

    if (deleteCheckedIfNeeded || section.checkedSection || items.size() > 1)
    {
      List<ChecklistItem> items2 = section.getItems();
      int count = items2.size();
      int position = -1;
      for (int i = 0; i < count; ++i)
      {
        if (items2.get(i).selection != null)
        {
          position = i;
          break;
        }
      }

      // When no row in this section is selected, nothing changes.
      if (position < 0)
      { return; }

      final ChecklistItem item = items.get(position);

      section.fragment.removeItem(item);

      // The selection moves to the row that took the removed row's index, or to the new last row.
      // For example, with three rows and the third selected, position becomes min(2, 1) = 1. If no
      // rows remain, position is -1 and the keyboard is hidden.
      position = Math.min(position, section.getItems().size() - 1);

      // The whole text of the new row is selected.
      if (position >= 0)
      { section.setSelection(position, ThemeHelper.rangeOfText(items.get(position).text)); }

      section.fragment.notifyDataChanged(false);
      section.fragment.colorAdapter.notifyDataSetChanged();

      if (position >= 0)
      { section.scrollToPosition(position); }
      else
      { section.fragment.hideKeyboard(); }
    }
    else
    {
      // The last remaining unchecked item is cleared instead of removed
      final ChecklistItem item = items.get(0);
      // bumpVersion is called after the text change, as in the splitter.
      item.text = null;
      item.bumpVersion();
      section.fragment.notifyDataChanged(false);
    }
  }

  /**
   * The linear indexOf on allItems gives the position that undo records use.
   */
  public static int indexInAllItems(ChecklistFragment section, final ChecklistItem item)
  { return section.fragment.allItems.indexOf(item); }

  /**
   * Clearing every item first leaves at most one selected item across both sections. An index at
   * or past this section's size leaves none.
   */
  public void setSelection(int index, ItemPosition selection)
  {
    for (ChecklistItem item : fragment.allItems)
    {
      item.selection = null;
    }

    List<ChecklistItem> items = getItems();
    if (index >= items.size())
    { return; }

    items.get(index).selection = selection;
  }

  /**
   * Scrolls only when the row lies outside the visible range, so a row already on screen does not
   * move.
   */
  public void scrollToPosition(int index)
  {
    int adapterPosition = fragment.colorAdapter.getPositionInAdapter(this, index);
    RecyclerView recyclerView = fragment.recyclerView;
    LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
    int first = layoutManager.findFirstVisibleItemPosition();
    int last = layoutManager.findLastVisibleItemPosition();

    if (adapterPosition < first || adapterPosition > last)
    { recyclerView.smoothScrollToPosition(adapterPosition); }
  }

  /**
   * Moves the shared text watcher and backspace listener to the row that gains focus, and removes
   * them from a row that loses focus. It also shows the delete button only while the row is
   * focused.
   */
  public final class ItemFocusListener
      implements View.OnFocusChangeListener
  {
    public final BackspaceDetectableEditText editText;

    public ItemFocusListener(BackspaceDetectableEditText editText)
    {
      super();
      this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
      if (hasFocus)
      {
        // The cursor range is read before any listener is attached.
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();

        final ChecklistItem item = (ChecklistItem)editText.getTag(R.id.checklist);
        if (item == null)
        { return; }

        ItemPosition position = new ItemPosition(start, end);
        // If the call on kx1 returns false, focus handling stops here and no undo snapshot is
        // taken.
        if (!kx1.b2(fragment.allItems, item, position))
        { return; }

        // The undo lists are snapshotted before the watcher is attached, so later edits are
        // recorded against this snapshot.
        fragment.snapshotUndoLists();

        focusedEditText = editText;
        // Removing the watcher before adding it keeps a single copy of it on the edit text.
        focusedEditText.removeTextChangedListener(textWatcher);
        editText.addTextChangedListener(textWatcher);
        textWatcher.editText = editText;

        editText.setBackspaceListener(backspaceListener);

        // The delete button is found through the tag the row holder set in its constructor.
        ImageButton deleteImageButton = (ImageButton)editText.getTag(R.id.delete_image_button);
        deleteImageButton.setVisibility(View.VISIBLE);
      }
      else
      {
        // The watcher target is cleared only if it still points at this row, so a target already
        // moved to a newly focused row is left in place.
        if (editText == textWatcher.editText)
        { textWatcher.editText = null; }
        editText.removeTextChangedListener(textWatcher);
        editText.backspaceListener = null;

        ImageButton deleteImageButton = (ImageButton)editText.getTag(R.id.delete_image_button);
        deleteImageButton.setVisibility(View.INVISIBLE);
      }
    }
  }

  /**
   * Posted through the double-tap listeners; it switches the host activity to edit mode when an
   * activity is present.
   */
  public class ActivityRefreshRunnable
      implements Runnable
  {
    @Override
    public void run()
    {
      NewGenericFragmentActivity activity = fragment.getActivityHost();
      if (activity != null)
      { activity.enterEditMode(); }
    }
  }

  /**
   * Keeps the row's edit text and this section for the selection callbacks it is registered for.
   */
  public final class ItemSelectionListener
      implements BackspaceDetectableEditText.SelectionChangedListener
  {
    public final BackspaceDetectableEditText editText;
    public final ChecklistFragment fragment = ChecklistFragment.this;

    public ItemSelectionListener(BackspaceDetectableEditText editText)
    {
      super();
      this.editText = editText;
    }
  }

  /**
   * One watcher is shared by the section, and its editText field names the single row whose edits
   * it records. When editText is null, undo and item updates are skipped.
   */
  public final class ItemTextWatcher
      implements TextWatcher
  {
    public final String lineSeparator;

    public EditText editText;

    public ItemTextWatcher()
    {
      super();

      // System.lineSeparator exists from API 19, so older devices read the same value from the
      // line.separator property.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
      { lineSeparator = System.lineSeparator(); }
      else
      { lineSeparator = System.getProperty("line.separator"); }
    }

    /**
     * Records the text about to change, along with the row's allItems index, so undo can rebuild
     * it.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
      if (editText == null)
      { return; }

      final ChecklistItem item = (ChecklistItem)editText.getTag(R.id.checklist);
      final int index = indexInAllItems(ChecklistFragment.this, item);

      fragment.insertUndoText(s, start, count, after, index);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    { }

    /**
     * Runs after a post, so it first checks that the field still holds the text captured in
     * afterTextChanged; if it has changed since, it does nothing.
     */
    public void splitTextIntoItems(EditText editText, String text)
    {
      final String t = editText.getText().toString();
      if (!t.equals(text))
      { return; }

      final ChecklistItem item = (ChecklistItem)editText.getTag(R.id.checklist);
      boolean modifiedUi = false;
      // An unchecked section without its footer gets the footer back. The adapter is notified only
      // if no row insert does that later.
      if (!checkedSection && !ChecklistFragment.this.hasFooter())
      {
        ChecklistFragment.this.setHasFooter(true);
        modifiedUi = true;
      }

      // A limit of -1 keeps trailing empty parts. For example, "a\nb\n" gives ["a", "b", ""]: the
      // row keeps "a", and "b" and "" become new rows at index+1 and index+2.
      final String[] items = t.split(lineSeparator, -1);
      final int count = items.length;
      final int index = indexInAllItems(ChecklistFragment.this, item);
      if (count > 1)
      {
        final String item0 = items[0];
        fragment.updateSearchUndo(item0, index);

        item.text = item0;
        item.bumpVersion();

        // When the second part is not empty, undo records it as text added after the first part.
        // For "ab" split after "a", insertUndoText gets "ab" with start 1 and count 1.
        final String item1 = items[1];
        final int afterStart = item1.length();
        if (afterStart > 0)
        {
          final int beforeStart = item0.length();
          final CharSequence bothItems = items[0] + item1;
          fragment.insertUndoText(bothItems, beforeStart, afterStart, 0, index);
        }

        // Each insertItem call notifies the adapter and moves the selection, so the last new row
        // ends up selected, and the closing notify is no longer needed.
        for (int i = 1; i < count; ++i)
        {
          String newItem = items[i];
          ChecklistFragment.insertItem(ChecklistFragment.this, newItem, index + i);
          modifiedUi = false;
        }
      }
      else
      { item.text = t; }

      if (modifiedUi)
      { fragment.notifyDataChanged(false); }
    }

    /**
     * Links are added before the target check, so they are applied even to rows whose edits are
     * not recorded.
     */
    @Override
    public void afterTextChanged(Editable s)
    {
      if (RenvoVoOptions.getAutoUrlLink() || RenvoVoOptions.getAutoPhoneLink())
      { Linkify.addLinks(s, ThemeHelper.getAppearanceFlags()); }

      if (editText == null)
      { return; }

      String text = s.toString();

      final ChecklistItem item = (ChecklistItem)editText.getTag(R.id.checklist);
      // The edited text is written straight to the tagged item, so the model matches the field
      // before search runs.
      item.text = text;

      // While a keyword is being searched, the focused row's matches are computed again. With no
      // match, its stored match and background highlight spans are removed; otherwise a new match
      // state is stored and drawn.
      if (focusedEditText != null)
      {
        String searchedKeyword = fragment.getSearchedKeyword();
        if (searchedKeyword != null)
        {
          ChecklistItem item2 = (ChecklistItem)focusedEditText.getTag(R.id.checklist);

          String keyword = AppUtils.safeTrim(searchedKeyword);
          String itemText = item2.text;

          final List<Integer> selection = kx1.m(itemText, keyword);
          if (selection.isEmpty())
          {
            item2.attachment = null;
            AppUtils.removeBackgroundSpans(s);
          }
          else
          {
            CarouselState attachment = new CarouselState(itemText, keyword, selection);
            item2.attachment = attachment;
            ThemeHelper.replaceTextWithSelection(s, attachment, fragment.note.plainNote.getHighlightColor(), highlightColor);
          }
        }
      }

      fragment.refreshSearch(false);

      final EditText editText2 = editText;
      // Splitting on line breaks waits until this callback has returned. The text and edit text
      // are captured first, because the watcher's target can change before the posted task runs.
      editText.post(() -> splitTextIntoItems(editText2, text));
    }
  }

  public final class BackspaceListener
      implements BackspaceDetectableEditText.BackspaceListener
  {
    public final ChecklistFragment fragment = ChecklistFragment.this;
  }

  /**
   * Attached to each row's delete button. It always asks for deletion, so the last unchecked row
   * is removed, not just emptied, and the footer returns for the unchecked section.
   */
  public final class DeleteCheckedListener
      implements View.OnClickListener
  {
    @Override
    public void onClick(View v)
    {
      if (!checkedSection)
      { ChecklistFragment.this.setHasFooter(true); }

      deleteCheckedItems(ChecklistFragment.this, true);
    }
  }

  public final class ReadonlyClickListener
      implements View.OnClickListener
  {
    @Override
    public void onClick(View v)
    {
      // getActivityHost is called without a null check here, unlike in ActivityRefreshRunnable.
      fragment.getActivityHost().onReadOnlyViewClicked();
    }
  }

  /**
   * Opens a tapped collage image, either in the drawing editor or in the pager viewer.
   */
  public final class AttachmentClickListener
      implements PositionSelectedListener
  {
    /**
     * called when attachment is clicked to be viewed
     */
    @Override
    public void onPositionSelected(int index)
    {
      final ChecklistFragment2 baseFragment = fragment;
      final List<ImageAttachment> attachments = baseFragment.note.attachments;

      // An index outside the note's attachment list is ignored.
      if (index < 0 || index >= attachments.size())
      {
        Integer.toString(index);
        return;
      }

      ImageAttachment attachment = attachments.get(index);

      final boolean readonly = baseFragment.isTrashOrBackup();
      // A drawing goes to the editor only when the note can be edited and DrawingActivity.c0
      // passes for its size. Every other case opens the read-only-aware pager.
      if (attachment.type == ImageAttachment.ImageType.Drawing && !readonly &&
          DrawingActivity.c0(baseFragment.getContext(), attachment.width, attachment.height))
      {
        final Intent intent = new Intent(baseFragment.getContext(), DrawingActivity.class);
        intent.putExtra("INTENT_EXTRA_ORIGINAL_FILEPATH", attachment.filePath);
        {
          // Both paths reset the sync flag and set ignorePauseHide before the activity starts. The
          // request codes 19 and 8 tell the two results apart when they come back.
          RenvoVoApplication.instance.resetSyncFlag();
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
          baseFragment.ignorePauseHide = true;
          baseFragment.startActivityForResult(intent, 19);
        }
      }
      else
      {
        Intent intent = new Intent(baseFragment.getContext(), ScreenSlidePagerActivity.class);
        intent.putParcelableArrayListExtra("INTENT_EXTRA_ATTACHMENTS", (ArrayList) attachments);
        intent.putExtra("INTENT_EXTRA_INDEX", index);
        intent.putExtra("INTENT_EXTRA_READONLY", readonly);
        {
          RenvoVoApplication.instance.resetSyncFlag();
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
          baseFragment.ignorePauseHide = true;
          baseFragment.startActivityForResult(intent, 8);
        }
      }
    }
  }

  /**
   * Footer row; its add button and label both append a new unchecked item.
   */
  public class AddItemViewHolder
      extends RecyclerView.ViewHolder
  {
    public final View doubleTapView;
    public final View readonlyView;
    public final ImageButton addImageButton;
    public final TextView addItemTextView;

    public AddItemViewHolder(View itemView)
    {
      super(itemView);

      doubleTapView = itemView.findViewById(R.id.double_tap_to_edit_view);
      readonlyView = itemView.findViewById(R.id.readonly_view);
      addImageButton = (ImageButton)itemView.findViewById(R.id.add_image_button);
      addItemTextView = (TextView)itemView.findViewById(R.id.add_item_text_view);

      // The double-tap overlay starts enabled only while the activity has a dialog; binding can
      // turn it off later.
      setTouchEnabled(fragment.hasActivityDialog());

      {
        Typeface typeface = kx1.A0();
        AppUtils.applyTypeface(addItemTextView, typeface);
      }

      {
        View.OnClickListener addClickListener =  this::onAddClick;
        addImageButton.setOnClickListener(addClickListener);
        addItemTextView.setOnClickListener(addClickListener);
      }
    }

    /**
     * When enabled, the overlay is shown and covers the footer, and a double tap goes through
     * refreshRunnable and scrollListener.
     */
    public void setTouchEnabled(boolean enabled)
    {
      if (enabled)
      {
        doubleTapView.setVisibility(View.VISIBLE);
        DoubleTapTouchListener listener = new DoubleTapTouchListener(addImageButton, refreshRunnable, scrollListener, true);
        doubleTapView.setOnTouchListener(listener);
      }
      else
      {
        doubleTapView.setVisibility(View.GONE);
        doubleTapView.setOnTouchListener(null);
      }
    }

    /**
     * Hides the footer and appends an empty item at the end of allItems, which insertItem selects
     * and scrolls to. The keyboard is shown on a later UI pass, for whichever edit text last
     * gained focus.
     */
    public void onAddClick(View view)
    {
      ChecklistFragment.this.setHasFooter(false);
      final int position = fragment.allItems.size();
      insertItem(ChecklistFragment.this, null, position);

      view.post(() ->
      {
        if(focusedEditText != null)
        { AppUtils.showKeyboard(fragment.getContext(), focusedEditText); }
      });
    }
  }

  /**
   * Header row for both sections; showHeader decides whether the collage or the collapsible
   * checked header is visible.
   */
  public class CheckedHeaderViewHolder
      extends RecyclerView.ViewHolder
  {
    public final View rootView;
    public final CollageView collageView;
    public final FrameLayout headerForCheckedSection;
    public final ImageButton imageButton;
    public final TextView textView;

    public final AttachmentClickListener attachmentListener = new AttachmentClickListener();

    public CheckedHeaderViewHolder(View itemView)
    {
      super(itemView);

      rootView = itemView;

      collageView = (CollageView)itemView.findViewById(R.id.collage_view);
      headerForCheckedSection = (FrameLayout)itemView.findViewById(R.id.header_for_checked_section);
      imageButton = (ImageButton)itemView.findViewById(R.id.image_button);
      textView = (TextView)itemView.findViewById(R.id.text_view);

      collageView.setCollageViewListener(attachmentListener);

      if (showHeader)
      {
        collageView.setVisibility(View.VISIBLE);
        headerForCheckedSection.setVisibility(View.GONE);
      }
      else
      {
        collageView.setVisibility(View.GONE);
        headerForCheckedSection.setVisibility(View.VISIBLE);
      }

      {
        Typeface typeface = AppUtils.fontHolder.robotoItalic;
        AppUtils.applyTypeface(textView, typeface);
      }

      headerForCheckedSection.setOnClickListener(this::onHeaderClick);
    }

    /**
     * The expanded state is kept in the global options, not in this section. getContentItemsTotal
     * reads it, and refreshAdapters then shows or hides the checked rows.
     */
    public void onHeaderClick(View view)
    {
      final boolean visible = !RenvoVoOptions.getChecklistItemVisible();
      RenvoVoOptions.setChecklistItemVisible(visible);
      fragment.headerState.selected = visible;
      fragment.refreshAdapters();
    }
  }

  /**
   * Item row; the constructor sets size, font, links, listeners and section-specific icons once
   * for each holder.
   */
  public class ItemViewHolder
      extends RecyclerView.ViewHolder
  {
    public final View rootView;
    public final TextView doubleTapTextView;
    public final View readonlyView;
    public final ImageButton dragImageButton;
    public final ImageButton checkImageButton;
    public final BackspaceDetectableEditText editText;
    public final ImageButton deleteImageButton;

    public ItemViewHolder(final View itemView)
    {
      super(itemView);

      rootView = itemView;

      doubleTapTextView = (TextView)itemView.findViewById(R.id.double_tap_to_edit_text_view);
      readonlyView = itemView.findViewById(R.id.readonly_view);
      dragImageButton = (ImageButton)itemView.findViewById(R.id.drag_image_button);
      checkImageButton = (ImageButton)itemView.findViewById(R.id.check_image_button);
      editText = (BackspaceDetectableEditText)itemView.findViewById(R.id.backspace_detectable_edit_text);
      deleteImageButton = (ImageButton)itemView.findViewById(R.id.delete_image_button);

      // The row height comes from the line-spacing option. Ordinals 0 to 2 pick matching edit-text
      // backgrounds; any other ordinal fails checkState and leaves background 0.
      int height = AppUtils.dpToPx(ThemeHelper.getLineSpacingDp());
      int backgroundForEditText;

      switch (RenvoVoOptions.INSTANCE.lineSpacing.ordinal())
      {
        case 0:
        { backgroundForEditText = R.drawable.background_for_edit_text_very_small; }
        break;

        case 1:
        { backgroundForEditText = R.drawable.background_for_edit_text_small; }
        break;

        case 2:
        { backgroundForEditText = R.drawable.background_for_edit_text_medium; }
        break;

        default:
        {
          AppUtils.checkState(false);
          backgroundForEditText = 0;
        }
      }

      {
        // The drag, check and delete buttons, the edit text and the double-tap text all share the
        // same height, so every row stays aligned.
        ViewGroup.LayoutParams layoutParams = dragImageButton.getLayoutParams();
        layoutParams.height = height;
        dragImageButton.setLayoutParams(layoutParams);
      }

      {
        ViewGroup.LayoutParams layoutParams = checkImageButton.getLayoutParams();
        layoutParams.height = height;
        checkImageButton.setLayoutParams(layoutParams);
      }

      editText.setMinimumHeight(height);
      editText.setMinHeight(height);
      editText.setBackgroundResource(backgroundForEditText);

      {
        ViewGroup.LayoutParams layoutParams = deleteImageButton.getLayoutParams();
        layoutParams.height = height;
        deleteImageButton.setLayoutParams(layoutParams);
      }

      doubleTapTextView.setMinimumHeight(height);
      doubleTapTextView.setMinHeight(height);
      doubleTapTextView.setBackgroundResource(backgroundForEditText);

      {
        Typeface typeface = kx1.A0();
        AppUtils.applyTypeface(editText, typeface);

        AppUtils.applyTypeface(doubleTapTextView, typeface);
      }

      // The delete button is stored on the edit text so ItemFocusListener can reach it.
      editText.setTag(R.id.delete_image_button, deleteImageButton);

      // Text-size ordinals 0 to 4 map to 12, 14, 16, 18 and 20 sp. For example, ordinal 2 gives 16
      // sp. Any other ordinal fails checkState and leaves the size at 0.
      float textSize = 0.0f;
      switch (RenvoVoOptions.INSTANCE.textSize.ordinal())
      {
        case 0:
        { textSize = 12.0f; }
        break;

        case 1:
        { textSize = 14.0f; }
        break;

        case 2:
        { textSize = 16.0f; }
        break;

        case 3:
        { textSize = 18.0f; }
        break;

        case 4:
        { textSize = 20.0f; }
        break;

        default:
        {
          AppUtils.checkState(false);
        }
      }

      editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
      doubleTapTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

      {
        ThemeHelper.setFallbackLineSpacingCompat(doubleTapTextView, false);
      }

      // The focus and selection listeners are made once for each holder and stay tied to this
      // holder's edit text.
      editText.setOnFocusChangeListener(new ItemFocusListener(editText));
      editText.setSelectionChangedListener(new ItemSelectionListener(editText));

      editText.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v)
        {
          editText.setCursorVisible(false);
          editText.setCursorVisible(true);

          // When a row is attached, the selection stored on its tagged item is applied again, so a
          // row scrolled back into view gets its cursor back.
          ChecklistItem item = (ChecklistItem)editText.getTag(R.id.checklist);
          ItemPosition position = item.selection;
          if (position != null)
          {
            // This uses the same double selection as binding, and likewise ignores a stored range
            // that no longer fits the text.
            try
            { editText.setSelection(position.row, position.column); }
            catch (IndexOutOfBoundsException e)
            { e.getMessage(); }

            editText.requestFocus();

            try
            { editText.setSelection(position.row, position.column); }
            catch (IndexOutOfBoundsException e)
            { e.getMessage(); }
          }
        }

        @Override
        public void onViewDetachedFromWindow(View v)
        { }
      });

      // With automatic linking on, links are detected but not clickable on their own. The edit
      // text uses LinkMovementMethod2, and the double-tap text, set up only while a dialog is up,
      // uses the platform LinkMovementMethod.
      boolean dialogOrTutorial = fragment.hasActivityDialog();
      {
        if (RenvoVoOptions.getAutoUrlLink() || RenvoVoOptions.getAutoPhoneLink())
        {
          int appearanceFlags = ThemeHelper.getAppearanceFlags();

          editText.setLinksClickable(false);
          editText.setAutoLinkMask(appearanceFlags);
          editText.setMovementMethod(LinkMovementMethod2.getInstance());

          if (dialogOrTutorial)
          {
            doubleTapTextView.setLinksClickable(false);
            doubleTapTextView.setAutoLinkMask(appearanceFlags);
            doubleTapTextView.setMovementMethod(LinkMovementMethod.getInstance());
          }
        }
      }

      setTouchListenerEnabled(dialogOrTutorial);

      {
        // Checked-section rows hide the drag handle and are struck through. Unchecked rows get the
        // drag handle and the outline icon. Binding may later override these.
        if (checkedSection)
        {
          dragImageButton.setVisibility(View.INVISIBLE);
          checkImageButton.setImageResource(checkedIconRes);
          editText.setPaintFlags(editText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        else
        {
          dragImageButton.setVisibility(View.VISIBLE);
          dragImageButton.setOnTouchListener(this::onDragTouch);

          checkImageButton.setImageDrawable(uncheckedDrawable);
          editText.setPaintFlags(editText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
      }

      deleteImageButton.setOnClickListener(deleteCheckedListener);
      checkImageButton.setOnClickListener(this::onCheckClick);
    }

    /**
     * A press on the handle starts a drag through the fragment's callback and consumes the event.
     * Other actions are passed on.
     */
    public boolean onDragTouch(View w, MotionEvent event)
    {
      switch (event.getActionMasked())
      {
        case MotionEvent.ACTION_DOWN:
        {
          fragment.dragCallback.startDrag(this);
          return true;
        }
      }

      return false;
    }

    /**
     * Works out the row's item from its current adapter position, so a stale or detached holder
     * does nothing.
     */
    public void onCheckClick(View w)
    {
      final int adapterPosition = getItemPosition();
      final ChecklistItem item = getItemAt(adapterPosition);

      if (item == null)
      { return; }

      boolean moveToBottom = RenvoVoOptions.getMoveCheckedItemToBottom();

      // With move-to-bottom on, the section decides the new state: a click in the unchecked
      // section checks the item, and one in the checked section unchecks it. Otherwise the flag is
      // toggled. Either way the item's selection is cleared.
      if (moveToBottom)
      {
        if (checkedSection)
        {
          item.checked = false;
          item.selection = null;
        }
        else
        {
          item.checked = true;
          item.selection = null;
        }
      }
      else
      {
        item.checked = !item.checked;
        item.selection = null;
      }

      // The undo snapshot stores the new checked state and the item's allItems index, taken before
      // the lists are rebuilt.
      int position = indexInAllItems(ChecklistFragment.this, item);
      fragment.recordUndoSnapshot(item.checked, position);

      fragment.rebuildItemLists();
      fragment.updateCheckedState();

      // If the unchecked section has been emptied while its footer was hidden, the footer is
      // restored so a new item can still be added.
      if (!checkedSection)
      {
        if (!ChecklistFragment.this.hasFooter())
        {
          if (getItems().isEmpty())
          { ChecklistFragment.this.setHasFooter(true); }
        }
      }

      fragment.notifyDataChanged(true);

      fragment.updateActivityMenu();

      // The keyboard is hidden only when no row in either section still holds a selection.
      if (!hasSelection(ChecklistFragment.this))
      { fragment.hideKeyboard(); }
    }

    /**
     * Shows or hides the double-tap text overlay over the edit text, and attaches or removes its
     * touch listener.
     */
    public void setTouchListenerEnabled(boolean enabled)
    {
      if (enabled)
      {
        doubleTapTextView.setVisibility(View.VISIBLE);
        DoubleTapTouchListener listener = new DoubleTapTouchListener(editText, refreshRunnable, scrollListener, false);
        doubleTapTextView.setOnTouchListener(listener);
      }
      else
      {
        doubleTapTextView.setVisibility(View.GONE);
        doubleTapTextView.setOnTouchListener(null);
      }
    }

    /**
     * Returns -1 when the row is not in the adapter, because getChildAdapterPosition gives
     * NO_POSITION (-1). Otherwise it returns the row's index within its section.
     */
    public final int getItemPosition()
    {
      int p1 = fragment.recyclerView.getChildAdapterPosition(rootView);
      if (p1 < 0)
      { return -1; }
      int p2 = fragment.colorAdapter.getPositionInSection(p1);
      return p2;
    }

    /**
     * Returns null for an index outside this section's list, so callers can stop without risking
     * an exception.
     */
    public final ChecklistItem getItemAt(int position)
    {
      List<ChecklistItem> items = getItems();
      int count = items.size();
      if (position >= 0 && position < count)
      { return items.get(position); }
      else
      { return null; }
    }
  }

  /**
   * Passed to the double-tap listeners; a double tap goes to the host activity's onDoubleTap.
   */
  public class ScrollListener
      implements DoubleTapAction
  {
    @Override
    public void perform()
    {
      fragment.getActivityHost().onDoubleTap();
    }
  }

  /**
   * Swipes have no effect on checklist rows.
   */
  @Override
  public void onSwiped(int direction)
  { }

}
