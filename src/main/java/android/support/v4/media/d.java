package android.support.v4.media;

/** The app's string helper (minified into this package). */
public final class d {
    public static String e(StringBuilder builder, String text, String suffix) {
        return builder.append(text).append(suffix).toString();
    }
}
