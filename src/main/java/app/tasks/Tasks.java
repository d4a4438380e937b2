/*
 * Shared executors: a public main-thread one and a package-private direct one.
 */
package app.tasks;

public abstract class Tasks {
    public static final java.util.concurrent.Executor mainThreadExecutor = new MainThreadExecutor();

    static final java.util.concurrent.Executor directExecutor = new DirectExecutor();
}
