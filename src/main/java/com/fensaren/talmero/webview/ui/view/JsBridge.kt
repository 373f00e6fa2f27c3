/*
 * Receives JSON messages from page scripts, gives them to an optional handler, and answers through
 * the named callback function, returning error 10000 when nothing handles the message.
 */
package com.fensaren.talmero.webview.ui.view

import android.content.Context
import android.webkit.JavascriptInterface
import com.blankj.utilcode.util.GsonUtils
import com.fensaren.talmero.webview.js_interface.model.JsInterfaceDataModel
import webbridge.packResponseData

class JsBridge(
    private val onMessage: ((data: JsInterfaceDataModel, cb: (Any) -> Unit) -> Boolean)?,
    private val context: Context,
    private val webView: BackHandlingWebView,
) {

    /**
     * Pages reach this as window.__jsbridge.postMessage(jsonString).
     */
    @JavascriptInterface
    fun postMessage(message: String) {
        val result = GsonUtils.fromJson(message, JsInterfaceDataModel::class.java)
        // A handler returns true if it takes the message and replies via cb. A null handler counts
        // as false.
        val isHandle = onMessage?.invoke(result) { params ->
            callJsOnUiThread(context, webView, result.callback, params)
        } ?: false
        if (!isHandle) {
            // No handler accepted the message: reply with error code 10000
            callJsOnUiThread(context, webView, result.callback, packResponseData(10000))
        }
    }
}
