package json

import com.brirarix.network.utils.MoshiUtils

object JsonUtil {
    /** JSON of a value Moshi can write (maps, lists, strings, numbers, beans); else its toString(). */
    @JvmStatic
    fun toJson(value: Any?): String =
        try {
            MoshiUtils.moshiBuild.adapter(Any::class.java).toJson(value)
        } catch (e: RuntimeException) {
            value.toString()
        }

    /** The value of type that json holds; throws when json is not JSON of that type. */
    @JvmStatic
    fun <T> fromJson(type: Class<T>, json: String): T? = MoshiUtils.moshiBuild.adapter(type).fromJson(json)

    /** JSON text as plain values (maps, lists, strings, numbers); null for null text. */
    @JvmStatic
    fun fromJson(json: String?): Any? = json?.let { MoshiUtils.moshiBuild.adapter(Any::class.java).fromJson(it) }
}
