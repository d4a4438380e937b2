/*
 * Mirrors FailureDispatcher for successes. Only a successful task schedules a SuccessRunnable on
 * the executor, which passes the result to the OnSuccessListener.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class SuccessDispatcher implements CompletionHandler {
    private final Object lock = new Object();
    private final Executor executor;
    private OnSuccessListener listener;

    public SuccessDispatcher(Executor executor, OnSuccessListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    static OnSuccessListener getListener(SuccessDispatcher dispatcher) {
        return dispatcher.listener;
    }

    static Object getLock(SuccessDispatcher dispatcher) {
        return dispatcher.lock;
    }

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            // Nothing is scheduled for a null listener. SuccessRunnable checks again under the
            // same lock because the executor may run it later.
            synchronized (lock) {
                if (listener == null) {
                    return;
                }
            }
            executor.execute(new SuccessRunnable(this, task));
        }
    }
}
