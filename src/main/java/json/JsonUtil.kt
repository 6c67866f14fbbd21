package json

import com.brirarix.network.utils.MoshiUtils

/** JSON text to plain values (maps, lists, strings, numbers) and back. */
object JsonUtil {
    @JvmStatic
    fun fromJson(json: String?): Any? = json?.let { MoshiUtils.moshiBuild.adapter(Any::class.java).fromJson(it) }

    @JvmStatic
    fun toJson(value: Any?): String = MoshiUtils.moshiBuild.adapter(Any::class.java).toJson(value)
}
