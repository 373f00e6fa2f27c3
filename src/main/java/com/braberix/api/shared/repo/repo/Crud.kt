/*
 * Create, read, update and delete of database rows; the number results are the rows changed.
 */
package com.braberix.api.shared.repo.repo

interface Crud {
    fun create(item: Any): Int
    fun <T> findAll(c: Class<T>): List<T>
    fun update(item: Any): Int
    fun delete(item: Any): Int
}
