package nativesplash;

import com.brirarix.ad.core.base.AdConfig;
import com.brirarix.ad.mediation.base.KMAd;

/** A splash the app renders itself from an AiClk native ad; SdkAdEventAdapter relays its events. */
public final class SplashAdController extends KMAd {
    public SplashAdController(AdConfig adConfig, long loadTime, String requestId) {
        super(adConfig, loadTime, requestId);
    }

    /** The click is reported, then the listener hears it. */
    public static void handleClick(SplashAdController controller) {
        controller.onReportClick();
        if (controller.adListener != null) {
            controller.adListener.onADClick();
        }
    }
}
