package feed;

import com.brirarix.ad.core.base.AdConfig;
import com.brirarix.ad.mediation.base.KMAd;

/** A Pangle feed ad; SdkAdEventAdapter logs its video events. */
public final class FeedAdController extends KMAd {
    public FeedAdController(AdConfig adConfig, long loadTime, String requestId) {
        super(adConfig, loadTime, requestId);
    }
}
