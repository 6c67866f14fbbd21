// Stand-in for the Tanx ad SDK's table-screen activity (the SDK is not served by any registry): it shows its
// reward ad view (d) and holds its close-confirm popup (k), the two fields the app reads.
package com.alimm.tanx.core.ad.ad.template.rendering.table.screen;

import android.app.Activity;
import android.os.Bundle;

import com.alimm.tanx.core.ad.ad.template.rendering.reward.TanxRewardAdView;

import d3.CloseConfirmPopup;

public class TableScreenPortraitActivity extends Activity {
    public TanxRewardAdView d;
    public CloseConfirmPopup k = new CloseConfirmPopup();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        d = new TanxRewardAdView(this);
        setContentView(d);
    }
}
