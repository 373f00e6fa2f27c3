/*
 * Converts between the stored RoomSafTransaction row and the domain SafTransaction. Reading wraps
 * the raw columns in domain value types, and writing unwraps them back into plain strings, numbers
 * and bytes that match the table's columns.
 */
/*
 * Adapts a Room DAO to the SAF transaction repository, so that callers get an Arrow Either with a
 * domain error on the left instead of a thrown exception. Each method wraps one DAO call in
 * try/catch. It converts between SafTransaction and its Room row with to(), and reads the DAO's
 * affected-row counts or null results to choose a not-found error. Any other exception is logged,
 * its stack trace is printed, and it becomes an unknown-error or failed case. The only state is
 * the injected DAO, and no call order is required.
 */
package com.braberix.api.paymentsdk.eventhandling.saftransactions.infrastructure

import android.database.sqlite.SQLiteConstraintException
import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.braberix.api.paymentsdk.eventhandling.persistence.room.RoomSafTransaction
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.CipheredTransaction
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.SafAmount
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.SafHashedPan
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.SafTransaction
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.SafTransactionDate
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.SafTransactionRepository
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.SafTransactionRetries
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.exceptions.DeleteSafTransactionException
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.exceptions.FindSafTransactionException
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.exceptions.InsertSafTransactionException
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.exceptions.UpdateSafTransactionExceptions
import com.braberix.api.shared.Currency
import com.braberix.api.shared.Logger
import com.braberix.api.shared.PaymentScenario
import com.braberix.api.shared.UniqueMessageID

/**
 * Reading a row throws IllegalArgumentException when the stored paymentScenario text is not the
 * exact name of a PaymentScenario constant.
 */
fun RoomSafTransaction.to(): SafTransaction =
    SafTransaction(
        transactionReference = transactionReference,
        amount = SafAmount.create(amount),
        currency = Currency.parseAlphaOrCode(currency),
        hashedPan = SafHashedPan(hashedPan),
        paymentScenario = PaymentScenario.valueOf(paymentScenario),
        cipheredTransaction = CipheredTransaction(cipheredTransaction),
        transactionDate = SafTransactionDate(transactionDate),
        uniqueMessageID = UniqueMessageID(uniqueMessageID),
        retries = SafTransactionRetries(retries)
    )

fun SafTransaction.to(): RoomSafTransaction =
    RoomSafTransaction(
        transactionReference = this.transactionReference(),
        amount = this.amount(),
        currency = this.currency(),
        hashedPan = this.hashedPan(),
        paymentScenario = this.paymentScenario().name,
        cipheredTransaction = this.cipheredTransaction(),
        transactionDate = this.transactionDateTime(),
        uniqueMessageID = this.uniqueMessageID(),
        retries = this.retries()
    )

class RoomSafTransactionRepositoryImpl(private val roomSafTransactionDao: RoomSafTransactionDao) : SafTransactionRepository {
    override suspend fun deleteSafTransaction(transactionReference: String): Either<DeleteSafTransactionException, Unit> {
        return try {
            val success = roomSafTransactionDao.deleteSafTransaction(transactionReference)
            // The DAO returns the number of rows deleted. Zero means no row matched the reference,
            // and any positive count is treated as success.
            if (success == 0) {
                Logger.error("SafTransaction not found for deletion")
                DeleteSafTransactionException.SafTransactionNotFound.left()
            } else {
                Unit.right()
            }
        } catch (e: Exception) {
            Logger.error("Unknown error while deleting SafTransaction")
            e.printStackTrace()
            DeleteSafTransactionException.SafTransactionUnknownError.left()
        }
    }

    override suspend fun getAllTransactions(): Either<FindSafTransactionException, List<SafTransaction>> {
        return try {
            // An empty table is reported as SafTransactionNotFound instead of an empty list, so
            // Right(emptyList) is never returned. The DAO is read a second time for the mapping
            // below, and the returned list comes from that second read.
            if (roomSafTransactionDao.getAllTransactions().isEmpty()) {
                FindSafTransactionException.SafTransactionNotFound.left()
            } else {
                roomSafTransactionDao.getAllTransactions().map { it.to() }.right()
            }
        } catch (e: Exception) {
            Logger.error("Unknown error while getting all SafTransactions")
            e.printStackTrace()
            FindSafTransactionException.SafTransactionUnknownError.left()
        }
    }

