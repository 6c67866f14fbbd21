// Stand-in for a piece of the Tanx ad SDK's start-up (minified; the SDK is not served by any registry): the ad monitor's helper.
package n3;

public final class d {
    public static final class a_2 {
        public static final d a = new d();
    }
}
