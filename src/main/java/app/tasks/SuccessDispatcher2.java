package app.tasks;

import java.util.concurrent.Executor;

/**
 * Forwards every completion, whatever its outcome, to the complete-listener.
 */
final class SuccessDispatcher2 implements CompletionHandler {

    private final Executor executor;
    private OnCompleteListener listener;
    private final Object lock = new Object();

    public SuccessDispatcher2(Executor executor, OnCompleteListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    static OnCompleteListener getListener (SuccessDispatcher2 successDispatcher2) {
        return successDispatcher2.listener;
    }

    static Object getLock(SuccessDispatcher2 successDispatcher2) {
        return successDispatcher2.lock;
    }

    @Override
    public final void onComplete(Task underlyingTask) {
        // Skips scheduling if no listener is set; the notifier checks again when it runs.
        synchronized (this.lock) {
            if (this.listener == null) {
                return;
            }
        }
        this.executor.execute(new SuccessNotifier(this, underlyingTask));
    }
}
