/*
 * Helpers for building page URLs: adding query parameters without overriding the page's own, and
 * the user id pair those URLs carry.
 */
package com.brirarix.reader.ui.web

import account.AccountManager
import android.net.Uri

object WebUtils {
    fun appendParams(url: String, params: Map<String, String>): String {
        val uriBuilder = Uri.parse(url).buildUpon()
        params.entries.forEach { (k, v) ->
            if (v.isNotEmpty() && !Uri.parse(url).getQueryParameterNames().contains(k)) {
                uriBuilder.appendQueryParameter(k, v)
            }
        }
        return uriBuilder.build().toString()
    }

    fun getUserPair(): Pair<String, String> {
        return "user" to (AccountManager.instance.user()?.userId.orEmpty())
    }
}
