/*
 * Adds two nullable printer columns, each in its own ALTER statement: isResolutionManually
 * defaults to 0 and manuallyWidth defaults to 384.
 */
package com.fensaren.export_db

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_21_22_Impl : Migration(21, 22) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `printer` ADD COLUMN `isResolutionManually` INTEGER DEFAULT 0")
        connection.execSQL("ALTER TABLE `printer` ADD COLUMN `manuallyWidth` INTEGER DEFAULT 384")
    }
}
