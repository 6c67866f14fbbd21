// Stand-in for the Vivo OAID service provider (a device service): not supported here, see VendorOaidProvider.
package vendor;

import android.content.Context;

public final class VivoOaidProvider extends VendorOaidProvider {
    public VivoOaidProvider(Context context) {
    }
}
