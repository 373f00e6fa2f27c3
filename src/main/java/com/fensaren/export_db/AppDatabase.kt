/*
 * The app's own Room database (schema 29): the shop's dish menu and categories, printers and
 * their queued print work, caller IDs, electronic scales and card batch settlements. Room builds
 * the generated AppDatabase_Impl; older databases move up through the auto migrations plus the
 * hand-written 8 to 9 step. One instance serves the whole process.
 */
package com.fensaren.export_db

import android.content.Context
import androidx.room.Database
import androidx.room.DeleteTable
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.AutoMigrationSpec
import com.fensaren.export_db.entity.AutoBatchSettlementEntity
import com.fensaren.export_db.entity.CallerIDEntity
import com.fensaren.export_db.entity.DishModelEntity
import com.fensaren.export_db.entity.ElectronicScaleEntity
import com.fensaren.export_db.entity.NewDishCategoryEntity
import com.fensaren.export_db.entity.PrintWorkListEntity
import com.fensaren.export_db.entity.PrinterEntity
import printer.dao.PrinterBindingDao
import printer.dao.PrinterDao
import printer.dao.ShopDao

@Database(
    version = 29,
    entities = [
        NewDishCategoryEntity::class,
        DishModelEntity::class,
        PrinterEntity::class,
        CallerIDEntity::class,
        ElectronicScaleEntity::class,
        AutoBatchSettlementEntity::class,
        PrintWorkListEntity::class,
    ],
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun getPrinterDao(): PrinterDao

    abstract fun getPrintWorkDao(): PrinterBindingDao

    abstract fun getAutoBatchSettlementDao(): ShopDao

    // 2 -> 3 drops the old dish tables
    @DeleteTable.Entries(
        DeleteTable(tableName = "dish"),
        DeleteTable(tableName = "dish_category")
    )
    class DeleteOldDishTables : AutoMigrationSpec

    companion object {
        private const val DATABASE_NAME = "app_database"

        @Volatile
        private var instance: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase {
            return instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, DATABASE_NAME)
                    .addMigrations(MIGRATION_8_9)
                    .build()
                    .also { instance = it }
            }
        }
    }
}
