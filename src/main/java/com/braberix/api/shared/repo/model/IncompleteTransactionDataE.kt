package com.braberix.api.shared.repo.model

import com.braberix.api.shared.domain.IncompleteTransactionData
import com.braberix.api.shared.enums.IncompleteTransactionStatus
import com.braberix.api.shared.options.TransactionOrigin
import q4.d_2
import w4.a_2
import java.util.Date

@a_2(tableName = "IncompleteTransactionDataE")
class IncompleteTransactionDataE {
    @d_2(generatedId = true)
    var id: Int = 0
    @d_2(columnName = "transactionReference")
    var transactionReference: String = ""
    @d_2(columnName = "status")
    var statusIncomplete: IncompleteTransactionStatus = IncompleteTransactionStatus.Started
    @d_2(columnName = "attemptCounter")
    var attemptCounter: Int = 0
    @d_2(columnName = "lock")
    var lock: Date? = null
    @d_2(columnName = "token")
    var token: String? = null
    @d_2(columnName = "callbackUrl")
    var callbackUrl: String? = null
    @d_2(columnName = "transactionOrigin")
    var transactionOrigin: TransactionOrigin = TransactionOrigin.STANDALONE

    companion object {
        /**
         * Copies id too, so the entity keeps the domain object's existing id.
         */
        fun from(incompleteTransactionData: IncompleteTransactionData): IncompleteTransactionDataE {
            return IncompleteTransactionDataE().apply {
                id = incompleteTransactionData.id
                transactionReference = incompleteTransactionData.transactionReference
                statusIncomplete = incompleteTransactionData.statusIncomplete
                lock = incompleteTransactionData.lock
                attemptCounter = incompleteTransactionData.attemptCounter
                transactionOrigin = incompleteTransactionData.transactionOrigin
                callbackUrl = incompleteTransactionData.callbackUrl
                token = incompleteTransactionData.token
            }
        }
    }

    /**
     * Arguments are positional in constructor order, not field order. callbackUrl and token are
     * both String?, so swapping them on either side would still compile and silently exchange
     * their values.
     */
    fun toDomainClass() = IncompleteTransactionData(id,
            transactionReference,
            statusIncomplete,
            transactionOrigin,
            callbackUrl,
            token,
            lock,
            attemptCounter)
}
