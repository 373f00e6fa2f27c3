/*
 * Stores a categorized dish group as one categorized_dishes row through INSERT OR REPLACE.
 * shop_id, category_id and name are bound as text, and the dishes list is turned into text by the
 * converter field before binding, so a repeated key overwrites the earlier row.
 */
package com.fensaren.export_db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import com.fensaren.data.dish.model.CategorizedDishesModel
import app.dish.types.DishesListType
import kotlin.reflect.KClass
import printer.dao.TicketDao

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION", "removal")
public class DishesCategoryDao_Impl(
  private val db: RoomDatabase
) : TicketDao {
  private val insertAdapter: EntityInsertAdapter<CategorizedDishesModel> = object : EntityInsertAdapter<CategorizedDishesModel>() {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `categorized_dishes` (`shop_id`,`category_id`,`dishes_list`,`name`) VALUES (?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: CategorizedDishesModel) {
      statement.bindText(1, entity.shop_id)
      statement.bindText(2, entity.category_id)
      // A null list is stored as SQL NULL in column 3. The converter field is
      // read only when bind runs, after construction has created it.
      val _tmpdishes_list: String? = entity.dishes_list?.let(__dishesListConverter::convert)
      if (_tmpdishes_list == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpdishes_list)
      }
      statement.bindText(4, entity.name)
    }
  }

  private val __dishesListConverter: DishesListType = DishesListType()

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
