package app.tasks;

/**
 * Delivers the completed task to the listener for any outcome, not only success.
 */
final class SuccessNotifier implements Runnable {

    final SuccessDispatcher2 owner;
    final Task task;

    SuccessNotifier(SuccessDispatcher2 successDispatcher2, Task task) {
        this.owner = successDispatcher2;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (this.owner.getLock(this.owner)) {
            if (this.owner.getListener(this.owner) != null){
                this.owner.getListener(this.owner).onComplete(this.task);
            }
        }
    }
}
