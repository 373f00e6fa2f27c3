/*
 * Builds the URL where a transaction's receipt of the given type can be read.
 */
package com.braberix.api.shared.receiptgenerator

interface ReceiptUrlGenerator {
    fun generateUrl(receiptType: ReceiptType): String
}
