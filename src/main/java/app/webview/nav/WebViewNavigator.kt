/*
 * Opens the web view screen through AppRouter by its route path, passing the URL, title and flags
 * as extras.
 */
package app.webview.nav

import app.router.AppRouter

object WebViewNavigator {

	fun openWebView(
		url: String,
		isShowTopBar: Boolean = true,
		title: String? = "",
		canPrint: Boolean? = false ,
	) {
		// A null canPrint is sent as false, while title is passed through unchanged.
		AppRouter.buildNavigator("/module_webview/webview")
			.withString("url", url)
			.withString("title", title)
			.withBoolean("is_show_top_bar", isShowTopBar)
			.withBoolean("canPrint", canPrint?:false)
			.navigation()
	}
}
