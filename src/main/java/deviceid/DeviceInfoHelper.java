package deviceid;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

/** What the device-info side knows: the application and an OAID it already read. */
public final class DeviceInfoHelper {
    public Application application;
    public String oaid;

    public static final class Holder {
        public static final DeviceInfoHelper INSTANCE = new DeviceInfoHelper();
    }

    /** The legacy device id (IMEI/MEID), "" when the system refuses it. */
    @SuppressWarnings("deprecation")
    public static String getDeviceId(Context context) {
        try {
            String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
