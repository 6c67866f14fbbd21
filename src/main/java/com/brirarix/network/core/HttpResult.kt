package com.brirarix.network.core

/**
 * What every API call returns: the server's data, or why there is none (a server refusal, an HTTP
 * error, no network or an unreadable reply).
 */
sealed class HttpResult<out T> {
    data class Success<out T>(val data: T) : HttpResult<T>()
    data class Failure(val message: String, val code: Int = -1) : HttpResult<Nothing>()
}
