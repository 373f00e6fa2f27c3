/*
 * Wraps a printer endpoint for HTTP use. It holds its delegate only through a weak reference, so
 * the connection does not keep the delegate alive.
 */
package com.brother.sdk.lmprinter

import network.HttpDelegate
import app.brother.settings.PrinterEndpoint
import java.lang.ref.WeakReference

internal class HttpConnection(httpService: PrinterEndpoint, credential: ChannelCredential?) {
    val httpService: PrinterEndpoint = httpService

    /**
     * Null until setDelegate is called, and each call replaces the previous reference.
     */
    private var delegateRef: WeakReference<HttpDelegate>? = null
    fun setDelegate(delegate: HttpDelegate) {
        delegateRef = WeakReference(delegate)
    }

    enum class HttpStatusCode (val code: Int){
        Unauthorized(401),
        InternalServerError(500);
    }

    companion object HttpConnectionCompanion {}
}
