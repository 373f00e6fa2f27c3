/*
 * Hands out the app's AppDatabase and three DAOs taken from it; each DAO provider needs the
 * database that provideDatabase returns.
 */
package app.di3

import android.content.Context
import printer.dao.PrinterBindingDao
import printer.dao.PrinterDao
import printer.dao.ShopDao
import com.fensaren.export_db.AppDatabase

class DatabaseModule {

    fun provideDatabase(context: Context): AppDatabase {
        return AppDatabase.getDatabase(context)
    }

    /**
     * Returns getAutoBatchSettlementDao's result typed as a ShopDao.
     */
    fun provideAccessDao(appDatabase: AppDatabase): ShopDao {
        return appDatabase.getAutoBatchSettlementDao()
    }

    /**
     * Returns getPrintWorkDao's result typed as a PrinterBindingDao.
     */
    fun provideOperationDao(appDatabase: AppDatabase): PrinterBindingDao {
        return appDatabase.getPrintWorkDao()
    }

    fun provideRecordDao(appDatabase: AppDatabase): PrinterDao {
        return appDatabase.getPrinterDao()
    }
}
