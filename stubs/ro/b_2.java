// Stand-in for a piece of the Tanx ad SDK's start-up (minified; the SDK is not served by any registry): the ad monitor's listener holder.
package ro;

public final class b_2 {
    public bn.w0_2 a;
}
