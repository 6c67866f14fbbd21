/*
 * Runs a BackgroundTask's doBackground on the shared PriorityExecutor and delivers its lifecycle
 * callbacks on the main thread through a single Handler. execute posts waiting, and then the pool
 * thread posts started, then success or error, then finished. The message's what code selects the
 * callback; obj is either the AsyncTask itself or a ResultHolder carrying arguments. The cancelled
 * and completed flags are changed only by the handler, so cancel and finish each run at most once.
 * Cancelling does not stop the work; it only suppresses a success handled after it.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import base.BackgroundTask;

public final class AsyncTask<ResultType> extends BackgroundTask {

    /**
     * One handler on the main looper is shared by all instances, so every task's callbacks run in
     * posting order on the main thread.
     */
    private static final MainHandler sHandler = new MainHandler();

    public static final class MainHandler extends Handler {

        public MainHandler() {
            super(Looper.getMainLooper());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Waiting, started, cancel and finish carry the task; success, error and update carry
            // a ResultHolder. Any other obj leaves asyncTask null and the message is dropped.
            AsyncTask asyncTask = null;
            Object[] args = null;
            if (msg.obj == null) {
                return;
            } else {
                if (msg.obj instanceof AsyncTask) {
                    asyncTask = (AsyncTask) msg.obj;
                } else if (msg.obj instanceof ResultHolder) {
                    ResultHolder holder = (ResultHolder) msg.obj;
                    asyncTask = holder.task;
                    args = holder.args;
                }
            }
            if (asyncTask == null) {
                return;
            }
            try {
                switch (msg.what) {
                    case 1000000001:
                        asyncTask.task.onWaiting();
                        break;
                    case 1000000002:
                        asyncTask.task.onStarted();
                        break;
                    case 1000000003:
                        // A cancelled task's result is dropped.
                        if (!asyncTask.cancelled) {
                            // args[0] is whatever doBackground returned, possibly null.
                            asyncTask.task.onSuccess(args[0]);
                        }
                        break;
                    case 1000000004:
                        asyncTask.task.onError((Throwable) args[0]);
                        break;
                    case 1000000005:
                        // The whole argument array from update reaches the task.
                        asyncTask.task.onUpdate(args);
                        break;
                    case 1000000006:
                        if (!asyncTask.cancelled) {
                            asyncTask.cancelled = true;
                            asyncTask.task.onCancelled();
                        }
                        // Returning skips super.handleMessage; the flag makes a repeated cancel a
                        // no-op.
                        return;
                    case 1000000007:
                        // Finished is posted in a finally block after success or error, so it is
                        // handled after them.
                        if (!asyncTask.completed) {
                            asyncTask.completed = true;
                            asyncTask.task.onFinished();
                        }
                        return;
                    default:
                        break;
                }
            } catch (Throwable ex) {
                // A callback that throws is the task's error, unless it was the error callback.
                if (msg.what == 1000000004) {
                    // Rethrowing keeps a failing onError from being fed back into onError; the
                    // exception leaves the main looper's dispatch.
                    throw new RuntimeException(ex);
                }
                // For example, an exception thrown by onSuccess arrives here as an error, and the
                // finished message still follows.
                asyncTask.task.onError(ex);
            }
            super.handleMessage(msg);
        }
    }

    public static final PriorityExecutor DEFAULT_EXECUTOR = new PriorityExecutor();

    /** A message's task and its arguments (a result, an error, an update). */
    public static final class ResultHolder {
        public final AsyncTask task;
        public final Object[] args;

        public ResultHolder(AsyncTask task, Object... args) {
            this.task = task;
            this.args = args;
        }
    }

    /**
     * Volatile so that work running on a pool thread sees a cancel set by the main thread.
     */
    public volatile boolean cancelled;
    public volatile boolean completed;

    /** The work; its callbacks run on the main thread. */
    public final BackgroundTask task;
    public final int priority;

    public AsyncTask(BackgroundTask task, int priority) {
        this.task = task;
        this.priority = priority;
    }

    /** Queues the work on DEFAULT_EXECUTOR: waiting, then started, success or error, and finished. */
    public AsyncTask<ResultType> execute() {
        // Posted from the calling thread before the work is queued, so onWaiting always precedes
        // onStarted.
        sHandler.obtainMessage(1000000001, this).sendToTarget();
        DEFAULT_EXECUTOR.execute(new PriorityTask(priority, () -> {
            sHandler.obtainMessage(1000000002, this).sendToTarget();
            try {
                sHandler.obtainMessage(1000000003, new ResultHolder(this, doBackground())).sendToTarget();
            } catch (Throwable ex) {
                sHandler.obtainMessage(1000000004, new ResultHolder(this, ex)).sendToTarget();
            } finally {
                // The finally block guarantees the finished message on both success and failure.
                sHandler.obtainMessage(1000000007, this).sendToTarget();
            }
        }));
        return this;
    }

    /** Sent from the work while it runs: the task hears the arguments on the main thread. */
    public void update(Object... args) {
        // Callable from any thread; each call posts one message.
        sHandler.obtainMessage(1000000005, new ResultHolder(this, args)).sendToTarget();
    }

    public void cancel() {
        // Only posts a message; the running work is not interrupted.
        sHandler.obtainMessage(1000000006, this).sendToTarget();
    }

    @Override
    public Object doBackground() throws Throwable {
        return task.doBackground();
    }
}
