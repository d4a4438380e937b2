/*
 * Calls a FailureDispatcher's listener with the task's exception, under the dispatcher's lock and
 * only when the listener is set; the exception passes through Checks.checkNotNull before the cast.
 */
package app.tasks;

import common.Checks;

final class FailureNotifier implements Runnable {

    final FailureDispatcher owner;
    final Task task;

    FailureNotifier(FailureDispatcher failureDispatcher, Task task) {
        this.owner = failureDispatcher;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (this.owner.getLock(owner)) {
            if (this.owner.getListener(this.owner) != null){
                this.owner.getListener(this.owner).onFailure((Exception) Checks.checkNotNull(this.task.getException()));
            }
        }
    }
}
