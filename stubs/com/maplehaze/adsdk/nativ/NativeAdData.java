// Stand-in for the MapleHaze ad SDK's native ad (not served by any registry): only its item listener, which
// the app implements.
package com.maplehaze.adsdk.nativ;

public final class NativeAdData {
    public interface NativeAdItemListener {
        void onADClicked();

        void onInstalled();

        void onDownloadFinished();

        void onDownloadFailed();

        void onADClosed();

        void onCancel();

        void onStop();

        void onVideoPlayStart();

        void onVideoPlayError(int code);

        void onVideoPlayComplete();

        void onProgressUpdate(int progress);
    }
}
