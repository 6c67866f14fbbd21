package androidx.collection;

/**
 * The app's ad error codes (minified into this package): a(n) is the code of error kind n, e.g. 19
 * for a caught exception and 23 for an unreadable server answer.
 */
public final class g_2 {
    private static final int BASE = 100000;

    public static int a(int kind) {
        return BASE + kind;
    }
}
