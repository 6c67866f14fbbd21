// Stand-in for a piece of the Tanx ad SDK's start-up (minified; the SDK is not served by any registry): the SDK's server hosts (proxy mode points all three at the video proxy). The stand-in fetches
// nothing, so they start empty.
package n4;

public final class d {
    public static String a = "";
    public static String b = "";
    public static String c = "";
}
