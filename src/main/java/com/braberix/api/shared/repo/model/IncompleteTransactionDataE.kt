package com.braberix.api.shared.repo.model

import com.braberix.api.shared.domain.IncompleteTransactionData
import com.braberix.api.shared.enums.IncompleteTransactionStatus
import com.braberix.api.shared.options.TransactionOrigin
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.util.Date

@DatabaseTable(tableName = "IncompleteTransactionDataE")
class IncompleteTransactionDataE {
    @DatabaseField(generatedId = true)
    var id: Int = 0
    @DatabaseField(columnName = "transactionReference")
    var transactionReference: String = ""
    @DatabaseField(columnName = "status")
    var statusIncomplete: IncompleteTransactionStatus = IncompleteTransactionStatus.Started
    @DatabaseField(columnName = "attemptCounter")
    var attemptCounter: Int = 0
    @DatabaseField(columnName = "lock")
    var lock: Date? = null
    @DatabaseField(columnName = "token")
    var token: String? = null
    @DatabaseField(columnName = "callbackUrl")
    var callbackUrl: String? = null
    @DatabaseField(columnName = "transactionOrigin")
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
