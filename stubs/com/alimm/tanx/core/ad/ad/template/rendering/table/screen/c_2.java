// Stand-in for the Tanx ad SDK's table-screen click listener (the SDK is not served by any registry): it hands
// the click to the media's listener, as the SDK does.
package com.alimm.tanx.core.ad.ad.template.rendering.table.screen;

import app.listener.AdInteractionListener;
import app.tablescreen.TableScreenAd;
import app.view.TanxAdView;

public class c_2 implements AdInteractionListener {
    private final AdInteractionListener mediaListener;

    public c_2(AdInteractionListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    public void onAdClicked(TanxAdView view, TableScreenAd ad) {
        if (mediaListener != null) {
            mediaListener.onAdClicked(view, ad);
        }
    }
}
