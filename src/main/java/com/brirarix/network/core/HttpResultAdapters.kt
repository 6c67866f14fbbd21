/*
 * Lets Retrofit calls declared as HttpResult deliver errors as values. The converter reads the
 * JSON envelope with Moshi and maps code 0 with data to Success and anything else to Failure. The
 * call adapter wraps each call so that HTTP error statuses and thrown failures also arrive as
 * Failure. Both factories return null for other types, so Retrofit tries its next factory.
 */
package com.brirarix.network.core

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import okhttp3.Request
import okhttp3.ResponseBody
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/** The server's reply: code 0 with data is a success, anything else a failure with msg. */
class Envelope<T>(val code: Int = -1, val msg: String? = null, val data: T? = null)

/** Reads the server's envelope into an HttpResult. */
class HttpResultConverterFactory(private val moshi: Moshi) : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type, annotations: Array<out Annotation>, retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        if (getRawType(type) != HttpResult::class.java) return null
        // The T of HttpResult<T>; for example, HttpResult<Book> makes Moshi parse Envelope<Book>.
        val dataType = getParameterUpperBound(0, type as ParameterizedType)
        val adapter = moshi.adapter<Envelope<Any>>(Types.newParameterizedType(Envelope::class.java, dataType))
        return Converter<ResponseBody, HttpResult<Any>> { body ->
            val envelope = body.use { adapter.fromJson(it.source()) }
            val data = envelope?.data
            // Success needs both code 0 and non-null data. {code:0,data:null} becomes Failure with
            // code 0, and {code:3,msg:"x"} becomes Failure("x", 3). A null envelope gives an empty
            // message with code -1.
            if (envelope?.code == 0 && data != null) HttpResult.Success(data)
            else HttpResult.Failure(envelope?.msg.orEmpty(), envelope?.code ?: -1)
        }
    }
}

/** Turns HTTP errors and thrown errors of a call into HttpResult.Failure, so callers need no catch. */
class HttpResultCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java) return null
        val resultType = getParameterUpperBound(0, returnType as ParameterizedType)
        if (getRawType(resultType) != HttpResult::class.java) return null
        return object : CallAdapter<HttpResult<Any>, Call<HttpResult<Any>>> {
            /**
             * The body is converted as HttpResult<T>, so the body converter is asked for that
             * type.
             */
            override fun responseType() = resultType
            override fun adapt(call: Call<HttpResult<Any>>): Call<HttpResult<Any>> = HttpResultCall(call)
        }
    }
}

private class HttpResultCall(private val delegate: Call<HttpResult<Any>>) : Call<HttpResult<Any>> {
    override fun enqueue(callback: Callback<HttpResult<Any>>) {
        delegate.enqueue(object : Callback<HttpResult<Any>> {
            override fun onResponse(call: Call<HttpResult<Any>>, response: Response<HttpResult<Any>>) {
                val body = response.body()
                // A non-2xx status, or a 2xx response with no body, becomes a Failure such as
                // ("HTTP 404", 404).
                val result = if (response.isSuccessful && body != null) body
                else HttpResult.Failure("HTTP ${response.code()}", response.code())
                // Both branches are reported as Response.success against this wrapper, so callers
                // read the result from the body instead of catching.
                callback.onResponse(this@HttpResultCall, Response.success(result))
            }

            override fun onFailure(call: Call<HttpResult<Any>>, t: Throwable) {
                // Network and parse exceptions become a Failure with the throwable's message, or
                // its toString when the message is null, and code -1.
                callback.onResponse(this@HttpResultCall, Response.success(HttpResult.Failure(t.message ?: t.toString())))
            }
        })
    }

    override fun execute(): Response<HttpResult<Any>> = throw UnsupportedOperationException("suspend calls only")
    /**
     * Re-wraps the delegate's clone so the copy keeps the same mapping.
     */
    override fun clone(): Call<HttpResult<Any>> = HttpResultCall(delegate.clone())
    override fun isExecuted() = delegate.isExecuted
    override fun cancel() = delegate.cancel()
    override fun isCanceled() = delegate.isCanceled
    override fun request(): Request = delegate.request()
    override fun timeout(): Timeout = delegate.timeout()
}
