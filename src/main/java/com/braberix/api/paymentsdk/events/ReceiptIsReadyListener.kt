/*
 * Uploads a transaction's merchant and customer receipts in the background once their texts are
 * ready, then reports completion with the receipt URLs it was built with. receiptIsReady starts
 * both uploads concurrently on the scope, waits for both and then raises receiptsUploaded. Upload
 * failures are only logged, so receiptsUploaded fires whether or not each upload succeeded.
 */
package com.braberix.api.paymentsdk.events

import arrow.core.Either
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Events
import com.braberix.api.shared.ExceptionHandlerFactory
import com.braberix.api.shared.Logger
import com.braberix.api.shared.networking.domain.receipt.ReceiptUploader
import com.braberix.api.shared.receiptgenerator.ReceiptType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

internal class ReceiptIsReadyListener(
    private val merchantUrl: String,
    private val customerUrl: String,
    private val receiptUploader: ReceiptUploader,
    private val eventHandler: EventHandler,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default + ExceptionHandlerFactory.generateInstance())
) : Events.ReceiptEvent {
    suspend fun uploadReceipt(receiptType: ReceiptType, receipt: String) {
        when(receiptUploader.uploadReceipt(receiptType, receipt)) {
            is Either.Right -> Logger.info("$receiptType receipt uploaded")
            is Either.Left -> Logger.info("Error uploading the $receiptType receipt")
        }
    }
    
    override fun receiptIsReady(
        guid: String,
        merchantReceipt: String,
        customerReceipt: String
    ) {
        scope.launch {
            Logger.info("Uploading the receipts")
            val jobs = listOf(
                scope.async {
                    uploadReceipt(ReceiptType.merchant, merchantReceipt)
                },
                scope.async {
                    uploadReceipt(ReceiptType.customer, customerReceipt)
                }
            )
            // Waits for both uploads, so receiptsUploaded is raised only after each has finished,
            // successfully or not.
            jobs.awaitAll()
            eventHandler.receiptsUploaded(
                guid,
                merchantUrl,
                customerUrl
            )
        }
        // Runs right away on the calling thread, before the uploads finish, so this listener
        // handles only one receiptIsReady event.
        eventHandler.unregisterEventsDelegate(this)
    }
}
