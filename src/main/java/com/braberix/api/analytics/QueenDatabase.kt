/*
 * Opens the "queen.db" SQLite file through OrmLite, using the application context, and hands out
 * typed table wrappers for the cache and preferences entities. onCreate builds both tables on
 * first open; onUpgrade drops and recreates them when the schema version changes. getCache and
 * getPreferences each create their QueenTable on first call and reuse it afterward.
 */
package com.braberix.api.analytics

import android.database.sqlite.SQLiteDatabase
import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.shared.Logger
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils
import java.sql.SQLException

class QueenDatabase : OrmLiteSqliteOpenHelper(
    ApplicationProvider.getApplicationContext(),
    "queen.db",
    null,
    1
) {

    /**
     * Both wrappers start as null and are filled on first request by their getters.
     */
    private var cacheTable: QueenTable<QueenCacheEntity>? = null
    private var preferencesTable: QueenTable<QueenPreferencesEntity>? = null

    override fun onCreate(database: SQLiteDatabase, connectionSource: ConnectionSource) {
        try {
            // A failure here is only logged, so later DAO calls may fail. QueenTable then logs and
            // swallows those errors.
            TableUtils.createTable(connectionSource, QueenCacheEntity::class.java)
            TableUtils.createTable(connectionSource, QueenPreferencesEntity::class.java)
        } catch (e: SQLException) {
            Logger.error(e)
        }
    }

    override fun onUpgrade(
        database: SQLiteDatabase,
        connectionSource: ConnectionSource,
        oldVersion: Int,
        newVersion: Int
    ) {
        try {
            // The true flag ignores errors, such as a table that is already missing. A failure is
            // only logged.
            TableUtils.dropTable<QueenCacheEntity, Any>(connectionSource, QueenCacheEntity::class.java, true)
            TableUtils.dropTable<QueenPreferencesEntity, Any>(connectionSource, QueenPreferencesEntity::class.java, true)
            onCreate(database, connectionSource)
        } catch (e: SQLException) {
            Logger.error(e)
        }
    }

    fun getCache(): QueenTable<QueenCacheEntity>? {
        if (this.cacheTable == null) this.cacheTable = QueenTable(this, QueenCacheEntity::class.java)
        return this.cacheTable
    }

    fun getPreferences(): QueenTable<QueenPreferencesEntity>? {
        if (this.preferencesTable == null) this.preferencesTable = QueenTable(this, QueenPreferencesEntity::class.java)
        return this.preferencesTable
    }

}
