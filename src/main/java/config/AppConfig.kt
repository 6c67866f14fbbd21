package config

import com.brirarix.quge.R
import com.brirarix.reader.KMApplication
import storage.KvStore
import java.util.UUID

object AppConfig {

    /** The app's server: the setting "server_base_url" when set (runs and tests point it at this machine). */
    val baseUrl: String
        get() = KvStore.mmkv.getString("server_base_url", null)
            ?: KMApplication.appContext().getString(R.string.server_base_url)

    val channel: String
        get() = KMApplication.appContext().getString(R.string.app_channel)

    /** This install's id, made on first use and kept. */
    @JvmStatic
    fun getUdid(): String = KvStore.mmkv.getString("udid", null)
        ?: UUID.randomUUID().toString().also { KvStore.mmkv.putString("udid", it) }
}
