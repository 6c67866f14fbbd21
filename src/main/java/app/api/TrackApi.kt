/*
 * Declares the tracking Retrofit service: two independent suspend GET calls.
 */
package app.api

import com.brirarix.network.core.HttpResult
import com.brirarix.reader.log.AliyunAccessKey

import retrofit2.http.GET

/**
 * 埋点/日志相关 API
 */
interface TrackApi {

    @GET("/km_track/sls/token")
    suspend fun getSlsToken(): HttpResult<AliyunAccessKey>

    /**
     * Without a leading slash, this path resolves against the base URL's path rather than its
     * root.
     */
    @GET("km_track/attribution/ip")
    suspend fun getAttributionIp(): HttpResult<String>
}
