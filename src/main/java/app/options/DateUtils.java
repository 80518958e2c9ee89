/*
 * Generic event callback that takes the sender and the event arguments; ListenerList dispatches to
 * it.
 */
package app.options;

public interface DateUtils<S, A> { void onEvent(S sender, A args); }
