/*
 * Forwards failed outcomes to an OnFailureListener. On completion it skips successful and canceled
 * tasks, then schedules a FailureNotifier on the given executor, guarding the listener with a
 * private lock.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class FailureDispatcher implements CompletionHandler {
    private final Object lock = new Object();
    private final Executor executor;
    private OnFailureListener listener;

    public FailureDispatcher(Executor executor, OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    static OnFailureListener getListener(FailureDispatcher dispatcher) {
        return dispatcher.listener;
    }

    static Object getLock(FailureDispatcher dispatcher) {
        return dispatcher.lock;
    }

    @Override
    public final void onComplete(Task task) {
        if (!task.isSuccessful()) {
            if (!task.isCanceled()) {
                // A null listener means nothing is scheduled, and the check holds the same lock
                // that the static accessors expose.
                synchronized (lock) {
                    if (listener == null) {
                        return;
                    }
                }
                executor.execute(new FailureNotifier(this, task));
            }
        }
    }
}
