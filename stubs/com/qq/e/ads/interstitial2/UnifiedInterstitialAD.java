// Stand-in for Tencent GDT's full-screen interstitial (not served by any registry): loadFullScreenAD answers
// on the main thread with a plain ad, or with no fill (error 5004) when the position id ends in "-nofill".
// showFullScreenAD shows a stubads.BlankVideoAd: exposed and started at once, its video completes when it
// ends. Nothing is fetched.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import stubads.BlankVideoAd;

public final class UnifiedInterstitialAD {
    public static final int NO_FILL = 5004;

    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadFullScreenAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posId.endsWith("-nofill")) {
                listener.onNoAD(new AdError(NO_FILL, "no fill: " + posId));
            } else {
                listener.onADReceive();
            }
        });
    }

    public void showFullScreenAD(Activity activity) {
        BlankVideoAd.show(activity, new BlankVideoAd.Events() {
            @Override
            public void onClick() {
                listener.onADClicked();
            }

            @Override
            public void onEnd() {
                if (mediaListener != null) {
                    mediaListener.onVideoComplete();
                }
            }

            @Override
            public void onClose() {
                listener.onADClosed();
            }
        });
        listener.onADExposure();
        if (mediaListener != null) {
            mediaListener.onVideoStart();
        }
    }
}
