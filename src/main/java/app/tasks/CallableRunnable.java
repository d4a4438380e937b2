/*
 * Runs a Callable and reports the outcome to a TaskSource. A returned value goes to setResult, a
 * thrown Exception goes to setException as is, and any other Throwable is wrapped in a
 * RuntimeException first.
 */
package app.tasks;

import java.util.concurrent.Callable;

final class CallableRunnable implements Runnable {
    final TaskSource source;
    final Callable callable;

    CallableRunnable(TaskSource source, Callable callable) {
        this.source = source;
        this.callable = callable;
    }

    @Override
    public final void run() {
        try {
            Object result = callable.call();
            source.setResult(result);
        } catch (Exception e) {
            source.setException(e);
        } catch (Throwable t) {
            source.setException(new RuntimeException(t));
        }
    }
}
