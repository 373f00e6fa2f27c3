/*
 * Writes dish rows into the new_dish table by turning each entity into one INSERT OR REPLACE
 * statement with 25 positional parameters. The insert adapter holds the SQL and the bind step, and
 * bind runs once per entity on a statement prepared from createQuery. The converter fields turn
 * the category, extras, price, SKU, tax and combo properties into text before they are bound, so
 * every column ends up as text, an integer or NULL.
 */
package com.fensaren.export_db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import com.fensaren.export_db.entity.DishModelEntity
import app.converters.ComboGroupConverter
import app.converters.ComboPriceConverter
import app.converters.DishCategoryListConverter
import app.converters.ExtraModelListConverter
import app.converters.LongListConverter
import app.converters.SkuModelListConverter
import app.converters.StringListConverter
import app.converters.TaxInfoConverter
import kotlin.reflect.KClass
import printer.dao.ReceiptDao

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION", "removal")
public class DishDao_Impl(
  private val db: RoomDatabase
) : ReceiptDao {
  /**
   * Binds every column in the same order as the column list in createQuery, so parameter n fills
   * the n-th named column. Adding or reordering a column means changing both the SQL and every
   * index below.
   */
  private val insertAdapter: EntityInsertAdapter<DishModelEntity> = object : EntityInsertAdapter<DishModelEntity>() {
    // OR REPLACE means a row that clashes with an existing key is deleted and the new one written,
    // so inserting the same dish again overwrites it instead of failing.
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `new_dish` (`shop_id`,`category_id`,`category_list`,`currency`,`description`,`dishes_code`,`extra_needing_list`,`extra_option_list`,`modifier_add_ons_list`,`id`,`img`,`is_open_price`,`name`,`sale_price_display`,`sku_list`,`spec_type`,`product_type`,`stock_status`,`color_piece`,`sales_quantity`,`is_weight_dishes`,`weight_unit`,`tax_info`,`combo_group_list`,`combo_price`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: DishModelEntity) {
      statement.bindText(1, entity.shop_id)
      // A null from the converter is written as SQL NULL rather than as text. The same null check
      // repeats for every nullable column below.
      val _tmpcategory_id: String? = entity.category_id?.let(__categoryIdConverter::toJson)
      if (_tmpcategory_id == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpcategory_id)
      }
      // This converter's result goes straight to bindText with no NULL branch, and so does the
      // sale price in column 14.
      statement.bindText(3, __categoryListConverter.toJson(entity.category_list))
      statement.bindText(4, entity.currency)
      statement.bindText(5, entity.description)
      statement.bindText(6, entity.dishes_code)
      val _tmpextra_needing_list: String? = entity.extra_needing_list?.let(__extraListConverter::toJson)
      if (_tmpextra_needing_list == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpextra_needing_list)
      }
      val _tmpextra_option_list: String? = entity.extra_option_list?.let(__extraListConverter::toJson)
      if (_tmpextra_option_list == null) {
        statement.bindNull(8)
      } else {
        statement.bindText(8, _tmpextra_option_list)
      }
      val _tmpmodifier_add_ons_list: String? = entity.modifier_add_ons_list?.let(__extraListConverter::toJson)
      if (_tmpmodifier_add_ons_list == null) {
        statement.bindNull(9)
      } else {
        statement.bindText(9, _tmpmodifier_add_ons_list)
      }
      statement.bindText(10, entity.id)
      statement.bindText(11, entity.img)
      // The nullable Boolean maps to three states: true becomes 1, false becomes 0, and null stays
      // NULL in column 12. Column 21 follows the same rule.
      val _tmp: Int? = entity.is_open_price?.let { if (it) 1 else 0 }
      if (_tmp == null) {
        statement.bindNull(12)
      } else {
        statement.bindLong(12, _tmp.toLong())
      }
      statement.bindText(13, entity.name)
      statement.bindText(14, __salePriceConverter.toJson(entity.sale_price_display))
      val _tmpsku_list: String? = entity.sku_list?.let(__skuListConverter::toJson)
      if (_tmpsku_list == null) {
        statement.bindNull(15)
      } else {
        statement.bindText(15, _tmpsku_list)
      }
      statement.bindText(16, entity.spec_type)
      val _tmpproduct_type: Int? = entity.product_type
      if (_tmpproduct_type == null) {
        statement.bindNull(17)
      } else {
        statement.bindLong(17, _tmpproduct_type.toLong())
      }
      statement.bindText(18, entity.stock_status)
      statement.bindText(19, entity.color_piece)
      // sales_quantity is bound directly as a 64-bit integer, so it has no NULL case.
      statement.bindLong(20, entity.sales_quantity.toLong())
      val _tmp_1: Int? = entity.is_weight_dishes?.let { if (it) 1 else 0 }
      if (_tmp_1 == null) {
        statement.bindNull(21)
      } else {
        statement.bindLong(21, _tmp_1.toLong())
      }
      val _tmpweight_unit: String? = entity.weight_unit
      if (_tmpweight_unit == null) {
        statement.bindNull(22)
      } else {
        statement.bindText(22, _tmpweight_unit)
      }
      val _tmptax_info: String? = entity.tax_info?.let(__taxInfoConverter::toJson)
      if (_tmptax_info == null) {
        statement.bindNull(23)
      } else {
        statement.bindText(23, _tmptax_info)
      }
      val _tmpcombo_group_list: String? = entity.combo_group_list?.let(__comboGroupConverter::toJson)
      if (_tmpcombo_group_list == null) {
        statement.bindNull(24)
      } else {
        statement.bindText(24, _tmpcombo_group_list)
      }
      val _tmpcombo_price: String? = entity.combo_price?.let(__comboPriceConverter::toJson)
      if (_tmpcombo_price == null) {
        statement.bindNull(25)
      } else {
        statement.bindText(25, _tmpcombo_price)
      }
    }
  }

  /**
   * The converters are declared after the adapter but are read only when bind runs. By then the
   * constructor has finished and all of them exist.
   */
  private val __categoryIdConverter: StringListConverter = StringListConverter()

  private val __categoryListConverter: DishCategoryListConverter = DishCategoryListConverter()

  /**
   * One ExtraListConverter instance serves columns 7, 8 and 9.
   */
  private val __extraListConverter: ExtraModelListConverter = ExtraModelListConverter()

  private val __salePriceConverter: LongListConverter = LongListConverter()

  private val __skuListConverter: SkuModelListConverter = SkuModelListConverter()

  private val __taxInfoConverter: TaxInfoConverter = TaxInfoConverter()

  private val __comboGroupConverter: ComboGroupConverter = ComboGroupConverter()

  private val __comboPriceConverter: ComboPriceConverter = ComboPriceConverter()

  public companion object {
    // Returns an empty list; the converters this class uses are created as its own fields above.
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
