/*
 * Uploads a receipt to the reader's receipts endpoint without a guid segment, building a Base64
 * request per call and leaving error mapping to ReceiptUploaderImpl.
 */
package com.braberix.api.shared.networking.infrastructure

import com.braberix.api.shared.Logger
import com.braberix.api.shared.networking.crapi.NetworkResponse
import com.braberix.api.shared.receiptgenerator.ReceiptType

/**
 * Implementation of the ReceiptUploader interface.
 *
 * This implementation sends the receipt to the API for uploading it
 */
class ReceiptWithoutGuidUploaderImpl(
    private val manufacturer: String,
    private val model: String,
    private val serialNumber: String,
    private val receiptApi: ReceiptRetrofitApi
): ReceiptUploaderImpl() {

    override suspend fun sendRequest(receiptType: ReceiptType, receipt: String): NetworkResponse<Unit, Throwable> {
        Logger.info("Uploading the $receiptType receipt without guid")
        val request = ReceiptRequest.create(receiptType, receipt)
        // Resolves to the four-argument overload, which posts to /receipts with no trailing guid.
        return receiptApi.uploadReceipt(manufacturer, model, serialNumber, request)
    }
}
