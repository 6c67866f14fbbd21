/*
 * Holds the arguments of one onResult call so HandlerDispatcher can post it to its Handler; run,
 * on that Handler's Looper thread, passes them unchanged to the dispatcher's listener.
 */
package dispatch;

import callback.TrackCallback;
import request.TrackRequest;
import track.TrackType;

/**
 * 结果转发的 Runnable。
 * <p>
 * 在 Handler 线程上将 {@link TrackCallback#onResult} 回调转发给监听器。
 * </p>
 */
public final class ResultForwardRunnable implements Runnable {
    public final HandlerDispatcher dispatcher;
    public final int code;
    public final String message;
    /**
     * Whatever HandlerDispatcher.onResult received as its third argument.
     */
    public final String extra;
    public final TrackType adType;
    public final TrackRequest request;

    public ResultForwardRunnable(HandlerDispatcher handlerDispatcher, int code, String message, String extra, TrackType adType, TrackRequest request) {
        this.dispatcher = handlerDispatcher;
        this.code = code;
        this.message = message;
        this.extra = extra;
        this.adType = adType;
        this.request = request;
    }

    @Override
    public final void run() {
        // Read at run time, so a listener set to null after posting receives nothing.
        TrackCallback callback = this.dispatcher.listener;
        if (callback != null) {
            callback.onResult(code, message, extra, adType, request);
        }
    }
}
