// Stand-in for a piece of the Tanx ad SDK's start-up (minified; the SDK is not served by any registry): the SDK config the app passes in: debug mode, the proxy hosts switch, and the device ids.
package a4;

public class a_2 {
    public boolean a;
    public boolean i;
    public String oaid;
    public String imei;
}
