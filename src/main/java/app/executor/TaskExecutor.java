/*
 * A single-method abstraction for running a Runnable; the implementation chooses the thread.
 */
package app.executor;

public interface TaskExecutor {

    void execute(Runnable task);
}
