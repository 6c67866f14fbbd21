/*
 * Logs bidding upload results under the BiddingUpload tag and adds two static helpers: a one-time
 * reflective call of a class's static InitEntry(Context) method, and reading a timestamp from a
 * file name.
 */
package app.device;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Method;

import callback.BiddingCallback;

import log.LogUtil;

public final class BiddingUploadCallback implements BiddingCallback {

    public BiddingUploadCallback(String text, float first, float second) {}

    public BiddingUploadCallback() {}

    @Override
    public void onSuccess(Object data) {
        LogUtil.info("BiddingUpload", data.toString());
    }

    @Override
    public void error(int code, String message) {
        LogUtil.info("BiddingUpload", message);
    }

    public static volatile boolean initEntryCalled;

    public static void invokeInitEntry(Context context, Class cls) {
        if (!initEntryCalled) {
            try {
                // Set before the lookup, so a class whose call fails is tried once and then
                // skipped on later calls.
                initEntryCalled = true;
                Method initEntry = cls.getDeclaredMethod("InitEntry", Context.class);
                initEntry.invoke(cls, context);
            } catch (Throwable th) {
                LogUtil.info("BiddingUpload", "mdid:load lib error " + th);
            }
        }
    }


    public static long parseTimestampFromName(File file) {
        if (file != null) {
            // Strips .txt and parses the rest: 123.txt gives 123, while a non-numeric name throws
            // NumberFormatException.
            return Long.parseLong(file.getName().replace(".txt", ""));
        }
        return 0L;
    }
}
