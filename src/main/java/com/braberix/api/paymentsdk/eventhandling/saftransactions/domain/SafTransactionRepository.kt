package com.braberix.api.paymentsdk.eventhandling.saftransactions.domain

import arrow.core.Either
import com.braberix.api.shared.Currency
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.exceptions.DeleteSafTransactionException
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.exceptions.FindSafTransactionException
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.exceptions.InsertSafTransactionException
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.exceptions.UpdateSafTransactionExceptions

/**
 * Operations and queries allowed on the SafTransaction UseCases
 */
interface SafTransactionRepository {
    /**
     * Retrieves a list of all transactions
     *
     * @return the result containing the list of transactions
     */
    suspend fun getAllTransactions(): Either<FindSafTransactionException, List<SafTransaction>>

    /**
     * Retrieves the transaction with the given reference
     *
     * @param transactionReference uniquely identifies a transaction to be stored in a data store
     * @return the result containing the transaction
     */
    suspend fun getSafTransactionByReference(transactionReference: String): Either<FindSafTransactionException, SafTransaction>

    /**
     * Retrieves the total amount processed in the given currency
     *
     * @param currency identifies the transactions currency.
     * @return the result containing the total amount processed.
     */
    suspend fun getTotalAmountProcessedByCurrency(currency: Currency): Either<FindSafTransactionException, SafAmount>

    /**
     * Retrieves the total amount processed by currency and pan hash
     *
     * @param currency identifies the transactions currency.
     * @param hashedPan hides the users pan
     * @return the result containing the total amount processed by Currency and Pan Hash.
     */
    suspend fun getTotalAmountProcessedByCurrencyAndPan(currency: Currency, hashedPan: SafHashedPan): Either<FindSafTransactionException, SafAmount>

    /**
     * This operation has the parameters needed to store a SafTransaction
     *
     * @param safTransaction is the object to be stored in the queue
     * @return the result of the insertion
     */
    suspend fun insertSafTransaction(safTransaction: SafTransaction): Either<InsertSafTransactionException, Unit>

    /**
     * This operation has the parameters needed to remove a SafTransaction
     *
     * @param transactionReference is the criteria to delete the transaction
     * @return the result of the deletion
     */
    suspend fun deleteSafTransaction(transactionReference: String): Either<DeleteSafTransactionException, Unit>

    /**
     * Updates the retries of a SafTransaction
     *
     * @param safTransaction is the transaction whose retries are updated
     * @return the result of the update
     */
    suspend fun updateSafTransactionRetries(safTransaction: SafTransaction): Either<UpdateSafTransactionExceptions, Unit>
}
