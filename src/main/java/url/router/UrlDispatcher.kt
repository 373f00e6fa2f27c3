/*
 * Routes a URL string to its destination: http links open in the in-app web view, links in the
 * app's own scheme are dispatched by host, and handleDeepLink hands other schemes to external apps
 * via ACTION_VIEW. App-scheme links pass through dispatchAppUrl, which either unwraps an encoded
 * target URL or routes to order detail screens.
 */
package url.router

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.net.toUri
import order.OrderRouter
import app.webview.nav.WebViewNavigator
import java.net.URLDecoder

class UrlDispatcher(private val context: Context) {

    private val externalUrlKey = "external_url"
    private val urlWithUserIdKey = "url_with_user_id"

    /**
     * 入口方法：处理 URL
     */
    fun handleUrl(originalUrl: String?, isShowWebViewTopBar: Boolean = true): Boolean {
        if (originalUrl.isNullOrEmpty()) return false

        val uri = originalUrl.toUri()
        val scheme = uri.scheme ?: ""
        val host = uri.host ?: ""

        // 1. 检查是否为 H5 链接
        if (originalUrl.startsWith("http")) {
            WebViewNavigator.openWebView(originalUrl, isShowWebViewTopBar)
            return true
        }

        // 2. 检查是否为 App 自定义 Scheme
        if (isAppScheme(scheme)) {
            return dispatchAppUrl(host, originalUrl, scheme, context, uri, isShowWebViewTopBar)
        }

        return false
    }

    fun dispatchAppUrl(host: String, originalUrl: String, scheme: String, context: Context, uri: Uri, isShowWebViewTopBar: Boolean): Boolean {
        when {
            host.startsWith(externalUrlKey) -> {
                val prefix = scheme + "://" + externalUrlKey + "="
                val targetUrl = originalUrl.replace(prefix, "")
                openInBrowser(context, URLDecoder.decode(targetUrl, Charsets.UTF_8.name()))
            }

            host.startsWith(urlWithUserIdKey) -> {
                val prefix = scheme + "://" + urlWithUserIdKey + "?url="
                val targetUrl = URLDecoder.decode(originalUrl.replace(prefix, ""), Charsets.UTF_8.name())
                WebViewNavigator.openWebView(targetUrl, isShowWebViewTopBar)
            }

            else -> {
                // Reached for any other host; dispatchAppUrl returns true even when
                // handleInternalHost matches nothing.
                handleInternalHost(uri)
            }
        }
        return true
    }

    fun handleInternalHost(uri: Uri) {
        when (uri.host) {
            "fenveno" -> {
                // A missing order_id is passed on as an empty string rather than skipping
                // navigation.
                val orderId = uri.getQueryParameter("order_id") ?: ""
                OrderRouter.openSubOrderDetail(orderId)
            }

            "parent_order_detail", "table_order_detail" -> {
                val orderId = uri.getQueryParameter("order_id") ?: ""
                OrderRouter.openParentOrderDetail(orderId)
            }
        }
    }

    /**
     * 处理 App Scheme 链接，其他非 http 链接交给外部应用打开
     */
    fun handleDeepLink(originalUrl: String, isShowWebViewTopBar: Boolean): Boolean {
        val uri = originalUrl.toUri()
        val scheme = uri.scheme ?: ""
        val host = uri.host ?: ""

        // Unlike handleUrl, this refuses http links, and any non-app scheme goes to an external
        // app.
        return when {
            isAppScheme(scheme) -> dispatchAppUrl(host, originalUrl, scheme, context, uri, isShowWebViewTopBar)
            !originalUrl.startsWith("http") -> {
                openInBrowser(context, originalUrl)
                true
            }
            else -> false
        }
    }

    fun isAppScheme(scheme: String): Boolean {
        return scheme == AppScheme.scheme
    }

    companion object {
        /**
         * 通过 ACTION_VIEW 打开链接
         */
        fun openInBrowser(context: Context, url: String) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, url.toUri()).apply {
                    // Needed because context may not be an Activity; starting an activity from any
                    // other context requires a new task.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }
}
