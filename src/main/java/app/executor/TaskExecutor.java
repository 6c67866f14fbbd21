package app.executor;

/**
 * Submission contract with the same shape as java.util.concurrent.Executor.
 */
public interface TaskExecutor {

    public void execute(Runnable task);
}
