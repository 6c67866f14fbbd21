/*
 * Declares the user, login and profile Retrofit service, where each suspend method makes one call
 * and decodes its reply into an HttpResult. Plain reads and lookups use GET with query parameters,
 * while registration, both logins, preference saving and the two phone-binding calls post
 * form-encoded bodies built from a map. Several calls carry the session as a token or user query
 * value that the caller must supply on every call.
 */
package app.api

import com.brirarix.network.core.HttpResult
import com.brirarix.reader.broswer.log.ServerReadTime
import com.brirarix.reader.config.data.ConfigInfo
import com.brirarix.reader.model.profile.UserAccountBean
import com.brirarix.reader.model.profile.UserAccountInfo
import com.brirarix.reader.model.profile.UserBean
import com.brirarix.reader.model.profile.UserPrivacyInfo
import com.brirarix.reader.vip.data.UserVipInfo

import java.util.HashMap

import config.AppConfig
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 用户相关 API
 */
interface UserApi {

    @GET("/km_user/api/login/send/verification")
    suspend fun sendVerificationCode(
        @Query("phone") phone: String,
        @Query("type") type: String,
    ): HttpResult<Map<String, String>>

    /**
     * Without a leading slash, this path resolves against the base URL's path, unlike the
     * root-relative paths beside it.
     */
    @GET("km_user/api/config/info")
    suspend fun getConfigInfo(): HttpResult<ConfigInfo>

    @GET("/km_user/api/prefer/info")
    suspend fun getPreferInfo(): HttpResult<Map<String, List<String>>>

    @GET("/km_user/api/user/privacy/info")
    suspend fun getPrivacyInfo(@Query("token") token: String): HttpResult<UserPrivacyInfo>

    /**
     * The map's entries become the form fields of the POST body; no field names are declared here,
     * so callers must fill the map with the keys the server expects.
     */
    @FormUrlEncoded
    @POST("/km_user/api/user/register")
    suspend fun registerUser(@FieldMap params: HashMap<String, Any>): HttpResult<UserAccountBean>

    @GET("/km_user/api/user/detail/info")
    suspend fun getUserDetail(@Query("token") token: String): HttpResult<UserBean>

    @FormUrlEncoded
    @POST("/km_user/api/prefer/save")
    suspend fun savePreferences(@FieldMap params: HashMap<String, Any>): HttpResult<Any>

    @FormUrlEncoded
    @POST("/km_user/api/login/phone")
    suspend fun loginByPhone(@FieldMap params: HashMap<String, Any>): HttpResult<UserAccountBean>

    @GET("/km_virtual/api/account/info")
    suspend fun getAccountInfo(@Query("user") user: String): HttpResult<UserAccountInfo>

    @GET("/km_user/api/user/intro/info")
    suspend fun getUserIntro(): HttpResult<UserAccountBean>

    @GET("/km_push/api/token/report")
    suspend fun reportPushToken(
        @Query("device_token") deviceToken: String,
        @Query("platform") platform: String,
        @Query("sys_enable") sysEnable: Int,
    ): HttpResult<Any>

    @GET("/km_user/api/login/cancel")
    suspend fun cancelLogin(@Query("token") token: String): HttpResult<Any>

    @GET("/km_user/api/login/logout")
    suspend fun logout(
        @Query("user") user: String,
        @Query("token") token: String,
    ): HttpResult<Any>

    /**
     * The default is evaluated on each call, so omitting udid sends whatever AppConfig.getUdid()
     * returns at that moment.
     */
    @GET("/km_scanner/api/vip/info")
    suspend fun getVipInfo(@Query("udid") udid: String = AppConfig.getUdid()): HttpResult<UserVipInfo>

    @GET("/km_reading/api/time/detail")
    suspend fun getReadTimeDetail(): HttpResult<ServerReadTime>

    @GET("/km_user/api/login/verify/code")
    suspend fun verifyCode(
        @Query("phone") phone: String,
        @Query("code") code: String,
        @Query("type") type: String,
    ): HttpResult<Any>

    /**
     * Fully qualified because the imported UserVipInfo from the vip package, returned by
     * getVipInfo, is a different class with the same simple name.
     */
    @GET("/km_vip/api/vip/info")
    suspend fun getUserVipInfo(@Query("user") user: String): HttpResult<com.brirarix.reader.model.profile.UserVipInfo>

    @FormUrlEncoded
    @POST("/km_user/api/bind/phone/check")
    suspend fun checkBindPhone(@FieldMap params: HashMap<String, Any>): HttpResult<Any>

    @GET("/km_user/api/user/issue/report")
    suspend fun reportIssue(
        @Query("phone") phone: String,
        @Query("content") content: String,
    ): HttpResult<Any>

    @FormUrlEncoded
    @POST("/km_user/api/login/oauth")
    suspend fun loginByOauth(@FieldMap params: HashMap<String, Any>): HttpResult<UserAccountBean>

    /**
     * Each null argument drops its key from the query, so only the fields that are set are sent.
     * Nickname and signature default to null, but avatar, background, birthday and sex have no
     * default and must be passed, often by name, even when null.
     */
    @GET("/km_user/api/user/update/info")
    suspend fun updateUserInfo(
        @Query("token") token: String,
        @Query("nickname") nickname: String? = null,
        @Query("avatar") avatar: String?,
        @Query("background") background: String?,
        @Query("birthday") birthday: String?,
        @Query("signature") signature: String? = null,
        @Query("sex") sex: Int?,
    ): HttpResult<Any>

    @FormUrlEncoded
    @POST("/km_user/api/bind/new/phone")
    suspend fun bindNewPhone(@FieldMap params: HashMap<String, Any>): HttpResult<Any>
}
