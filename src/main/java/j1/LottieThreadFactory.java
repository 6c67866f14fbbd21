/*
 * Creates named, non-daemon, maximum-priority threads in the security manager's thread group, or
 * otherwise in the creating thread's group.
 */
package j1;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class LottieThreadFactory implements ThreadFactory {
    /**
     * Shared by every instance, so each factory gets its own pool number: the first gets 1, the
     * second 2.
     */
    public static final AtomicInteger poolNumber = new AtomicInteger(1);
    public final ThreadGroup group;
    public final String namePrefix;
    public final AtomicInteger threadNumber = new AtomicInteger(1);

    public LottieThreadFactory() {
        SecurityManager securityManager = System.getSecurityManager();
        this.group = (securityManager != null) ? securityManager.getThreadGroup() :
                Thread.currentThread().getThreadGroup();
        // With pool number 1, thread names end in 1-thread-1, 1-thread-2 and so on.
        this.namePrefix = "lottie-" + poolNumber.getAndIncrement() + "-thread-";
    }

    @Override
    public Thread newThread(Runnable r) {
        // A stack size of 0 leaves the stack size to the VM's default.
        Thread thread = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0L);
        thread.setDaemon(false);
        thread.setPriority(Thread.MAX_PRIORITY);
        return thread;
    }
}
