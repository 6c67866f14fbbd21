package androidx.activity;

import java.util.concurrent.atomic.AtomicInteger;

/** The app's naming helper (minified into this package): prefix plus the next number. */
public final class f_2 {
    public static String c(AtomicInteger counter, StringBuilder prefix) {
        return prefix.append(counter.getAndIncrement()).toString();
    }
}
