/*
 * Turns CallerIDEntity objects into SQL for the caller_id table through an insert adapter and an
 * update adapter, both created once in init against the given database. Rows are matched by
 * company_id and phone together, as the update's WHERE clause shows. Every column is text except
 * the show-dialog flag, which is stored as 1 or 0, and the two long timestamps.
 */
package com.fensaren.export_db.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import com.fensaren.export_db.entity.CallerIDEntity
import printer.dao.CallerID
import kotlin.reflect.KClass

@Suppress("ktlint:standard:max-line-length", "ktlint:standard:no-consecutive-comments")
public class CallerIDDao_Impl(
    __db: RoomDatabase,
) : CallerID {
    private val __db: RoomDatabase

    private val __insertAdapterOfCallerIDEntity: EntityInsertAdapter<CallerIDEntity>

    private val __updateAdapterOfCallerIDEntity: EntityDeleteOrUpdateAdapter<CallerIDEntity>

    init {
        this.__db = __db
        this.__insertAdapterOfCallerIDEntity =
            object : EntityInsertAdapter<CallerIDEntity>() {
                // INSERT OR REPLACE: inserting a caller that collides with an existing row
                // overwrites that row instead of raising a conflict.
                protected override fun createQuery(): String =
                    "INSERT OR REPLACE INTO `caller_id` (`company_id`,`phone`,`user_id`,`name`,`avatar`,`is_show_dialog`,`create_at`,`update_at`) VALUES (?,?,?,?,?,?,?,?)"

                protected override fun bind(
                    statement: SQLiteStatement,
                    entity: CallerIDEntity,
                ) {
                    // bindText takes a non-null String, so these text columns are never written as
                    // NULL by this adapter.
                    statement.bindText(1, entity.company_id)
                    statement.bindText(2, entity.phone)
                    statement.bindText(3, entity.user_id)
                    statement.bindText(4, entity.name)
                    statement.bindText(5, entity.avatar)
                    // true is stored as 1 and false as 0.
                    val _tmp: Int = if (entity.is_show_dialog) 1 else 0
                    statement.bindLong(6, _tmp.toLong())
                    statement.bindLong(7, entity.create_at)
                    statement.bindLong(8, entity.update_at)
                }
            }
        this.__updateAdapterOfCallerIDEntity =
            object : EntityDeleteOrUpdateAdapter<CallerIDEntity>() {
                // SET and WHERE both take company_id and phone from the same entity, so this
                // update can change every other column but never moves a row to a new key pair.
                protected override fun createQuery(): String =
                    "UPDATE OR ABORT `caller_id` SET `company_id` = ?,`phone` = ?,`user_id` = ?,`name` = ?,`avatar` = ?,`is_show_dialog` = ?,`create_at` = ?,`update_at` = ? WHERE `company_id` = ? AND `phone` = ?"

                protected override fun bind(
                    statement: SQLiteStatement,
                    entity: CallerIDEntity,
                ) {
                    statement.bindText(1, entity.company_id)
                    statement.bindText(2, entity.phone)
                    statement.bindText(3, entity.user_id)
                    statement.bindText(4, entity.name)
                    statement.bindText(5, entity.avatar)
                    val _tmp: Int = if (entity.is_show_dialog) 1 else 0
                    statement.bindLong(6, _tmp.toLong())
                    statement.bindLong(7, entity.create_at)
                    statement.bindLong(8, entity.update_at)
                    // Placeholders 9 and 10 repeat the key for WHERE. For example, an entity with
                    // company_id "c1" and phone "100" updates only the row keyed ("c1", "100") and
                    // changes nothing if no such row exists.
                    statement.bindText(9, entity.company_id)
                    statement.bindText(10, entity.phone)
                }
            }
    }

    /**
     * Returns an empty list, because the adapters convert their fields inline.
     */
    companion object Defaults {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
