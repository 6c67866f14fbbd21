// Stand-in for a piece of the Tanx ad SDK's start-up (minified; the SDK is not served by any registry): the web cache: its config in use.
package f5;

public final class d {
    private static final d INSTANCE = new d();

    public c_2 a;

    public static d a() {
        return INSTANCE;
    }
}
