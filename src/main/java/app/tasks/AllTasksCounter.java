/*
 * Completes one TaskSource once a fixed number of tasks have each reported success, failure or
 * cancellation. Each callback raises its count under a shared lock and then checks whether the
 * three counts add up to expectedCount. Failure beats cancellation, and cancellation beats
 * success. With 3 expected, one failed and one cancelled, the source gets an ExecutionException
 * reading "1 out of 3 underlying tasks failed", whose cause is the last failure recorded.
 */
package app.tasks;

import java.util.concurrent.ExecutionException;

final class AllTasksCounter implements TaskListener {
    private final int expectedCount;
    private final TaskSource source;
    private final Object lock;
    private int successCount;
    private int failureCount;
    private int cancelledCount;
    private Exception exception;
    private boolean cancelled;

    public AllTasksCounter(int expectedCount, TaskSource source) {
        this.lock = new Object();
        this.expectedCount = expectedCount;
        this.source = source;
    }

    private final void checkCompletion() {
        if (successCount + failureCount + cancelledCount == expectedCount) {
            if (exception != null) {
                source.setException(new ExecutionException(failureCount + " out of " + expectedCount + " underlying tasks failed", exception));
            } else {
                if (cancelled) {
                    source.setCanceled();
                } else {
                    source.setResult(null);
                }
            }
        }
    }

    @Override
    public final void onSuccess(Object result) {
        synchronized (this.lock) {
            this.successCount++;
            checkCompletion();
        }
    }

    @Override
    public final void onCanceled() {
        synchronized (this.lock) {
            this.cancelledCount++;
            this.cancelled = true;
            checkCompletion();
        }
    }

    @Override
    public final void onFailure(Exception exception) {
        synchronized (this.lock) {
            this.failureCount++;
            this.exception = exception;
            checkCompletion();
        }
    }
}
