/*
 * Builds an exception that describes how an already completed task finished.
 */
package app.tasks;

public final class DuplicateCompletionException extends IllegalStateException {
    private DuplicateCompletionException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }

    /**
     * An incomplete task yields a plain IllegalStateException. Otherwise the first match wins, in
     * the order failure, success, cancellation; e.g. a successful task with result 5 gives
     * "Complete with: result 5" and a null cause.
     */
    public static IllegalStateException create(Task task) {
        if (!task.isComplete()) {
            return new IllegalStateException("DuplicateTaskCompletionException can only be created from completed Task.");
        } else {
            String message;
            Exception e = task.getException();
            if (e != null) {
                message = "failure";
            } else if (task.isSuccessful()) {
                message = "result ".concat(String.valueOf(task.getResult()));
            } else if (task.isCanceled()) {
                message = "cancellation";
            } else {
                message = "unknown issue";
            }

            return new DuplicateCompletionException("Complete with: ".concat(message), e);
        }
    }
}
