/*
 * Wraps the running terminals list and adds null-tolerant checks on one terminal: whether it has
 * transactions to batch and whether it supports transaction adjustment.
 */
package com.fensaren.data.checkout.model

import util.bool.orFalse

//运行的终端
data class ThirdPartyTerminalModel(
    val items: MutableList<ThirdPartyTerminalItemModel>?
)

fun ThirdPartyTerminalItemModel?.canBatch() : Boolean {
    val transactionAmount = this?.payModel?.transactionAmount ?: 0L
    if (transactionAmount > 0) {
        return true
    }
    /**
     * Checked only when the amount is not above zero; e.g. amount 0 with count "3" returns true,
     * and a null terminal returns false.
     */
    val transactionCount = this?.payModel?.transactionCount ?: "0"
    if (transactionCount.toInt() > 0) {
        return true
    }
    return false
}

fun ThirdPartyTerminalItemModel?.isSupportTransactionAdjustment(terminalAppName: String? = null) : Boolean {
    return this?.support_transaction_adjustment.orFalse() || (terminalAppName ?: "").contains("TransIT")
}
