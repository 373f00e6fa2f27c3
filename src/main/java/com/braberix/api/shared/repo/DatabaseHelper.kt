/*
 * Keeps the schema of the database file HP.db in step with a version number. onCreate passes
 * entity classes to TableUtils.createTable according to dbVersion. onUpgrade runs every step numbered above oldVer
 * in ascending order, so a database several versions behind replays each missed step. Each step
 * catches and logs SQLException, so one failing step does not stop later ones. getTablesOnDataBase
 * lets steps skip work or drop tables depending on what already exists.
 */
package com.braberix.api.shared.repo

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.braberix.api.shared.Logger
import com.braberix.api.shared.repo.model.AppDataE
import com.braberix.api.shared.repo.model.ImageCacheE
import com.braberix.api.shared.repo.model.IncompleteTransactionDataE
import com.braberix.api.shared.repo.model.MoToCancellationDataE
import com.braberix.api.shared.repo.model.ReversalDataE
import com.braberix.api.shared.repo.model.TipE
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import java.sql.SQLException
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils

/**
 * dbVersion defaults to DATABASE_VERSION; onCreate reads it, so a lower value passes only the
 * entity classes of that earlier version.
 */
class DatabaseHelper(context: Context, private val dbVersion: Int = DATABASE_VERSION) :
    OrmLiteSqliteOpenHelper(context, DATABASE_NAME, null, dbVersion) {

    /**
     * Drops CancellationDataE only when it is listed, so the step does nothing on a database
     * without it.
     */
    private fun upgradeDatabaseV10(db: SQLiteDatabase) {
        try {
            val tables = getTablesOnDataBase(db)
            if (tables.contains("CancellationDataE")) {
                db.execSQL("DROP TABLE CancellationDataE;")
            }
        } catch (e: SQLException) {
            Logger.error(e)
        }
    }

    /**
     * Hands an ALTER TABLE statement that adds originalGuid to CancellationDataE to executeRaw on the
     * ReversalDataE DAO; a SQLException is logged and the upgrade goes on.
     */
    private fun upgradeDatabaseV2() {
        try {
            val dao = getDao(
                ReversalDataE::class.java
            )
            dao.executeRaw("ALTER TABLE CancellationDataE ADD COLUMN originalGuid STRING;")
        } catch (e: SQLException) {
            Logger.error(e)
        }
    }

    /**
     * Same pattern, adding the DATE column lock to CancellationDataE.
     */
    private fun upgradeDatabaseV3() {
        try {
            val dao = getDao(
                ReversalDataE::class.java
            )
            dao.executeRaw("ALTER TABLE CancellationDataE ADD COLUMN lock DATE;")
        } catch (e: SQLException) {
            Logger.error(e)
        }
    }

    /**
     * DEFAULT 0 means rows that already exist read attemptCounter as 0 rather than null.
     */
    private fun upgradeDatabaseV5() {
        try {
            val dao = getDao(
                ReversalDataE::class.java
            )
            dao.executeRaw("ALTER TABLE CancellationDataE ADD COLUMN attemptCounter INTEGER DEFAULT 0;")
        } catch (e: SQLException) {
            Logger.error(e)
        }
    }

    /**
     * Passes MoToCancellationDataE to TableUtils.createTable, as onCreate does for dbVersion 6 and up.
     */
    private fun upgradeDatabaseV6() {
        try {
            TableUtils.createTable(connectionSource, MoToCancellationDataE::class.java)
        } catch (e: SQLException) {
            Logger.error(e)
        }
    }

    private fun upgradeDatabaseV7(db: SQLiteDatabase) {
        upgradeDatabaseV7_2(db)
    }

    /**
     * onCreate already passes ImageCacheE for every version, so the class is passed on only when
     * the table is not listed.
     */
    private fun upgradeDatabaseV7_2(db: SQLiteDatabase) {
        try {
            val tables = getTablesOnDataBase(db)
            if (!tables.contains("ImageCacheE")) {
                TableUtils.createTable(connectionSource, ImageCacheE::class.java)
            }
        } catch (e: SQLException) {
            Logger.error(e)
        }
    }

    /**
     * Same pattern, adding customerReference to CancellationDataE.
     */
    private fun upgradeDatabaseV8() {
        try {
            val dao = getDao(
                ReversalDataE::class.java
            )
            dao.executeRaw("ALTER TABLE CancellationDataE ADD COLUMN customerReference STRING;")
        } catch (e: SQLException) {
            Logger.error(e)
        }
    }

    /**
     * Both checks use one table list read before either change; IncompleteTransactionDataE is
     * passed on only when absent, and the IncompleteTransaction table is dropped only when
     * present.
     */
    private fun upgradeDatabaseV9(db: SQLiteDatabase) {
        try {
            val tables = getTablesOnDataBase(db)
            if (!tables.contains("IncompleteTransactionDataE")) {
                TableUtils.createTable(connectionSource, IncompleteTransactionDataE::class.java)
            }
            if (tables.contains("IncompleteTransaction")) {
                db.execSQL("DROP TABLE IncompleteTransaction;")
            }
        } catch (e: SQLException) {
            Logger.error(e)
        }
    }

    /**
     * Returns whether the table has the named column; the cursor is closed in finally on every
     * path.
     */
    fun existsColumnInTable(
        inDatabase: SQLiteDatabase,
        inTable: String,
        columnToCheck: String
    ): Boolean {
        var mCursor: Cursor? = null
        return try {
            // Query no rows, only the column layout is needed
            mCursor = inDatabase.rawQuery("SELECT * FROM $inTable LIMIT 0", null)

            // getColumnIndex() gives us the index (0 to ...) of the column - otherwise we get a -1
            mCursor.getColumnIndex(columnToCheck) != -1
        } catch (Exception: Exception) {
            // Something went wrong. Missing the database? The table?
            false
        } finally {
            mCursor?.close()
        }
    }

    /**
     * Lists the names in sqlite_master, which can include SQLite and Android internal tables such
     * as sqlite_sequence or android_metadata. Any Throwable is caught silently and the names read
     * so far are returned, so callers may get an empty list and treat every table as absent.
     */
    fun getTablesOnDataBase(db: SQLiteDatabase): List<String> {
        val arrTblNames = ArrayList<String>()
        var c: Cursor? = null
        try {
            val sql = "SELECT name FROM sqlite_master WHERE type='table'"
            c = db.rawQuery(sql, null)
            if (c.moveToFirst()) {
                while (!c.isAfterLast) {
                    val tableName = c.getString(0)
                    arrTblNames.add(tableName)
                    c.moveToNext()
                }
            }
        } catch (e: Throwable) {
        } finally {
            c?.close()
        }
        return arrTblNames
    }

    /**
     * Each block adds the classes of that schema version: dbVersion 10 passes all six, dbVersion 5
     * only the first four. A SQLException skips the remaining calls and is logged.
     */
    override fun onCreate(database: SQLiteDatabase, connectionSource: ConnectionSource) {
        try {
            if (dbVersion >= 1) {
                TableUtils.createTable(connectionSource, AppDataE::class.java)
                TableUtils.createTable(connectionSource, TipE::class.java)
                TableUtils.createTable(connectionSource, ReversalDataE::class.java)
                TableUtils.createTable(connectionSource, ImageCacheE::class.java)
            }
            if (dbVersion >= 6) {
                TableUtils.createTable(connectionSource, MoToCancellationDataE::class.java)
            }
            if (dbVersion >= 9) {
                TableUtils.createTable(connectionSource, IncompleteTransactionDataE::class.java)
            }
        } catch (e: SQLException) {
            Logger.error(e)
        }
    }

    /**
     * Steps are cumulative: oldVer 7 runs V8, V9 and V10, and oldVer 10 runs none. There is no
     * step for versions 1 or 4, and newVer is not read, so every step up to V10 runs whatever the
     * target.
     */
    override fun onUpgrade(
        db: SQLiteDatabase,
        connectionSource: ConnectionSource,
        oldVer: Int,
        newVer: Int
    ) {
        if (oldVer < 2) {
            upgradeDatabaseV2()
        }
        if (oldVer < 3) {
            upgradeDatabaseV3()
        }
        if (oldVer < 5) {
            upgradeDatabaseV5()
        }
        if (oldVer < 6) {
            upgradeDatabaseV6()
        }
        if (oldVer < 7) {
            upgradeDatabaseV7(db)
        }
        if (oldVer < 8) {
            upgradeDatabaseV8()
        }
        if (oldVer < 9) {
            upgradeDatabaseV9(db)
        }
        if (oldVer < 10) {
            upgradeDatabaseV10(db)
        }
    }

    companion object {
        /**
         * A new version needs a matching oldVer check in onUpgrade and, for new tables, a block in
         * onCreate.
         */
        const val DATABASE_VERSION = 10
        const val DATABASE_NAME = "HP.db"
    }
}
