// Stand-in for the Msa OAID service provider (a device service): not supported here, see VendorOaidProvider.
package vendor;

import android.content.Context;

public final class MsaOaidProvider extends VendorOaidProvider {
    public MsaOaidProvider(Context context) {
    }
}
