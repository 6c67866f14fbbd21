/*
 * Holds the device ids read in this process in static fields, plus a Context on its single
 * instance.
 */
package deviceid;

import android.content.Context;

/** The device ids read in this process. */
public final class IdCache {
    private static final IdCache INSTANCE = new IdCache();

    public static String oaid;
    public static String imei;
    public static boolean initialized;

    public Context context;

    public static IdCache getInstance() {
        return INSTANCE;
    }
}
