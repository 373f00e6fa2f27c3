/*
 * Adds a nullable shop_id column to print_work_list alongside the existing NOT NULL shopId column;
 * existing rows get NULL.
 */
package com.fensaren.export_db

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_28_29_Impl : Migration(28, 29) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `print_work_list` ADD COLUMN `shop_id` TEXT DEFAULT NULL")
    }
}
