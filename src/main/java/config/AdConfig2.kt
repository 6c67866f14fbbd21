package config

import android.content.pm.ApplicationInfo
import com.brirarix.reader.KMApplication

/** Ad settings of this build. */
object AdConfig2 {
    /** A debuggable build logs ads through TLog. */
    @JvmStatic
    val isDebug: Boolean
        get() = KMApplication.appContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
