package yk;

import java.util.HashMap;
import java.util.Map;

/** kotlin-reflect's JavaToKotlinClassMap (merged into the app by R8). */
public final class c_2 {
    /** Mutable collection class names to their read-only ones. */
    public static final Map<String, String> k = new HashMap<>();

    /** The Kotlin class id of a Java class name; null when it maps to none. */
    public static ClassName f(yl.c_2 javaName) {
        String mapped = k.get(javaName.name);
        return mapped == null ? null : new ClassName(mapped);
    }

    public static final class ClassName {
        private final String name;

        ClassName(String name) {
            this.name = name;
        }

        public String b() {
            return name;
        }
    }
}
