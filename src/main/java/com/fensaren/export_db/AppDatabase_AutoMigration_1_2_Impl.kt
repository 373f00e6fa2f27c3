/*
 * Adds dishes_code to dish. ALTER TABLE accepts NOT NULL here only because the non-null default
 * fills the existing rows.
 */
package com.fensaren.export_db

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_1_2_Impl : Migration(1, 2) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `dish` ADD COLUMN `dishes_code` TEXT NOT NULL DEFAULT ''")
    }
}
