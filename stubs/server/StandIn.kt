/* Server stand-in (stubs): the app's back office on this machine - an HTTP server on 127.0.0.1 answering the app's API calls in its BaseModel envelope from StandInStore, and the live-event WebSocket of StandInEvents. */
package server

import app.config.AppConfig
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

/**
 * Started on free ports of 127.0.0.1; [pointApp] points the app's service addresses at it. Every
 * call is answered with HTTP 200 and the envelope {code, msg, data}: code 0 with the store's data,
 * or a refusal's code and message.
 */
class StandIn(dataFile: File = File("stubs/server/standin-data.json")) {
    private val gson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
    private val objType = object : TypeToken<MutableMap<String, Any?>>() {}.type
    private lateinit var store: StandInStore
    private val events = StandInEvents { token -> store.shopOf(token) }
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    init {
        store = StandInStore(gson.fromJson(dataFile.readText(), objType), events::publish)
    }

    val url: String get() = "http://127.0.0.1:${http.address.port}"
    val wsUrl: String get() = "ws://127.0.0.1:${events.port}"

    fun start(): StandIn {
        http.createContext("/") { exchange ->
            try {
                answer(exchange)
            } finally {
                exchange.close()
            }
        }
        http.executor = Executors.newCachedThreadPool { Thread(it, "stand-in http").apply { isDaemon = true } }
        http.start()
        events.begin()
        return this
    }

    fun stop() {
        http.stop(0)
        events.end()
    }

    /** The one setting of a run: the app's service addresses (AppConfig, which the API clients, the WebSocket client and the PAX terminal lookup read) become this stand-in's. */
    fun pointApp() {
        AppConfig.baseUrl = url
        AppConfig.basePayUrl = url
        AppConfig.baseDevUrl = url
        AppConfig.baseWsUrl = wsUrl
        AppConfig.posLinkUrl = url
    }

    private fun answer(exchange: HttpExchange) {
        val params: MutableMap<String, Any?> = mutableMapOf()
        exchange.requestURI.rawQuery?.split('&')?.filter { it.isNotEmpty() }?.forEach {
            params[decode(it.substringBefore('='))] = decode(it.substringAfter('=', ""))
        }
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        if (body.trimStart().startsWith("{")) params.putAll(gson.fromJson<MutableMap<String, Any?>>(body, objType))
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
        val path = exchange.requestURI.path.trim('/')
        val reply = try {
            mapOf("code" to 0, "msg" to "success", "data" to store.answer(exchange.requestMethod, path, params, token, url))
        } catch (refusal: Refusal) {
            mapOf("code" to refusal.code, "msg" to refusal.message)
        } catch (e: RuntimeException) {
            mapOf("code" to 10000, "msg" to "Bad request: $e")
        }
        val bytes = gson.toJson(reply).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun decode(text: String) = URLDecoder.decode(text, "UTF-8")
}
