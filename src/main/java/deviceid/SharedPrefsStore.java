/*
 * Keeps device ids in the private "device_ids" preferences file, behind one lazily built singleton
 * whose creation is synchronized.
 */
package deviceid;

import android.content.Context;
import android.content.SharedPreferences;

/** The device ids kept between runs, in their own preferences file. */
public final class SharedPrefsStore {
    private static SharedPrefsStore instance;

    private final SharedPreferences prefs;

    private SharedPrefsStore(Context context) {
        // Uses the application context, so the singleton keeps no activity alive.
        prefs = context.getApplicationContext().getSharedPreferences("device_ids", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPrefsStore getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPrefsStore(context);
        }
        return instance;
    }

    public String getString(String key) {
        // A missing key reads as an empty string.
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, without waiting.
        prefs.edit().putString(key, value).apply();
    }
}
