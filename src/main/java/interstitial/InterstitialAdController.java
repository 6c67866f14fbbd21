package interstitial;

import com.brirarix.ad.core.base.AdConfig;
import com.brirarix.ad.mediation.base.KMAd;

/** An interstitial (AiClk or MapleHaze native) ad; SdkAdEventAdapter relays its events. */
public final class InterstitialAdController extends KMAd {
    public InterstitialAdController(AdConfig adConfig, long loadTime, String requestId) {
        super(adConfig, loadTime, requestId);
    }
}
