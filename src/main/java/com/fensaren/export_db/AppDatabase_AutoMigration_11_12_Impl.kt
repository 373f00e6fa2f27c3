/*
 * Moves schema version 11 to 12 without running any SQL.
 */
package com.fensaren.export_db

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_11_12_Impl : Migration(11, 12) {
    override fun migrate(connection: SQLiteConnection) {
    }
}
