/*
 * Load listener for splash ads, receiving lists of MSplashAd.
 */
package com.brirarix.ad.mediation.splash;

import com.brirarix.ad.mediation.base.IMLoaderListener;

public interface IMSplashAdLoaderListener extends IMLoaderListener<MSplashAd> {
}
