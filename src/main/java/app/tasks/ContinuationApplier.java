/*
 * Applies a continuation to a finished task and settles the source with its value. A cancelled
 * task cancels the source without running the continuation. A failed task still reaches the
 * continuation, since only cancellation is checked.
 */
package app.tasks;

final class ContinuationApplier implements Runnable {

    final ContinuationExecutor owner;
    final Task task;

    ContinuationApplier(ContinuationExecutor owner, Task underlyingTask) {
        this.owner = owner;
        this.task = underlyingTask;
    }

    @Override
    public final void run() {
        Object result;

        if (this.task.isCanceled()) {
            owner.getSource(this.owner).setCanceled();
            return;
        }

        try {
            result = owner.getContinuation(this.owner).then(this.task);
        } catch (TaskRuntimeException exception) {
            // Unwrap the original failure when one is attached
            if (exception.getCause() instanceof Exception) {
                owner.getSource(this.owner).setException((Exception) exception.getCause());
            } else {
                owner.getSource(this.owner).setException(exception);
            }
            return;
        } catch (Exception exception) {
            owner.getSource(this.owner).setException(exception);
            return;
        }

        // Reached only when then returns normally; a null return is stored as a null result rather
        // than treated as a failure.
        owner.getSource(this.owner).setResult(result);
    }
}
