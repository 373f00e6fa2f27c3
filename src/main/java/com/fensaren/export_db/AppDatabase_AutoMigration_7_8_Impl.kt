/*
 * Adds two nullable weighing columns to new_dish for the step from schema 7 to 8, run in the order
 * written.
 */
package com.fensaren.export_db

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

@StabilityInferred(parameters = 0)
class AppDatabase_AutoMigration_7_8_Impl : Migration(7, 8) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL(ALTER_ADD_IS_WEIGHT_DISHES)
        connection.execSQL(ALTER_ADD_WEIGHT_UNIT)
    }

    companion object SQL_SPEC {
        /**
         * Both columns default to NULL, so existing dishes have neither an is_weight_dishes value
         * nor a weight_unit until a row is written again.
         */
        const val ALTER_ADD_IS_WEIGHT_DISHES =
            "ALTER TABLE `new_dish` ADD COLUMN `is_weight_dishes` INTEGER DEFAULT NULL"
        const val ALTER_ADD_WEIGHT_UNIT =
            "ALTER TABLE `new_dish` ADD COLUMN `weight_unit` TEXT DEFAULT NULL"
    }
}
