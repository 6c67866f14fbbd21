package app.executor;

/**
 * Runnable type that PriorityExecutor counts when it is submitted.
 */
public final class PriorityTask implements Runnable {
    public void run() {
        throw null;
    }
}
