/*
 * Adds feed_length to printer; NOT NULL DEFAULT 0 lets SQLite fill every existing row with 0.
 */
package com.fensaren.export_db

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_10_11_Impl : Migration(10, 11) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `printer` ADD COLUMN `feed_length` INTEGER NOT NULL DEFAULT 0")
    }
}
