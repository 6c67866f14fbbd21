// Stand-in for a piece of the Tanx ad SDK's start-up (minified; the SDK is not served by any registry): a request of the SDK's HTTP client: url, whether it is a POST, headers.
package e4;

import java.util.Map;

public final class a_2 {
    public String a;
    public boolean d_3;
    public Map<String, String> b;
}
