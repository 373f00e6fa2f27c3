/*
 * Hands out the database and three DAOs through provider methods. Each DAO method just asks the
 * AppDatabase it is given for that DAO, so callers pass in the instance returned by
 * provideDatabase.
 */
package com.fensaren.export_db

import android.content.Context
import printer.dao.PrinterBindingDao
import printer.dao.PrinterDao
import printer.dao.ShopDao

class DatabaseModule {
    /**
     * Delegates to AppDatabase.getDatabase with the given context.
     */
    fun provideDatabase(context: Context): AppDatabase {
        return AppDatabase.getDatabase(context)
    }

    fun provideAutoBatchSettlementDao(appDatabase: AppDatabase): ShopDao {
        return appDatabase.getAutoBatchSettlementDao()
    }

    fun providePrinterDao(appDatabase: AppDatabase): PrinterBindingDao {
        return appDatabase.getPrintWorkDao()
    }

    fun provideDishDao(appDatabase: AppDatabase): PrinterDao {
        return appDatabase.getPrinterDao()
    }
}
