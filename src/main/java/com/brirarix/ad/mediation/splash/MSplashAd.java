package com.brirarix.ad.mediation.splash;

import android.view.ViewGroup;

import com.brirarix.ad.core.base.AdConfig;
import com.brirarix.ad.mediation.base.KMAd;

/** A loaded splash ad. */
public abstract class MSplashAd extends KMAd {
    protected MSplashAd(AdConfig adConfig, long loadTime, String requestId) {
        super(adConfig, loadTime, requestId);
    }

    /** Shows the ad in container (the splash screen's); adListener hears what follows. */
    public abstract void showSplash(ViewGroup container);
}
