/*
 * Adds triggerDeviceId to print_work_list. It is nullable, but existing rows and inserts that omit
 * it receive the literal default.
 */
package com.fensaren.export_db

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_25_26_Impl : Migration(25, 26) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `print_work_list` ADD COLUMN `triggerDeviceId` TEXT DEFAULT ''")
    }
}
