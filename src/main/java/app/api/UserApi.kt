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
import lo.d
import lo.e
import lo.f_2
import lo.o_2
import lo.t_2

/**
 * 用户相关 API
 */
interface UserApi {

    @f_2("/km_user/api/login/send/verification")
    suspend fun sendVerificationCode(
        @t_2("phone") phone: String,
        @t_2("type") type: String,
    ): HttpResult<Map<String, String>>

    @f_2("km_user/api/config/info")
    suspend fun getConfigInfo(): HttpResult<ConfigInfo>

    @f_2("/km_user/api/prefer/info")
    suspend fun getPreferInfo(): HttpResult<Map<String, List<String>>>

    @f_2("/km_user/api/user/privacy/info")
    suspend fun getPrivacyInfo(@t_2("token") token: String): HttpResult<UserPrivacyInfo>

    /**
     * The caller builds every field in params. Registration, both logins and getUserIntro all
     * return UserAccountBean.
     */
    @e
    @o_2("/km_user/api/user/register")
    suspend fun registerUser(@d params: HashMap<String, Any>): HttpResult<UserAccountBean>

    @f_2("/km_user/api/user/detail/info")
    suspend fun getUserDetail(@t_2("token") token: String): HttpResult<UserBean>

    @e
    @o_2("/km_user/api/prefer/save")
    suspend fun savePreferences(@d params: HashMap<String, Any>): HttpResult<Any>

    @e
    @o_2("/km_user/api/login/phone")
    suspend fun loginByPhone(@d params: HashMap<String, Any>): HttpResult<UserAccountBean>

    @f_2("/km_virtual/api/account/info")
    suspend fun getAccountInfo(@t_2("user") user: String): HttpResult<UserAccountInfo>

    @f_2("/km_user/api/user/intro/info")
    suspend fun getUserIntro(): HttpResult<UserAccountBean>

    /**
     * sysEnable is sent as an Int rather than a Boolean.
     */
    @f_2("/km_push/api/token/report")
    suspend fun reportPushToken(
        @t_2("device_token") deviceToken: String,
        @t_2("platform") platform: String,
        @t_2("sys_enable") sysEnable: Int,
    ): HttpResult<Any>

    @f_2("/km_user/api/login/cancel")
    suspend fun cancelLogin(@t_2("token") token: String): HttpResult<Any>

    @f_2("/km_user/api/login/logout")
    suspend fun logout(
        @t_2("user") user: String,
        @t_2("token") token: String,
    ): HttpResult<Any>

    /**
     * The default is evaluated on each call, so an omitted udid is whatever AppConfig.getUdid()
     * returns at that moment.
     */
    @f_2("/km_scanner/api/vip/info")
    suspend fun getVipInfo(@t_2("udid") udid: String = AppConfig.getUdid()): HttpResult<UserVipInfo>

    @f_2("/km_reading/api/time/detail")
    suspend fun getReadTimeDetail(): HttpResult<ServerReadTime>

    @f_2("/km_user/api/login/verify/code")
    suspend fun verifyCode(
        @t_2("phone") phone: String,
        @t_2("code") code: String,
        @t_2("type") type: String,
    ): HttpResult<Any>

    /**
     * This is fully qualified because this UserVipInfo is a different type from the vip.data one
     * used by getVipInfo. It is looked up by user, not by udid.
     */
    @f_2("/km_vip/api/vip/info")
    suspend fun getUserVipInfo(@t_2("user") user: String): HttpResult<com.brirarix.reader.model.profile.UserVipInfo>

    @e
    @o_2("/km_user/api/bind/phone/check")
    suspend fun checkBindPhone(@d params: HashMap<String, Any>): HttpResult<Any>

    @f_2("/km_user/api/user/issue/report")
    suspend fun reportIssue(
        @t_2("phone") phone: String,
        @t_2("content") content: String,
    ): HttpResult<Any>

    @e
    @o_2("/km_user/api/login/oauth")
    suspend fun loginByOauth(@d params: HashMap<String, Any>): HttpResult<UserAccountBean>

    /**
     * nickname and signature default to null, but avatar, background, birthday and sex have no
     * default. Each call must pass those four, even if only as null, so leaving out nickname needs
     * named arguments.
     */
    @f_2("/km_user/api/user/update/info")
    suspend fun updateUserInfo(
        @t_2("token") token: String,
        @t_2("nickname") nickname: String? = null,
        @t_2("avatar") avatar: String?,
        @t_2("background") background: String?,
        @t_2("birthday") birthday: String?,
        @t_2("signature") signature: String? = null,
        @t_2("sex") sex: Int?,
    ): HttpResult<Any>

    @e
    @o_2("/km_user/api/bind/new/phone")
    suspend fun bindNewPhone(@d params: HashMap<String, Any>): HttpResult<Any>
}
