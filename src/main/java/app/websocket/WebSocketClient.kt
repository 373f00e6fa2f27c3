/*
 * Wraps a Centrifuge client that connects with the user token and subscribes to the channel the
 * server names in its connect data. Publications become WebSocketEventModel objects passed to a
 * WebSocketCallback. The client is built in init but connects only when setCallback runs, so the
 * callback is set before any event arrives. Control goes from the connection listener to
 * subscribeChannel and then to handleMessage, and each stage reports failures through
 * callback.error and the log.
 */
package app.websocket

import app.common.util.AppConfigHelper
import app.config.AppConfig
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.fensaren.talmero.websocket.model.ConnectedDataModel
import com.fensaren.talmero.websocket.model.WebSocketEventModel
import logging.LogUtil
import io.github.centrifugal.centrifuge.SubscriptionEventListener
import io.github.centrifugal.centrifuge.PublicationEvent
import io.github.centrifugal.centrifuge.Subscription
import io.github.centrifugal.centrifuge.ConnectedEvent
import io.github.centrifugal.centrifuge.DisconnectedEvent
import io.github.centrifugal.centrifuge.Client
import io.github.centrifugal.centrifuge.ErrorEvent
import io.github.centrifugal.centrifuge.EventListener
import io.github.centrifugal.centrifuge.Options
import io.github.centrifugal.centrifuge.SubscriptionErrorEvent
import io.github.centrifugal.centrifuge.SubscribedEvent
import io.github.centrifugal.centrifuge.UnsubscribedEvent

class WebSocketClient(userId: String, userToken: String) {

    /**
     * Only onDisconnected and onEvent must be implemented; the others default to doing nothing.
     */
    interface WebSocketCallback {
        fun onConnected() {}
        fun onSubscribed() {}
        fun onUnsubscribed() {}
        fun error(message: String?) {}
        fun onDisconnected(reason: String, reconnect: Boolean)
        fun onEvent(event: WebSocketEventModel)
    }

    private var callback: WebSocketCallback? = null
    private var subscription: Subscription? = null
    private var client: Client? = null
    private val listener = object : EventListener() {

        // Connect data is UTF-8 JSON naming the channel. An event without data triggers nothing,
        // not even onConnected, and a parse failure reports error and skips both onConnected and
        // subscribing.
        override fun onConnected(webSocket: Client?, e: ConnectedEvent?) {
            e?.let {
                it.data?.let { json ->
                    try {
                        val model = GsonUtils.fromJson(String(json, Charsets.UTF_8), ConnectedDataModel::class.java)
                        callback?.onConnected()
                        LogUtil.log("===WebSocket=== connected")
                        subscribeChannel(model.channel)
                    } catch (exception: Exception) {
                        callback?.error(exception.message)
                        LogUtil.log("===WebSocket=== connected error: ${exception.message}")
                    }
                }
            }
        }

        override fun onDisconnected(webSocket: Client?, e: DisconnectedEvent?) {
            // reconnect is true only for close codes 3000–3499 and 4000–4499: 3005 gives true,
            // while 4500 or a missing event, read as code 0, gives false.
            callback?.onDisconnected(e?.reason ?: "", (e?.code ?: 0).let { it in 3000..3499 || it in 4000..4499 })
            LogUtil.log("===WebSocket=== disconnected")
        }

        override fun onError(webSocket: Client?, e: ErrorEvent?) {
            super.onError(webSocket, e)
            callback?.error(e?.error?.message)
            LogUtil.log("===WebSocket=== onError: ${e?.error?.message}")
        }
    }

    init {
        // Dev builds replace AppConfig.baseWsUrl with a fixed development host.
        var url = "${AppConfig.baseWsUrl}/centrifugo/connection/websocket"
        if (AppConfigHelper.isDevBuild()) {
            url = "ws://dev-us.api.example/centrifugo/connection/websocket"
        }
        val opts = Options()
        opts.setHeaders(mapOf(Pair("Content-Type", "text/plain")))
        opts.setTimeout(40_000)

        // The connect payload is a JSON object of the token and a device field, sent as UTF-8
        // bytes.
        opts.setData(
            GsonUtils.toJson(
                mapOf<String, String>(
                    Pair("token", userToken),
                    Pair("device", "app"),
                )
            ).let { it.toByteArray(Charsets.UTF_8) }
        )

        // The client name embeds the user id, prefixed with app_.
        opts.setName("app_${userId}")

        client = Client(url, opts, listener)
    }

    /**
     * The client disconnects before the subscription is removed; the field keeps the old
     * subscription until subscribeChannel overwrites it.
     */
    fun disconnect() {
        client?.disconnect()
        unsubscribeChannel()
    }

    fun setCallback(callback: WebSocketCallback) {
        // Calling this again replaces the callback and calls connect again.
        this.callback = callback
        client?.connect()
    }

    /**
     * Null data is ignored, and a body that fails to parse reports error and is dropped, so
     * onEvent sees only non-null parsed models.
     */
    private fun handleMessage(bytes: ByteArray?) {
        if (bytes != null) {
            var model: WebSocketEventModel? = null
            try {
                val socketData = String(bytes, Charsets.UTF_8)
                LogUtils.i("socketData: $socketData")
                model = GsonUtils.fromJson(socketData, WebSocketEventModel::class.java)
            } catch (e: Exception) {
                callback?.error(e.message)
                LogUtil.log("===WebSocket=== parse event error: ${e.message}")
            }
            if (model != null) {
                callback?.onEvent(model)
                LogUtil.log("===WebSocket=== onReceivedEvent: msg_type: ${model.msg_type} biz_id:${model.biz_id}")
            }
        }
    }

    fun subscribeChannel(channel: String) {
        // Each call overwrites the field, so unsubscribeChannel removes only the latest
        // subscription; with a null client nothing is subscribed.
        subscription = client?.newSubscription(channel, object : SubscriptionEventListener() {

            override fun onPublication(sub: Subscription?, e: PublicationEvent?) {
                super.onPublication(sub, e)
                handleMessage(e?.data)
            }

            override fun onError(sub: Subscription?, e: SubscriptionErrorEvent?) {
                super.onError(sub, e)
                callback?.error(e?.error?.message)
                LogUtil.log("===WebSocket=== onSubscribeError: ${e?.error?.message}")
            }

            override fun onSubscribed(sub: Subscription?, e: SubscribedEvent?) {
                super.onSubscribed(sub, e)
                callback?.onSubscribed()
                LogUtil.log("===WebSocket=== subscribed")
            }

            override fun onUnsubscribed(sub: Subscription?, e: UnsubscribedEvent?) {
                super.onUnsubscribed(sub, e)
                callback?.onUnsubscribed()
                LogUtil.log("===WebSocket=== onUnsubscribe")
            }
        })
        subscription?.subscribe()
    }

    private fun unsubscribeChannel() {
        subscription?.let {
            client?.removeSubscription(it)
        }
    }
}
