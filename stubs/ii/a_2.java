// Stand-in for a piece of the Tanx ad SDK's start-up (minified; the SDK is not served by any registry): the ad monitor's config and its builder (id, switches, device ids, debug).
package ii;

public final class a_2 {
    public final a_3 config;

    public a_2(a_3 config) {
        this.config = config;
    }

    public static final class a_3 {
        public final androidx.compose.ui.graphics.colorspace.a_2 onSuccess;
        public final androidx.compose.foundation.gestures.snapping.a_2 onFailure;
        public int a;
        public boolean b;
        public boolean c;
        public String g;
        public String h;
        public boolean i;

        public a_3(androidx.compose.ui.graphics.colorspace.a_2 onSuccess, androidx.compose.foundation.gestures.snapping.a_2 onFailure) {
            this.onSuccess = onSuccess;
            this.onFailure = onFailure;
        }
    }
}
