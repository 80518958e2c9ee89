package app.backup.viewmodel;

import f.q.e0;
import f.q.t;

import app.note.model.ImageAttachment;

import java.util.List;

/**
 * Holds the last image load result (items, name, path) in a live data field that outlives the
 * view.
 */
public class LoadResultViewModel extends e0 {
    public static class LoadResult {
        public final List<ImageAttachment> items;
        public final String name;
        public final String path;

        public LoadResult(List<ImageAttachment> items, String name, String path) {
            this.items = items;
            this.name = name;
            this.path = path;
        }
    }

    public final t<LoadResult> resultLiveData = new t<>();
}
