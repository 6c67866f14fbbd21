// Stand-in for Baidu's portrait video listener (the Baidu ad SDK is not served by any registry), which the app
// implements.
package com.baidu.mobads.sdk.api;

public interface IFeedPortraitListener {
    void playResume();

    void playRenderingStart();

    void pauseBtnClick();

    void playError();

    void playCompletion();

    void playPause();
}
