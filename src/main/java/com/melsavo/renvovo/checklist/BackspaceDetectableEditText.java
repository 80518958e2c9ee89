/*
 * Text field for one checklist item that turns backspace into list edits. onCreateInputConnection
 * wraps the keyboard's connection in BackspaceInputConnection. On a DEL press in an empty item, or
 * at the start of a non-empty one, its sendKeyEvent removes the item, appends the item's trimmed
 * text to the previous item, records undo, puts the cursor at the join and refreshes the list.
 * onSelectionChanged passes new selections of the focused item to the fragment. Both need the
 * listeners set through the two setters and the ChecklistItem stored in the view's tag under
 * R.id.checklist.
 */
package com.melsavo.renvovo.checklist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

import com.xuxu.wdsbiji.R;

import g.g.b.b.j.a.kx1;
import app.checklist.ChecklistFragment;
import app.checklist.ChecklistItem;
import app.display.ItemPosition;
import app.display.ThemeHelper;

import java.util.List;

public class BackspaceDetectableEditText extends AppCompatEditText
{
    public interface BackspaceListener
    {

    }

    public interface SelectionChangedListener
    {

    }

    public BackspaceDetectableEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        ThemeHelper.setFallbackLineSpacingCompat(this, false);
    }

    public SelectionChangedListener getSelectionChangedListener()
    {
        return selectionChangedListener;
    }

    public class BackspaceInputConnection extends InputConnectionWrapper
    {
        public BackspaceInputConnection(InputConnection target, boolean fullEditor)
        {
            super(target, fullEditor);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength)
        {
            // Some soft keyboards delete by calling deleteSurroundingText instead of sending a
            // key. With the field empty there is nothing to delete, so a one-character backward
            // delete becomes a DEL down/up pair, letting the merge logic in sendKeyEvent still see
            // it. The up event is sent only if the down event is accepted.
            if (beforeLength == 1 && afterLength == 0 && BackspaceDetectableEditText.this.getText().length() == 0)
            {
                return this.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) &&
                        this.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event)
        {
            // Only the DEL press is inspected; releases and other keys go straight to the wrapped
            // connection, and every branch below also ends by forwarding the event.
            if (event.getAction() == KeyEvent.ACTION_DOWN)
            {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL)
                {
                    BackspaceListener backspaceListener = BackspaceDetectableEditText.this.backspaceListener;
                    if (backspaceListener != null)
                    {
                        // Backspace on an empty item, or at the very start of an item, joins it with the previous item.
                        ChecklistFragment.BackspaceListener listener = (ChecklistFragment.BackspaceListener) backspaceListener;
                        ChecklistItem item = (ChecklistItem) BackspaceDetectableEditText.this.getTag(R.id.checklist);
                        List<ChecklistItem> checklistItems = listener.fragment.getItems();
                        int position = checklistItems.indexOf(item);
                        String text = BackspaceDetectableEditText.this.getText().toString().trim();
                        // The text is trimmed, so an item holding only spaces counts as empty, and
                        // leading or trailing spaces are dropped when the text moves into the
                        // previous item.
                        boolean shouldMerge = text.isEmpty();
                        if (shouldMerge)
                        {
                            // Empty item: with one item in the list, or an item not found, nothing
                            // is merged. At position 0 the footer is hidden and the key passes
                            // through. Any later position falls through to removal.
                            if (checklistItems.size() > 1 && position >= 0)
                            {
                                if (position == 0)
                                {
                                    listener.fragment.setHasFooter(false);
                                    return super.sendKeyEvent(event);
                                }
                            } else
                            {
                                return super.sendKeyEvent(event);
                            }
                        } else
                        {
                            int selectionStart = BackspaceDetectableEditText.this.getSelectionStart();
                            int selectionEnd = BackspaceDetectableEditText.this.getSelectionEnd();
                            // Non-empty item: the merge happens only when the cursor is collapsed
                            // at offset 0 and there is a previous item to join; otherwise DEL
                            // deletes text as usual.
                            if (selectionStart != 0 || selectionEnd != 0 || position <= 0)
                            {
                                return super.sendKeyEvent(event);
                            }
                        }

                        listener.fragment.fragment.removeItem(item);
                        // Decrementing gives the index of the item above the removed one, which
                        // receives the text and the cursor.
                        position--;
                        ChecklistItem previousItem = checklistItems.get(position);
                        String currentText = previousItem.text != null ? previousItem.text : "";
                        if(!shouldMerge)
                        {
                            // Example: a previous item "Milk" and a current item "eggs" give
                            // "Milkeggs", and the undo entry records length 4 at offset 4 in the
                            // previous item's index among all items.
                            previousItem.text = currentText + text;
                            listener.fragment.fragment.insertUndoText(currentText, currentText.length(), 0, text.length(), ChecklistFragment.indexInAllItems(listener.fragment, previousItem));
                        }

                        // selection
                        {
                            // The cursor goes to the end of the previous item's old text, which is
                            // the join point (offset 4 in the example). For an empty removed item
                            // it is simply the end of the previous item.
                            int start = currentText.length();
                            int end = currentText.length();
                            ItemPosition selection = new ItemPosition(start, end);
                            kx1.b2(listener.fragment.fragment.allItems, previousItem, selection);
                        }

                        // The previous item's version is bumped before the list is notified and
                        // scrolled to its position.
                        previousItem.bumpVersion();
                        listener.fragment.fragment.notifyDataChanged(false);
                        listener.fragment.scrollToPosition(position);
                    }
                }
            }

            return super.sendKeyEvent(event);
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs)
    {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Every connection the keyboard opens is wrapped, so its deletes and key events reach the
        // backspace handling above.
        return new BackspaceInputConnection(connection, true);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd)
    {
        SelectionChangedListener selectionListener = selectionChangedListener;
        if(selectionListener != null)
        {
            // The selection is stored only for focused items that hold a selection; the list refreshes
            // only when kx1.b2 returns true.
            ChecklistFragment.ItemSelectionListener listener = (ChecklistFragment.ItemSelectionListener) selectionListener;
            // The tag is read from the listener's own editText, not from this view.
            ChecklistItem item = (ChecklistItem) listener.editText.getTag(R.id.checklist);
            if(item != null && item.selection != null)
            {
                boolean hasFocus = listener.editText.hasFocus();
                if(hasFocus)
                {
                    ChecklistFragment fragment = listener.fragment;
                    ItemPosition selection = new ItemPosition(selStart, selEnd);
                    if(kx1.b2(fragment.fragment.allItems, item, selection))
                    {
                        listener.fragment.fragment.refreshAdapters();
                    }
                }
            }
        }
        // The superclass runs after the listener in every case.
        super.onSelectionChanged(selStart, selEnd);
    }

    public void setBackspaceListener(BackspaceListener backspaceListener)
    {
        this.backspaceListener = backspaceListener;
    }

    public void setSelectionChangedListener(SelectionChangedListener selectionChangedListener)
    {
        this.selectionChangedListener = selectionChangedListener;
    }

    /**
     * Both listeners are copied into locals before use, so one read of each field serves both the
     * null check and the call.
     */
    public volatile BackspaceListener backspaceListener;
    public volatile SelectionChangedListener selectionChangedListener;
}
