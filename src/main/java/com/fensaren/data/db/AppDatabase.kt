/*
 * Declares the Room database at schema version 1 over the categorized-dish and dish entities, with
 * schema export turned off. Room's generated subclass supplies the table creation, schema
 * validation and DAOs.
 */
package com.fensaren.data.db

import androidx.room.Database
import androidx.room.DeleteTable
import androidx.room.RoomDatabase
import androidx.room.migration.AutoMigrationSpec
import com.fensaren.data.dish.model.CategorizedDishesModel
import com.fensaren.data.dish.model.DishesModel

@Database(version = 1, entities = [CategorizedDishesModel::class, DishesModel::class], exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    companion object

    // Auto-migration spec that drops the legacy dish tables
    @DeleteTable.Entries(
        DeleteTable(tableName = "dish"),
        DeleteTable(tableName = "dish_category")
    )
    class DeleteOldDishTables : AutoMigrationSpec
}
