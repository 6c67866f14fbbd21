// Stand-in for the MapleHaze ad SDK's reward video (not served by any registry): loadAd answers on the main
// thread with a cached plain ad, or with error 204 (no fill) when the code id ends in "-nofill". showAd shows
// a stubads.BlankVideoAd: shown and started at once, completed and rewarded when its video ends. Nothing is
// fetched.
package com.maplehaze.adsdk.video;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import stubads.BlankVideoAd;

public final class RewardVideoAd {
    public interface RewardVideoListener {
        void onADCached();

        void onADShow();

        void onADClick();

        void onVideoPlayStart();

        void onVideoComplete();

        void onReward();

        void onADClose();

        void onADError(int code);
    }

    public static final int NO_FILL = 204;

    private final String codeId;
    private final RewardVideoListener listener;

    public RewardVideoAd(Context context, String codeId, int count, RewardVideoListener listener) {
        this.codeId = codeId;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (codeId.endsWith("-nofill")) {
                listener.onADError(NO_FILL);
            } else {
                listener.onADCached();
            }
        });
    }

    public void showAd(Activity activity) {
        BlankVideoAd.show(activity, new BlankVideoAd.Events() {
            @Override
            public void onClick() {
                listener.onADClick();
            }

            @Override
            public void onEnd() {
                listener.onVideoComplete();
                listener.onReward();
            }

            @Override
            public void onClose() {
                listener.onADClose();
            }
        });
        listener.onADShow();
        listener.onVideoPlayStart();
    }
}
