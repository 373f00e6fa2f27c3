/*
 * Fills a WebViewActivity's canPrint, isShowTopBar, title and url fields from TheRouter's
 * registered parsers. For each parser, autowiredInject asks for every field in a fixed order,
 * describing each field with an AutowiredItem that gives its type, key, owning class and field
 * name. Any non-null result is cast and written straight to the activity. A later attempt or a
 * later parser therefore overwrites an earlier one, while a null leaves the field as it was. A
 * failure on one field never stops the others.
 */
package com.fensaren.talmero.webview.activity

import androidx.annotation.Keep
import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

@Keep
object WebViewActivity__TheRouter__Autowired {

    @JvmStatic
    val THEROUTER_APT_VERSION = "1.3.0"

    @JvmStatic
    val TAG = "Created by jdoe, and KSP Version is $THEROUTER_APT_VERSION."

    /**
     * Accepts any object but does nothing unless it is a WebViewActivity, whose fields it assigns
     * directly.
     */
    @JvmStatic
    fun autowiredInject(obj: Any) {
        if (obj is WebViewActivity) {
            // Parsers are queried in list order, so the last one returning non-null for a field
            // decides its value.
            val parserList = TheRouter.parserList
            val activity = obj
            for (parser in parserList) {
                try {
                    // This first pair uses an empty key, and the keyed pair below runs after it,
                    // so a non-null keyed result replaces this one.
                    parser.parse<Any>("kotlin.Boolean", activity, AutowiredItem("kotlin.Boolean", "", 0, "", "com.fensaren.talmero.webview.activity.WebViewActivity", "canPrint", false, ""))?.let {
                        activity.canPrint = it as Boolean
                    }
                } catch (e: Exception) {
                    // Any exception, including a failed Boolean cast, is swallowed so the
                    // remaining fields still get filled, and the trace prints only in debug mode.
                    if (TheRouter.isDebug) e.printStackTrace()
                }
                try {
                    parser.parse<Any>("kotlin.Boolean", activity, AutowiredItem("kotlin.Boolean", "", 0, "", "com.fensaren.talmero.webview.activity.WebViewActivity", "isShowTopBar", false, ""))?.let {
                        activity.isShowTopBar = it as Boolean
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) e.printStackTrace()
                }
                try {
                    parser.parse<Any>("kotlin.Boolean", activity, AutowiredItem("kotlin.Boolean", "canPrint", 0, "", "com.fensaren.talmero.webview.activity.WebViewActivity", "canPrint", false, "No desc."))?.let {
                        activity.canPrint = it as Boolean
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) e.printStackTrace()
                }
                try {
                    // isShowTopBar is read under the key "is_show_top_bar": if a parser resolves
                    // true for that key, isShowTopBar becomes true.
                    parser.parse<Any>("kotlin.Boolean", activity, AutowiredItem("kotlin.Boolean", "is_show_top_bar", 0, "", "com.fensaren.talmero.webview.activity.WebViewActivity", "isShowTopBar", false, "No desc."))?.let {
                        activity.isShowTopBar = it as Boolean
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) e.printStackTrace()
                }
                try {
                    // Strings follow the same order, with empty-key attempts for title and url
                    // first and then the keys "title" and "url".
                    parser.parse<Any>("kotlin.String", activity, AutowiredItem("kotlin.String", "", 0, "", "com.fensaren.talmero.webview.activity.WebViewActivity", "title", false, ""))?.let {
                        activity.title = it as String
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) e.printStackTrace()
                }
                try {
                    parser.parse<Any>("kotlin.String", activity, AutowiredItem("kotlin.String", "", 0, "", "com.fensaren.talmero.webview.activity.WebViewActivity", "url", false, ""))?.let {
                        activity.url = it as String
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) e.printStackTrace()
                }
                try {
                    parser.parse<Any>("kotlin.String", activity, AutowiredItem("kotlin.String", "title", 0, "", "com.fensaren.talmero.webview.activity.WebViewActivity", "title", false, "No desc."))?.let {
                        activity.title = it as String
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) e.printStackTrace()
                }
                try {
                    parser.parse<Any>("kotlin.String", activity, AutowiredItem("kotlin.String", "url", 0, "", "com.fensaren.talmero.webview.activity.WebViewActivity", "url", false, "No desc."))?.let {
                        activity.url = it as String
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) e.printStackTrace()
                }
            }
        }
    }
}
