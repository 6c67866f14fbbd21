package app.webview;

import android.content.Context;

/** The web page of an ad: the context it runs in. */
public class WebViewAdOwner {
    public final Context adContext;

    public WebViewAdOwner(Context adContext) {
        this.adContext = adContext;
    }
}
