/*
 * Adds a nullable isPrintQrCode column to printer; existing rows and inserts that omit it get 0.
 */
package com.fensaren.export_db

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_22_23_Impl : Migration(22, 23) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `printer` ADD COLUMN `isPrintQrCode` INTEGER DEFAULT 0")
    }
}
