/*
 * Lets a thread wait for a task to settle: each of the three outcomes counts the single latch
 * down. await returns after the first outcome, and awaitTimeout returns false if none arrives in
 * time.
 */
package app.tasks;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class BlockingTaskListener implements TaskListener {

    private final CountDownLatch latch;

    BlockingTaskListener() {
        latch = new CountDownLatch(1);
    }

    @Override
    public final void onSuccess(Object result) {
        latch.countDown();
    }

    public final boolean awaitTimeout(long timeout, TimeUnit unit) throws InterruptedException {
        return latch.await(timeout, unit);
    }

    @Override
    public final void onFailure(Exception exception) {
        latch.countDown();
    }

    @Override
    public final void onCanceled() {
        latch.countDown();
    }

    public final void await() throws InterruptedException {
        latch.await();
    }
}
