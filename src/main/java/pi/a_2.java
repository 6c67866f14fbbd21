package pi;

import android.content.Context;

import deviceid.IdCache;

/** The device ids read so far (the device task fills them in): "" until then. */
public final class a_2 {
    public static String d(Context context) {
        return IdCache.imei == null ? "" : IdCache.imei;
    }

    public static String a(Context context) {
        return IdCache.oaid == null ? "" : IdCache.oaid;
    }
}
