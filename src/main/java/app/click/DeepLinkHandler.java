package app.click;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.bean.AdInfo;
import log.LogUtil;

/** Opens an ad's deep link in the app that handles it. */
public final class DeepLinkHandler {
    public static final class Holder {
        public static final DeepLinkHandler INSTANCE = new DeepLinkHandler();
    }

    /** False when there is no link or no installed app takes it. */
    public boolean tryOpen(Context context, String deepLink, AdInfo adInfo, String slotId, String pid) {
        if (TextUtils.isEmpty(deepLink)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            LogUtil.log("DeepLinkManager", "no app for " + deepLink + " (pid " + pid + ", slot " + slotId + ")");
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
