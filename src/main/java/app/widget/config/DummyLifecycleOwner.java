/*
 * Gives code outside any UI a single LifecycleOwner for observing LiveData. Because its registry
 * reaches STARTED and never moves on, observers attached to it stay active and are never removed
 * automatically.
 */
package app.widget.config;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

// Lifecycle owner that is always in the started state.
public enum DummyLifecycleOwner implements LifecycleOwner {
    INSTANCE;

    public final LifecycleRegistry mLifecycleRegistry;

    DummyLifecycleOwner() {
        mLifecycleRegistry = new LifecycleRegistry(this);
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }
}
