/*
 * Bridges two tasks. As a completion handler it schedules a ContinuationRunnable for the finished
 * task on its executor. As the success, failure and cancel listener on the Task that the
 * continuation returns, it copies that Task's outcome into its TaskSource.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class ContinuationTaskCompletion implements
        OnSuccessListener,
        OnFailureListener,
        OnCanceledListener,
        CompletionHandler {
    private final Executor executor;

    private final SuccessContinuation continuation;
    private final TaskSource source;

    public ContinuationTaskCompletion(Executor executor,
                               SuccessContinuation continuation,
                               TaskSource source) {
        this.executor = executor;
        this.continuation = continuation;
        this.source = source;
    }

    /**
     * Static accessor through which ContinuationRunnable reaches the private continuation.
     */
    static SuccessContinuation getContinuation(ContinuationTaskCompletion owner) {
        return owner.continuation;
    }

    @Override
    public final void onComplete(Task task) {
        executor.execute(
                new ContinuationRunnable(this,task));
    }

    @Override
    public final void onFailure(Exception e) {
        source.setException(e);
    }

    @Override
    public final void onCanceled() {
        source.setCanceled();
    }

    @Override
    public final void onSuccess(Object result) {
        source.setResult(result);
    }
}
