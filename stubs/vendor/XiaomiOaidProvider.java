// Stand-in for the Xiaomi OAID service provider (a device service): not supported here, see VendorOaidProvider.
package vendor;

import android.content.Context;

public final class XiaomiOaidProvider extends VendorOaidProvider {
    public XiaomiOaidProvider(Context context) {
    }
}
