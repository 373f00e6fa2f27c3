/*
 * Moves to version 19 by adding a nullable isRetry column to printer, which existing rows and
 * omitting inserts set to 1, and by creating the print_work_list table.
 */
package com.fensaren.export_db

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_18_19_Impl : Migration(18, 19) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `printer` ADD COLUMN `isRetry` INTEGER DEFAULT 1")
        // The primary key is the pair printId and printerSn, so one print id can hold one row per
        // printer. Here id is a plain nullable INTEGER rather than a row key, and most columns
        // accept NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `print_work_list` (`id` INTEGER, `shopId` TEXT NOT NULL, `printerSn` TEXT NOT NULL, `printerName` TEXT NOT NULL, `orderType` TEXT NOT NULL, `printId` TEXT NOT NULL, `printWorkStatus` INTEGER, `printWorkFailRetry` INTEGER, `orderInfo` TEXT NOT NULL, `addWorkTime` TEXT NOT NULL, `addWorkTimestamp` INTEGER NOT NULL, `models` TEXT, `bar_tab_id` TEXT, `event` TEXT, `order_id` TEXT, `service_type` TEXT, `order_type` TEXT, `sub_type` TEXT, `order_id_type` TEXT, `biz_type` TEXT, `print_condition` TEXT, `checkout_id` TEXT, `table_id` TEXT, `new_order_table_id` TEXT, `food_back_id` TEXT, `extend_id` TEXT, `parent_order_id` TEXT, `trigger_source` TEXT, `operator_id` TEXT, `device_type` TEXT, `bizId` TEXT, `taskId` TEXT, `receiptType` TEXT, `is_label_print` INTEGER, `retry_count` INTEGER, `addPrintWorkTimestamp` INTEGER, `tableNumber` TEXT, `mealNumber` TEXT, PRIMARY KEY(`printId`, `printerSn`))")
    }
}
