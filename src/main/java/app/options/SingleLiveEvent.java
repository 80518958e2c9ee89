package app.options;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

// Delivers each new value to the observer at most once.
public class SingleLiveEvent<T> extends MutableLiveData<T> {

    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void f(LifecycleOwner owner, final Observer<? super T> observer) {
        e();
        super.f(owner, value -> {
            // The flag is cleared atomically, so each value set through i or l is forwarded by
            // only one wrapped observer. Any others skip it.
            if (pending.compareAndSet(true, false)) {
                observer.a(value);
            }
        });
    }

    @Override
    public void i(T value) {
        pending.set(true);
        super.i(value);
    }

    @Override
    public void l(T value) {
        pending.set(true);
        super.l(value);
    }

}
