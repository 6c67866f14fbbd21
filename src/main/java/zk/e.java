package zk;

/** kotlin-reflect's ClassDescriptor (merged into the app by R8): only passed around. */
public interface e {
}
