/*
 * Passes a task's cancellation to an OnCanceledListener on the given executor. onComplete ignores
 * tasks that are not cancelled, and it skips the executor hop when the listener is null.
 * CancelNotifier repeats that check under the same lock before it calls the listener.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class CancelDispatcher implements CompletionHandler {

    private final Executor executor;
    private OnCanceledListener listener;
    private final Object lock = new Object();

    public CancelDispatcher(Executor executor, OnCanceledListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    static OnCanceledListener getListener (CancelDispatcher cancelDispatcher) {
        return cancelDispatcher.listener;
    }

    static Object getLock (CancelDispatcher cancelDispatcher) {
        return cancelDispatcher.lock;
    }

    @Override
    public final void onComplete(Task underlyingTask) {
        if (!underlyingTask.isCanceled()) {
            return;
        }
        synchronized (this.lock) {
            if (this.listener == null) {
                return;
            }
        }
        this.executor.execute(new CancelNotifier(this));
    }
}
