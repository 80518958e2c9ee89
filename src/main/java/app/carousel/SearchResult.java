/*
 * Holds one search query and an unmodifiable list of matches. Each match pairs a checklist item
 * with a CarouselState whose items must be non-empty, plus an index and a flag. The current
 * position starts at -1, and refreshNeeded comes from the constructor.
 */
package app.carousel;

import static app.options.AppUtils.checkState;

import app.checklist.ChecklistItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchResult {
    public static class Match {
        public final ChecklistItem item;
        public final CarouselState state;
        public final int index;
        public final boolean checked;

        public Match(ChecklistItem header, CarouselState group, int count, boolean collapsed) {
            checkState(!group.items.isEmpty());
            this.item = header;
            this.state = group;
            this.index = count;
            this.checked = collapsed;
        }
    }

    public final String query;
    public final List<Match> matches;
    public int index;
    public boolean refreshNeeded;

    public SearchResult(String query, List<Match> sections, boolean pinned) {
        this.query = query;
        // Wrapped around a new list, so later changes to the caller's list do not reach matches.
        this.matches = Collections.unmodifiableList(new ArrayList<>(sections));
        this.index = -1;
        this.refreshNeeded = pinned;
    }

    public boolean isEmpty() {
        return this.matches.isEmpty();
    }
}
