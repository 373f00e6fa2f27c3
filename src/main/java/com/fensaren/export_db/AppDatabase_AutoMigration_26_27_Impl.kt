/*
 * Adds a nullable platform column to print_work_list, holding NULL in every existing row.
 */
package com.fensaren.export_db

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_26_27_Impl : Migration(26, 27) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `print_work_list` ADD COLUMN `platform` TEXT DEFAULT NULL")
    }
}
