/*
 * Holds the dispatcher's lock across the onCanceled call and skips the call when the listener is
 * null.
 */
package app.tasks;

final class CancelNotifier implements Runnable {

    final CancelDispatcher owner;

    CancelNotifier(CancelDispatcher cancelDispatcher) {
        this.owner = cancelDispatcher;
    }

    @Override
    public final void run() {
        synchronized (this.owner.getLock(this.owner)) {
            if (this.owner.getListener(this.owner) != null){
                this.owner.getListener(this.owner).onCanceled();
            }
        }
    }
}
