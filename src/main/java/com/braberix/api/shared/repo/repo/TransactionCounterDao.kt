/*
 * Stores the terminal's transaction counter.
 */
package com.braberix.api.shared.repo.repo

interface TransactionCounterDao {
    fun get(): String?
    fun save(counter: String)
    fun update(counter: String)
    /** Advances the counter and returns the new value. */
    fun increment(): String
    fun delete()
}
