/*
 * Public callback that receives the task itself and may throw.
 */
package app.tasks;

public interface Continuation {

    Object then(Task task) throws Exception;
}
