package com.brirarix.network.utils

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

object MoshiUtils {
    val moshiBuild: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    /** null when the text is not JSON of that class. */
    inline fun <reified T> fromJson(json: String): T? =
        runCatching { moshiBuild.adapter(T::class.java).fromJson(json) }.getOrNull()

    fun toJson(value: Any?): String? = value?.let { moshiBuild.adapter(it.javaClass).toJson(it) }
}
