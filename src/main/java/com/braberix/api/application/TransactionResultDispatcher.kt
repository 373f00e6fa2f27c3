/*
 * Hands a finished transaction result to the event handler, first uploading its receipts when
 * Config.RECEIPTS_AS_URLS is set. In that case, NetworkUtils.uploadReceipts gets the result's
 * serial number and the device's shared secret, and the callback built below reports
 * endOfTransaction. Otherwise endOfTransaction is called right away.
 */
package com.braberix.api.application

import com.braberix.api.shared.AsyncTaskWithResultCompletion
import com.braberix.api.Config
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.ReceiptsContainer
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.networking.NetworkUtils

class TransactionResultDispatcher(private val device: Device, private val eventHandler: EventHandler) {
    fun dispatch(result: TransactionResult) {
        if (Config.RECEIPTS_AS_URLS) {
            val serialNumber = result.deviceStatus.serialNumber
            val sharedSecret = device.sharedSecret

            NetworkUtils.uploadReceipts(serialNumber, sharedSecret, result, getAsyncTaskWithResultCompletion(result))
        } else {
            eventHandler.endOfTransaction(result, device)
        }
    }

    /**
     * Both callbacks end in endOfTransaction. On failure the result keeps its receipts as they
     * were. On success both receipts are overwritten, with an empty string used when the container
     * or that field is null.
     */
    internal fun getAsyncTaskWithResultCompletion(result: TransactionResult): AsyncTaskWithResultCompletion<ReceiptsContainer> {
        return object :
            AsyncTaskWithResultCompletion<ReceiptsContainer> {
            override fun failed(error: String) {
                eventHandler.endOfTransaction(result, device)
            }

            override fun completed(receipts: ReceiptsContainer) {
                result.merchantReceipt = receipts?.merchantReceipt ?: ""
                result.customerReceipt = receipts?.customerReceipt ?: ""

                eventHandler.endOfTransaction(result, device)
            }
        }
    }
}
