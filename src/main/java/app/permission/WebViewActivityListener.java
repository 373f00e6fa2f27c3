/*
 * Callback contract that hands a WebViewActivity instance to its implementer through one method.
 */
package app.permission;

import com.fensaren.talmero.webview.activity.WebViewActivity;

public interface WebViewActivityListener {

    void onWebViewActivity(WebViewActivity webViewActivity);
}
