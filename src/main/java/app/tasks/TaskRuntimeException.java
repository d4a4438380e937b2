/*
 * Unchecked wrapper for a cause; ContinuationRunnable unwraps it back to that cause.
 */
package app.tasks;

public class TaskRuntimeException extends RuntimeException {

    public TaskRuntimeException(Throwable cause) {
        super(cause);
    }
}
