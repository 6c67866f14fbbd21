/*
 * Gives WebView a tiny blank video poster and logs page-load progress under the BaseWebViewUtil
 * tag.
 */
package app.webview;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import log.LogUtil;

public final class WebViewChromeClient extends WebChromeClient {
    @Override // android.webkit.WebChromeClient
    @Nullable
    public final Bitmap getDefaultVideoPoster() {
        // A new ARGB_8888 bitmap starts with all-zero, transparent pixels, so this single pixel
        // shows nothing in place of a poster.
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    @Override // android.webkit.WebChromeClient
    public final void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        LogUtil.log("BaseWebViewUtil", "onProgressChanged:" + newProgress);
    }
}
