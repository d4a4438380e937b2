/*
 * Links a task to a continuation that itself yields a task. onComplete runs a
 * ChainedContinuationRunnable on the given executor. That runnable registers this object as the
 * success, failure and cancel listener of the returned task. The three callbacks then copy that
 * outcome into the source, so the source settles when the nested task does.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class ChainedTask implements OnSuccessListener, OnFailureListener, OnCanceledListener, CompletionHandler {

    private final Executor executor;
    private final Continuation continuation;
    private final TaskSource source;

    public ChainedTask(Executor executor, Continuation continuation, TaskSource source) {
        this.executor = executor;
        this.continuation = continuation;
        this.source = source;
    }

    static Continuation getContinuation (ChainedTask chainedTask) {
        return chainedTask.continuation;
    }

    static TaskSource getSource (ChainedTask chainedTask) {
        return chainedTask.source;
    }

    @Override
    public final void onSuccess(Object result) {
        this.source.setResult(result);
    }

    @Override
    public final void onCanceled() {
        this.source.setCanceled();
    }

    @Override
    public final void onComplete(Task underlyingTask) {
        this.executor.execute(new ChainedContinuationRunnable(this, underlyingTask));
    }

    @Override
    public final void onFailure(Exception exception) {
        this.source.setException(exception);
    }
}
