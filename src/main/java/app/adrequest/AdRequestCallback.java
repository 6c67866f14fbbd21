/*
 * Adapts the outcome of an ad request to a bidding listener. Both onSuccess overloads cast the
 * payload to AdResponse and pass it, with the fields captured at construction, to
 * AdRequestReporter.reportRequest. error forwards the code and message to the listener, then
 * reports the failure to AdMonitor with the time elapsed since startTime.
 */
package app.adrequest;

import android.os.SystemClock;

import callback.BiddingCallback;

import callback.RequestCallback;

import loader.AdLoader;

import model.AdResponse;

import monitor.AdMonitor;

public final class AdRequestCallback implements RequestCallback {

    public final BiddingCallback listener;
    public final TanxAdSlot slot;
    public final long startTime;
    public final String scenes;
    public final String requestId;


    /**
     * startTime must come from SystemClock.elapsedRealtime, because every elapsed time is computed
     * against that clock. The LoadCallback is stored as the BiddingCallback listener.
     */
    public AdRequestCallback(AdLoader.LoadCallback biddingCallback, String requestId, TanxAdSlot tanxAdSlot, long startTime, String scenes) {
        this.listener = biddingCallback;
        this.requestId = requestId;
        this.slot = tanxAdSlot;
        this.startTime = startTime;
        this.scenes = scenes;
    }

    @Override
    public void onSuccess(Object data) {
        // A payload that is not an AdResponse throws ClassCastException here; a null one passes
        // through and becomes error 23 in reportRequest.
        AdResponse response = (AdResponse)data;
        AdRequestReporter.reportRequest(response, this.scenes, this.startTime, this.slot, this.requestId, this.listener);
    }

    @Override
    public void onSuccess(Object data, String requestId) {
        AdResponse response = (AdResponse)data;
        // The stored requestId is used, not the argument.
        AdRequestReporter.reportRequest(response, this.scenes, this.startTime, this.slot, this.requestId, this.listener);
    }

    @Override
    public void error(int code, String message) {
        // With no listener, the failure is not reported to AdMonitor either.
        if (null != this.listener) {
            this.listener.error(code, message);
            // Needs slot to be non-null at this point.
            AdMonitor.reportRequestError(
                    this.requestId,
                    this.slot.slotId,
                    AdRequestReporter.adTracker.type,
                    SystemClock.elapsedRealtime() - this.startTime,
                    code,
                    message,
                    this.scenes
            );
        }
    }
}
