package base;

/**
 * A piece of background work and what it tells the main thread (app.executor.AsyncTask runs it): it
 * waits, starts, succeeds or fails, may post updates, may be cancelled, and finishes.
 */
public abstract class BackgroundTask {
    public abstract Object doBackground() throws Throwable;

    public void onWaiting() {
    }

    public void onStarted() {
    }

    public void onSuccess(Object result) {
    }

    public void onError(Throwable ex) {
    }

    public void onUpdate(Object... args) {
    }

    public void onCancelled() {
    }

    public void onFinished() {
    }
}
