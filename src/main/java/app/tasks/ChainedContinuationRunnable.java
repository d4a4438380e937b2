/*
 * Runs a continuation that returns another task and ties that task's outcome to the owning
 * ChainedTask. A thrown TaskRuntimeException with an Exception cause fails the source with that
 * cause. Any other exception fails it directly, and in both cases no nested task is followed.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class ChainedContinuationRunnable implements Runnable {
    final ChainedTask owner;
    final Task task;

    ChainedContinuationRunnable(ChainedTask owner, Task underlyingTask) {
        this.owner = owner;
        this.task = underlyingTask;
    }

    @Override
    public final void run() {
        Task nestedTask;

        try {
            nestedTask = (Task) owner.getContinuation(owner).then(this.task);
        } catch (TaskRuntimeException exception) {
            // Unwrap the original failure when one is attached
            if (exception.getCause() instanceof Exception) {
                this.owner.getSource(this.owner).setException((Exception) exception.getCause());
            } else {
                this.owner.getSource(this.owner).setException(exception);
            }
            return;
        } catch (Exception exception) {
            this.owner.getSource(this.owner).setException(exception);
            return;
        }

        // A null task becomes a NullPointerException, which the owner's onFailure sets on the
        // source.
        if (nestedTask == null) {
            this.owner.onFailure(new NullPointerException("Continuation returned null"));
        } else {
            // Forward the nested task's outcome to the chained task
            Executor executor = Tasks.directExecutor;
            nestedTask.addOnSuccessListener(executor, this.owner);
            nestedTask.addOnFailureListener(executor, this.owner);
            nestedTask.addOnCanceledListener(executor, this.owner);
        }
    }
}
