/*
 * Holds the app's default SharedPreferences in a lazily created singleton and queues named
 * preference tasks onto a shared thread pool picked by task type and priority, refusing a task the
 * pool map already holds.
 */
package app.device;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import app.sdk.TanxSdkManager;

public final class PrefsTaskRunner {
    public final SharedPreferences prefs;
    public static PrefsTaskRunner instance;

    public PrefsTaskRunner(Application ctx) {
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static PrefsTaskRunner getInstance() {
        // Read before the null check, so TanxSdkManager.appContext must be set before the first
        // call; later calls ignore it once the instance exists.
        Application ctx = TanxSdkManager.appContext;
        if (instance == null) {
            synchronized (PrefsTaskRunner.class) {
                if (instance == null) {
                    instance = new PrefsTaskRunner(ctx);
                }
            }
        }
        return instance;
    }

    public final void execute(String name) {
        PrefsTask task = new PrefsTask(this, name);
        Executor executor;
        // Pools are keyed by task type (-4) and then by priority (5)
        synchronized (ThreadPools.typePriorityPools) {
            // The pool for type -4 at priority 5 is created on first use and then reused by every
            // later call.
            Map taskTypeMap = ThreadPools.typePriorityPools.get(-4);
            if (taskTypeMap == null) {
                taskTypeMap = new ConcurrentHashMap<>();
                executor = ThreadPools.PoolFactory.newPool();
                taskTypeMap.put(5, executor);
                ThreadPools.typePriorityPools.put(-4, taskTypeMap);
            } else {
                executor = (ExecutorService) taskTypeMap.get(5);
                if (executor == null) {
                    executor = ThreadPools.PoolFactory.newPool();
                    taskTypeMap.put(5, executor);
                }
            }
        }
        synchronized (ThreadPools.taskPoolMap) {
            // A task that taskPoolMap already holds is logged and not run again.
            if (ThreadPools.taskPoolMap.get(task) != null) {
                Log.e("ThreadUtils", "Task can only be executed once.");
                return;
            }
            ThreadPools.taskPoolMap.put(task, executor);
        }
        // Runs outside both locks, after the task has been recorded against its executor.
        executor.execute(task);
    }

}
