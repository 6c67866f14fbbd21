// Stand-in for the Huawei OAID service provider (a device service): not supported here, see VendorOaidProvider.
package vendor;

import android.content.Context;

public final class HuaweiOaidProvider extends VendorOaidProvider {
    public HuaweiOaidProvider(Context context) {
    }
}
