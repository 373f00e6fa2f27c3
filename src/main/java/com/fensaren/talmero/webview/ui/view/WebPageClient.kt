/*
 * Keeps the shared loading flag in step with page start and finish events.
 */
package com.fensaren.talmero.webview.ui.view

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState

class WebPageClient(val state: MutableState<Boolean>, val loadingEnabled: Boolean) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // The flag is set only when loading is enabled, so a disabled overlay stays hidden.
        state.value = loadingEnabled
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        state.value = false
    }
}
