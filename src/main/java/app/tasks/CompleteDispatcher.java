/*
 * Delivers every completion, whatever its outcome, to an OnCompleteListener on the given executor.
 * The null check here only saves an executor hop; CompleteNotifier repeats it under the same lock
 * before it calls the listener.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class CompleteDispatcher implements CompletionHandler {

    private final Executor executor;
    private OnCompleteListener listener;
    private final Object lock = new Object();

    public CompleteDispatcher(Executor executor, OnCompleteListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    static OnCompleteListener getListener (CompleteDispatcher dispatcher) {
        return dispatcher.listener;
    }

    static Object getLock(CompleteDispatcher dispatcher) {
        return dispatcher.lock;
    }

    @Override
    public final void onComplete(Task underlyingTask) {
        synchronized (this.lock) {
            if (this.listener == null) {
                return;
            }
        }
        this.executor.execute(new CompleteNotifier(this, underlyingTask));
    }
}
