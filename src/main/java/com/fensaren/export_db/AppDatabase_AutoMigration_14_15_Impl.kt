/*
 * Moves schema version 14 to 15 without running any SQL, leaving tables unchanged.
 */
package com.fensaren.export_db

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_14_15_Impl : Migration(14, 15) {
    override fun migrate(connection: SQLiteConnection) {
    }
}
