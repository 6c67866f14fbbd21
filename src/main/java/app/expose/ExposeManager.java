/*
 * Relays bidding outcomes to an ExposeReportListener, logging first. Success logs the payload as
 * JSON and calls onSuccess without the data; an error logs the message and forwards the code and
 * the message.
 */
package app.expose;

import ad.ExposeReportListener;

import callback.BiddingCallback;

import json.JsonUtil;

import log.LogUtil;

import result.Results;

public final class ExposeManager implements BiddingCallback {
    public static final String TAG = "ExposeManager";

    public final ExposeReportListener listener;

    /**
     * The item is kept as the ExposeReportListener that receives the outcomes.
     */
    public ExposeManager(Results.Item item) {
        // Requires Results.Item to implement ExposeReportListener.
        listener = item;
    }

    @Override
    public void onSuccess(Object data) {
        LogUtil.log(TAG, JsonUtil.toJson(data));
        if (null != this.listener) {
            this.listener.onSuccess();
        }
    }

    @Override
    public void error(int code, String message) {
        LogUtil.log(TAG, message);
        if (null != this.listener) {
            this.listener.onError(code, message);
        }

    }
}
