package app.click;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.bean.AdInfo;

/** Which ad each page opened in the in-app browser belongs to, by URL. */
public final class BrowserAdCache {
    public static final class Holder {
        public static final BrowserAdCache INSTANCE = new BrowserAdCache();
    }

    public final Map<String, AdInfo> urlAdMap = new ConcurrentHashMap<>();
}
