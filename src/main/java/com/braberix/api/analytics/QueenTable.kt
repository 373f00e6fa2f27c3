/*
 * Wraps OrmLite DAO calls for a single entity class on QueenDatabase so that no database error
 * reaches callers. Each operation looks up the DAO per call, logs any exception at info level and
 * returns a neutral result, so a failed write does nothing and a failed read looks empty.
 */
package com.braberix.api.analytics

import com.braberix.api.shared.Logger

class QueenTable<T> constructor(
    private val db: QueenDatabase,
    private val clazz: Class<T>
) {

    /**
     * Returns an empty list if the query throws.
     */
    fun all(): List<T> {
        return try {
            db.getDao(clazz).queryForAll()
        } catch (e: Exception) {
            Logger.info("${errorMessage("update")} -> $e")
            arrayListOf()
        }
    }

    /**
     * Returns 0 if counting throws, which cannot be told apart from an empty table.
     */
    fun count(): Long {
        return try {
            db.getDao(clazz).countOf()
        } catch (e: Exception) {
            Logger.info("${errorMessage("count")} -> $e")
            0
        }
    }

    /**
     * The item must carry the id of a stored row to match it.
     */
    fun delete(item: T): Unit {
        try {
            db.getDao(clazz).delete(item)
        } catch (e: Exception) {
            Logger.info("${errorMessage("update")} -> $e")
            return
        }
    }

    fun insert(item: T): Unit {
        try {
            db.getDao(clazz).create(item)
        } catch (e: Exception) {
            Logger.info("${errorMessage("update")} -> $e")
        }
    }

    fun update(item: T): Unit {
        try {
            db.getDao(clazz).update(item)
        } catch (e: Exception) {
            Logger.info("${errorMessage("update")} -> $e")
        }
    }

    private fun errorMessage(action: String) = "ERROR $action entity from local queen.db"
}
