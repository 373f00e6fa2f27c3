/*
 * Writes dish entities into the dishes table through one INSERT OR REPLACE statement with 20
 * positional parameters, bound in the column order of createQuery. Category ids go through the
 * serialize method of the JSON handler field, list and price properties through the converter
 * fields, and the two flags and the product type are stored as integers. Nullable converter
 * results get a NULL branch. is_open_price, is_weight_dishes, weight_unit and product_type are
 * bound directly, with no NULL case.
 */
package com.fensaren.export_db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import app.extras.DefaultJsonHandler
import com.fensaren.data.dish.model.DishesModel
import app.dish.types.DishesCategoryListType
import app.dish.types.ExtraListType
import app.dish.types.SkuListType
import listtypes.LongListType
import kotlin.reflect.KClass
import printer.dao.ProductDao

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION", "removal")
public class DishesDao_Impl(
  private val db: RoomDatabase
) : ProductDao {
  /**
   * Parameter indexes must track this table's column list: here is_open_price is parameter 17 and
   * product_type parameter 20. These differ from the positions used for new_dish, so the two binds
   * cannot be swapped.
   */
  private val insertAdapter: EntityInsertAdapter<DishesModel> = object : EntityInsertAdapter<DishesModel>() {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `dishes` (`shop_id`,`category_id`,`category_list`,`currency`,`description`,`dishes_code`,`extra_needing_list`,`extra_option_list`,`modifier_add_ons_list`,`id`,`img`,`name`,`sale_price_display`,`sku_list`,`spec_type`,`stock_status`,`is_open_price`,`is_weight_dishes`,`weight_unit`,`product_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: DishesModel) {
      statement.bindText(1, entity.shop_id)
      // category_id goes through serialize rather than convert, and a null result becomes SQL
      // NULL.
      val _tmpcategory_id: String? = __categoryIdConverter.serialize(entity.category_id)
      if (_tmpcategory_id == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpcategory_id)
      }
      statement.bindText(3, __categoryListConverter.convert(entity.category_list))
      statement.bindText(4, entity.currency)
      statement.bindText(5, entity.description)
      statement.bindText(6, entity.dishes_code)
      val _tmpextra_needing_list: String? = entity.extra_needing_list?.let(__extraConverter::convert)
      if (_tmpextra_needing_list == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpextra_needing_list)
      }
      val _tmpextra_option_list: String? = entity.extra_option_list?.let(__extraConverter::convert)
      if (_tmpextra_option_list == null) {
        statement.bindNull(8)
      } else {
        statement.bindText(8, _tmpextra_option_list)
      }
      val _tmpmodifier_add_ons_list: String? = entity.modifier_add_ons_list?.let(__extraConverter::convert)
      if (_tmpmodifier_add_ons_list == null) {
        statement.bindNull(9)
      } else {
        statement.bindText(9, _tmpmodifier_add_ons_list)
      }
      statement.bindText(10, entity.id)
      statement.bindText(11, entity.img)
      statement.bindText(12, entity.name)
      statement.bindText(13, __salePriceConverter.convert(entity.sale_price_display))
      val _tmpsku_list: String? = entity.sku_list?.let(__skuListConverter::convert)
      if (_tmpsku_list == null) {
        statement.bindNull(14)
      } else {
        statement.bindText(14, _tmpsku_list)
      }
      statement.bindText(15, entity.spec_type)
      statement.bindText(16, entity.stock_status)
      // The Boolean here is non-null, so it always binds 1 for true or 0 for false, and the column
      // never gets NULL from this path.
      val _tmp: Int = if (entity.is_open_price) 1 else 0
      statement.bindLong(17, _tmp.toLong())
      val _tmp_1: Int = if (entity.is_weight_dishes) 1 else 0
      statement.bindLong(18, _tmp_1.toLong())
      statement.bindText(19, entity.weight_unit)
      // product_type is an Int widened to Long for bindLong; for example, 3 is stored as 3.
      statement.bindLong(20, entity.product_type.toLong())
    }
  }

  /**
   * All five converter fields are created with the DAO and reused for every bound entity.
   * __extraConverter serves parameters 7 to 9.
   */
  private val __categoryIdConverter: DefaultJsonHandler = DefaultJsonHandler()

  private val __categoryListConverter: DishesCategoryListType = DishesCategoryListType()

  private val __extraConverter: ExtraListType = ExtraListType()

  private val __salePriceConverter: LongListType = LongListType()

  private val __skuListConverter: SkuListType = SkuListType()

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
