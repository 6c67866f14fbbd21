// Stand-in for the Tanx ad SDK's table-screen activity (the SDK is not served by any registry): it shows its
// reward ad view (d) playing the video of the extra "video_url", starts the page's 5 s timer that lets the ad be
// skipped (the app's RewardVideoCallbacks with TableScreenRewardCallback), and holds its close-confirm popup (k),
// the two fields the app reads.
package com.alimm.tanx.core.ad.ad.template.rendering.table.screen;

import android.app.Activity;
import android.os.Bundle;

import com.alimm.tanx.core.ad.ad.template.rendering.reward.TanxRewardAdView;

import app.webview.RewardVideoCallbacks;
import d3.CloseConfirmPopup;
import reward.tablescreen.TableScreenRewardCallback;

public class TableScreenPortraitActivity extends Activity {
    public TanxRewardAdView d;
    public CloseConfirmPopup k = new CloseConfirmPopup();
    public final RewardVideoCallbacks page = new RewardVideoCallbacks(new TableScreenRewardCallback());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        d = new TanxRewardAdView(this);
        setContentView(d);
        String video = getIntent().getStringExtra("video_url");
        if (video != null) {
            d.play(video);
        }
        page.startTimer();
    }
}
