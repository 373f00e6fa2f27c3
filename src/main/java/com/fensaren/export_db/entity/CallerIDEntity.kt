/*
 * Room entity for a caller-ID contact in the caller_id table, one row per company and phone
 * number, with whether an incoming call from it shows the caller dialog.
 */
package com.fensaren.export_db.entity

import androidx.room.Entity

@Entity(tableName = "caller_id", primaryKeys = ["company_id", "phone"])
data class CallerIDEntity(
    var company_id: String = "",

    var phone: String = "",

    var user_id: String = "",

    var name: String = "",

    var avatar: String = "",

    var is_show_dialog: Boolean = false,

    var create_at: Long = 0,

    var update_at: Long = 0
)
