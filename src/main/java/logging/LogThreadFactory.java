/*
 * Creates daemon threads for logging, named from a prefix and, in any mode but 1, a shared
 * counter.
 */
package logging;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class LogThreadFactory implements ThreadFactory {

    // 1 gives every thread the bare prefix; any other mode appends a running number
    public final int nameMode;

    public final String namePrefix;

    public final AtomicInteger threadCounter;

    /**
     * Fixes mode 1 and prefix "log", so every thread is named "log" and the counter is never
     * incremented.
     */
    public LogThreadFactory(AtomicInteger threadCounter) {
        this.nameMode = 1;
        this.namePrefix = "log";
        this.threadCounter = threadCounter;
    }

    @Override
    public final Thread newThread(Runnable r) {
        String threadName;

        if (nameMode == 1) {
            threadName = namePrefix;
        } else {
            // In another mode, a counter at 4 gives the name "log-5".
            threadName = namePrefix + "-" + threadCounter.incrementAndGet();
        }

        Thread thread = new Thread(r, threadName);
        // Daemon threads do not keep the JVM running once other threads finish.
        thread.setDaemon(true);
        return thread;
    }
}
