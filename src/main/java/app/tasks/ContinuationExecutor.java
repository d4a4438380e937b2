/*
 * Holds the executor, continuation and target source for one continuation step. Each onComplete
 * schedules a ContinuationApplier, which reads the continuation and source back through the static
 * getters.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class ContinuationExecutor implements CompletionHandler {
    private final Executor executor;
    private final Continuation continuation;
    private final TaskSource source;

    public ContinuationExecutor(Executor executor, Continuation continuation, TaskSource source) {
        this.executor = executor;
        this.continuation = continuation;
        this.source = source;
    }

    static Continuation getContinuation(ContinuationExecutor executor) {
        return executor.continuation;
    }

    static TaskSource getSource(ContinuationExecutor executor) {
        return executor.source;
    }

    @Override
    public final void onComplete(Task underlyingTask) {
        this.executor.execute(new ContinuationApplier(this, underlyingTask));
    }
}
