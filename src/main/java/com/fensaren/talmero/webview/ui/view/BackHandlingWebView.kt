package com.fensaren.talmero.webview.ui.view

import android.content.Context
import android.view.KeyEvent
import android.webkit.WebView

class BackHandlingWebView(context: Context) : WebView(context) {

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            // Go back in web history and return true to stop the propagation to Compose
            goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
