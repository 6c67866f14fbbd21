// The account side of the app's server (stand-in, see StubServer.kt): texted codes, logins, account safety,
// profile, feedback, app config and VIP info, all on the accounts kept in memory.
package stubserver

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.random.Random

class UserData {
    /** The last code texted for each (phone, type): a test reads it as the user reads the text. */
    val codes = ConcurrentHashMap<Pair<String, String>, String>()

    /** Feedback sent: phone and content. */
    val issues = CopyOnWriteArrayList<Pair<String, String>>()

    /** What the app config answers: the VIP entry switch and the newest release's version code. */
    var config = mutableMapOf<String, Any>("vipStatus" to 0, "versionCode" to 1)

    fun codeFor(phone: String, type: String) = codes[phone to type]
}

private val userData = ConcurrentHashMap<StubServer, UserData>()

val StubServer.users: UserData
    get() = userData.getOrPut(this) { UserData() }

fun StubServer.installUserRoutes() {
    /** A texted code is good once, for its phone and type. */
    fun checkCode(phone: String?, code: String?, type: String) {
        if (phone.isNullOrEmpty() || code.isNullOrEmpty() || users.codes.remove(phone to type, code).not()) throw StubError(403, "验证码错误")
    }

    fun session(account: StubServer.Account) = mapOf("userId" to account.userId, "token" to account.token, "loginType" to account.loginType)

    /** A login makes a new token for the account (made for the install if none matches). */
    fun login(account: StubServer.Account?, udid: String, type: String): Map<String, String> {
        val user = account ?: newAccount(udid, "")
        user.token = UUID.randomUUID().toString()
        user.loginType = type
        return session(user)
    }

    route("/km_user/api/login/send/verification") { params ->
        val phone = params["phone"].orEmpty()
        if (!phone.matches(Regex("^[1]\\d{10}|[+]\\d{8,19}$"))) throw StubError(400, "手机号格式错误")
        users.codes[phone to params["type"].orEmpty()] = Random.nextInt(100000, 1000000).toString()
        mapOf("phone" to phone)
    }
    route("/km_user/api/login/verify/code") { params -> checkCode(params["phone"], params["code"], params["type"].orEmpty()); true }
    route("/km_user/api/login/phone") { params ->
        val phone = params["phone"].orEmpty()
        checkCode(phone, params["code"], "login")
        login(accounts.values.firstOrNull { it.phone == phone }, params["udid"].orEmpty(), "phone").also {
            accounts.getValue(it.getValue("userId")).phone = phone
        }
    }
    route("/km_user/api/login/oauth") { params ->
        val code = params["code"].orEmpty()
        if (code.isEmpty()) throw StubError(403, "授权失败")
        val name = "微信用户$code"
        params["token"]?.takeIf { it.isNotEmpty() }?.let { token ->
            // a signed-in account binds the WeChat account
            val account = accountByToken(token)
            account.wechatName = name
            account.wechatBindTime = System.currentTimeMillis()
            return@route session(account)
        }
        login(accounts.values.firstOrNull { it.wechatName == name }, params["udid"].orEmpty(), "wechat").also {
            accounts.getValue(it.getValue("userId")).wechatName = name
        }
    }
    route("/km_user/api/login/logout") { params ->
        val account = accountByToken(params["token"])
        if (account.userId != params["user"]) throw StubError(403, "账号不符")
        account.token = ""
        true
    }
    route("/km_user/api/login/cancel") { params -> accounts.remove(accountByToken(params["token"]).userId); true }
    route("/km_user/api/user/privacy/info") { params ->
        val account = accountByToken(params["token"])
        mapOf(
            "accountId" to account.userId, "phone" to account.phone,
            "deviceLoginInfos" to listOf(mapOf("deviceName" to "本机 ${account.udid.take(8)}", "loginTime" to System.currentTimeMillis())),
            "thirdInfos" to listOfNotNull(account.wechatName?.let { mapOf("platform" to "wechat", "bindTime" to account.wechatBindTime, "nickname" to it) }),
        )
    }
    route("/km_user/api/bind/phone/check") { params ->
        val account = accountByToken(params["token"])
        if (params["phone"] != account.phone) throw StubError(403, "手机号不符")
        checkCode(params["phone"], params["code"], "change_phone")
        true
    }
    route("/km_user/api/bind/new/phone") { params ->
        val account = accountByToken(params["token"])
        checkCode(params["phone"], params["code"], "bind_phone")
        account.phone = params.getValue("phone")
        true
    }
    route("/km_user/api/user/issue/report") { params ->
        if (params["content"].isNullOrBlank()) throw StubError(400, "请填写问题描述")
        users.issues += params["phone"].orEmpty() to params.getValue("content")
        true
    }
    route("/km_user/api/user/detail/info") { params ->
        val account = accountByToken(params["token"])
        mapOf("nickname" to account.nickname, "signature" to account.signature, "birthday" to account.birthday, "sex" to account.sex)
    }
    route("/km_user/api/user/update/info") { params ->
        val account = accountByToken(params["token"])
        params["nickname"]?.let { account.nickname = it }
        params["signature"]?.let { account.signature = it }
        params["birthday"]?.let { account.birthday = it }
        params["sex"]?.toIntOrNull()?.let { account.sex = it }
        true
    }
    route("/km_user/api/config/info") { users.config }
    route("/km_scanner/api/vip/info") { params ->
        val account = accounts.values.firstOrNull { it.udid == params["udid"] } ?: throw StubError(404, "未注册")
        mapOf("expireTime" to account.vipExpireTime, "vipType" to account.vipType, "payAmount" to account.payAmount)
    }
    route("/km_vip/api/vip/info") { params ->
        mapOf("expireTime" to (accounts[params["user"]] ?: throw StubError(404, "没有该用户")).vipExpireTime)
    }
}
