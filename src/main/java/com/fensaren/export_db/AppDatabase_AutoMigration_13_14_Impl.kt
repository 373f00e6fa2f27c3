/*
 * Creates the electronic_scale table at version 14 with one row per device_id. Every column is NOT
 * NULL with no default, so each insert must supply all of them.
 */
package com.fensaren.export_db

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_13_14_Impl : Migration(13, 14) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `electronic_scale` (`device_id` TEXT NOT NULL, `enable` INTEGER NOT NULL, `electronic_scale_type` TEXT NOT NULL, `connect_type` TEXT NOT NULL, `usb_port` TEXT NOT NULL, `is_unit_conversion` INTEGER NOT NULL, `weight_unit` TEXT NOT NULL, `sn` TEXT NOT NULL, `create_at` INTEGER NOT NULL, `update_at` INTEGER NOT NULL, PRIMARY KEY(`device_id`))")
    }
}
