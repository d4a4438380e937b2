/*
 * Public callback receiving a Task, registered through Task.addOnCompleteListener.
 */
package app.tasks;

public interface OnCompleteListener {
    void onComplete(Task task);
}
