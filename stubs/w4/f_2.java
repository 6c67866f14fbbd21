// Stand-in for a piece of the Tanx ad SDK's start-up (minified; the SDK is not served by any registry): the SDK's settings (only held).
package w4;

public final class f_2 {
}
