/*
 * Describes a transaction that did not complete, identified by its reference and status, and
 * implements PendingMessage through the mutable id, lock and attemptCounter fields.
 */
package com.braberix.api.shared.domain

import com.braberix.api.shared.enums.IncompleteTransactionStatus
import com.braberix.api.shared.options.TransactionOrigin

import java.util.Date

/**
 * Only the reference and status lack defaults; the origin starts as STANDALONE, callbackUrl, token
 * and lock as null, and id and attemptCounter as zero.
 */
data class IncompleteTransactionData(override var id: Int = 0,
                                     val transactionReference: String,
                                     val statusIncomplete: IncompleteTransactionStatus,
                                     val transactionOrigin: TransactionOrigin = TransactionOrigin.STANDALONE,
                                     val callbackUrl: String? = null,
                                     val token: String? = null,
                                     override var lock: Date? = null,
                                     override var attemptCounter: Int = 0) : PendingMessage
