/*
 * The web pages open over the app: popWebView closes the one on top, the activity a page's event
 * came from.
 */
package app.webview.stack

import com.blankj.utilcode.util.ActivityUtils

object WebViewStack {
    fun popWebView() {
        ActivityUtils.getTopActivity()?.finish()
    }
}
