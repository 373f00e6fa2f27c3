package app.di3

import android.content.Context
import app.printer.dao.CallerIdDao
import app.printer.dao.PrintWorkDao
import app.printer.dao.PrinterDao
import com.fensaren.export_db.AppDatabase

class DatabaseModule {

    /**
     * The DAO providers below take this database as a parameter instead of opening their own.
     */
    fun provideDatabase(context: Context): AppDatabase {
        return AppDatabase.getInstance(context)
    }

    fun provideAccessDao(appDatabase: AppDatabase): CallerIdDao {
        return appDatabase.callerIdDao()
    }

    fun provideOperationDao(appDatabase: AppDatabase): PrintWorkDao {
        return appDatabase.printWorkDao()
    }

    fun provideRecordDao(appDatabase: AppDatabase): PrinterDao {
        return appDatabase.printerDao()
    }
}
