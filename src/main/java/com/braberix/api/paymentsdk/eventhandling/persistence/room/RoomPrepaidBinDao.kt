/*
 * Room DAO for the RoomPrepaidBin table, offering bulk and single inserts, an existence check and
 * a full read.
 */
package com.braberix.api.paymentsdk.eventhandling.persistence.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface RoomPrepaidBinDao {

    /**
     * REPLACE overwrites a duplicate BIN, so repeated bulk loads do not fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBins(prepaidBins: List<RoomPrepaidBin>)

    /**
     * ABORT makes inserting an existing BIN throw instead.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertBin(roomPrepaidBin: RoomPrepaidBin)

    /**
     * Exact string match that returns true when at least one row equals bin.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM RoomPrepaidBin WHERE bin = :bin)")
    suspend fun existsByBin(bin: String): Boolean

    @Query("SELECT * FROM RoomPrepaidBin")
    suspend fun getAllBins(): List<RoomPrepaidBin>

}
