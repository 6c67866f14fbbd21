// Stand-in for the Tanx ad SDK's reward ad view (the SDK is not served by any registry): a blank TanxAdView.
package com.alimm.tanx.core.ad.ad.template.rendering.reward;

import android.content.Context;

import app.view.TanxAdView;

public class TanxRewardAdView extends TanxAdView {
    public TanxRewardAdView(Context context) {
        super(context);
    }
}
