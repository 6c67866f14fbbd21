/*
 * Creates each server API once, lazily, from one Retrofit instance and OkHttp client built on
 * first use. Every request carries the install id and the current account token as headers. The
 * HttpResult converter is tried before plain Moshi. Each xxxApi() function returns the same
 * instance as its property, and appApi shares userApi.
 */
package repository

import app.api.BookApi
import account.AccountManager
import app.api.PayApi
import app.api.UserApi
import app.api.WelfareApi
import com.brirarix.network.core.HttpResultCallAdapterFactory
import com.brirarix.network.core.HttpResultConverterFactory
import com.brirarix.network.utils.MoshiUtils
import config.AppConfig
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

/** Builds the API interfaces on one client, against the server that AppConfig.baseUrl names. */
object RepositoryProvider {

    private val retrofit: Retrofit by lazy {
        // Connect waits up to 10 s, and reads and writes up to 20 s each. The headers are read per
        // request, so a login or logout applies from the next call on. With no account the token
        // header is empty.
        val client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            // Every call says which install and account it comes from.
            .addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder()
                    .header("X-Udid", AppConfig.getUdid())
                    .header("X-Token", AccountManager.instance.currentAccount()?.token.orEmpty())
                    .build())
            }
            .build()
        // Retrofit tries converter factories in the order they were added, so
        // HttpResultConverterFactory gets the first chance at each type before the plain Moshi
        // converter.
        Retrofit.Builder()
            .client(client)
            .baseUrl(AppConfig.baseUrl)
            .addCallAdapterFactory(HttpResultCallAdapterFactory())
            .addConverterFactory(HttpResultConverterFactory(MoshiUtils.moshiBuild))
            .addConverterFactory(MoshiConverterFactory.create(MoshiUtils.moshiBuild))
            .build()
    }

    /**
     * Each API is created at first access and reused for the life of the process.
     */
    val userApi: UserApi by lazy { retrofit.create(UserApi::class.java) }

    fun userApi(): UserApi = userApi

    val bookApi: BookApi by lazy { retrofit.create(BookApi::class.java) }

    fun bookApi(): BookApi = bookApi

    val payApi: PayApi by lazy { retrofit.create(PayApi::class.java) }

    fun payApi(): PayApi = payApi

    val welfareApi: WelfareApi by lazy { retrofit.create(WelfareApi::class.java) }

    fun welfareApi(): WelfareApi = welfareApi

    /** The app config and VIP info calls live in UserApi. */
    fun appApi(): UserApi = userApi
}
