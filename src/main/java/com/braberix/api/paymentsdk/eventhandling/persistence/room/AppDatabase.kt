/*
 * Declares the Room database that holds saf_transaction and RoomPrepaidBin rows at schema version
 * 1, with one abstract DAO accessor per table.
 */
package com.braberix.api.paymentsdk.eventhandling.persistence.room

import androidx.room.Database
import androidx.room.RoomDatabase

import com.braberix.api.paymentsdk.eventhandling.saftransactions.infrastructure.RoomSafTransactionDao

@Database(
    entities = [RoomSafTransaction::class, RoomPrepaidBin::class],
    version = 1,
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun roomSafTransactionDao(): RoomSafTransactionDao
    abstract fun roomPrepaidBinDao(): RoomPrepaidBinDao
}
