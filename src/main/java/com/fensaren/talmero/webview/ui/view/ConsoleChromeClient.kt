/*
 * Handles WebView chrome events for CommonWebView. It logs console output, declines geolocation
 * prompts, and forwards page titles and file chooser requests to optional callbacks.
 */
package com.fensaren.talmero.webview.ui.view

import android.net.Uri
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import logging.LogUtil

class ConsoleChromeClient(
    val onTitle: ((title: String) -> Unit)? = null,
    val onAction: ((key: String, value: String, point: String) -> Unit)? = null,
    val onFileChooser: ((WebView?, ValueCallback<Array<Uri>>?, FileChooserParams?) -> Boolean)? = null
) : WebChromeClient() {

    /**
     * A null message logs as "null:null" because both parts come from safe calls.
     */
    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        val lineNumber = consoleMessage?.lineNumber()
        val message = consoleMessage?.message()
        LogUtil.i("common-web-console === %s", "$lineNumber:$message")

        return super.onConsoleMessage(consoleMessage)
    }

    override fun onGeolocationPermissionsShowPrompt(
        origin: String?,
        callback: GeolocationPermissions.Callback?
    ) {
        LogUtil.i("common-web-console === %s", "origin = $origin")
        // The prompt is declined without retaining the decision, so the page is asked again next
        // time.
        callback?.invoke(origin, false, false)
        super.onGeolocationPermissionsShowPrompt(origin, callback)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        // A null title is passed on as an empty string.
        onTitle?.invoke(title ?: "")
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // If a handler exists, its result is returned, and returning true commits it to invoking
        // filePathCallback later. Without a handler, the default WebChromeClient behaviour
        // applies.
        return onFileChooser?.invoke(webView, filePathCallback, fileChooserParams)
            ?: super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
    }
}
