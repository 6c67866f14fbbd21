/*
 * Handles clicks on a table-screen ad that is bound to a reward ad view. bindRewardAdView must run
 * first, because it stores the view whose context onClick uses and the listener that is told of
 * each click. A click reuses one ClickInfo kept in a field and tries to open the deep link. If
 * that fails, it starts the in-app browser activity on the click-through URL. It then reports two
 * events, the click and how the landing page opened, notifies the listener and tracks the click
 * URLs. Any exception along the way is logged and reported as an error instead of being thrown.
 */
package app.tablescreen;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alimm.tanx.core.ad.ad.template.rendering.reward.TanxRewardAdView;
import com.alimm.tanx.core.ad.browser.TanxBrowserActivity;

import java.util.HashMap;
import java.util.Map;

import app.webview.BaseAd;

import app.expose.ExposeRegistry;

import app.adrequest.TanxAdSlot;

import app.device.DeviceUtil;

import app.monitor.AdMonitor;

import app.view.TanxAdView;

import report.AdRequestReporter;

import log.LogUtil;

import monitor.UtEventReporter;

import app.bean.AdInfo;

import app.click.BrowserAdCache;
import app.click.ClickInfo;
import app.click.DeepLinkHandler;

import app.event.ClickEvent;

import track.TrackType;

import app.listener.AdInteractionListener;

public final class TableScreenAd extends BaseAd implements TableScreenAdApi {
    /**
     * Set by bindRewardAdView; onClick takes its context from this view, and the click listener
     * receives it.
     */
    public TanxAdView adView;

    public TableScreenAd(TanxAdSlot slot) {
        super(slot, "tableScreen");
    }

    @Override
    public final void onClick(final String clickThroughUrl, final String deepLinkUrl) {
        // Ordinary taps pass isShake false, so the event recorded is the table-screen click rather
        // than the shake one.
        this.handleClick(adView.getContext(), clickThroughUrl, deepLinkUrl, false);
    }

    @Override
    public final AdInfo getTrackingInfo() {
        return adInfo;
    }

    @Override
    public final void bindRewardAdView(final TanxRewardAdView adView, final com.alimm.tanx.core.ad.ad.template.rendering.table.screen.c_2 listener) {
        // Entry into this method is reported with the slot, request id and ad info before anything
        // is stored.
        AdRequestReporter.reportIntoMethod(adSlot, reqId, adInfo, "bindRewardVideoAdView");
        this.adView = adView;
        this.interactionListener = listener;
        // Only a non-null view gets an AdMonitor, built with a callback on this ad and the slot's
        // ad type.
        if (adView != null) {
            adView.setAdMonitor(new AdMonitor(adView, new TableScreenMonitorCallback(this), adSlot.adType));
        }
    }

