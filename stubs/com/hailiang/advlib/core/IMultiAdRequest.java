// Stand-in for the AiClk SDK's request (see AiClkAdManager).
package com.hailiang.advlib.core;

public interface IMultiAdRequest {
    void invokeADV(AdRequestParam param);
}
