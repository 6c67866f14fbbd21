// Stand-in for a piece of the Tanx ad SDK's start-up (minified; the SDK is not served by any registry): the remote ("orange") config manager: the config in use and its cache. The stand-in has no
// initial config bundled.
package l4;

public final class c_2 {
    private static final c_2 INSTANCE = new c_2();

    public m4.a_2 a;
    public e5.a_2 b;

    public static c_2 d() {
        return INSTANCE;
    }

    public static String c() {
        return null;
    }
}
