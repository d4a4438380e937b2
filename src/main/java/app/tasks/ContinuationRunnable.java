/*
 * Runs a success continuation on the finished task's result and links the Task it returns back to
 * the owner. The owner's source then finishes with that Task's outcome, while errors raised before
 * a next Task exists go straight to the owner.
 */
package app.tasks;

import java.util.concurrent.CancellationException;

final class ContinuationRunnable implements Runnable {
    final ContinuationTaskCompletion owner;
    final Task task;

    ContinuationRunnable(ContinuationTaskCompletion owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        Task next;
        try {
            next = ContinuationTaskCompletion.getContinuation(owner).then(task.getResult());
        } catch (TaskRuntimeException e) {
            // The TaskRuntimeException is unwrapped so the owner sees the underlying Exception,
            // and a non-Exception cause is reported as the wrapper itself.
            if (e.getCause() instanceof Exception) {
                owner.onFailure((Exception) e.getCause());
            } else {
                owner.onFailure(e);
            }
            return;
        } catch (CancellationException e) {
            owner.onCanceled();
            return;
        } catch (Exception e) {
            owner.onFailure(e);
            return;
        }
        if (next == null) {
            owner.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }

        next.addOnSuccessListener(
                Tasks.directExecutor, owner);
        next.addOnFailureListener(Tasks.directExecutor, owner);
        next.addOnCanceledListener(Tasks.directExecutor, owner);
    }
}
