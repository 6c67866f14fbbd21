// Stand-in for the Lenovo OAID service provider (a device service): not supported here, see VendorOaidProvider.
package vendor;

import android.content.Context;

public final class LenovoOaidProvider extends VendorOaidProvider {
    public LenovoOaidProvider(Context context) {
    }
}
