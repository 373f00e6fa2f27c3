/*
 * Creates the caller_id table at version 13, keyed jointly on company_id and phone, so each phone
 * number can appear once per company.
 */
package com.fensaren.export_db

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_12_13_Impl : Migration(12, 13) {
    override fun migrate(connection: SQLiteConnection) {
        // IF NOT EXISTS leaves an already present caller_id table untouched.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `caller_id` (`company_id` TEXT NOT NULL, `phone` TEXT NOT NULL, `user_id` TEXT NOT NULL, `name` TEXT NOT NULL, `avatar` TEXT NOT NULL, `is_show_dialog` INTEGER NOT NULL, `create_at` INTEGER NOT NULL, `update_at` INTEGER NOT NULL, PRIMARY KEY(`company_id`, `phone`))")
    }
}
