/*
 * Adds a nullable modifier_add_ons_list column to new_dish; existing rows read NULL until they are
 * written.
 */
package com.fensaren.export_db

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_16_17_Impl : Migration(16, 17) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `new_dish` ADD COLUMN `modifier_add_ons_list` TEXT DEFAULT NULL")
    }
}
