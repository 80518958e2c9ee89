package app.model;

import f.q.e0;
import f.q.t;

import g.g.c.a.b.c.a.a.a.d;
import app.options.SingleLiveEvent;

/**
 * loading is a plain t, unlike the other fields, which are SingleLiveEvent instances.
 */
public class DashboardViewModel extends e0 {

    public final t<Boolean> loading = new t<>();
    public final SingleLiveEvent<String> title = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> showEmpty = new SingleLiveEvent<>();
    public final SingleLiveEvent<d> items = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> scrollToTop = new SingleLiveEvent<>();

}
