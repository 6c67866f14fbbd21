package app.executor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import base.CollectionUtil;

public final class AsyncTask<ResultType> extends CollectionUtil {

    /**
     * One static handler serves every instance, and it is bound to the main looper, so
     * handleMessage always runs on the UI thread.
     */
    private static final MainHandler sHandler = new MainHandler();

    public static final class MainHandler extends Handler {

        public MainHandler() {
            super(Looper.getMainLooper());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Only AsyncTask payloads reach the switch. A null obj, a ResultHolder or any other
            // type returns early.
            AsyncTask asyncTask = null;
            if (msg.obj == null) {
                return;
            } else {
                if (msg.obj instanceof AsyncTask) {
                    asyncTask = (AsyncTask) msg.obj;
                } else if (msg.obj instanceof ResultHolder) {
                    ResultHolder rel = (ResultHolder) msg.obj;
                }
            }
            if (asyncTask == null) {
                return;
            }
            try {
                switch (msg.what) {
                    case 1000000001:
                        throw null;
                    case 1000000002:
                        throw null;
                    case 1000000003:
                        throw null;
                    case 1000000004:
                        throw null;
                    case 1000000005:
                        throw null;
                    case 1000000006:
                        // The flag makes the code one-shot: a repeat message for the same task
                        // returns without acting again.
                        if (!asyncTask.cancelled) {
                            asyncTask.cancelled = true;
                            throw null;
                        }
                        return;
                    case 1000000007:
                        if (!asyncTask.completed) {
                            asyncTask.completed = true;
                            throw null;
                        }
                        return;
                    default:
                        break;
                }
            } catch (Throwable ex) {
                throw null;
            }
            // Codes not matched by the switch fall through to the default Handler handling.
            super.handleMessage(msg);
        }
    }

    /**
     * One executor is shared by every AsyncTask and is created when the class loads.
     */
    public static final PriorityExecutor DEFAULT_EXECUTOR = new PriorityExecutor();

    public static final class ResultHolder {
        public ResultHolder() {
            throw null;
        }
    }

    /**
     * These are volatile so that a write from any thread is seen by the main-thread handler.
     */
    public volatile boolean cancelled;
    public volatile boolean completed;
}
