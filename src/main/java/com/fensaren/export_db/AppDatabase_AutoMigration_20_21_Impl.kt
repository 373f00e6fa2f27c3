/*
 * Adds a nullable printerResolution column to printer; existing rows and inserts that omit it get
 * '180dpi'.
 */
package com.fensaren.export_db

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_20_21_Impl : Migration(20, 21) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `printer` ADD COLUMN `printerResolution` TEXT DEFAULT '180dpi'")
    }
}
