package il;

import java.util.HashSet;
import java.util.Set;

/** kotlin-reflect's built-in member names (merged into the app by R8). */
public final class j_2 {
    /** Full names of the built-in members. */
    public static final Set<String> c = new HashSet<>();
    /** Short names of the built-in members. */
    public static final Set<String> d = new HashSet<>();
}
