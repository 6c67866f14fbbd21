// Stand-in for the Coolpad OAID service provider (a device service): not supported here, see VendorOaidProvider.
package vendor;

import android.content.Context;

public final class CoolpadOaidProvider extends VendorOaidProvider {
    public CoolpadOaidProvider(Context context) {
    }
}
