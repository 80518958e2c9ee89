/*
 * Fans an event out to every registered DateUtils listener. CopyOnWriteArrayList makes dispatch
 * iterate a snapshot, so adding or removing listeners during dispatch doesn't disturb the loop.
 */
package app.options;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerList<S, A> {

    public List<DateUtils<S, A>> listeners = new CopyOnWriteArrayList<>();

    public void dispatch(S sender, A args) {
        for (DateUtils<S, A> listener : listeners) {
            listener.onEvent(sender, args);
        }
    }

}
