/*
 * Adds the printer table when going from schema 3 to 4 with one CREATE statement and changes
 * nothing else.
 */
package com.fensaren.export_db

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

@StabilityInferred(parameters = 0)
class AppDatabase_AutoMigration_3_4_Impl : Migration(3, 4) {
    @Suppress("MaxLineLength")
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL(SQL_SPEC.CREATE_PRINTER)
    }

    companion object SQL_SPEC {
        /**
         * A printer row is identified by sn, shop_id and printer_type together, so one serial
         * number can be stored once per shop and type; a row inserted without printer_type gets
         * 'bluetooth'.
         */
        const val CREATE_PRINTER = "CREATE TABLE IF NOT EXISTS `printer` " +
            "(`sn` TEXT NOT NULL, " +
            "`name` TEXT NOT NULL, " +
            "`device_name` TEXT NOT NULL, " +
            "`shop_id` TEXT NOT NULL, " +
            "`printer_type` TEXT NOT NULL DEFAULT 'bluetooth', " +
            "`print_setting` TEXT NOT NULL, " +
            "`create_at` INTEGER NOT NULL, " +
            "`update_at` INTEGER NOT NULL, " +
            "PRIMARY KEY(`sn`, `shop_id`, `printer_type`))"
    }
}
