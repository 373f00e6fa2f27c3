/*
 * Adds three nullable new_dish columns, one ALTER per column: product_type as INTEGER, and
 * combo_group_list and combo_price as TEXT. Existing rows get NULL in all three.
 */
package com.fensaren.export_db

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_27_28_Impl : Migration(27, 28) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `new_dish` ADD COLUMN `product_type` INTEGER DEFAULT NULL")
        connection.execSQL("ALTER TABLE `new_dish` ADD COLUMN `combo_group_list` TEXT DEFAULT NULL")
        connection.execSQL("ALTER TABLE `new_dish` ADD COLUMN `combo_price` TEXT DEFAULT NULL")
    }
}
