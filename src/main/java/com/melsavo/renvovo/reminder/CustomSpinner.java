package com.melsavo.renvovo.reminder;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * <ul>
 * <li>Retrieve the position of the current item before calling the inherited <code>setSelection</code> method.
 * <li>If the position equals the current item, call <code>onItemSelected</code> or else <code>super.setSelection</code>
 * will not call the selection listener.
 * </ul>
 */
public class CustomSpinner extends AppCompatSpinner {

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The base setSelection does not tell the listener when the position is unchanged, so that
     * case calls the listener directly; the comparison must happen before super changes the
     * selection.
     */
    @Override
    public void setSelection(int position, boolean animate) {
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        if (sameSelected) {
            // while AdapterView.onItemSelected have not been called
            // do it implicitly to simulate effect of AdapterView.setSelection()
            OnItemSelectedListener listener = getOnItemSelectedListener();
            if (listener != null) {
                listener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
            }
        }
    }

    /**
     * Same rule for the single-argument overload.
     */
    @Override
    public void setSelection(int position) {
        boolean sameSelected = (position == getSelectedItemPosition());
        super.setSelection(position);
        if (sameSelected) {
            // while AdapterView.onItemSelected have not been called
            // do it implicitly to simulate effect of AdapterView.setSelection()
            OnItemSelectedListener listener = getOnItemSelectedListener();
            if (listener != null) {
                listener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
            }
        }
    }
}
