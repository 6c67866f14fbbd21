/*
 * Wraps a mediated video ad whose listener is handed out as a reward video listener.
 */
package player;

import com.brirarix.ad.core.base.AdConfig;
import com.brirarix.ad.mediation.base.KMAd;
import com.brirarix.ad.mediation.rewardvideo.IMRewardVideoListener;

/** A Baidu portrait video ad; AdCallbackAdapter relays its playback events. */
public final class VideoAdPlayer extends KMAd {
    public VideoAdPlayer(AdConfig adConfig, long loadTime, String requestId) {
        super(adConfig, loadTime, requestId);
    }

    @Override
    public IMRewardVideoListener getAdListener() {
        // This casts the base listener, so a listener of any other type throws a
        // ClassCastException here.
        return (IMRewardVideoListener) adListener;
    }
}
