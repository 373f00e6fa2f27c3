/*
 * Builds a receipt page URL from the base URL, the transaction GUID and the receipt type, or
 * returns an empty string when the GUID fails the pattern.
 */
package com.braberix.api.shared.receiptgenerator

class GuidIdReceiptUrlGenerator(private val url: String, private val guid: String) : ReceiptUrlGenerator {
    override fun generateUrl(receiptType: ReceiptType): String {
        if (!guid.matches(GUID_PATTERN))
            return ""

        // The whole path is lowercased, GUID included: guid AB-12 with customer gives
        // /receipts/ab-12/customer.html.
        val path = "/receipts/{transaction_id}/{receipt_type}.html"
            .replace("{transaction_id}", guid)
            .replace("{receipt_type}", receiptType.name)
            .lowercase()

        return url + path
    }

    companion object {
        private val GUID_PATTERN: Regex = "^[0-9a-fA-F-]{1,64}$".toRegex()
    }
}
