package reward;

import app.adrequest.TanxAdSlot;
import app.webview.BaseAd;

/** A Tanx reward video ad. */
public class RewardVideoAd extends BaseAd {
    public RewardVideoAd(TanxAdSlot adSlot) {
        super(adSlot, "rewardVideo");
    }
}
