/*
 * Starts a background coroutine that downloads a WebView package from a fixed address and installs
 * it only if the download succeeded. It then reports the install result, or false on a failed
 * download, through the shared EventHandler. run returns at once. The SupervisorJob keeps one
 * failed launch from cancelling the scope for later runs. The exception handler receives uncaught
 * throws from the coroutine.
 */
package com.braberix.api.privateops

import com.braberix.api.paymentsdk.softwareupdates.UpdateManager
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.ExceptionHandlerFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class UpdateWebViewHandler {
    private val domain: String = "example"
    private val URL: String = "https://tm.terminalvendor.$domain/PAX/webview/95.0.463874/webview.apk"
    private val exceptionHandler = ExceptionHandlerFactory.generateInstance()
    private var updateScope = CoroutineScope(Dispatchers.Default + SupervisorJob() + exceptionHandler)

    fun run() {
        updateScope.launch {
            val eventhandler = EventHandler.getInstance()
            val isDownloadSuccessful = UpdateManager.downloadFile(URL)
            if (isDownloadSuccessful) {
                val installResult = UpdateManager.installSoftwareCompletable()
                eventhandler.webViewUpdate(installResult)
            } else {
                eventhandler.webViewUpdate(false)
            }
        }

    }
}