    /**
     * The two URLs are used only when no ClickInfo is cached yet; a shake sets isShake true and
     * changes the event that is recorded.
     */
    public final void handleClick(final Context context, final String clickThroughUrl, final String deepLinkUrl, final boolean isShake) {
        ClickInfo clickInfo;
        Exception ex;
        try {
            clickInfo = this.clickInfo;
        }
        catch (final Exception e) {
            ex = e;
            LogUtil.printException(ex);
            UtEventReporter.reportError(androidx.collection.AdErrorCodes.code(19), "TanxTableScreenAd", LogUtil.stackTraceOf(ex), "");
            return;
        }
        final ClickEvent shakeNavigate = ClickEvent.SHAKE_NAVIGATE;
        final ClickEvent tableScreenClick = ClickEvent.TABLE_SCREEN_CLICK;
        try {
            // The ClickInfo is created once and cached, so the URLs from the first click stay in
            // use. Later calls refresh only the event type and the extra params.
            if (clickInfo == null) {
                clickInfo = new ClickInfo(adSlot, reqId, adInfo, isShake ? shakeNavigate : tableScreenClick, clickThroughUrl, deepLinkUrl);
                this.clickInfo = clickInfo;
            }
            clickInfo.clickEvent = !isShake ? tableScreenClick : shakeNavigate;
            // A fresh empty map on each click keeps params from an earlier click out of this
            // click's reports.
            final Map<String, String> extraParams = new HashMap<String, String>();
            clickInfo.extraParams = extraParams;
            final BrowserAdCache adCache = BrowserAdCache.Holder.INSTANCE;
            // Clearing the shared url-to-ad map first means that afterwards it can only hold the
            // URL this click adds below.
            adCache.urlAdMap.clear();
            LogUtil.log("DeepLinkManager", "handleClickAndUt..");
            final AdInfo clickAdInfo = clickInfo.adInfo;
            final TanxAdSlot tanxAdSlot = clickInfo.adSlot;
            // pid and slotId fall back to empty strings when the ClickInfo has no slot.
            final String pid = (tanxAdSlot != null) ? tanxAdSlot.pid : "";
            final String slotId = (tanxAdSlot != null) ? tanxAdSlot.slotId : "";
            final boolean noClickUrl = TextUtils.isEmpty(clickInfo.clickThroughUrl);
            String deepLink;
            // deepLink is null only when both URLs are empty; otherwise it is the deep-link URL as
            // given, which may itself be empty.
            if (noClickUrl && TextUtils.isEmpty(clickInfo.deepLinkUrl)) {
                deepLink = null;
            }
            else {
                deepLink = clickInfo.deepLinkUrl;
            }
            LogUtil.log("DeepLinkManager", "deepLinkUrl: " + deepLink);
            // handled decides the browser fallback, the openMethod value and which landing event
            // is sent.
            final boolean handled = DeepLinkHandler.Holder.INSTANCE.tryOpen(context, deepLink, clickAdInfo, slotId, pid);
            LogUtil.log("DeepLinkManager", "handle: " + handled);
            String clickUrl;
            // Same rule as for deepLink: null only when both URLs are empty, otherwise the
            // click-through URL as given.
            if (TextUtils.isEmpty(clickInfo.clickThroughUrl) && TextUtils.isEmpty(clickInfo.deepLinkUrl)) {
                clickUrl = null;
            }
            else {
                clickUrl = clickInfo.clickThroughUrl;
            }
            if (!handled) {
                LogUtil.log("DeepLinkManager", "ClickThroughUrl: " + clickUrl);
                // When no deep link was handled and there is no click-through URL, nothing is
                // opened, yet both events below are still reported.
                if (!TextUtils.isEmpty(clickUrl)) {
                    final Intent intent = new Intent();
                    intent.setClass(context, TanxBrowserActivity.class);
                    intent.putExtra("url", clickUrl);
                    // NEW_TASK lets startActivity work when the context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    if (!TextUtils.isEmpty(clickUrl) && clickAdInfo != null) {
                        // The URL-to-ad entry is recorded only after a browser launch, keyed by
                        // the URL the activity was given.
                        adCache.urlAdMap.put(clickUrl, clickAdInfo);
                    }
                }
            }
            // report the click itself
            final String openMethod = handled ? "deepLink" : "throughUrl";
            final TanxAdSlot clickSlot = clickInfo.adSlot;
            final String clickPid = (clickSlot != null) ? clickSlot.pid : "";
            final String clickReqId = clickInfo.reqId;
            String openType = "0";
            String clickOpenType;
            String clickExtra;
            // With ad info present, the open type is "0" and the extra value is null; without it,
            // both become empty strings.
            if (clickInfo.adInfo != null) {
                clickOpenType = "0";
                clickExtra = null;
            }
            else {
                clickExtra = "";
                clickOpenType = "";
            }
            final HashMap clickParams = UtEventReporter.buildBaseParams(clickExtra, clickExtra);
            clickParams.putAll(clickInfo.extraParams);
            // The flags are 1 when the URL is null or empty. Example: with both URLs empty,
            // deepLink and clickUrl are null, both flags are 1, no browser starts and openMethod
            // is throughUrl.
            clickParams.put("dpUrlNull", TextUtils.isEmpty(deepLink) ? 1 : 0);
            clickParams.put("h5UrlNull", TextUtils.isEmpty(clickUrl) ? 1 : 0);
            clickParams.put("openType", clickOpenType);
            clickParams.put("pidStyleId", "");
            final String deviceInfo = DeviceUtil.current().toString();
            final ClickEvent clickEvent = clickInfo.clickEvent;
            final String eventName = clickEvent.eventName;
            final int eventId = clickEvent.eventId;
            UtEventReporter.reportEventWithValues(eventName, eventId, clickPid, clickReqId, eventName, deviceInfo, openMethod, clickParams, clickExtra);
            // report how the landing page was opened
            final TanxAdSlot landingSlot = clickInfo.adSlot;
            String landingPid;
            if (landingSlot != null) {
                landingPid = landingSlot.pid;
            }
            else {
                landingPid = "";
            }
            final String adType = (landingSlot != null) ? "" + landingSlot.adType : "";
            final String landingReqId = clickInfo.reqId;
            String landingExtra = null;
            // The landing report follows the same rule: without ad info, openType and the extra
            // value become empty strings.
            if (clickInfo.adInfo == null) {
                openType = "";
                landingExtra = "";
            }
            final HashMap landingParams = UtEventReporter.buildBaseParams(landingExtra, landingExtra);
            landingParams.putAll(clickInfo.extraParams);
            landingParams.put("adType", adType);
            landingParams.put("dpUrlNull", TextUtils.isEmpty(deepLink) ? 1 : 0);
            landingParams.put("h5UrlNull", TextUtils.isEmpty(clickUrl) ? 1 : 0);
            landingParams.put("openType", openType);
            landingParams.put("pidStyleId", "");
            final String landingDeviceInfo = DeviceUtil.current().toString();
            // A handled deep link reports deep_link_open; otherwise landing_h5 is sent, which also
            // carries both URLs.
            if (handled) {
                UtEventReporter.reportEventWithValues("deep_link_open", 6010000, landingPid, landingReqId, "deep_link_open", landingDeviceInfo, "", landingParams, landingExtra);
            }
            else {
                // String concatenation turns a null URL into the text "null", so these values are
                // never null.
                landingParams.put("dpUrl", "" + deepLink);
                landingParams.put("h5Url", "" + clickUrl);
                UtEventReporter.reportEventWithValues("landing_h5", 5010000, landingPid, landingReqId, "landing_h5", landingDeviceInfo, "", landingParams, landingExtra);
            }
            LogUtil.log("TanxSDK-DoClick", "TanxSDK落地页唤端跳转 reqId：" + clickInfo.reqId);
            final AdInteractionListener listener = this.interactionListener;
            if (listener != null) {
                // The listener hears of the click only after both reports are sent.
                listener.onAdClicked(adView, this);
            }
            // Click tracking uses this ad's own adInfo, reqId and slot pid, not the cached
            // ClickInfo's, with the tracking URLs for "click".
            ExposeRegistry.Holder.INSTANCE.track(adInfo, reqId, adSlot.pid, TrackType.CLICK, getTrackingUrls("click"), trackExtra);
            return;
        }
        catch (final Exception e) {
            ex = e;
        }
        // An exception from any step ends the click here and is reported with the same error code
        // as a failed read of the cached ClickInfo.
        LogUtil.printException(ex);
        UtEventReporter.reportError(androidx.collection.AdErrorCodes.code(19), "TanxTableScreenAd", LogUtil.stackTraceOf(ex), "");
    }
}
