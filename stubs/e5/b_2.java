// Stand-in for a piece of the Tanx ad SDK's start-up (minified; the SDK is not served by any registry): the web cache singleton.
package e5;

public final class b_2 {
    public static b_2 a;
}
