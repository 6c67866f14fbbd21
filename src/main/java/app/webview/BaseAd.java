package app.webview;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adrequest.TanxAdSlot;
import app.bean.AdInfo;
import app.click.ClickInfo;
import app.listener.AdInteractionListener;

/** A Tanx ad of one request: its slot, request id, the ad as bid, its click and who hears its clicks. */
public abstract class BaseAd {
    public final TanxAdSlot adSlot;
    public final String adType;
    public final String reqId;
    public AdInfo adInfo;
    public AdInteractionListener interactionListener;
    public ClickInfo clickInfo;
    /** Extra fields sent with the ad's tracking pings. */
    public final Map<String, String> trackExtra = new HashMap<>();

    protected BaseAd(TanxAdSlot adSlot, String adType) {
        this.adSlot = adSlot;
        this.adType = adType;
        this.reqId = adSlot != null ? adSlot.reqId : null;
    }

    public TanxAdSlot getAdSlot() {
        return adSlot;
    }

    public String getReqId() {
        return reqId;
    }

    public AdInfo getBidInfo() {
        return adInfo;
    }

    /** The ad's tracking URLs of a kind ("click", "imp"); null when it has none. */
    public List<String> getTrackingUrls(String kind) {
        return adInfo == null ? null : adInfo.trackUrls.get(kind);
    }
}
