/*
 * Adds print_width to the printer table for the step from schema 5 to 6.
 */
package com.fensaren.export_db

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

@StabilityInferred(parameters = 0)
class AppDatabase_AutoMigration_5_6_Impl : Migration(5, 6) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL(ALTER_ADD_PRINT_WIDTH)
    }

    companion object SQL_SPEC {
        /**
         * NOT NULL requires the default here, so every printer already stored gets print_width 0.
         */
        const val ALTER_ADD_PRINT_WIDTH =
            "ALTER TABLE `printer` ADD COLUMN `print_width` INTEGER NOT NULL DEFAULT 0"
    }
}
