/*
 * Gives each dashboard dialog row its column span. A view type with remainder 2 modulo 6 is one
 * cell, and any other row spans every column of the grid.
 */
package app.calendar;

import androidx.recyclerview.widget.GridLayoutManager;

public class SingleSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final CalendarDashboardDialog dialog;
    public final GridLayoutManager layoutManager;

    public SingleSpanLookup(
            CalendarDashboardDialog dialog,
            GridLayoutManager layoutManager) {
        this.dialog = dialog;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        int ivi = dialog.adapter.getItemViewType(position);
        int innerViewType = ivi % 6;
        // With 4 columns, type 8 (8 % 6 = 2) takes 1 column; type 6 or 7 takes all 4.
        return innerViewType == 2 ? 1 : layoutManager.getSpanCount();
    }
}
