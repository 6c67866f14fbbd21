// Stand-in for a piece of the Tanx ad SDK's start-up (minified; the SDK is not served by any registry): the lock class of the device-info singleton.
package qi;

public final class c_2 {
}
