/*
 * Fills a result's merchant and customer receipt links from a single generator keyed by the
 * result's transaction ID, so callers must set that ID first. The two links differ only by
 * ReceiptType.
 */
package com.braberix.api.shared.networking.sdkapi.transactionresultgenerator

import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.receiptgenerator.GuidIdReceiptUrlGenerator
import com.braberix.api.shared.receiptgenerator.ReceiptType

fun applyReceiptUrls(transactionResult: TransactionResult) {
    val receiptUrlGenerator = GuidIdReceiptUrlGenerator(
            url = "https://receipts.vendor.example",
            guid = transactionResult.transactionID,
    )
    transactionResult.merchantReceipt = receiptUrlGenerator.generateUrl(ReceiptType.merchant)
    transactionResult.customerReceipt = receiptUrlGenerator.generateUrl(ReceiptType.customer)
}
