package zk;

import java.util.Collection;

/** kotlin-reflect's CallableMemberDescriptor (merged into the app by R8). */
public interface b_2 {
    String getName();

    /** Its value parameters. */
    Collection<?> f();

    /** The declarations it overrides. */
    Collection<?> d();
}
