// Stand-in for a piece of the Tanx ad SDK's start-up (minified; the SDK is not served by any registry): the remote ("orange") config.
package m4;

public final class a_2 {
}
