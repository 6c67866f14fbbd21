package wk;

import java.util.HashMap;
import java.util.Map;

/** kotlin-reflect's KotlinBuiltIns (merged into the app by R8). */
public final class k_2 {
    public final Map<String, zk.e> classes = new HashMap<>();

    /** Whether the member comes from a built-in class. */
    public static boolean A(zk.b_2 member) {
        return il.j_2.d.contains(member.getName());
    }

    /** The built-in class of that name, if any. */
    public zk.e j(String name) {
        return classes.get(name);
    }
}
