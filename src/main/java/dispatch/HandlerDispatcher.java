package dispatch;

import android.os.Handler;
import android.os.Looper;

import callback.TrackCallback;
import request.TrackRequest;
import track.TrackType;

/**
 * 异步分发器，使用 Handler 将回调分发到目标线程。
 * <p>
 * 通过包装一个 {@link TrackCallback} 实例，在 Handler 所在的线程中
 * 异步执行回调。
 * </p>
 */
public final class HandlerDispatcher implements TrackCallback {

    /** 监听器实现，实际执行回调逻辑 */
    public TrackCallback listener;
    /** Android Handler，用于将消息发送到指定的 Looper 线程 */
    public Handler handler;

    @Override
    public final Looper getLooper() {
        // Uses the listener's looper if it has one, otherwise the looper of the calling thread.
        if (listener == null || listener.getLooper() == null) {
            return Looper.myLooper();
        }
        return listener.getLooper();
    }

    @Override
    public final void onCallback(TrackType type, TrackRequest req, String message) {
        // Nothing is posted while no listener is set. The runnable checks the listener again when
        // it runs.
        if (listener != null) {
            getHandler().post(new CallbackRunnable(this, message, type, req));
        }
    }

    @Override
    public final void onError(int code, String message, String extra, TrackType type, TrackRequest req) {
        if (listener != null) {
            getHandler().post(new ErrorForwardRunnable(this, code, message, extra, type, req));
        }
    }

    @Override
    public final void onResult(int code, String message, String extra, TrackType type, TrackRequest req) {
        if (listener != null) {
            getHandler().post(new ResultForwardRunnable(this, code, message, extra, type, req));
        }
    }

    /**
     * 获取或创建 Handler 实例。
     * <p>
     * 如果 Handler 尚未初始化，则使用 {@link #getLooper()} 提供的 Looper
     * 创建新的 Handler。线程安全。
     * </p>
     *
     * @return Handler 实例
     */
    public final synchronized Handler getHandler() {
        // The handler is created once. Its looper is fixed at the first call, so later changes to
        // the listener's looper have no effect. Synchronized so that two threads cannot create two
        // handlers.
        if (handler == null) {
            handler = new Handler(getLooper());
        }
        return handler;
    }
}
