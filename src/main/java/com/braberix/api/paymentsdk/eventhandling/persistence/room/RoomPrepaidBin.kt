/*
 * Room entity for one prepaid BIN, stored with TEXT affinity and used as the table's sole primary
 * key.
 */
package com.braberix.api.paymentsdk.eventhandling.persistence.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "RoomPrepaidBin",
)
data class RoomPrepaidBin (
    @PrimaryKey
    @ColumnInfo(
        typeAffinity = ColumnInfo.TEXT
    )
    val bin: String
)
