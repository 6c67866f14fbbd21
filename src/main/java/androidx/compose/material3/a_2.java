package androidx.compose.material3;

import java.util.HashMap;

/** The app's map helper (minified into this package): a new map holding one entry. */
public final class a_2 {
    public static HashMap<String, String> c(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
