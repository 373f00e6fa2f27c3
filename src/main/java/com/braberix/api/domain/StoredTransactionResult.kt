/*
 * Wraps a mutable TransactionResult in a data class holder.
 */
package com.braberix.api.domain

import com.braberix.api.shared.TransactionResult

data class StoredTransactionResult(
    var value: TransactionResult
)
