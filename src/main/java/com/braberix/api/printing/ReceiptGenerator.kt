/*
 * Single-method interface, so a lambda can turn a TransactionResult into its TransactionReceipts.
 */
package com.braberix.api.printing

import com.braberix.api.printing.receipt.TransactionReceipts
import com.braberix.api.shared.TransactionResult

/**
 * Interface used to generate the TransactionReceipts given their
 * TransactionResult.
 */
fun interface ReceiptGenerator {
    fun generateReceipt(transactionResult: TransactionResult): TransactionReceipts
}
