/*
 * Maps a successful result to the next Task to chain; ContinuationRunnable rejects a null return.
 */
package app.tasks;

public interface SuccessContinuation {
    Task then(Object result);
}
