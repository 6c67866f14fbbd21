/*
 * Splash form of the SDK-side load bridge, typed to MSplashAd and its splash listener.
 */
package com.brirarix.ad.mediation.splash;

import com.brirarix.ad.core.base.AdConfig;
import com.brirarix.ad.mediation.base.MLoaderListener;

public class MSplashAdLoaderListener extends MLoaderListener<MSplashAd, IMSplashAdLoaderListener> {
    public MSplashAdLoaderListener(AdConfig adConfig, MSplashLoadParam param) {
        super(adConfig, param);
    }
}
