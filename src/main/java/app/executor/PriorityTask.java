package app.executor;

/**
 * Runnable type that PriorityExecutor counts when it is submitted.
 */
public final class PriorityTask implements Runnable {
    /** A higher priority runs first; equal ones run in submission order (seq). */
    public final int priority;
    public final Runnable runnable;
    public long seq;

    public PriorityTask(int priority, Runnable runnable) {
        this.priority = priority;
        this.runnable = runnable;
    }

    public void run() {
        runnable.run();
    }
}
