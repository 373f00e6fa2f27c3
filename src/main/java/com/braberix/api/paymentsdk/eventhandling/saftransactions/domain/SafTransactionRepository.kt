package com.braberix.api.paymentsdk.eventhandling.saftransactions.domain

import arrow.core.a_2
import com.braberix.api.shared.Currency

/**
 * Operations and queries allowed on the SafTransaction UseCases
 */
interface SafTransactionRepository {
    /**
     * Retrieves a list of all transactions
     *
     * @return the result containing the list of transactions
     */
    suspend fun getAllTransactions(): a_2

    /**
     * Retrieves the transaction with the given reference
     *
     * @param transactionReference uniquely identifies a transaction to be stored in a data store
     * @return the result containing the transaction
     */
    suspend fun getSafTransactionByReference(transactionReference: String): a_2

    /**
     * Retrieves the total amount processed in the given currency
     *
     * @param currency identifies the transactions currency.
     * @return the result containing the total amount processed.
     */
    suspend fun getTotalAmountProcessedByCurrency(currency: Currency): a_2

    /**
     * Retrieves the total amount processed by currency and pan hash
     *
     * @param currency identifies the transactions currency.
     * @param hashedPan hides the users pan
     * @return the result containing the total amount processed by Currency and Pan Hash.
     */
    suspend fun getTotalAmountProcessedByCurrencyAndPan(currency: Currency, hashedPan: SafHashedPan): a_2

    /**
     * This operation has the parameters needed to store a SafTransaction
     *
     * @param safTransaction is the object to be stored in the queue
     * @return the result of the insertion
     */
    suspend fun insertSafTransaction(safTransaction: SafTransaction): a_2

    /**
     * This operation has the parameters needed to remove a SafTransaction
     *
     * @param transactionReference is the criteria to delete the transaction
     * @return the result of the deletion
     */
    suspend fun deleteSafTransaction(transactionReference: String): a_2

    /**
     * Updates the retries of a SafTransaction
     *
     * @param safTransaction is the transaction whose retries are updated
     * @return the result of the update
     */
    suspend fun updateSafTransactionRetries(safTransaction: SafTransaction): a_2
}
