/*
 * Runs tasks on one lazily created scheduled pool with a core size of four threads, held in a
 * static field that every instance shares. The pool's threads come from the nested factory, which
 * names each one with a number from a static counter and gives it maximum priority. Failures in
 * creating the pool or submitting a task are printed, not thrown.
 */
package app.status;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class StatusExecutor {

    public static final AtomicInteger threadCount = new AtomicInteger();

    public final Integer poolSize = 4;

    public static ScheduledExecutorService executor;

    public final synchronized void execute(Runnable runnable) {
        try {
            if (executor == null) {
                executor = Executors.newScheduledThreadPool(this.poolSize, new StatusThreadFactory());
            }
            executor.submit(runnable);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static final class StatusThreadFactory implements ThreadFactory {

        @Override
        public final Thread newThread(Runnable runnable) {
            // The first thread created gets number 0.
            int threadNumber = StatusExecutor.threadCount.getAndIncrement();
            Thread thread = new Thread(runnable, "Aliha-AppStatus:" + threadNumber);
            thread.setPriority(Thread.MAX_PRIORITY);
            return thread;
        }
    }
}
