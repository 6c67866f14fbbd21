// Stand-in for the Nubia OAID service provider (a device service): not supported here, see VendorOaidProvider.
package vendor;

import android.content.Context;

public final class NubiaOaidProvider extends VendorOaidProvider {
    public NubiaOaidProvider(Context context) {
    }
}
