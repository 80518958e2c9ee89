/*
 * Sectioned RecyclerView adapter with stable ids. Note rows use their note id, and every other row
 * kind gets a reserved value counted down from Long.MAX_VALUE.
 */
package app.links2;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import app.note.section.NoteSectionAdapter;
import app.note.model.NoteItem;
import app.options.AppUtils;
import app.section.StaggeredSectionAdapter;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

public class StableIdAdapter extends SectionedRecyclerViewAdapter {

  public StableIdAdapter() {
    setHasStableIds(true);
  }

  @Override
  public long getItemId(int position) {
    final Section adapter = getSectionForPosition(position);
    // The library numbers view types six per section, so % 6 leaves only the per-section kind of
    // row.
    final int type = this.getItemViewType(position) % 6;
    if (3 == type) {
      return Long.MAX_VALUE - 3;
    } else if (5 == type) {
      return Long.MAX_VALUE - 4;
    } else if (0 == type) {
      // Each section gets its own value here: section 0 gets MAX_VALUE-5, and section 2 gets
      // MAX_VALUE-7.
      return Long.MAX_VALUE - 5 - getSectionIndex(adapter);
    } else {
      AppUtils.checkState(2 == type);

      if (adapter instanceof NoteListAdapter) {
        final int posInAdapter = this.getPositionInSection(position);
        final NoteItem item = ((NoteListAdapter) adapter).getItems().get(posInAdapter);
        return item.plainNote.noteId;
      } else if (adapter instanceof NoteSectionAdapter) {
        return Long.MAX_VALUE - 2;
      } else if (adapter instanceof StaggeredSectionAdapter) {
        // position is the adapter-wide position, so only a staggered section at the very top of
        // the list gets MAX_VALUE.
        if (position == 0) {
          return Long.MAX_VALUE;
        } else {
          return Long.MAX_VALUE - 1;
        }
      } else {
        AppUtils.checkState(false);
        return -1L;
      }
    }
  }
}
