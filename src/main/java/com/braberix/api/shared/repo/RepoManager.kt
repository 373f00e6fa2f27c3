/*
 * Single process-wide repository that builds a DatabaseHelper from the application context when
 * the object is first used. Its generic create, update, delete and find calls go to the DAO for
 * the item's runtime class. Every method catches exceptions, logs them and returns a fallback
 * instead of throwing: -1 for writes, an empty list for findAll and null for findLatest. So a
 * failure looks the same as an empty result.
 */
package com.braberix.api.shared.repo

import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.shared.Logger
import com.braberix.api.shared.repo.model.AppDataE
import com.braberix.api.shared.repo.repo.Crud
import com.j256.ormlite.table.TableUtils

object RepoManager : Crud {
    /**
     * Assigned once in init from the context ApplicationProvider returns.
     */
    var databaseHelper: DatabaseHelper

    /**
     * Builds a query on the AppDataE DAO from the column names id and key, with key.key as the
     * value, and returns the last row of the result, or null when it is empty or anything throws.
     */
    @JvmStatic
    fun findLatest(key: DatabaseKeys): AppDataE? {
        try {
            val builder =
                databaseHelper.getDao(AppDataE::class.java).queryBuilder()
            builder.orderBy("id", true).where().eq("key", key.key)
            val preparedQuery = builder.prepare()
            val app =
                databaseHelper.getDao(AppDataE::class.java).query(preparedQuery)
            if (app.isNotEmpty()) return app[app.size - 1]
        } catch (e: Exception) {
            Logger.error(e)
        }
        return null
    }

    override fun create(item: Any): Int {
        try {
            return databaseHelper.getDao(item.javaClass).create(item)
        } catch (e: Exception) {
            Logger.error(e)
        }
        return -1
    }

    override fun delete(item: Any): Int {
        try {
            return databaseHelper.getDao(item.javaClass).delete(item)
        } catch (e: Exception) {
            Logger.error(e)
        }
        return -1
    }

    /**
     * Hands the connection source and class to TableUtils.clearTable; errors are only logged and nothing is
     * returned, so the caller gets no sign of failure.
     */
    fun <T> deleteAll(c: Class<T>) {
        try {
            TableUtils.clearTable(databaseHelper.connectionSource, c)
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    override fun <T> findAll(c: Class<T>): List<T> {
        try {
            return databaseHelper.getDao(c).queryForAll()
        } catch (e: Exception) {
            Logger.error(e)
        }
        return emptyList()
    }

    override fun update(item: Any): Int {
        try {
            return databaseHelper.getDao(item.javaClass).update(item)
        } catch (e: Exception) {
            Logger.error(e)
        }
        return -1
    }

    /**
     * Runs once on first access to the object; the helper is built with the default
     * DATABASE_VERSION.
     */
    init {
        val applicationContext = ApplicationProvider.getApplicationContext()
            ?: throw IllegalStateException("RepoManager used before the application context was set")
        databaseHelper =
            DatabaseHelper(
                applicationContext
            )
    }
}
