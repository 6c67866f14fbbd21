// Stand-in base of the device vendors' OAID services (Huawei, Xiaomi, Oppo ... MSA, Google Play services), which
// a JVM does not have: each provider answers that its service is not supported here.
package vendor;

import deviceid.OaidProvider;
import deviceid.OaidResultHandler;

public abstract class VendorOaidProvider implements OaidProvider {
    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public void request(OaidResultHandler handler) {
        handler.onError(new UnsupportedOperationException(getClass().getSimpleName() + ": no such service on this device"));
    }
}
