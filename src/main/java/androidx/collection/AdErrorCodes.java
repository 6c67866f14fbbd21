package androidx.collection;

/**
 * The app's ad error codes (minified into this package): code(n) is the code of error kind n, e.g. 19
 * for a caught exception and 23 for an unreadable server answer.
 */
public final class AdErrorCodes {
    private static final int BASE = 100000;

    public static int code(int kind) {
        return BASE + kind;
    }
}
