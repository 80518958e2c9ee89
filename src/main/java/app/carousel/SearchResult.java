package app.carousel;

import static app.options.AppUtils.checkState;

import app.checklist.ChecklistItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A section always wraps a non-empty group. An empty group fails this check before any field is
 * set.
 */
public class SearchResult {
    public static class Section {
        public final ChecklistItem header;
        public final CarouselState group;
        public final int count;
        public final boolean collapsed;

        public Section(ChecklistItem header, CarouselState group, int count, boolean collapsed) {
            checkState(!group.items.isEmpty());
            this.header = header;
            this.group = group;
            this.count = count;
            this.collapsed = collapsed;
        }
    }

    public final String query;
    public final List<Section> sections;
    public int position;
    public boolean pinned;

    public SearchResult(String query, List<Section> sections, boolean pinned) {
        this.query = query;
        // The list is copied and then wrapped, so later changes to the caller's list never show
        // here and callers cannot modify this one.
        this.sections = Collections.unmodifiableList(new ArrayList<>(sections));
        this.position = -1;
        this.pinned = pinned;
    }

    public boolean isEmpty() {
        return this.sections.isEmpty();
    }
}
