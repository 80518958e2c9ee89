package app.recording;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.note.model.AttachmentFile;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

public class RecordingViewModel extends ViewModel {
  public final MutableLiveData<AttachmentFile> recordings = new MutableLiveData<>();
  /**
   * CopyOnWriteArrayList lets tasks be added while these loops iterate.
   */
  public final List<Future<?>> pendingTasks = new CopyOnWriteArrayList<>();

  public boolean allTasksDone() {
    for (Future<?> future : pendingTasks) {
      if (!future.isDone()) return false;
    }
    return true;
  }

  public void removeFinishedTasks() {
    // Walks backward so each removal does not shift indexes still to check.
    for (int i = pendingTasks.size() - 1; i >= 0; --i) {
      if (pendingTasks.get(i).isDone()) pendingTasks.remove(i);
    }
  }
}
