/*
 * Declares the injection method that Hilt_WebViewActivity casts its generated component to.
 */
package com.fensaren.talmero.webview.activity;

public interface WebViewActivityInjector  {
    void injectWebViewActivity(WebViewActivity activity);
}
