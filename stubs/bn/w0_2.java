// Stand-in for a piece of the Tanx ad SDK's start-up (minified; the SDK is not served by any registry): the ad monitor's listener.
package bn;

public final class w0_2 {
}
