// Stand-in for the Samsung OAID service provider (a device service): not supported here, see VendorOaidProvider.
package vendor;

import android.content.Context;

public final class SamsungOaidProvider extends VendorOaidProvider {
    public SamsungOaidProvider(Context context) {
    }
}
