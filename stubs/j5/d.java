// Stand-in for a piece of the Tanx ad SDK's start-up (minified; the SDK is not served by any registry): what hears that the SDK has started.
package j5;

public interface d {
    void succ();
}
