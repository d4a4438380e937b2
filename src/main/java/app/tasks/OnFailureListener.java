/*
 * Callback receiving a task's Exception; FailureDispatcher holds one as its target.
 */
package app.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
