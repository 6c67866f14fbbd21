// Stand-in for the Asus OAID service provider (a device service): not supported here, see VendorOaidProvider.
package vendor;

import android.content.Context;

public final class AsusOaidProvider extends VendorOaidProvider {
    public AsusOaidProvider(Context context) {
    }
}
