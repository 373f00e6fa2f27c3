/*
 * Turns AutoBatchSettlementEntity objects into SQL for the auto_batch_settlement table. It holds
 * one insert adapter and one update adapter, both built once in init against the given database.
 * Each adapter supplies its query text and a bind method that fills the positional placeholders
 * from an entity, turning booleans into 1 or 0 and widening ints to longs. Both adapters write all
 * ten columns in the same order, so a column change must be made in both query strings and both
 * bind methods together.
 */
package com.fensaren.export_db.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import com.fensaren.export_db.entity.AutoBatchSettlementEntity
import printer.dao.ShopDao
import kotlin.reflect.KClass

@Suppress("ktlint:standard:max-line-length", "ktlint:standard:no-consecutive-comments")
public class AutoBatchSettlementDao_Impl(
    __db: RoomDatabase,
) : ShopDao {
    /**
     * Database handle passed to the constructor, assigned once in init.
     */
    private val __db: RoomDatabase

    private val __insertAdapterOfAutoBatchSettlementEntity: EntityInsertAdapter<AutoBatchSettlementEntity>

    private val __updateAdapterOfAutoBatchSettlementEntity: EntityDeleteOrUpdateAdapter<AutoBatchSettlementEntity>

    init {
        this.__db = __db
        // INSERT OR REPLACE: when a new row breaks a uniqueness constraint, SQLite deletes the
        // conflicting row and writes this one instead of raising an error.
        this.__insertAdapterOfAutoBatchSettlementEntity =
            object : EntityInsertAdapter<AutoBatchSettlementEntity>() {
                protected override fun createQuery(): String =
                    "INSERT OR REPLACE INTO `auto_batch_settlement` (`id`,`company_id`,`date`,`status`,`amount`,`sn`,`reason_type`,`is_auto`,`create_at`,`update_at`) VALUES (?,?,?,?,?,?,?,?,?,?)"

                protected override fun bind(
                    statement: SQLiteStatement,
                    entity: AutoBatchSettlementEntity,
                ) {
                    // A null id is written as SQL NULL instead of being passed to toLong.
                    val _tmpId: Int? = entity.id
                    if (_tmpId == null) {
                        statement.bindNull(1)
                    } else {
                        statement.bindLong(1, _tmpId.toLong())
                    }
                    statement.bindText(2, entity.company_id)
                    statement.bindText(3, entity.date)
                    // SQLite has no boolean type, so status is stored as 1 for true and 0 for
                    // false; is_auto follows the same rule.
                    val _tmp: Int = if (entity.status) 1 else 0
                    statement.bindLong(4, _tmp.toLong())
                    // amount and reason_type are widened with toLong because bindLong takes a
                    // Long, while create_at and update_at are bound as they are.
                    statement.bindLong(5, entity.amount.toLong())
                    statement.bindText(6, entity.sn)
                    statement.bindLong(7, entity.reason_type.toLong())
                    val _tmp_1: Int = if (entity.is_auto) 1 else 0
                    statement.bindLong(8, _tmp_1.toLong())
                    statement.bindLong(9, entity.create_at)
                    statement.bindLong(10, entity.update_at)
                }
            }
        this.__updateAdapterOfAutoBatchSettlementEntity =
            object : EntityDeleteOrUpdateAdapter<AutoBatchSettlementEntity>() {
                // UPDATE OR ABORT sets all ten columns, including id itself, on the row matched by
                // id; on a constraint failure only this statement is rolled back. There are eleven
                // placeholders: ten values, then the id for WHERE.
                protected override fun createQuery(): String =
                    "UPDATE OR ABORT `auto_batch_settlement` SET `id` = ?,`company_id` = ?,`date` = ?,`status` = ?,`amount` = ?,`sn` = ?,`reason_type` = ?,`is_auto` = ?,`create_at` = ?,`update_at` = ? WHERE `id` = ?"

                protected override fun bind(
                    statement: SQLiteStatement,
                    entity: AutoBatchSettlementEntity,
                ) {
                    val _tmpId: Int? = entity.id
                    if (_tmpId == null) {
                        statement.bindNull(1)
                    } else {
                        statement.bindLong(1, _tmpId.toLong())
                    }
                    statement.bindText(2, entity.company_id)
                    statement.bindText(3, entity.date)
                    val _tmp: Int = if (entity.status) 1 else 0
                    statement.bindLong(4, _tmp.toLong())
                    statement.bindLong(5, entity.amount.toLong())
                    statement.bindText(6, entity.sn)
                    statement.bindLong(7, entity.reason_type.toLong())
                    val _tmp_1: Int = if (entity.is_auto) 1 else 0
                    statement.bindLong(8, _tmp_1.toLong())
                    statement.bindLong(9, entity.create_at)
                    statement.bindLong(10, entity.update_at)
                    // The id is bound a second time, to placeholder 11 for the WHERE clause. A
                    // null id there matches no row, because `id = NULL` is never true in SQL, so
                    // the update changes nothing.
                    val _tmpId_1: Int? = entity.id
                    if (_tmpId_1 == null) {
                        statement.bindNull(11)
                    } else {
                        statement.bindLong(11, _tmpId_1.toLong())
                    }
                }
            }
    }

    /**
     * Returns an empty list, because both adapters convert their fields inline.
     */
    companion object Defaults {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
