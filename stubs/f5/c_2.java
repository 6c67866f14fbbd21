// Stand-in for a piece of the Tanx ad SDK's start-up (minified; the SDK is not served by any registry): the web cache's config and its builder (folders, size and counts, file filter).
package f5;

import android.app.Application;

import java.io.File;

public final class c_2 {
    public final a_2 config;

    public c_2(a_2 config) {
        this.config = config;
    }

    public static final class a_2 {
        public final Application application;
        public File a;
        public File b;
        public long c;
        public long d;
        public long e;
        public g5.a_2 f;

        public a_2(Application application) {
            this.application = application;
        }
    }
}
