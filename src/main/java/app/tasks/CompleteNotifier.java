/*
 * Calls onComplete with the finished task while holding the dispatcher's lock, and does nothing if
 * the listener is null.
 */
package app.tasks;

final class CompleteNotifier implements Runnable {

    final CompleteDispatcher owner;
    final Task task;

    CompleteNotifier(CompleteDispatcher dispatcher, Task task) {
        this.owner = dispatcher;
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
