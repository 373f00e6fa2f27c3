/*
 * Moves schema version 17 to 18 without running any SQL.
 */
package com.fensaren.export_db

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_17_18_Impl : Migration(17, 18) {
    override fun migrate(connection: SQLiteConnection) {
    }
}
