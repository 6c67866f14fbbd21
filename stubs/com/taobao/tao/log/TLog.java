// Stand-in for Alibaba's TLog (remote debug log SDK, not served by any registry): the two calls the app makes,
// written to the Android log.
package com.taobao.tao.log;

import android.util.Log;

public final class TLog {
    public static void logi(String module, String tag, String msg) {
        Log.i(tag, "[" + module + "] " + msg);
    }

    public static void loge(String module, String tag, Throwable throwable) {
        Log.e(tag, "[" + module + "]", throwable);
    }
}
