package app.status;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class StatusExecutor {

    public static final AtomicInteger threadCount = new AtomicInteger();

    public final Integer poolSize = 4;

    public static ScheduledExecutorService executor;

    /**
     * Builds the shared static pool on first use; any failure, including a rejected submit, is
     * printed and swallowed.
     */
    public final synchronized void execute(Runnable runnable) {
        try {
            if (executor == null) {
                executor = Executors.newScheduledThreadPool(this.poolSize.intValue(), new StatusThreadFactory());
            }
            executor.submit(runnable);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static final class StatusThreadFactory implements ThreadFactory {

        @Override
        public final Thread newThread(Runnable runnable) {
            // The counter is static, so thread names keep increasing across every pool this
            // factory has fed.
            int andIncrement = StatusExecutor.threadCount.getAndIncrement();
            Thread thread = new Thread(runnable, android.support.v4.media.b_2.c("Aliha-AppStatus:", andIncrement));
            thread.setPriority(10);
            return thread;
        }
    }
}
