/*
 * Builds a receipt URL whose transaction id is taken from a SHA-256 over model, serial number and
 * terminal time, so no GUID is needed.
 */
package com.braberix.api.shared.receiptgenerator

import com.braberix.api.shared.HashUtils

class HashIdReceiptUrlGenerator(
    private val url: String,
    private val model: String,
    private val serialNumber: String,
    private val terminalDateTime: String
) : ReceiptUrlGenerator {
    override fun generateUrl(receiptType: ReceiptType): String {
        val modelWithUppercase = model.uppercase()
        // With model ab1, serial 123 and time T, the hashed string is AB1-123-T; substring throws
        // if the hash string is shorter than 36 characters.
        val sha256Id = with(HashUtils) { "$modelWithUppercase-$serialNumber-$terminalDateTime".sha256() }.substring(0, 36)

        // Lowercasing after substitution also lowercases any letters in the hash.
        val path = "/receipts/{transaction_id}/{receipt_type}.html"
            .replace("{transaction_id}", sha256Id)
            .replace("{receipt_type}", receiptType.name)
            .lowercase()

        return url + path
    }
}
