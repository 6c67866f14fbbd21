package config

import android.content.pm.ApplicationInfo
import com.brirarix.reader.KMApplication

/** Ad settings of this build. */
object AdConfig2 {
    /** A debuggable build logs ads through TLog. */
    @JvmStatic
    val isDebug: Boolean
        get() = KMApplication.appContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    /** This build sells VIP: non-VIPs see the buy-VIP banner and the in-app purchase. */
    @JvmField
    var IS_CHARGEABLE = true
}
