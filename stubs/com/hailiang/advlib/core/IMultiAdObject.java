// Stand-in for an ad of the AiClk SDK (see AiClkAdManager): a splash shows as a blank view in the container;
// it reports itself shown, a tap on it is a click, and its 5 seconds run out as the SDK's countdown does
// (unless the view was taken away before).
package com.hailiang.advlib.core;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public final class IMultiAdObject {
    public interface SplashEventListener {
        void onObShow();

        void onObClicked();

        void onObSkip();

        void onObTimeOver();
    }

    public interface ADEventListener {
        void onADExposed();

        void onAdClick();

        void onAdFailed(String msg);
    }

    public interface MediaStateListener {
        void onVideoReady();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();

        void onVideoStop();
    }

    public static final long SPLASH_MILLIS = 5000L;

    public void showSplashView(ViewGroup container, SplashEventListener listener) {
        View view = new View(container.getContext());
        view.setOnClickListener(v -> listener.onObClicked());
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onObShow();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (view.getParent() != null) {
                listener.onObTimeOver();
            }
        }, SPLASH_MILLIS);
    }
}
