package android.support.v4.media;

/** The app's string helper (minified into this package). */
public final class b_2 {
    public static String c(String prefix, int number) {
        return prefix + number;
    }
}
