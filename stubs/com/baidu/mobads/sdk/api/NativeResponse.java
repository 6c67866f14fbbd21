// Stand-in for Baidu's native ad response (the Baidu ad SDK is not served by any registry): only its shake
// view listener, which the app implements.
package com.baidu.mobads.sdk.api;

public interface NativeResponse {
    interface AdShakeViewListener {
        void onDismiss();
    }
}
