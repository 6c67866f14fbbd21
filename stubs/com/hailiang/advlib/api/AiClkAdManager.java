// Stand-in for the Hailiang/QuMeng "AiClk" ad SDK (not served by any registry): a request answers on the main
// thread through the SDK's own callbacks, with a plain blank ad, or with no fill when the slot id ends in
// "-nofill". Nothing is fetched.
package com.hailiang.advlib.api;

import android.os.Handler;
import android.os.Looper;

import com.hailiang.advlib.core.AdRequestParam;
import com.hailiang.advlib.core.IMultiAdObject;
import com.hailiang.advlib.core.IMultiAdRequest;

public final class AiClkAdManager {
    private static final AiClkAdManager INSTANCE = new AiClkAdManager();

    public static AiClkAdManager getInstance() {
        return INSTANCE;
    }

    public IMultiAdRequest createAdRequest() {
        return param -> new Handler(Looper.getMainLooper()).post(() -> {
            if (param.slotId.endsWith("-nofill")) {
                param.listener.onAdFailed("no fill: " + param.slotId);
            } else {
                param.listener.onADLoaded(new IMultiAdObject());
            }
        });
    }
}
