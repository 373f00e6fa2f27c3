/*
 * Builds a Runnable that passes a guid plus merchant and customer URLs to a ReceiptUploadingEvent
 * delegate's receiptsUploaded.
 */
package com.braberix.api.shared

class ReceiptsUploadedRunner(private val guid: String, private val merchantUrl: String, private val customerUrl: String)
    : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable {
        (delegate as Events.ReceiptUploadingEvent).receiptsUploaded(guid, merchantUrl, customerUrl)
    }
}
