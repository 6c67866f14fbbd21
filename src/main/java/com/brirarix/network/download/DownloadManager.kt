/*
 * Downloads a URL into a file and reports the work as a cold Flow of DownloadState values: rising
 * whole-percent progress, then Success or Error. One Retrofit instance is built lazily on first
 * use. It runs over an OkHttpClient with fixed timeouts, taking the Dns and event listener factory
 * stored by init. init therefore only takes effect if it runs before the first download. The
 * streamed body is copied in 8 KB chunks, and an exception is emitted as an Error state instead of
 * being thrown to the collector.
 */
package com.brirarix.network.download

import config.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.Dns
import okhttp3.EventListener
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Retrofit
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

object DownloadManager {

    private var mOkhttpClient: OkHttpClient? = null
    private var mRetrofit: Retrofit? = null
    private var mDns: Dns? = null
    private var mEventListenerFactory: EventListener.Factory? = null

    /**
     * Once built, the cached instance is returned, so later init calls no longer change the
     * client.
     */
    internal fun getRetrofit(): Retrofit {
        mRetrofit?.let {
            return it
        }
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .callTimeout(2, TimeUnit.MINUTES)
        mDns?.let {
            builder.dns(it)
        }
        mEventListenerFactory?.let {
            builder.eventListenerFactory(it)
        }
        mOkhttpClient = builder.build()
        // Retrofit requires a base URL: the app server's setting, against which a relative url resolves;
        // a full URL passed with @Url takes its place.
        return Retrofit.Builder()
            .client(mOkhttpClient!!)
            .baseUrl(AppConfig.baseUrl)
            .build()
            .also { mRetrofit = it }
    }

    // Writes the body to the file and reports progress in whole percent whenever it grows.
    private fun ResponseBody.saveToFile(file: File, update: (Int) -> Unit) {
        val total = contentLength()
        var current = 0L
        var lastProgress = 0

        // Integer percent of bytes written, rounded down; for example, 4096 of 10000 bytes gives
        // 409600 / 10000 = 40.
        fun progress() = (current * 100 / total).toInt()
        // True only when the whole percent has grown, so there is at most one callback per percent
        // step, not one per chunk.
        fun needProgress() = progress() - lastProgress > 0

        if (!file.exists()) {
            // createNewFile throws if the parent directory is missing, so the directories are
            // created first.
            file.parentFile?.mkdirs()
            file.createNewFile()
        }
        file.outputStream().use { writer ->
            val reader = byteStream()
            val buffer = ByteArray(8192)
            var size = reader.read(buffer)
            while (size >= 0) {
                writer.write(buffer, 0, size)
                current += size
                size = reader.read(buffer)
                if (needProgress()) {
                    update(progress())
                    lastProgress = progress()
                }
            }
        }
    }

    /**
     * Nothing runs until the flow is collected, and each collection sends a new request. flowOn
     * moves the blocking execute and the copy onto the IO dispatcher.
     */
    suspend fun download(url: String, file: File): Flow<DownloadState> {
        return flow {
            val response = getRetrofit().create(DownloadService::class.java).download(url).execute()
            if (response.isSuccessful) {
                val body = response.body()!!
                val total = body.contentLength()
                var current = 0L
                var lastProgress = 0

                fun progress() = (current * 100 / total).toInt()
                fun needProgress() = progress() - lastProgress > 0

                if (!file.exists()) {
                    file.parentFile?.mkdirs()
                    file.createNewFile()
                }
                // The body is closed when the copy ends, also when it fails partway.
                body.use { file.outputStream().use { writer ->
                    val reader = body.byteStream()
                    val buffer = ByteArray(8192)
                    var size = reader.read(buffer)
                    while (size >= 0) {
                        writer.write(buffer, 0, size)
                        current += size
                        size = reader.read(buffer)
                        if (needProgress()) {
                            // The progress check runs after the next read, so the final percent is
                            // emitted even when that read returns end of stream.
                            emit(DownloadState.InProgress(progress()))
                            lastProgress = progress()
                        }
                    }
                } }
                emit(DownloadState.Success(file))
            } else {
                // A non-2xx status is reported with the response's text form, which shows the code
                // and URL, as the message.
                emit(DownloadState.Error(IOException(response.toString())))
            }
        }.catch {
            // Handles failures from the request or the copy, after any progress already emitted;
            // exceptions thrown by the collector are not caught here.
            emit(DownloadState.Error(it))
        }.flowOn(Dispatchers.IO)
    }

    fun init(dns: Dns, factory: EventListener.Factory) {
        mDns = dns
        mEventListenerFactory = factory
    }
}
