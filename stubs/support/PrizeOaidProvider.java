// Stand-in for the Prize OAID service provider (a device service): not supported here, see VendorOaidProvider.
package support;

import android.content.Context;

import vendor.VendorOaidProvider;

public final class PrizeOaidProvider extends VendorOaidProvider {
    public PrizeOaidProvider(Context context, int version) {
    }
}
