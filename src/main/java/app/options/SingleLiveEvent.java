/*
 * setValue and postValue raise the pending flag before publishing. The wrapped observer clears it
 * with compareAndSet, so re-observing or a configuration change doesn't replay a consumed value.
 * With several observers, only the first to run gets each value.
 */
package app.options;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

// Delivers each new value to the observer at most once.
public class SingleLiveEvent<T> extends MutableLiveData<T> {

    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
        hasActiveObservers();
        super.observe(owner, value -> {
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value);
            }
        });
    }

    @Override
    public void postValue(T value) {
        pending.set(true);
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        pending.set(true);
        super.setValue(value);
    }

}
