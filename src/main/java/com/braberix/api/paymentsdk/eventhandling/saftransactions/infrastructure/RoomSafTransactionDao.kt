/*
 * Room data access for stored SAF transactions, where every lookup, removal and retry change is
 * keyed by transactionReference and amount totals are summed per currency. Every method suspends,
 * so callers must run it from a coroutine.
 */
package com.braberix.api.paymentsdk.eventhandling.saftransactions.infrastructure

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.braberix.api.paymentsdk.eventhandling.persistence.room.RoomSafTransaction

@Dao
interface RoomSafTransactionDao {

    /**
     * Returns null when no row has that reference.
     */
    @Query("SELECT * FROM saf_transaction WHERE transactionReference = :transactionReference")
    suspend fun getSafTransactionByReference(transactionReference: String): RoomSafTransaction?

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertSafTransaction(roomSafTransaction: RoomSafTransaction)

    @Query("SELECT * FROM saf_transaction")
    suspend fun getAllTransactions(): List<RoomSafTransaction>

    /**
     * Returns the count of deleted rows, so 0 means the reference was absent.
     */
    @Query("DELETE FROM saf_transaction WHERE transactionReference = :transactionReference")
    suspend fun deleteSafTransaction(transactionReference: String): Int

    /**
     * Returns rows changed; 0 means no row matched the reference.
     */
    @Query("UPDATE saf_transaction SET retries = :retries WHERE transactionReference = :transactionReference")
    suspend fun updateRetries(transactionReference: String, retries: Int): Int

    /**
     * COALESCE turns the NULL sum over no matching rows into 0.
     */
    @Query("SELECT COALESCE(SUM(amount), 0) FROM saf_transaction WHERE currency = :currency AND hashedPan = :hashedPan")
    suspend fun getTotalAmountProcessedByCurrencyAndHashedPan(currency: String, hashedPan: String): Long

    @Query("SELECT COALESCE(SUM(amount), 0) FROM saf_transaction WHERE currency = :currency")
    suspend fun getTotalAmountProcessed(currency: String): Long
}
