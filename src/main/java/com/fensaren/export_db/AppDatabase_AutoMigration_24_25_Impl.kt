/*
 * Rebuilds print_work_list at version 25 to add three NOT NULL columns: retryCount and
 * nextRetryTime default to 0 and printJobStatus defaults to 'Pending'. It then indexes
 * nextRetryTime. The steps run in a fixed order: create the replacement, copy the rows, drop the
 * old table, rename, then index. For example, a row queued before the upgrade ends up with
 * retryCount 0, nextRetryTime 0 and printJobStatus 'Pending'.
 */
package com.fensaren.export_db

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_24_25_Impl : Migration(24, 25) {
    override fun migrate(connection: SQLiteConnection) {
        // Keeps the old composite key on printId and printerSn, so copied rows cannot collide. The
        // three new columns sit between models and bar_tab_id.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_print_work_list` (`id` INTEGER, `shopId` TEXT NOT NULL, `printerSn` TEXT NOT NULL, `printerName` TEXT NOT NULL, `orderType` TEXT NOT NULL, `printId` TEXT NOT NULL, `printWorkStatus` INTEGER, `printWorkFailRetry` INTEGER, `orderInfo` TEXT NOT NULL, `addWorkTime` TEXT NOT NULL, `addWorkTimestamp` INTEGER NOT NULL, `models` TEXT, `retryCount` INTEGER NOT NULL DEFAULT 0, `nextRetryTime` INTEGER NOT NULL DEFAULT 0, `printJobStatus` TEXT NOT NULL DEFAULT 'Pending', `bar_tab_id` TEXT, `event` TEXT, `order_id` TEXT, `service_type` TEXT, `order_type` TEXT, `sub_type` TEXT, `order_id_type` TEXT, `biz_type` TEXT, `print_condition` TEXT, `checkout_id` TEXT, `table_id` TEXT, `new_order_table_id` TEXT, `food_back_id` TEXT, `extend_id` TEXT, `parent_order_id` TEXT, `trigger_source` TEXT, `operator_id` TEXT, `device_type` TEXT, `bizId` TEXT, `taskId` TEXT, `receiptType` TEXT, `is_label_print` INTEGER, `retry_count` INTEGER, `addPrintWorkTimestamp` INTEGER, `tableNumber` TEXT, `mealNumber` TEXT, `isInternalMessage` INTEGER, PRIMARY KEY(`printId`, `printerSn`))")
        // The INSERT and SELECT lists are matched by position and name only columns the old table
        // has. Editing one list without the other would shift values into the wrong columns.
        connection.execSQL("INSERT INTO `_new_print_work_list` (`id`,`shopId`,`printerSn`,`printerName`,`orderType`,`printId`,`printWorkStatus`,`printWorkFailRetry`,`orderInfo`,`addWorkTime`,`addWorkTimestamp`,`models`,`bar_tab_id`,`event`,`order_id`,`service_type`,`order_type`,`sub_type`,`order_id_type`,`biz_type`,`print_condition`,`checkout_id`,`table_id`,`new_order_table_id`,`food_back_id`,`extend_id`,`parent_order_id`,`trigger_source`,`operator_id`,`device_type`,`bizId`,`taskId`,`receiptType`,`is_label_print`,`retry_count`,`addPrintWorkTimestamp`,`tableNumber`,`mealNumber`,`isInternalMessage`) SELECT `id`,`shopId`,`printerSn`,`printerName`,`orderType`,`printId`,`printWorkStatus`,`printWorkFailRetry`,`orderInfo`,`addWorkTime`,`addWorkTimestamp`,`models`,`bar_tab_id`,`event`,`order_id`,`service_type`,`order_type`,`sub_type`,`order_id_type`,`biz_type`,`print_condition`,`checkout_id`,`table_id`,`new_order_table_id`,`food_back_id`,`extend_id`,`parent_order_id`,`trigger_source`,`operator_id`,`device_type`,`bizId`,`taskId`,`receiptType`,`is_label_print`,`retry_count`,`addPrintWorkTimestamp`,`tableNumber`,`mealNumber`,`isInternalMessage` FROM `print_work_list`")
        // The drop follows the copy so no rows are lost, and it frees the name print_work_list for
        // the rename.
        connection.execSQL("DROP TABLE `print_work_list`")
        connection.execSQL("ALTER TABLE `_new_print_work_list` RENAME TO `print_work_list`")
        // Runs after the rename so the index is bound to the final table name.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_print_work_list_nextRetryTime` ON `print_work_list` (`nextRetryTime`)")
    }
}
