/*
 * Uploads a receipt to the endpoint that carries a guid, fixing the reader identity and guid at
 * construction so every call on an instance targets the same receipt path.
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
class ReceiptWithGuidUploaderImpl(
    private val manufacturer: String,
    private val model: String,
    private val serialNumber: String,
    private val guid: String,
    private val receiptApi: ReceiptRetrofitApi
): ReceiptUploaderImpl() {

    override suspend fun sendRequest(receiptType: ReceiptType, receipt: String): NetworkResponse<Unit, Throwable> {
        Logger.info("Uploading the $receiptType receipt with guid: $guid")
        // A fresh Base64-encoded request is built on each call, so one instance can upload several
        // receipt types under the same guid.
        val request = ReceiptRequest.create(receiptType, receipt)
        return receiptApi.uploadReceipt(manufacturer, model, serialNumber, guid, request)
    }
}
