/*
 * Producer side of a task. It owns one TaskSource, hands it out as a Task, and forwards set and
 * trySet calls to it, with trySet returning the source's boolean.
 */
package app.tasks;

public class TaskCompletionSource {
    private final TaskSource task = new TaskSource();
    public Task getTask() {
        return task;
    }

    public void setException(Exception exception) {
        task.setException(exception);
    }

    public void setResult(Object result) {
        task.setResult(result);
    }

    public boolean trySetException(Exception exception) {
        return task.trySetException(exception);
    }

    public boolean trySetResult(Object result) {
        return task.trySetResult(result);
    }
}
