package app.attachment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

/**
 * Holds the image saves that run in the background for a note, like RecordingViewModel does for
 * recordings: each finished save is posted to pairLiveData.
 */
public class AttachmentViewModel extends ViewModel {
    public final MutableLiveData<AttachmentKey> pairLiveData = new MutableLiveData<>();
    /**
     * Copy-on-write, so isIdle can iterate while saves are added or pruned.
     */
    public final List<Future<?>> futures = new CopyOnWriteArrayList<>();

    /**
     * An empty list counts as idle.
     */
    public boolean isIdle() {
        for (Future<?> future : futures) {
            if (!future.isDone()) return false;
        }
        return true;
    }

    public void removeDoneFutures() {
        // Walks backwards so removing an index does not shift the entries still to be checked.
        for (int i = futures.size() - 1; i >= 0; --i) {
            if (futures.get(i).isDone()) futures.remove(i);
        }
    }
}
