/*
 * Hands out view ids. From API 17 on it calls View.generateViewId; on older versions it does the
 * same work with a shared AtomicInteger counter that starts at 1.
 */
package app.renvovo.util;

import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewIdGenerator {

    public static final AtomicInteger nextId = new AtomicInteger(1);

    public static int generateId() {
        // Lock-free loop: read the counter, compute its successor, and retry when another thread
        // changed the counter first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            while (true) {
                int generatedId = nextId.get();
                int nextGeneratedId = generatedId + 1;
                // Wrap around to 1 once the id range is exhausted.
                if (nextGeneratedId > 0x00FFFFFF) {
                    nextGeneratedId = 1;
                }
                // Returns the value that was read, not its successor, e.g. a counter at 5 returns
                // 5 and stores 6, and a counter at 0x00FFFFFF returns that value and stores 1.
                if (nextId.compareAndSet(generatedId, nextGeneratedId)) {
                    return generatedId;
                }
            }
        } else {
            return View.generateViewId();
        }
    }

}
