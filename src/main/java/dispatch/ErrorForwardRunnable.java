/*
 * Holds the arguments of one onError call so HandlerDispatcher can post it to its Handler; run, on
 * that Handler's Looper thread, passes them in the same order to the dispatcher's listener.
 */
package dispatch;

import callback.TrackCallback;
import request.TrackRequest;
import track.TrackType;

/**
 * 错误转发的 Runnable。
 * <p>
 * 在 Handler 线程上将 {@link TrackCallback#onError} 回调转发给监听器。
 * </p>
 */
public final class ErrorForwardRunnable implements Runnable {
    public final HandlerDispatcher dispatcher;
    public final int errorCode;
    public final String errorMessage;
    /**
     * Gets whatever HandlerDispatcher.onError received as its third argument, which it names
     * extra.
     */
    public final String errorCategory;
    public final TrackType adType;
    public final TrackRequest request;

    public ErrorForwardRunnable(HandlerDispatcher handlerDispatcher, int errorCode, String errorMessage, String errorCategory, TrackType adType, TrackRequest request) {
        this.dispatcher = handlerDispatcher;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorCategory = errorCategory;
        this.adType = adType;
        this.request = request;
    }

    @Override
    public final void run() {
        // Read at run time, so a listener set to null after posting receives nothing.
        TrackCallback callback = this.dispatcher.listener;
        if (callback != null) {
            callback.onError(errorCode, errorMessage, errorCategory, adType, request);
        }
    }
}
