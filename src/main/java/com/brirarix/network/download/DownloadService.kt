/*
 * Streaming GET with a caller-given URL, so large bodies can be read in chunks.
 */
package com.brirarix.network.download

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloadService {
    @Streaming
    @GET
    fun download(
        @Url url: String,
    ): Call<ResponseBody>
}
