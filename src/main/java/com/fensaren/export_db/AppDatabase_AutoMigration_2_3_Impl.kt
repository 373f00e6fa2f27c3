/*
 * Moves the schema from version 2 to 3 by dropping the old dish and category tables and creating
 * new ones under new names. migrate runs the companion's SQL strings in the order written, then
 * hands the same connection to the spec callback. Rows in the dropped tables are not copied
 * anywhere, so their data is gone after this step.
 */
package com.fensaren.export_db

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

/**
 * 2-->3：删除旧的 Dish / DishCategory 表，新建更新后的表结构
 */
@StabilityInferred(parameters = 0)
class AppDatabase_AutoMigration_2_3_Impl : Migration(2, 3) {
    /**
     * Spec object whose onPostMigrate runs on the same connection, and only after all four
     * statements have succeeded.
     */
    private val callback: AutoMigrationSpec = AppDatabase.DeleteOldDishTables()

    @Suppress("ComplexMethod", "MaxLineLength")
    override fun migrate(connection: SQLiteConnection) {
        // Plain DROP TABLE has no IF EXISTS, so both tables must exist at version 2; otherwise the
        // statement throws and the migration stops before any new table is created.
        connection.execSQL(SQL_SPEC.DELETE_OLD_DISH)
        connection.execSQL(SQL_SPEC.DELETE_OLD_CATEGORY)

        connection.execSQL(SQL_SPEC.CREATE_NEW_DISH_CATEGORY)
        connection.execSQL(SQL_SPEC.CREATE_NEW_DISH)
        callback.onPostMigrate(connection)
    }

    companion object SQL_SPEC {
        /* ============ 清理旧表 ============ */
        const val DELETE_OLD_DISH = "DROP TABLE `dish`"
        const val DELETE_OLD_CATEGORY = "DROP TABLE `dish_category`"

        /* ============ 创建新表 ============ */
        const val CREATE_NEW_DISH_CATEGORY =
            "CREATE TABLE IF NOT EXISTS `new_dish_category` (`shop_id` TEXT NOT NULL, `category_id` TEXT NOT NULL, `dishes_list` TEXT, `name` TEXT NOT NULL, PRIMARY KEY(`category_id`, `shop_id`))"
        /**
         * The composite keys (id, shop_id) here and (category_id, shop_id) above let the same id
         * appear once per shop.
         */
        const val CREATE_NEW_DISH =
            "CREATE TABLE IF NOT EXISTS `new_dish` (`shop_id` TEXT NOT NULL, `category_id` TEXT, `category_list` TEXT NOT NULL, `currency` TEXT NOT NULL, `description` TEXT NOT NULL, `dishes_code` TEXT NOT NULL, `extra_needing_list` TEXT, `extra_option_list` TEXT, `id` TEXT NOT NULL, `img` TEXT NOT NULL, `name` TEXT NOT NULL, `sale_price_display` TEXT NOT NULL, `sku_list` TEXT, `spec_type` TEXT NOT NULL, `stock_status` TEXT NOT NULL, PRIMARY KEY(`id`, `shop_id`))"
    }
}
