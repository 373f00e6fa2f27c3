/*
 * Builds a Runnable that hands a guid, then the merchant and customer receipt strings in that
 * order, to a ReceiptEvent delegate.
 */
package com.braberix.api.shared

class ReceiptIsReadyRunner(private val guid: String, private val merchantReceipt: String, private val customerReceipt: String)
    : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable {
        (delegate as Events.ReceiptEvent).receiptIsReady(guid, merchantReceipt, customerReceipt)
    }
}
