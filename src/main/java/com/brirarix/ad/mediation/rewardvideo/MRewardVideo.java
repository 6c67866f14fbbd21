package com.brirarix.ad.mediation.rewardvideo;

import android.app.Activity;
import android.os.Bundle;

import com.brirarix.ad.core.base.AdConfig;
import com.brirarix.ad.mediation.base.KMAd;

/** A loaded reward video. */
public abstract class MRewardVideo extends KMAd {
    protected MRewardVideo(AdConfig adConfig, long loadTime, String requestId) {
        super(adConfig, loadTime, requestId);
    }

    /** The platform's short name. */
    public abstract String getAdSource();

    /** Shows the video over activity; the ad listener hears what follows. */
    public abstract void showRewardVideo(Activity activity);

    /** Identifies the SDK's own ad object behind this one. */
    public int hashCodeSDKAd() {
        return hashCode();
    }

    @Override
    public IMRewardVideoListener getAdListener() {
        return (IMRewardVideoListener) adListener;
    }

    /** What a reward hands on: whether it is valid, and which ad and request earned it. */
    public Bundle getRewardParam(boolean valid) {
        Bundle param = new Bundle();
        param.putBoolean("reward_valid", valid);
        param.putString("ad_source", getAdSource());
        param.putString("code_id", adConfig.getCodeId());
        param.putString("request_id", requestId);
        return param;
    }
}
