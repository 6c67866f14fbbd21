// Stand-in for the Meizu OAID service provider (a device service): not supported here, see VendorOaidProvider.
package meizu;

import android.content.Context;

import vendor.VendorOaidProvider;

public final class MeizuOaidProvider extends VendorOaidProvider {
    public MeizuOaidProvider(Context context) {
    }
}
