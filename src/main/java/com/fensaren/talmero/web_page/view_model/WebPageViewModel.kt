/*
 * Handles events sent by a web page shown in a WebView. handleEvent routes each known event name
 * to a login hand-off, a data refresh, guide completion, a scan launch or a user-info reply, and
 * returns false for unknown names. Replies reach the page through the callback, either at once or
 * later: toScan keeps the callback in pendingCallback until respond answers it. refreshTarget
 * turns a target name into a shop-setting save or a refresh event.
 */
package com.fensaren.talmero.web_page.view_model

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.viewModelScope
import eventbus.EventBus
import app.events.ShopRefreshBus
import app.guide.GuideStateManager
import app.viewmodel.loginAndLoadData
import renbetor.RenbeTorUrls
import app.webview.nav.WebViewNavigator
import app.webview.stack.WebViewStack
import com.fensaren.data.login.repository.LoginRepository
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.login.model.LoginInfoModel
import com.fensaren.talmero.model.EventModel
import kotlinx.coroutines.launch
import webbridge.packResponseData

class WebPageViewModel(
    private val loginRepository: LoginRepository,
    private val userRepository: UserRepository,
    private val shopRepository: ShopRepository
) : DataProtocolViewModel(userRepository, shopRepository) {
    /**
     * Only one request can wait here at a time. A second toScan before respond replaces the
     * earlier callback, and that earlier callback is never answered.
     */
    var pendingCallback: ((Any) -> Unit)? = null

    // Answers the pending callback at most once, then clears it.
    fun respond(code: Int = 0, msg: String = "", data: Map<String, Any>? = null) {
        pendingCallback?.invoke(packResponseData(code, msg, data))
        pendingCallback = null
    }

    fun initialize() {
        loginAndLoadData(loginRepository, userRepository, shopRepository)
    }

    fun openPage(context: Context, path: String?) {
        if (path.isNullOrBlank()) return
        // The path is appended unchanged to the phone base URL, with no separator added between
        // them.
        val url = "${RenbeTorUrls.renbeTorPhoneUrl}$path"
        WebViewNavigator.openWebView(url)
    }

    fun handleEvent(
        context: Context?,
        event: String,
        data: Map<String, Any?>,
        callback: (Any) -> Unit
    ): Boolean {
        // Each handled branch returns true at once, while its coroutine work finishes later. True
        // therefore means the event was accepted, not that its work is done.
        when (event) {
            "toLogin" -> {
                viewModelScope.launch {
                    // Missing or non-string values become empty strings instead of failing.
                    val username = data["username"] as? String ?: ""
                    val password = data["password"] as? String ?: ""
                    EventBus.events().emit(
                        EventModel("web_page_register_success", LoginInfoModel(username, password))
                    )
                    // The credentials are emitted first, and only then is the web view popped.
                    WebViewStack.popWebView()
                }
                return true
            }

            "reloadData" -> {
                val target = data["target"] as? String ?: ""
                refreshTarget(target)
                return true
            }

            "maskGuideCompleted" -> {
                viewModelScope.launch {
                    val guideType = data["type"] as? String ?: ""
                    // Any other guide type is still accepted and returns true, but changes
                    // nothing.
                    if (guideType == "third_step_guide") {
                        GuideStateManager.updatePlaceOrderGuide()
                        WebViewStack.popWebView()
                    }
                }
                return true
            }

            "toScan" -> {
                // The callback is stored before the scan starts. If context is null, nothing
                // starts and the callback stays pending.
                pendingCallback = callback
                context?.let {
                    // The context must be an Activity here, or this cast throws.
                    val activity = it as Activity
                    val intent = Intent("com.fensaren.phone_scan.activity.ScanActivity").apply {
                        putExtra("scan_type", data["type"] as? String ?: "")
                    }
                    activity.startActivity(intent)
                }
                return true

            }

            "getUserInfo" -> {
                viewModelScope.launch {
                    val dataProtocol = buildDataProtocol()
                    // This reply goes straight to the callback and leaves pendingCallback
                    // untouched.
                    callback(packResponseData(map = dataProtocol))
                }
                return true
            }

            else -> return false
        }
    }

    fun refreshTarget(target: String) {
        viewModelScope.launch {
            // An unknown or empty target does nothing.
            when (target) {
                "store" -> {
                    viewModelScope.launch {
                        val userInfo = userRepository.getUserInfoFromLocal()
                        // With no locally saved user, an empty shop id is still passed to
                        // saveShopSetting.
                        val shopId = userInfo?.user?.shopId ?: ""
                        shopRepository.saveShopSetting(shopId)
                        // The refresh is emitted only after the save returns.
                        ShopRefreshBus.refreshFlow.emit(EventModel<Any>("refresh_shop"))
                    }
                }

                "table" -> {
                    ShopRefreshBus.refreshFlow.emit(EventModel<Any>("refresh_table_page"))
                }

                "call_waiter" -> {
                    ShopRefreshBus.refreshFlow.emit(EventModel<Any>("refresh_call_waiter_entry"))
                }
            }
        }
    }
}
