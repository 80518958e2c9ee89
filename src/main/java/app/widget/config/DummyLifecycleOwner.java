package app.widget.config;

import f.q.i_2;
import f.q.m_2;
import f.q.n_2;

// Lifecycle owner that is always in the started state.
public enum DummyLifecycleOwner implements m_2 {
    INSTANCE;

    public final n_2 mLifecycleRegistry;

    DummyLifecycleOwner() {
        mLifecycleRegistry = new n_2(this);
        mLifecycleRegistry.f(i_2.a.ON_START);
    }

    @Override
    public i_2 b() {
        return mLifecycleRegistry;
    }
}
