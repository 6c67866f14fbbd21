// Stand-in for the app's own server, which can't be had: a small HTTP server on this machine that keeps its
// data in memory and answers the app's API calls from it, in the envelope the app reads ({code, msg, data}).
package stubserver

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/** A refusal the server answers with: code and msg in the envelope. */
class StubError(val code: Int, message: String) : Exception(message)

class StubServer private constructor(private val http: HttpServer) {

    class Account(val userId: String, var token: String, val udid: String, val channel: String) {
        var loginType = "guest"
        var phone = ""
        var wechatName: String? = null
        var wechatBindTime = 0L
        var nickname = ""
        var signature = ""
        var birthday = ""
        var sex = 0
        var vipExpireTime = 0L
        var vipType = 0
        var payAmount = 0.0
        var gold = 0
    }

    /** The account whose token the request carries. */
    fun accountByToken(token: String?): Account =
        accounts.values.firstOrNull { it.token == token && !token.isNullOrEmpty() } ?: throw StubError(401, "请先登录")

    /** The account the call comes from (its X-Token header). */
    fun caller(params: Map<String, String>): Account = accountByToken(params["x-token"])

    /** The accounts by user id. */
    val accounts = ConcurrentHashMap<String, Account>()
    private val nextUserId = AtomicLong(10000)
    private val routes = mutableMapOf<String, (Map<String, String>) -> Any>()
    private val fileRoutes = mutableMapOf<String, (Map<String, String>) -> ByteArray?>()

    /** Answers the API at path with what handler returns for the request's parameters. */
    fun route(path: String, handler: (Map<String, String>) -> Any) {
        routes[path] = handler
    }

    /** Serves the bytes that handler gives for the request's parameters at path as they are (404 for null). */
    fun fileRoute(path: String, handler: (Map<String, String>) -> ByteArray?) {
        fileRoutes[path] = handler
    }

    val baseUrl: String
        get() = "http://localhost:${http.address.port}/"

    init {
        route("/km_user/api/user/register", ::register)
        installBookRoutes()
        installAdRoutes()
        installReaderRoutes()
        installUserRoutes()
        installPayRoutes()
        http.createContext("/") { exchange -> exchange.use { answer(it) } }
        http.start()
    }

    fun stop() = http.stop(0)

    fun newAccount(udid: String, channel: String): Account =
        Account(nextUserId.incrementAndGet().toString(), UUID.randomUUID().toString(), udid, channel).also { accounts[it.userId] = it }

    /** Registration makes an account for the install's udid; later calls carry its token. */
    private fun register(params: Map<String, String>): Any {
        val udid = params["udid"].orEmpty()
        if (udid.isBlank()) throw StubError(400, "udid is required")
        val account = newAccount(udid, params["channel"].orEmpty())
        return mapOf("userId" to account.userId, "token" to account.token, "loginType" to account.loginType)
    }

    private fun answer(exchange: HttpExchange) {
        fileRoutes[exchange.requestURI.path]?.let { file ->
            val bytes = file(parse(exchange.requestURI.rawQuery))
            exchange.sendResponseHeaders(if (bytes == null) 404 else 200, bytes?.size?.toLong() ?: -1)
            bytes?.let(exchange.responseBody::write)
            return
        }
        val route = routes[exchange.requestURI.path]
        val envelope = if (route == null) {
            mapOf("code" to 404, "msg" to "no such API: ${exchange.requestURI.path}")
        } else {
            val params = parse(exchange.requestURI.rawQuery) + parse(exchange.requestBody.readBytes().decodeToString()) +
                listOf("X-Token", "X-Udid").mapNotNull { header -> exchange.requestHeaders.getFirst(header)?.let { header.lowercase() to it } }
            try {
                mapOf("code" to 0, "msg" to "", "data" to route(params))
            } catch (e: StubError) {
                mapOf("code" to e.code, "msg" to e.message)
            }
        }
        val body = json.adapter(Map::class.java).toJson(envelope).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.write(body)
    }

    private fun parse(form: String?): Map<String, String> =
        form.orEmpty().split('&').filter { it.isNotEmpty() }.associate { pair ->
            val (key, value) = (pair.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    companion object {
        private val json = Moshi.Builder().build()

        /** Starts a server on a free port of this machine's loopback address. */
        fun start(): StubServer =
            StubServer(HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0))
    }
}
