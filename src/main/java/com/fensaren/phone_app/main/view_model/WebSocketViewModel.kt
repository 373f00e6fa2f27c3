/*
 * Connects a WebSocket for the locally stored user and relays its events to a callback supplied by
 * the caller. connect saves the callback, then reads the user info in viewModelScope and builds a
 * client from the user id and token, attaching one shared listener. That listener forwards every
 * event and reloads user and shop data with a logout notice when the server closes the connection
 * for a login on another device.
 */
package com.fensaren.phone_app.main.view_model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.phone_app.R
import com.fensaren.talmero.websocket.model.WebSocketEventModel
import kotlinx.coroutines.launch
import app.viewmodel.loadUserAndShopData
import app.websocket.WebSocketClient

class WebSocketViewModel(
    private val userRepository: UserRepository,
    private val shopRepository: ShopRepository,
) : ViewModel() {

    private var webSocket: WebSocketClient? = null

    /**
     * The listener reads this on every event, each connect call replaces it, and when it is null,
     * events are dropped.
     */
    private var eventCallback: ((WebSocketEventModel) -> Unit)? = null

    private val listener = object : WebSocketClient.WebSocketCallback {
        override fun onEvent(event: WebSocketEventModel) {
            eventCallback?.invoke(event)
        }

        override fun onDisconnected(reason: String, isLocal: Boolean) {
            // Only a remote close with exactly this reason triggers the reload, and any other
            // close is ignored.
            if (reason == "other device login" && !isLocal) {
                val tips = StringUtils.getString(R.string.account_logout)
                this@WebSocketViewModel.loadUserAndShopData(userRepository, shopRepository, tips)
            }
        }
    }

    fun connect(eventCallback: ((WebSocketEventModel) -> Unit)?) {
        this.eventCallback = eventCallback
        viewModelScope.launch {
            val userInfo = userRepository.getUserInfoFromLocal()
            // With no stored user info, no client is created.
            userInfo?.let {
                val client = WebSocketClient(userInfo.user.userId, userInfo.token)
                webSocket?.disconnect()
                webSocket = client
                client.setCallback(listener)
            }
        }
    }

    fun disconnect() {
        webSocket?.disconnect()
        // Cleared so that a later connect starts from no client.
        webSocket = null
    }

    override fun onCleared() {
        disconnect()
        super.onCleared()
    }

}
