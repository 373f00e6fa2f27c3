/*
 * Creates auto_batch_settlement at version 16. Its AUTOINCREMENT id stops SQLite from reusing the
 * ids of deleted rows, and every other column is NOT NULL with no default.
 */
package com.fensaren.export_db

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_15_16_Impl : Migration(15, 16) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `auto_batch_settlement` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `company_id` TEXT NOT NULL, `date` TEXT NOT NULL, `status` INTEGER NOT NULL, `amount` INTEGER NOT NULL, `sn` TEXT NOT NULL, `reason_type` INTEGER NOT NULL, `is_auto` INTEGER NOT NULL, `create_at` INTEGER NOT NULL, `update_at` INTEGER NOT NULL)")
    }
}
