// Stand-in for the Tanx ad SDK's in-app browser (the SDK is not served by any registry): a WebView page
// showing the extra "url".
package com.alimm.tanx.core.ad.browser;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class TanxBrowserActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
