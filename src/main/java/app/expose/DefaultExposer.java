/*
 * Bridges a bidding callback to an ExposeListener for one ad key. Success logs the payload as JSON
 * and reports the exposure; an error logs the key and the message and forwards them with the key.
 * Passing an ExposeTracker lets it update the state before it forwards the call.
 */
package app.expose;

import callback.BiddingCallback;

import json.JsonUtil;

import log.LogUtil;

public final class DefaultExposer implements BiddingCallback {
    private static final String TAG = "DefaultExposer";

    public final String adKey;
    public final ExposeListener listener;

    public DefaultExposer(String key, ExposeTracker exposeTracker) {
        this.adKey = key;
        this.listener = exposeTracker;
    }

    @Override
    public void onSuccess(Object data) {
        LogUtil.log(TAG, JsonUtil.toJson(data));
        if (null != listener) {
            listener.onExposed(this.adKey);
        }
    }

    @Override
    public void error(int code, String message) {
        LogUtil.log(TAG, this.adKey);
        LogUtil.log(TAG, message);
        if (null != listener) {
            listener.onError(code, message, this.adKey);
        }
    }
}
