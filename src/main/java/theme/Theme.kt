/*
 * Prints a web page through Android's print service: the page is loaded into a WebView and, once
 * it has finished loading, handed to the system print dialog as a document.
 */
package theme

import android.content.Context
import android.print.PrintAttributes
import android.print.PrintManager
import android.webkit.WebView
import android.webkit.WebViewClient
import com.blankj.utilcode.util.ActivityUtils

object Theme {
    private var printWebView: WebView? = null

    fun print(url: String) {
        val activity = ActivityUtils.getTopActivity() ?: return
        val webView = WebView(activity)
        printWebView = webView
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, loadedUrl: String) {
                val printManager = activity.getSystemService(Context.PRINT_SERVICE) as PrintManager
                printManager.print(loadedUrl, view.createPrintDocumentAdapter(loadedUrl), PrintAttributes.Builder().build())
                printWebView = null
            }
        }
        webView.loadUrl(url)
    }
}
