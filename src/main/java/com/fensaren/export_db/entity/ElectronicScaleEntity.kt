/*
 * Room entity that stores one settings row per device in the electronic_scale table, and every
 * field has a default value.
 */
package com.fensaren.export_db.entity

import androidx.room.Entity

/**
 * device_id alone is the primary key, so inserting a second row with the same id conflicts with
 * the existing one.
 */
@Entity(
    tableName = "electronic_scale",
    primaryKeys = ["device_id"]
)
data class ElectronicScaleEntity(
    var device_id:  String = "",

    var enable: Boolean = false,

    var electronic_scale_type: String = "",

    var connect_type: String = "",

    var usb_port: String = "",

    var is_unit_conversion: Boolean = false,

    var weight_unit: String = "",

    var sn: String = "",

    var create_at: Long = 0,

    var update_at: Long = 0
)
