// Stand-in for a piece of the Tanx ad SDK's start-up (minified; the SDK is not served by any registry): the web cache's file-type filter: the extensions it keeps.
package g5;

import java.util.HashSet;
import java.util.Set;

public final class a_2 {
    public final Set<String> a = new HashSet<>();
}
