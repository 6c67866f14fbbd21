// Stand-in for a piece of the Tanx ad SDK's start-up (minified; the SDK is not served by any registry): the start parameters (only held).
package j5;

public class c_2 {
}
