/* Server stand-in (stubs): the live-event WebSocket in place of the Centrifugo server - answers the Centrifugo client's connect and subscribe and publishes the shops' order and call-service events to the sessions working in them. */
package server

import com.google.gson.Gson
import com.google.protobuf.ByteString
import io.github.centrifugal.centrifuge.internal.protocol.Protocol
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * A connection names its session by the token in its connect data; [shopOf] gives the shop that session works in now.
 * The connect reply hands the client its channel ("orders:<client name>") to subscribe to, and a shop's events go to the
 * channels of the connections whose session works in that shop.
 */
class StandInEvents(private val shopOf: (String) -> String?) : WebSocketServer(InetSocketAddress(InetAddress.getLoopbackAddress(), 0)) {
    private val gson = Gson()
    private val started = CountDownLatch(1)
    private val subscriptions = ConcurrentHashMap<WebSocket, MutableSet<String>>()
    private val tokens = ConcurrentHashMap<WebSocket, String>()
    private val pings = Executors.newSingleThreadScheduledExecutor { Thread(it, "stand-in pings").apply { isDaemon = true } }

    fun begin() {
        isReuseAddr = true
        start()
        started.await()
        // The client drops a connection that hears no server ping within the interval it was given.
        pings.scheduleAtFixedRate({ subscriptions.keys.forEach { send(it, Protocol.Reply.getDefaultInstance()) } }, PING, PING, TimeUnit.SECONDS)
    }

    fun end() {
        pings.shutdownNow()
        stop(1000)
    }

    /** Publishes one event of the shop to the connections of the sessions working in it, in the form the app's WebSocketClient reads (WebSocketEventModel); a print push carries its print data as type 100001. */
    fun publish(shopId: String, type: String, bizId: String, custom: Map<String, Any?>) {
        val event = mapOf("biz_id" to bizId, "msg_type" to type, "custom_data_type" to if (type == "OrderPin:Print:LocalAutoPrint") 100001 else 0, "custom_data" to gson.toJson(custom))
        val pub = Protocol.Publication.newBuilder().setData(ByteString.copyFromUtf8(gson.toJson(event)))
        subscriptions.filterKeys { shopOf(tokens[it].orEmpty()) == shopId }.forEach { (conn, channels) ->
            channels.forEach { send(conn, Protocol.Reply.newBuilder().setPush(Protocol.Push.newBuilder().setChannel(it).setPub(pub)).build()) }
        }
    }

    override fun onStart() = started.countDown()

    override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {
        subscriptions[conn] = ConcurrentHashMap.newKeySet()
    }

    override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) {
        subscriptions.remove(conn)
        tokens.remove(conn)
    }

    override fun onMessage(conn: WebSocket, message: String) = conn.close(1003, "protobuf only")

    override fun onMessage(conn: WebSocket, message: ByteBuffer) {
        val input = ByteArrayInputStream(ByteArray(message.remaining()).also { message.get(it) })
        while (input.available() > 0) {
            val command = Protocol.Command.parseDelimitedFrom(input) ?: break
            if (command.id == 0) continue
            val reply = Protocol.Reply.newBuilder().setId(command.id)
            when {
                command.hasConnect() -> {
                    val token = gson.fromJson(command.connect.data.toStringUtf8(), Map::class.java)?.get("token")?.toString().orEmpty()
                    if (shopOf(token) == null) reply.setError(Protocol.Error.newBuilder().setCode(101).setMessage("unauthorized"))
                    else reply.setConnect(Protocol.ConnectResult.newBuilder().setClient(conn.remoteSocketAddress.toString()).setVersion("stand-in")
                        .setPing(PING.toInt()).setData(ByteString.copyFromUtf8(gson.toJson(mapOf("channel" to "orders:${command.connect.name}")))))
                        .also { tokens[conn] = token }
                }
                command.hasSubscribe() -> {
                    subscriptions[conn]?.add(command.subscribe.channel)
                    reply.setSubscribe(Protocol.SubscribeResult.getDefaultInstance())
                }
                command.hasUnsubscribe() -> {
                    subscriptions[conn]?.remove(command.unsubscribe.channel)
                    reply.setUnsubscribe(Protocol.UnsubscribeResult.getDefaultInstance())
                }
                else -> reply.setError(Protocol.Error.newBuilder().setCode(108).setMessage("not available"))
            }
            send(conn, reply.build())
        }
    }

    override fun onError(conn: WebSocket?, ex: Exception) {
        started.countDown()
    }

    private fun send(conn: WebSocket, reply: Protocol.Reply) {
        if (!conn.isOpen) return
        conn.send(ByteArrayOutputStream().also { reply.writeDelimitedTo(it) }.toByteArray())
    }

    private companion object {
        const val PING = 25L
    }
}
