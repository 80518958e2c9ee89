/*
 * Holds a LiveData slot for one load result: a list of image attachments with a name and a path,
 * wrapped in an immutable LoadResult so observers get all three together.
 */
package app.backup.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.note.model.ImageAttachment;

import java.util.List;

public class LoadResultViewModel extends ViewModel {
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

    public final MutableLiveData<LoadResult> resultLiveData = new MutableLiveData<>();
}
