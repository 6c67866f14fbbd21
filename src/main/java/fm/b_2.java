package fm;

/** kotlin-reflect's descriptor helpers (merged into the app by R8). */
public final class b_2 {
    /** The built-ins module of a class. */
    public static wk.k_2 e(zk.e classDescriptor) {
        return new wk.k_2();
    }

    /** A member's full name. */
    public static String c(zk.b_2 member) {
        return member.getName();
    }
}
