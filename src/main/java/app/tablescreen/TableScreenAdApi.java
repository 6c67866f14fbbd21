package app.tablescreen;

import com.alimm.tanx.core.ad.ad.template.rendering.reward.TanxRewardAdView;
import com.alimm.tanx.core.ad.ad.template.rendering.table.screen.c_2;

import app.bean.AdInfo;

/** What the Tanx table-screen template calls on its ad. */
public interface TableScreenAdApi {
    void onClick(String clickThroughUrl, String deepLinkUrl);

    AdInfo getTrackingInfo();

    void bindRewardAdView(TanxRewardAdView adView, c_2 listener);
}
