// Stand-in for the Oppo OAID service provider (a device service): not supported here, see VendorOaidProvider.
package vendor;

import android.content.Context;

public final class OppoOaidProvider extends VendorOaidProvider {
    public OppoOaidProvider(Context context) {
    }
}
