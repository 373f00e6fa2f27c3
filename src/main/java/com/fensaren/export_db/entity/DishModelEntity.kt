/*
 * Defines the Room row stored for one dish in the new_dish table, with nested lists and objects
 * such as SKUs, extras, tax data and combo groups kept in single columns through the registered
 * type converters.
 */
package com.fensaren.export_db.entity

import app.converters.ComboGroupConverter
import app.converters.ComboPriceConverter
import app.converters.DishCategoryListConverter
import app.converters.ExtraModelListConverter
import app.converters.LongListConverter
import app.converters.SkuModelListConverter
import app.converters.StringListConverter
import app.converters.TaxInfoConverter
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.TypeConverters

/**
 * The key is the pair of id and shop_id, so one dish id can have one row per shop, and a second
 * row with the same pair clashes with the first.
 */
@Entity(tableName = "new_dish", primaryKeys = ["id", "shop_id"])
@TypeConverters(
    DishCategoryListConverter::class,
    ExtraModelListConverter::class,
    LongListConverter::class,
    SkuModelListConverter::class,
    ComboPriceConverter::class,
    StringListConverter::class,
    TaxInfoConverter::class,
    ComboGroupConverter::class
)
/**
 * Every field has a default, so Kotlin also generates a no-argument constructor; color_piece and
 * sales_quantity also set column defaults in the table that match their Kotlin defaults.
 */
data class DishModelEntity(
    var shop_id: String = "",
    var category_id: List<String>? = null,
    var category_list: List<DishCategory> = emptyList(),
    var currency: String = "",
    var description: String = "",
    var dishes_code: String = "",

    var extra_needing_list: List<ExtraModel>? = null,
    var extra_option_list: List<ExtraModel>? = null,
    var modifier_add_ons_list: List<ExtraModel>? = null,

    var id: String = "",
    var img: String = "",
    var is_open_price: Boolean? = false,
    var name: String = "",

    var sale_price_display: List<Long> = emptyList(),
    var sku_list: List<SkuModel>? = null,
    var spec_type: String = "",
    val product_type: Int? = 0,
    var stock_status: String = "",
    @ColumnInfo(defaultValue = "", name = "color_piece")
    var color_piece: String = "",
    @ColumnInfo(defaultValue = "0", name = "sales_quantity")
    var sales_quantity: Int = 0,

    var is_weight_dishes: Boolean? = false,

    var weight_unit: String? = "",

    var tax_info: TaxInfo? = null,
    val combo_group_list: List<DishComboModel>? = null,
    var combo_price: SkuModel? = null
)
