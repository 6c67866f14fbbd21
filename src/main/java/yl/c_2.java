package yl;

/** kotlin-reflect's FqName (merged into the app by R8): a class's full name. */
public final class c_2 {
    public final String name;

    public c_2(String name) {
        this.name = name;
    }
}
