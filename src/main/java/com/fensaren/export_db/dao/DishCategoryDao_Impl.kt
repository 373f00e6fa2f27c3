/*
 * Writes NewDishCategoryEntity objects into new_dish_category and turns each nested dish list into
 * JSON text with a ListConverter owned by the instance. Only an insert adapter is built here, in
 * init, against the given database.
 */
package com.fensaren.export_db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import com.fensaren.export_db.entity.NewDishCategoryEntity
import com.fensaren.export_db.entity.DishModelEntity
import app.converters.DishModelListConverter
import printer.dao.OrderDao
import kotlin.reflect.KClass

@Suppress("ktlint:standard:max-line-length", "ktlint:standard:no-consecutive-comments")
public class DishCategoryDao_Impl(
    __db: RoomDatabase,
) : OrderDao {
    /**
     * One converter instance shared by every bind call of the insert adapter.
     */
    private val converters: DishModelListConverter = DishModelListConverter()

    private val __db: RoomDatabase

    private val __insertAdapterOfNewDishCategoryEntity: EntityInsertAdapter<NewDishCategoryEntity>

    init {
        this.__db = __db
        this.__insertAdapterOfNewDishCategoryEntity =
            object : EntityInsertAdapter<NewDishCategoryEntity>() {
                // The table is keyed by (category_id, shop_id) in the version 3 schema, so
                // inserting the same category for a shop again replaces the whole row, including
                // its dish list.
                protected override fun createQuery(): String =
                    "INSERT OR REPLACE INTO `new_dish_category` (`shop_id`,`category_id`,`dishes_list`,`name`) VALUES (?,?,?,?)"

                protected override fun bind(
                    statement: SQLiteStatement,
                    entity: NewDishCategoryEntity,
                ) {
                    statement.bindText(1, entity.shop_id)
                    statement.bindText(2, entity.category_id)
                    val _originConverter: List<DishModelEntity>? = entity.dishes_list
                    // A null list is stored as SQL NULL in the nullable dishes_list column, and
                    // anything else is stored as the JSON text.
                    val _tmpDishesList: String? = _originConverter?.let(converters::toJson)
                    if (_tmpDishesList == null) {
                        statement.bindNull(3)
                    } else {
                        statement.bindText(3, _tmpDishesList)
                    }
                    statement.bindText(4, entity.name)
                }
            }
    }

    companion object Defaults {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
