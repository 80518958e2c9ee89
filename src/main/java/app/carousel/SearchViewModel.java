package app.carousel;

import f.q.e0;
import f.q.t;

/**
 * The results field is final, so every reader sees the same t instance for this object's lifetime.
 */
public class SearchViewModel extends e0 {
    public final t<SearchResult> results = new t<>();
}
