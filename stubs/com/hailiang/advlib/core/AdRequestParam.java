// Stand-in for the AiClk SDK's request parameters (see AiClkAdManager).
package com.hailiang.advlib.core;

public final class AdRequestParam {
    public interface ADLoadListener {
        void onADLoaded(IMultiAdObject ad);

        void onAdFailed(String msg);
    }

    public final String slotId;
    public final int adType;
    public final ADLoadListener listener;

    AdRequestParam(Builder builder) {
        slotId = builder.slotId;
        adType = builder.adType;
        listener = builder.listener;
    }

    public static final class Builder {
        String slotId = "";
        int adType;
        ADLoadListener listener;

        public Builder adslotID(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder adType(int adType) {
            this.adType = adType;
            return this;
        }

        public Builder adLoadListener(ADLoadListener listener) {
            this.listener = listener;
            return this;
        }

        public AdRequestParam build() {
            return new AdRequestParam(this);
        }
    }
}
