/*
 * Describes this device by manufacturer, model, Android release and SDK level.
 */
package app.device;

import android.os.Build;

/** This device, as reported with ad clicks. */
public final class DeviceUtil {
    private static final DeviceUtil CURRENT = new DeviceUtil();

    public static DeviceUtil current() {
        return CURRENT;
    }

    @Override
    public String toString() {
        // Reads the Build fields again on each call.
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")";
    }
}
