/*
 * Defines a Room table row for one print job, with the fields of CustomData stored as columns of
 * that same table.
 */
package com.fensaren.export_db.entity

import androidx.room.Embedded
import androidx.room.Entity

/**
 * The key is printId plus printerSn, so the same printId can appear once for each printer; id is
 * not part of the key.
 */
@Entity(tableName = "print_work_list", primaryKeys = ["printId", "printerSn"])
data class PrintWorkListEntity(
    val id: Int? = 0,
    val shopId: String,
    val printerSn: String,
    val printerName: String,
    val orderType: String,
    val printId: String,
    @Embedded val customData: CustomData? = null,
    var printWorkStatus: Int? = 0,
    var printWorkFailRetry: Boolean? = true,
    val orderInfo: String,
    val addWorkTime: String,
    val addWorkTimestamp: Long,
    var models: String? = "",
)
