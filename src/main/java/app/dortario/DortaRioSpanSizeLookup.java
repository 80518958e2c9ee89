package app.dortario;

import androidx.recyclerview.widget.GridLayoutManager;

public class DortaRioSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
	public final DortaRioDialogFragment dialog;
	public final GridLayoutManager layoutManager;

	public DortaRioSpanSizeLookup(DortaRioDialogFragment dialog, GridLayoutManager layoutManager) {
		this.dialog = dialog;
		this.layoutManager = layoutManager;
	}

	@Override
	public int getSpanSize(int position) {
		// Only one view type of a sticky icon section takes a single span; everything else fills the row.
		try {
			boolean isIconSection = dialog.adapter.getSectionForPosition(position) instanceof DortaRioSection;
			if (!isIconSection) {
				return layoutManager.getSpanCount();
			}

			int sectionViewType = dialog.adapter.getItemViewType(position);
			// Relies on the adapter numbering view types six per section with remainder 2 for item
			// views.
			if (sectionViewType % 6 != 2) {
				return layoutManager.getSpanCount();
			} else {
				return 1;
			}
		} catch (IndexOutOfBoundsException e) {
			return 1;
		}
	}
}
