/*
 * Splash loader base: its loadAd takes splash parameters and a listener and passes them to the
 * base loadAd for logging.
 */
package com.brirarix.ad.mediation.splash;

import com.brirarix.ad.core.base.AdConfig;
import com.brirarix.ad.mediation.base.MAdLoader;

public abstract class MSplashAdLoader extends MAdLoader {
    protected MSplashAdLoader(AdConfig adConfig) {
        super(adConfig);
    }

    public void loadAd(MSplashLoadParam param, IMSplashAdLoaderListener listener) {
        super.loadAd(param, listener);
    }
}
