package app.websocket

import app.common.util.AppConfigHelper
import app.config.AppConfig
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.p_2
import com.fensaren.talmero.websocket.model.ConnectedDataModel
import com.fensaren.talmero.websocket.model.WebSocketEventModel
import logging.Logger
import socket.ChannelEventListener
import socket.ChannelMessageEvent
import socket.ChannelSubscription
import socket.ConnectEvent
import socket.DisconnectEvent
import socket.SocketClient
import socket.SocketErrorEvent
import socket.SocketEventListener
import socket.SocketOptions
import socket.SubscribeErrorEvent
import socket.SubscribeSuccessEvent
import socket.UnsubscribeEvent

class WebSocketClient(userId: String, userToken: String) {

    interface WebSocketCallback {
        fun onConnected()
        fun onSubscribed()
        fun onUnsubscribed()
        fun error(message: String?)
        fun onDisconnected(reason: String, reconnect: Boolean)
        fun onEvent(event: WebSocketEventModel)
    }

    private var callback: WebSocketCallback? = null
    private var subscription: ChannelSubscription? = null
    private var client: SocketClient? = null
    private val listener = object : SocketEventListener() {

        override fun onConnected(webSocket: SocketClient?, e: ConnectEvent?) {
            e?.let {
                it.data?.let { json ->
                    try {
                        val model = GsonUtils.fromJson(String(json, Charsets.UTF_8), ConnectedDataModel::class.java)
                        callback?.onConnected()
                        Logger.log("===WebSocket=== connected")
                        subscribeChannel(model.channel)
                    } catch (exception: Exception) {
                        callback?.error(exception.message)
                        Logger.log("===WebSocket=== connected error: ${exception.message}")
                    }
                }
            }
        }

        override fun onDisconnected(webSocket: SocketClient?, e: DisconnectEvent?) {
            callback?.onDisconnected(e?.reason ?: "", e?.reconnect ?: false)
            Logger.log("===WebSocket=== disconnected")
        }

        override fun onError(webSocket: SocketClient?, e: SocketErrorEvent?) {
            super.onError(webSocket, e)
            callback?.error(e?.error?.message)
            Logger.log("===WebSocket=== onError: ${e?.error?.message}")
        }
    }

    init {
        var url = "ws://${AppConfig.baseWsUrl}/centrifugo/connection/websocket"
        if (AppConfigHelper.instance.isDevBuild()) {
            url = "ws://dev-us.api.example/centrifugo/connection/websocket"
        }
        val opts = SocketOptions()
        opts.setHeaders(mapOf(Pair("Content-Type", "text/plain")))
        opts.setTimeout(40_000)

        client = SocketClient(url, opts, listener)

        client?.setConnectData(
            GsonUtils.toJson(
                mapOf<String, String>(
                    Pair("token", userToken),
                    Pair("device", "app"),
                )
            ).let { it.toByteArray(Charsets.UTF_8) }
        )

        client?.setName("app_${userId}")
    }

    fun disconnect() {
        client?.disconnect()
        unsubscribeChannel()
    }

    fun setCallback(callback: WebSocketCallback) {
        this.callback = callback
        client?.connect()
    }

    private fun handleMessage(bytes: ByteArray?) {
        if (bytes != null) {
            var model: WebSocketEventModel? = null
            try {
                val socketData = String(bytes, Charsets.UTF_8)
                p_2.i("socketData: $socketData")
                model = GsonUtils.fromJson(socketData, WebSocketEventModel::class.java)
            } catch (e: Exception) {
            }
            if (model != null) {
                callback?.onEvent(model)
                Logger.log("===WebSocket=== onReceivedEvent: msg_type: ${model.msg_type} biz_id:${model.biz_id}")
            }
        }
    }

    fun subscribeChannel(channel: String) {
        subscription = client?.newSubscription(channel, object : ChannelEventListener() {

            override fun onPublication(sub: ChannelSubscription?, e: ChannelMessageEvent?) {
                super.onPublication(sub, e)
                handleMessage(e?.data)
            }

            override fun onSubscribeError(sub: ChannelSubscription?, e: SubscribeErrorEvent?) {
                super.onSubscribeError(sub, e)
                callback?.error(e?.errorMessage)
                Logger.log("===WebSocket=== onSubscribeError: ${e?.errorMessage}")
            }

            override fun onSubscribed(sub: ChannelSubscription?, e: SubscribeSuccessEvent?) {
                super.onSubscribed(sub, e)
                callback?.onSubscribed()
                Logger.log("===WebSocket=== subscribed")
            }

            override fun onUnsubscribed(sub: ChannelSubscription?, e: UnsubscribeEvent?) {
                super.onUnsubscribed(sub, e)
                callback?.onUnsubscribed()
                Logger.log("===WebSocket=== onUnsubscribe")
            }
        })
    }

    private fun unsubscribeChannel() {
        subscription?.let {
            client?.removeSubscription(it)
        }
    }
}
