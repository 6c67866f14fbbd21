// Stand-in for the Gms OAID service provider (a device service): not supported here, see VendorOaidProvider.
package vendor;

import android.content.Context;

public final class GmsOaidProvider extends VendorOaidProvider {
    public GmsOaidProvider(Context context) {
    }
}
