/*
 * Builds the JSON-bound body for receipt uploads, pairing the receipt type with the receipt text
 * encoded as Base64.
 */
package com.braberix.api.shared.networking.infrastructure

import android.util.Base64
import com.braberix.api.shared.receiptgenerator.ReceiptType

/**
 * A data class which represent a receipt request to the receipts API.
 *
 * @property type The type of the receipt
 * @property content The content of the receipt
 */
data class ReceiptRequest private constructor(var type: ReceiptType, var content: String) {
    /**
     * The constructor is private, so create is the only way to build a request and content always
     * starts out encoded.
     */
    companion object {
        /**
         * Create a receipt request model from a receipt type and a receipt
         *
         * This function encode the receipts content in A Base64 String before
         * creating the request.
         *
         * @param receiptType the type of the receipt
         * @param receipt the content of the receipt
         *
         * @return ReceiptRequest A receipt request ready to be sent to the API
         */
        fun create(receiptType: ReceiptType, receipt: String): ReceiptRequest {
            // Encodes the UTF-8 bytes so non-ASCII text survives; Base64.DEFAULT also wraps output
            // every 76 characters and ends with a newline, and those breaks are sent as part of
            // content.
            val receiptBase64 = Base64.encodeToString(receipt.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
            return ReceiptRequest(receiptType, receiptBase64)
        }
    }
}
