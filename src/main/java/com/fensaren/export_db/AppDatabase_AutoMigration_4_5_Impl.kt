/*
 * Extends new_dish from schema 4 to 5 with two columns, one ALTER each, because SQLite adds a
 * single column per statement.
 */
package com.fensaren.export_db

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

@StabilityInferred(parameters = 0)
class AppDatabase_AutoMigration_4_5_Impl : Migration(4, 5) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL(ALTER_ADD_COLOR)
        connection.execSQL(ALTER_ADD_SALES)
    }

    companion object SQL_SPEC {
        /**
         * A NOT NULL column added by ALTER needs a default, so existing dishes get an empty
         * color_piece and, below, a sales_quantity of 0.
         */
        const val ALTER_ADD_COLOR = "ALTER TABLE `new_dish` ADD COLUMN `color_piece` TEXT NOT NULL DEFAULT ''"
        const val ALTER_ADD_SALES = "ALTER TABLE `new_dish` ADD COLUMN `sales_quantity` INTEGER NOT NULL DEFAULT 0"
    }
}
