/*
 * Adds a nullable tax_info text column to new_dish; rows already present get NULL.
 */
package com.fensaren.export_db

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_19_20_Impl : Migration(19, 20) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `new_dish` ADD COLUMN `tax_info` TEXT DEFAULT NULL")
    }
}
