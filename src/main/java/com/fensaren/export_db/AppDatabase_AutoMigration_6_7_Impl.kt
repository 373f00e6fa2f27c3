/*
 * Adds a nullable is_open_price flag to new_dish for the step from schema 6 to 7.
 */
package com.fensaren.export_db

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

@StabilityInferred(parameters = 0)
class AppDatabase_AutoMigration_6_7_Impl : Migration(6, 7) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL(ALTER_ADD_IS_OPEN_PRICE)
    }

    companion object SQL_SPEC {
        /**
         * Without NOT NULL and with DEFAULT NULL, dishes stored before this step read back null
         * instead of 0.
         */
        const val ALTER_ADD_IS_OPEN_PRICE = "ALTER TABLE `new_dish` ADD COLUMN `is_open_price` INTEGER DEFAULT NULL"
    }
}
