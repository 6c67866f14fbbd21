// Stand-in for the Freeme OAID service provider (a device service): not supported here, see VendorOaidProvider.
package vendor;

import android.content.Context;

public final class FreemeOaidProvider extends VendorOaidProvider {
    public FreemeOaidProvider(Context context) {
    }
}
