/*
 * Hosts a WebView inside Compose and shows a loading overlay while pages load. The overlay is
 * driven by one remembered MutableState that WebPageClient updates. createWebView builds the view
 * once with its clients, settings and the "__jsbridge" interface. The AndroidView update step then
 * passes the current url to loadContent. JsBridge replies to the page through callJsOnUiThread,
 * which evaluates a JavaScript call on the UI thread. A separate top bar offers back and close
 * icons, and both of them finish the hosting Activity.
 */
package com.fensaren.talmero.webview.ui.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebSettings
import android.widget.LinearLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.talmero.R
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.webview.js_interface.model.JsInterfaceDataModel

@Composable
fun CommonWebView(
    modifier: Modifier = Modifier,
    url: String = "",
    loadingEnabled: Boolean,
    onTitle: ((title: String) -> Unit)? = null,
    onAction: ((key: String, value: String, point: String) -> Unit)? = null,
    onJs: ((data: JsInterfaceDataModel, cb: (Any) -> Unit) -> Boolean)? = null,
    onFileChooser: ((WebView?, ValueCallback<Array<Uri>>?, WebChromeClient.FileChooserParams?) -> Boolean)? = null
) {
    // The state is remembered so it survives recomposition. It starts at loadingEnabled, so the
    // overlay can show before the first onPageStarted arrives. The same instance is handed to
    // WebPageClient, which is how page events reach this composable.
    val state = remember {
        mutableStateOf(loadingEnabled)
    }

    // The factory builds the view once, so the callbacks it captures are those from the first
    // composition. The url is applied only in update, which loads new content into the existing
    // view instead of recreating it.
    AndroidView(factory = {
        createWebView(state, loadingEnabled, onTitle, onAction, onJs, onFileChooser, it)
    }, modifier = modifier, update = {
        loadContent(url, it)
    })

    // Reading state.value here subscribes this composable to changes that WebPageClient makes from
    // page callbacks.
    if (state.value) {
        CommonLoading(modifier = Modifier.fillMaxSize())
    }
}

@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
private fun createWebView(
    state: MutableState<Boolean>,
    loadingEnabled: Boolean,
    onTitle: ((title: String) -> Unit)?,
    onAction: ((key: String, value: String, point: String) -> Unit)?,
    onJs: ((data: JsInterfaceDataModel, cb: (Any) -> Unit) -> Boolean)?,
    onFileChooser: ((WebView?, ValueCallback<Array<Uri>>?, WebChromeClient.FileChooserParams?) -> Boolean)?,
    context: Context
): BackHandlingWebView {
    val webView = BackHandlingWebView(context)

    // WebViewClient
    webView.webViewClient = WebPageClient(state, loadingEnabled)

    //WebChromeClient
    webView.webChromeClient = ConsoleChromeClient(onTitle, onAction, onFileChooser)

    // WebSettings
    webView.settings.apply {
        loadsImagesAutomatically = true
        javaScriptEnabled = true
        domStorageEnabled = true
        databaseEnabled = true
        setGeolocationEnabled(true)
        useWideViewPort = true
        loadWithOverviewMode = true
        setSupportZoom(false)
        builtInZoomControls = false
        displayZoomControls = false
        javaScriptCanOpenWindowsAutomatically = true
        // Pages are always fetched from the network rather than the HTTP cache.
        cacheMode = WebSettings.LOAD_NO_CACHE
        // This appends to the default user agent, so pages can detect that they run inside this
        // app by matching the added suffix.
        userAgentString += "; android; merchant_app"
    }

    // addJavascriptInterface
    webView.addJavascriptInterface(
        JsBridge(onJs, context, webView),
        "__jsbridge"
    )

    webView.isVerticalScrollBarEnabled = false
    webView.isHorizontalScrollBarEnabled = false
    // Match-parent params let the view fill whatever size the AndroidView modifier gives it.
    webView.layoutParams = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )

    return webView
}

private fun loadContent(url: String, webView: BackHandlingWebView) {
    if (url.startsWith("http")) {
        webView.loadUrl(url)
    } else {
        webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null)
    }
}

/**
 * The title gets weight(1f) and sits between two icons of equal width, which keeps it centred.
 * Long titles are cut to one ellipsized line.
 */
@Composable
fun CommonWebViewTopBarView(title: String) {
    // This must be hosted in an Activity, or the cast throws.
    val activity = LocalContext.current as Activity
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Image(
            modifier = Modifier
                .clickableNoIndication {
                    finishOnBack(activity)
                }
                .fillMaxHeight()
                .padding(horizontal = 12.dp)
                .size(24.dp),
            painter = painterResource(id = R.drawable.ic_common_back_gray),
            contentDescription = null,
        )
        Text(
            modifier = Modifier.weight(1.0f),
            text = title,
            style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
        )
        Image(
            modifier = Modifier
                .clickableNoIndication {
                    finishOnClose(activity)
                }
                .fillMaxHeight()
                .padding(horizontal = 12.dp)
                .size(24.dp),
            painter = painterResource(id = R.drawable.ic_common_close),
            contentDescription = null,
        )
    }
}

/**
 * The back icon closes the screen outright and does not step back through web history the way the
 * hardware back key does in BackHandlingWebView.
 */
private fun finishOnBack(activity: Activity) = activity.finish()

private fun finishOnClose(activity: Activity) = activity.finish()

/**
 * JavascriptInterface methods run on a WebView background thread, but evaluateJavascript has to
 * run on the UI thread, so replies are posted there. The context must be an Activity.
 */
internal fun callJsOnUiThread(
    context: Context,
    webView: BackHandlingWebView,
    cb: String,
    data: Any?
) {
    (context as Activity).runOnUiThread {
        evaluateJs(webView, cb, data)
    }
}

private fun evaluateJs(
    webView: BackHandlingWebView,
    cb: String,
    data: Any?
) {
    // The data is inserted through its toString. For cb "onResult" and data {"code":0}, this runs
    // Javascript:onResult({"code":0}), and null data becomes onResult(null). The script's result
    // is ignored.
    webView.evaluateJavascript("Javascript:" + cb + "(" + data + ")", null)
}
