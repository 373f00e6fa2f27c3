/*
 * Room entity for one card batch settlement attempt in the auto_batch_settlement table: the
 * company, business date, result, settled amount, terminal serial and whether it ran
 * automatically.
 */
package com.fensaren.export_db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "auto_batch_settlement")
data class AutoBatchSettlementEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Int? = null,

    var company_id: String = "",

    var date: String = "",

    var status: Boolean = false,

    var amount: Int = 0,

    var sn: String = "",

    var reason_type: Int = 0,

    var is_auto: Boolean = false,

    var create_at: Long = 0,

    var update_at: Long = 0
)
