/*
 * Holds the arguments of one onCallback call so HandlerDispatcher can post it to its Handler; run,
 * on that Handler's Looper thread, hands them to the dispatcher's listener.
 */
package dispatch;

import callback.TrackCallback;
import request.TrackRequest;
import track.TrackType;

/**
 * 将 {@link TrackCallback#onCallback} 回调转发给监听器的 Runnable。
 */
public final class CallbackRunnable implements Runnable {
    public final HandlerDispatcher dispatcher;
    public final String message;
    public final TrackType adType;
    public final TrackRequest request;

    public CallbackRunnable(HandlerDispatcher handlerDispatcher, String message, TrackType type, TrackRequest trackRequest) {
        this.dispatcher = handlerDispatcher; this.message = message; adType = type; request = trackRequest;
    }

    @Override
    public final void run() {
        // Read at run time, so a listener set to null after posting gets nothing.
        TrackCallback callback = this.dispatcher.listener;
        if (callback != null) {
            callback.onCallback(adType, request, message);
        }
    }
}
