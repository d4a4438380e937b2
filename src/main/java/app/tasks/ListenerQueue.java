/*
 * FIFO queue of completion handlers, created on the first add; dispatch removes each handler as it
 * calls it, so every handler runs once.
 */
package app.tasks;

import java.util.ArrayDeque;
import java.util.Queue;

final class ListenerQueue {
    private final Object lock = new Object();
    private Queue listeners;

    private boolean draining;

    public final void addListener(CompletionHandler listener) {
        synchronized (lock) {
            if (listeners == null) {
                listeners = new ArrayDeque();
            }
            listeners.add(listener);
        }
    }

    public final void dispatch(Task task) {
        CompletionHandler listener;
        synchronized (lock) {
            // Only one thread drains at a time. A concurrent dispatch returns at once, and the
            // active loop picks up handlers added in the meantime because it polls until the queue
            // is empty.
            if (listeners == null || draining) {
                return;
            }
            draining = true;
        }

        while (true) {
            synchronized (lock) {
                listener = (CompletionHandler) listeners.poll();
                if (listener == null) {
                    draining = false;
                    return;
                }
            }

            // Called outside the lock, so threads adding handlers are not blocked while a handler
            // runs.
            listener.onComplete(task);
        }
    }
}
