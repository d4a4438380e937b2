/*
 * Package-internal callback that ListenerQueue calls with the finished task.
 */
package app.tasks;

interface CompletionHandler {
    void onComplete(Task task);
}
