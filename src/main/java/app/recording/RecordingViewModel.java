/*
 * Keeps a LiveData for a resulting attachment and a thread-safe list of pending futures. isIdle is
 * true when every future is done, including when the list is empty.
 */
package app.recording;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.note.model.AttachmentFile;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

public class RecordingViewModel extends ViewModel {
  public final MutableLiveData<AttachmentFile> resultLiveData = new MutableLiveData<>();
  public final List<Future<?>> futures = new CopyOnWriteArrayList<>();

  public boolean isIdle() {
    for (Future<?> future : futures) {
      if (!future.isDone()) return false;
    }
    return true;
  }

  public void removeDoneFutures() {
    // Walks backwards so removing index i never shifts an element that has not been visited yet.
    for (int i = futures.size() - 1; i >= 0; --i) {
      if (futures.get(i).isDone()) futures.remove(i);
    }
  }
}
