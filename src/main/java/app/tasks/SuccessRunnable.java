/*
 * Delivers a task's result to the dispatcher's listener. It reads the listener under the
 * dispatcher's lock at run time and calls onSuccess while still holding that lock, so a null
 * listener is skipped.
 */
package app.tasks;

final class SuccessRunnable implements Runnable {
    final SuccessDispatcher dispatcher;
    final Task task;

    SuccessRunnable(SuccessDispatcher dispatcher, Task task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (SuccessDispatcher.getLock(dispatcher)) {
            if (SuccessDispatcher.getListener(dispatcher) != null) {
                SuccessDispatcher.getListener(dispatcher).onSuccess(task.getResult());
            }
        }
    }
}
