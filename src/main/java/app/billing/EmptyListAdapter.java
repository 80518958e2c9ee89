package app.billing;

import g.b.a.a.m_2;

import java.util.List;

/**
 * Shared no-op listener that ignores the code and the list.
 */
public final class EmptyListAdapter implements m_2 {
    public static final EmptyListAdapter INSTANCE = new EmptyListAdapter();

    private EmptyListAdapter() {
    }

    public final void a(int code, List list) {
    }
}
