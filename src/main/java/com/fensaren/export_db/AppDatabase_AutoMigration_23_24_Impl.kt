/*
 * Adds isInternalMessage to print_work_list with a NULL default, so existing rows hold NULL until
 * they are written.
 */
package com.fensaren.export_db

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_23_24_Impl : Migration(23, 24) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `print_work_list` ADD COLUMN `isInternalMessage` INTEGER DEFAULT NULL")
    }
}
