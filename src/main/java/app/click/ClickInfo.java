package app.click;

import java.util.Map;

import app.adrequest.TanxAdSlot;
import app.bean.AdInfo;
import app.event.ClickEvent;

/** One ad's click: whose it is, which kind of click, where it leads (page and deep link), extra fields. */
public final class ClickInfo {
    public final TanxAdSlot adSlot;
    public final String reqId;
    public final AdInfo adInfo;
    public ClickEvent clickEvent;
    public final String clickThroughUrl;
    public final String deepLinkUrl;
    public Map<String, String> extraParams;

    public ClickInfo(TanxAdSlot adSlot, String reqId, AdInfo adInfo, ClickEvent clickEvent, String clickThroughUrl,
                     String deepLinkUrl) {
        this.adSlot = adSlot;
        this.reqId = reqId;
        this.adInfo = adInfo;
        this.clickEvent = clickEvent;
        this.clickThroughUrl = clickThroughUrl;
        this.deepLinkUrl = deepLinkUrl;
    }
}
