package deviceid;

import android.text.TextUtils;

/**
 * What a provider answers to: an OAID it read is cached (IdCache and the "KEY_OAID" preference,
 * where DeviceIdGetter looks first next time) before the callback hears it.
 */
public final class OaidResultHandler implements OaidCallback {
    public final OaidCallback callback;

    public OaidResultHandler(OaidCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(String oaid) {
        if (!TextUtils.isEmpty(oaid)) {
            IdCache.oaid = oaid;
            if (IdCache.getInstance().context != null) {
                SharedPrefsStore.getInstance(IdCache.getInstance().context).putString("KEY_OAID", oaid);
            }
        }
        callback.onResult(oaid);
    }

    @Override
    public void onError(Exception exception) {
        callback.onError(exception);
    }
}
