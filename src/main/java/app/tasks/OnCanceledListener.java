/*
 * Callback with no arguments; ContinuationTaskCompletion implements it to mark its source
 * canceled.
 */
package app.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
