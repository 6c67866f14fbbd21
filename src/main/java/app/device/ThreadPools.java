package app.device;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The pools of background tasks, by task type and priority, and the pool each queued task went to. */
public final class ThreadPools {
    public static final Map<Integer, Map<Integer, ExecutorService>> typePriorityPools = new HashMap<>();
    public static final Map<Runnable, Executor> taskPoolMap = new HashMap<>();

    public static final class PoolFactory {
        public static ExecutorService newPool() {
            return Executors.newSingleThreadExecutor();
        }
    }
}
