// Stand-in for the Tanx ad SDK's in-app browser (the SDK is not served by any registry): a WebView page
// showing the extra "url", with the app's chrome client for ad web views (WebViewChromeClient).
package com.alimm.tanx.core.ad.browser;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import app.webview.WebViewChromeClient;

public class TanxBrowserActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebChromeClient(new WebViewChromeClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
