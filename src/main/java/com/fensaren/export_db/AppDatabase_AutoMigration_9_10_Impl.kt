/*
 * Adds printer_command_type to the printer table for the step from schema 9 to 10 with one ALTER
 * statement.
 */
package com.fensaren.export_db

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

@StabilityInferred(parameters = 0)
class AppDatabase_AutoMigration_9_10_Impl : Migration(9, 10) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL(ALTER_ADD_PRINTER_COMMAND_TYPE)
    }

    companion object SQL_SPEC {
        /**
         * Printers saved before this version get 'universal_receipt', the default that the NOT
         * NULL column requires.
         */
        const val ALTER_ADD_PRINTER_COMMAND_TYPE =
            "ALTER TABLE `printer` ADD COLUMN " +
                "`printer_command_type` TEXT NOT NULL DEFAULT 'universal_receipt'"
    }
}
