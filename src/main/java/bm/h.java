package bm;

/** kotlin-reflect's DescriptorUtils (merged into the app by R8). */
public final class h {
    /** The class's full name. */
    public static String g(zk.e classDescriptor) {
        return String.valueOf(classDescriptor);
    }
}
