// Stand-in for a piece of the Tanx ad SDK's start-up (minified; the SDK is not served by any registry): the SDK's HTTP client. The stand-in fetches nothing: every request fails as offline.
package d4;

public final class b_2 {
    private static final b_2 INSTANCE = new b_2();

    public static b_2 e() {
        return INSTANCE;
    }

    public void b(e4.a_2 request, l4.b_2 callback) {
        callback.onFail(-1, "offline: " + request.a);
    }
}
