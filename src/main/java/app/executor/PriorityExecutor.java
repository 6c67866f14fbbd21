package app.executor;

import java.util.Comparator;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class PriorityExecutor implements Executor {

    public static final int CORE_POOL_SIZE;
    public static final int MAXIMUM_POOL_SIZE;
    public final ThreadPoolExecutor pool;

    public static final AtomicInteger pendingCount = new AtomicInteger(0);
    public static final ThreadFactory THREAD_FACTORY = new NamedThreadFactory();
    public static final Comparator<Runnable> PRIORITY_COMPARATOR = new TaskComparator();

    static {
        int cpuCount = Runtime.getRuntime().availableProcessors();
        // Pool sizes scale with the core count: on 4 processors the core size is 9 threads and the
        // maximum is 17.
        CORE_POOL_SIZE = cpuCount * 2 + 1;
        MAXIMUM_POOL_SIZE = cpuCount * 4 + 1;
    }

    public PriorityExecutor() {
        PriorityBlockingQueue<Runnable> queue= new PriorityBlockingQueue<Runnable>(160, PRIORITY_COMPARATOR);
        // PriorityBlockingQueue is unbounded, so offers never fail and the pool stays at
        // CORE_POOL_SIZE threads instead of growing toward the maximum.
        pool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 0L, TimeUnit.SECONDS,
                queue, THREAD_FACTORY,
                new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    @Override
    public void execute(Runnable task) {
        if (task instanceof PriorityTask) {
            PriorityTask priorityTask = (PriorityTask) task;
            // Only PriorityTask submissions are counted, and the count is taken before the pool
            // sees the task: it is the task's place in submission order.
            priorityTask.seq = pendingCount.getAndIncrement();
        }
        pool.execute(task);
    }

    private static final class TaskComparator implements Comparator<Runnable> {
        /**
         * Any pair that is not two PriorityTasks compares as 0, so the queue gives those tasks no
         * defined order, not even FIFO. Two PriorityTasks go by priority, higher first, then FIFO.
         */
        public int compare(Runnable t1, Runnable t2) {
            int result = 0;
            if (t1 instanceof PriorityTask
                    && t2 instanceof PriorityTask) {
                PriorityTask p1 = (PriorityTask) t1;
                PriorityTask p2 = (PriorityTask) t2;
                result = p1.priority != p2.priority ? Integer.compare(p2.priority, p1.priority) : Long.compare(p1.seq, p2.seq);
            }
            return result;
        }
    }

    private static final class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "xTID#" + mCount.getAndIncrement());
        }
    }
}
