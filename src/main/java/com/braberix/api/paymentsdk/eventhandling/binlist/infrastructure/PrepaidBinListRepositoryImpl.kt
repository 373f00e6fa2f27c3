/*
 * Keeps the prepaid card BIN list in two stores: the list version in a DataStore proto and the BIN
 * values in a Room table behind the DAO. Card checks query only the Room table. save writes the
 * version first and then inserts the BINs, and returns false if either step fails.
 */
package com.braberix.api.paymentsdk.eventhandling.binlist.infrastructure

import androidx.datastore.core.DataStore
import com.braberix.api.paymentsdk.eventhandling.binlist.datastore.BinListProto
import com.braberix.api.paymentsdk.eventhandling.binlist.domain.Bin
import com.braberix.api.paymentsdk.eventhandling.binlist.domain.BinList
import com.braberix.api.paymentsdk.eventhandling.binlist.domain.BinListVersion
import com.braberix.api.paymentsdk.eventhandling.binlist.domain.PrepaidBinListRepository
import com.braberix.api.paymentsdk.eventhandling.persistence.room.RoomPrepaidBin
import com.braberix.api.paymentsdk.eventhandling.persistence.room.RoomPrepaidBinDao
import com.braberix.api.shared.Logger
import com.braberix.api.shared.tlv.Pan
import kotlinx.coroutines.flow.first
import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * Prepaid bin list db management
 *
 */
internal class PrepaidBinListRepositoryImpl(
    private val roomPrepaidBinDao: RoomPrepaidBinDao,
    private val store: DataStore<BinListProto.DataStoreBinListData>
) : PrepaidBinListRepository {

    /**
     * True when the DAO finds a stored row matching the BIN taken from the PAN.
     */
    override suspend fun cardIsPrePaid(pan: Pan): Boolean =
        roomPrepaidBinDao.existsByBin(pan.bin)


    /**
     * Pairs the current DataStore version, narrowed from Long to Int, with every BIN row in Room.
     */
    suspend fun getBinList(): BinList? {
        val dataStoreVersion = store.data.first().version
        val roomBins = roomPrepaidBinDao.getAllBins()

        return BinList(
            version = BinListVersion(dataStoreVersion.toInt()),
            binList = roomBins.map { Bin(it.bin) }
        )
    }

    /**
     * A stored version of 0 is reported as null, so callers see no list. For example, 0 gives null
     * and 7 gives 7.
     */
    override suspend fun getBinListVersion(): Int? =
        store.data.first().version.let {
            if (it == 0L) null
            else it.toInt()
        }

    override suspend fun save(binList: BinList): Boolean {
        var previousVersion = 0L
        try {
            store.updateData { currentSettings ->
                previousVersion = currentSettings.version
                currentSettings.toBuilder()
                    .setVersion(binList.version.value.toLong())
                    .build()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.error("Unknown error while updating bin list version")
            e.printStackTrace()
            return false
        }

        try {
            // Each domain Bin becomes a Room row through the to extension below.
            val roomBins = binList.binList.map { it.to() }
            roomPrepaidBinDao.insertBins(roomBins)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.error("Unknown error while inserting SafTransaction")
            e.printStackTrace()
            try {
                store.updateData { it.toBuilder().setVersion(previousVersion).build() }
            } catch (restoreError: CancellationException) {
                throw restoreError
            } catch (restoreError: Exception) {
                restoreError.printStackTrace()
            }
            return false
        }

        return true
    }

}

/**
 * Builds a Room row holding only the BIN value.
 */
fun Bin.to(): RoomPrepaidBin = RoomPrepaidBin(value)