    override suspend fun getSafTransactionByReference(transactionReference: String): Either<FindSafTransactionException, SafTransaction> {
        return try {
            val safTransaction = roomSafTransactionDao.getSafTransactionByReference(transactionReference)
            // The DAO gives null when no row has this reference, and that is the only case that
            // maps to not-found.
            if (safTransaction == null) {
                Logger.error("SafTransaction not found for reference: $transactionReference")
                FindSafTransactionException.SafTransactionNotFound.left()
            } else {
                safTransaction.to().right()
            }
        } catch (e: Exception) {
            Logger.error("Unknown error while getting SafTransaction by reference")
            e.printStackTrace()
            FindSafTransactionException.SafTransactionUnknownError.left()
        }
    }

    override suspend fun getTotalAmountProcessedByCurrency(currency: Currency): Either<FindSafTransactionException, SafAmount> {
        return try {
            // The currency reaches the DAO as its enum constant name. The DAO's sum is then
            // wrapped by SafAmount.create. Because that call is inside the try, an exception it
            // throws is also reported as SafTransactionUnknownError.
            roomSafTransactionDao.getTotalAmountProcessed(currency.name).let {
                SafAmount.create(it)
            }.right()
        } catch (e: Exception) {
            Logger.error("Unknown error while getting total amount processed by currency")
            e.printStackTrace()
            FindSafTransactionException.SafTransactionUnknownError.left()
        }
    }

    override suspend fun getTotalAmountProcessedByCurrencyAndPan(currency: Currency, hashedPan: SafHashedPan): Either<FindSafTransactionException, SafAmount> {
        return try {
            // Works like the currency-only total, but the rows are also filtered by the raw value
            // of the hashed PAN. The log message in the catch is the same as in the currency-only
            // method.
            roomSafTransactionDao.getTotalAmountProcessedByCurrencyAndHashedPan(currency.name, hashedPan.value()).let {
                SafAmount.create(it)
            }.right()
        } catch (e: Exception) {
            Logger.error("Unknown error while getting total amount processed by currency")
            e.printStackTrace()
            FindSafTransactionException.SafTransactionUnknownError.left()
        }
    }

    override suspend fun insertSafTransaction(safTransaction: SafTransaction): Either<InsertSafTransactionException, Unit> {
        return try {
            safTransaction.to().let {
                roomSafTransactionDao.insertSafTransaction(it)
            }
            Unit.right()
        } catch (e: SQLiteConstraintException) {
            Logger.error("SafTransaction already exists")
            e.printStackTrace()
            InsertSafTransactionException.SafTransactionAlreadyExists.left()
        } catch (e: Exception) {
            Logger.error("Unknown error while inserting SafTransaction")
            e.printStackTrace()
            InsertSafTransactionException.SafTransactionUnknownError.left()
        }
    }

    override suspend fun updateSafTransactionRetries(safTransaction: SafTransaction): Either<UpdateSafTransactionExceptions, Unit> {
        try {
            safTransaction.to().let {
                // Only the reference and the retry count are sent to the DAO, so no other field of
                // the given transaction is written. If no rows are updated, no stored transaction
                // has that reference.
                val result = roomSafTransactionDao.updateRetries(it.transactionReference, it.retries)
                return if (result == 0) {
                    Logger.error("SafTransaction does not exist for update")
                    UpdateSafTransactionExceptions.SafTransactionNotFound.left()
                } else {
                    Unit.right()
                }
            }
        } catch (e: SQLiteConstraintException) {
            Logger.error("SafTransaction does not exist")
            e.printStackTrace()
            return UpdateSafTransactionExceptions.UpdateSafTransactionFailed.left()
        } catch (e: Exception) {
            Logger.error("Unknown error while updating SafTransaction")
            e.printStackTrace()
            return UpdateSafTransactionExceptions.UpdateSafTransactionFailed.left()
        }
    }
}
