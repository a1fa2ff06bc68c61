// Stand-in for the app's own server, which cannot be had: a small HTTP server on this machine's
// loopback that does the server's work from its own state and its data file (standin-data.json).
// It keeps accounts (phone and password, or a device account), tokens, SMS codes (printed as an
// SMS would arrive), invite codes (a user's ID), the daily free time, event reports and orders.
// As a billing stand-in it answers unpaid: a new account has no paid time, and only a test's own
// call (addPaidOrder, addRedeemCode) adds paid time.
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class ApiServer(private val port: Int) {
    /** The data file; a test may change it before the app asks. */
    val data = JSONObject(javaClass.getResourceAsStream("standin-data.json")!!.bufferedReader().use { it.readText() })

    /** The last SMS code sent to each phone. */
    val sentSms = mutableMapOf<String, String>()

    /** Every `point` report, as sent. */
    val events = mutableListOf<JSONObject>()

    private val accounts = mutableListOf<Account>()
    private val redeemCodes = mutableMapOf<String, Long>()
    private val random = SecureRandom()
    private var server: HttpServer? = null

    private class Account(val id: Int, var username: String, var password: String, val macid: String) {
        var token = ""
        val uuid: String = UUID.randomUUID().toString()
        var paidUntil = 0L
            private set
        var lastClaimDay = ""
        var invitedBy = 0
        val orders = JSONArray()

        /** Membership time, counted from its end or, once expired, from now. */
        fun addTime(seconds: Long) {
            paidUntil = maxOf(paidUntil, System.currentTimeMillis()) + seconds * 1000
        }
    }

    private class Refusal(val code: Int, message: String) : Exception(message)

    fun start(): ApiServer {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/") { exchange -> synchronized(this@ApiServer) { answer(exchange) } }
            start()
        }
        return this
    }

    fun stop() {
        server?.stop(0)
    }

    /** Adds a paid order for the user with this ID: its time is added to the membership. */
    @Synchronized
    fun addPaidOrder(userId: Int, title: String, money: String, seconds: Long) {
        val account = accounts.first { it.id == userId }
        account.addTime(seconds)
        account.orders.put(JSONObject().put("title", title).put("money", money)
            .put("orders_no", "NO" + System.currentTimeMillis() + account.orders.length())
            .put("success_time", time(System.currentTimeMillis())))
    }

    /** Adds a code that a user can redeem once for this much membership time. */
    @Synchronized
    fun addRedeemCode(code: String, seconds: Long) {
        redeemCodes[code] = seconds
    }

    private fun answer(exchange: HttpExchange) {
        val base = "http://" + exchange.requestHeaders.getFirst("Host")
        val path = exchange.requestURI.path
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val (type, bytes) = when {
            path == "/geturl" -> "application/json" to reply {
                ok(JSONObject(withBase(data.getJSONObject("urls"), base)).apply {
                    for (key in KEYS) put(key, JSONObject().put("url", "$base/api/$key"))
                }).put("config", data.getJSONObject("config"))
            }
            path.startsWith("/api/") -> "application/json" to reply { api(path.removePrefix("/api/"), JSONObject(body), base) }
            path == "/download/app.apk" -> "application/vnd.android.package-archive" to apk()
            else -> "text/html; charset=utf-8" to "<html><body>${path.removePrefix("/page/")}</body></html>".toByteArray()
        }
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun reply(work: () -> JSONObject): ByteArray {
        val json = try {
            work()
        } catch (e: Refusal) {
            JSONObject().put("code", e.code).put("msg", e.message)
        }
        return json.toString().toByteArray()
    }

    private fun api(key: String, req: JSONObject, base: String): JSONObject = when (key) {
        "login" -> ok(login(req).json())
        "get_sms" -> {
            val phone = phone(req)
            val code = (100000 + random.nextInt(900000)).toString()
            sentSms[phone] = code
            println("[SMS to $phone] 您的验证码是 $code")
            ok(JSONObject())
        }
        "register" -> {
            val phone = newPhone(req)
            val account = Account(10001 + accounts.size, phone, password(req), req.optString("macid"))
            bindInvite(account, req.optString("invite_code"))
            accounts.add(account)
            ok(issueToken(account).json())
        }
        "user_bind" -> {
            val account = user(req)
            val phone = newPhone(req)
            bindInvite(account, req.optString("invite_code"))
            account.username = phone
            account.password = password(req)
            ok(account.json())
        }
        "user_info" -> ok(user(req).json())
        "check_order" -> user(req).json().let { ok(JSONObject(it.toString()).put("userInfo", it)) }
        "change_password" -> {
            val account = user(req)
            if (account.password != req.optString("password_old")) throw Refusal(1, "原密码错误")
            account.password = req.optString("password_new").ifEmpty { throw Refusal(1, "请输入新密码") }
            ok(JSONObject())
        }
        "invite" -> {
            val account = user(req)
            if (account.invitedBy != 0) throw Refusal(1, "您的账号已添加过好友邀请码了")
            bindInvite(account, req.optString("invite_code"))
            ok(JSONObject()).put("message", "")
        }
        "today_retime" -> {
            val account = user(req)
            if (account.lastClaimDay == day(System.currentTimeMillis())) throw Refusal(1, "今日已领取")
            account.lastClaimDay = day(System.currentTimeMillis())
            account.addTime(data.getLong("free_time_seconds"))
            ok(JSONObject())
        }
        "redeem" -> {
            val account = user(req)
            val seconds = redeemCodes.remove(req.optString("code")) ?: throw Refusal(1, "兑换码无效")
            account.addTime(seconds)
            ok(JSONObject())
        }
        "buy_list" -> ok(JSONObject().put("list", user(req).orders))
        "line_list" -> ok(data.getJSONArray("lines"))
        "app_config" -> ok(JSONObject(withBase(data.getJSONObject("app_config"), base)))
        "upgrade" -> {
            val upgrade = JSONObject(withBase(data.getJSONObject("upgrade"), base))
            val up = if (upgrade.getInt("version_code") > req.optInt("version")) 1 else 0
            ok(upgrade.put("up", up))
        }
        "point" -> {
            events.add(req)
            ok(JSONObject())
        }
        "package" -> ok(data.getJSONArray("packages"))
        "create_order" -> throw Refusal(1, "暂不支持在线支付")
        else -> throw Refusal(404, "未知请求")
    }

    private fun login(req: JSONObject): Account {
        val username = req.optString("username")
        if (username.isEmpty()) {
            val macid = req.optString("macid")
            val account = accounts.firstOrNull { it.macid == macid && it.password.isEmpty() }
                ?: Account(10001 + accounts.size, "", "", macid).also {
                    it.username = "游客${it.id}"
                    accounts.add(it)
                }
            return issueToken(account)
        }
        val account = accounts.firstOrNull { it.username == username && it.password == req.optString("password") }
            ?: throw Refusal(1, "账号或密码错误")
        return issueToken(account)
    }

    private fun issueToken(account: Account): Account {
        val bytes = ByteArray(24).also { random.nextBytes(it) }
        account.token = android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP)
        return account
    }

    private fun user(req: JSONObject): Account {
        val token = req.optString("token")
        return accounts.firstOrNull { token.isNotEmpty() && it.token == token }
            ?: throw Refusal(21002, "您的账号已在其他设备登录,请重新登录")
    }

    private fun phone(req: JSONObject): String {
        val phone = req.optString("username")
        if (!Regex("^1[3-9]\\d{9}$").matches(phone)) throw Refusal(1, "请输入正确的手机号")
        return phone
    }

    private fun password(req: JSONObject): String = req.optString("password").ifEmpty { throw Refusal(1, "请输入密码") }

    /** A phone no account has yet, with the SMS code that was sent to it. */
    private fun newPhone(req: JSONObject): String {
        val phone = phone(req)
        if (sentSms[phone] == null || sentSms[phone] != req.optString("code")) throw Refusal(1, "验证码错误")
        sentSms.remove(phone)
        if (accounts.any { it.username == phone }) throw Refusal(1, "该手机号已注册")
        return phone
    }

    private fun bindInvite(account: Account, code: String) {
        if (code.isEmpty()) return
        val inviter = accounts.firstOrNull { it.id.toString() == code } ?: throw Refusal(1, "邀请码不存在")
        if (inviter === account) throw Refusal(1, "不能填写自己的邀请码")
        account.invitedBy = 1
    }

    private fun Account.json(): JSONObject {
        val now = System.currentTimeMillis()
        val left = maxOf(0L, (paidUntil - now) / 1000)
        return JSONObject().put("token", token).put("id", id).put("user", username).put("username", username)
            .put("password", password).put("left_time", left).put("vip_time_", time(paidUntil))
            .put("format_time", "${left / 3600}小时${left % 3600 / 60}分钟").put("uuid", uuid)
            .put("usertype", if (password.isEmpty()) 2 else 1).put("need_bind", if (password.isEmpty()) 1 else 0)
            .put("show_pay", 1).put("comment", 0).put("invited_by", invitedBy)
            .put("today_retime", if (lastClaimDay == day(now)) time(now) else "")
    }

    private fun ok(data: Any): JSONObject = JSONObject().put("code", 0).put("msg", "ok").put("data", data)

    private fun withBase(json: JSONObject, base: String) = json.toString().replace("{base}", base.replace("/", "\\/"))

    private fun time(ms: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(ms))

    private fun day(ms: Long) = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(ms))

    /** A package file for the upgrade: a zip whose comment is the channel tag. */
    private fun apk(): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use {
            it.setComment("standin")
            it.putNextEntry(ZipEntry("version.txt"))
            it.write(data.getJSONObject("upgrade").getInt("version_code").toString().toByteArray())
            it.closeEntry()
        }
        return out.toByteArray()
    }

    companion object {
        private val KEYS = listOf(
            "login", "get_sms", "register", "user_bind", "user_info", "check_order", "change_password", "invite",
            "today_retime", "redeem", "buy_list", "line_list", "app_config", "upgrade", "point", "package", "create_order"
        )
    }
}
