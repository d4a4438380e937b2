/*
 * Abstract contract for an asynchronous result. State queries tell whether the task finished,
 * succeeded or was canceled, and getResult and getException give the outcome. Listener methods
 * register callbacks, optionally with an executor, each returning a Task. continueWith and
 * continueWithTask take a Continuation that receives the task, while onSuccessTask takes a
 * SuccessContinuation that receives the result and returns the next Task.
 */
package app.tasks;

public abstract class Task {
    public abstract Task addOnCompleteListener(OnCompleteListener listener);
    public abstract Task addOnCompleteListener(java.util.concurrent.Executor executor, OnCompleteListener listener);
    public abstract Task addOnSuccessListener(java.util.concurrent.Executor executor, OnSuccessListener listener);
    public abstract Task addOnFailureListener(java.util.concurrent.Executor executor, OnFailureListener listener);
    public abstract Task addOnCanceledListener(java.util.concurrent.Executor executor, OnCanceledListener listener);
    public abstract Task continueWith(Continuation continuation);
    public abstract Task continueWith(java.util.concurrent.Executor executor, Continuation continuation);
    public abstract Task continueWithTask(java.util.concurrent.Executor executor, Continuation continuation);
    public abstract Task onSuccessTask(SuccessContinuation continuation);
    public abstract Task onSuccessTask(java.util.concurrent.Executor executor, SuccessContinuation continuation);

    public abstract boolean isCanceled();

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract Object getResult();

    public abstract Exception getException();
}
