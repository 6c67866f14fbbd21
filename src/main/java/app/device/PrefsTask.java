package app.device;

/**
 * Writes the preferences of a PrefsTaskRunner to disk in the background, for the change named name;
 * while one for that name waits, another is the same task. When done it leaves ThreadPools.taskPoolMap,
 * so a later change can be written again.
 */
public final class PrefsTask implements Runnable {
    public final PrefsTaskRunner runner;
    public final String name;

    public PrefsTask(PrefsTaskRunner runner, String name) {
        this.runner = runner;
        this.name = name;
    }

    @Override
    public void run() {
        try {
            runner.prefs.edit().commit();
        } finally {
            synchronized (ThreadPools.taskPoolMap) {
                ThreadPools.taskPoolMap.remove(this);
            }
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PrefsTask && ((PrefsTask) other).runner == runner && ((PrefsTask) other).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
