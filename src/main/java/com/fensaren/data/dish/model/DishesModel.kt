/*
 * Defines the Room row kept in the dishes table for a dish sold in a shop. Room stores only simple
 * column types, so each List field relies on one of the converter classes named on the entity to
 * become a column value. The nullable lists can stay null rather than empty.
 */
package com.fensaren.data.dish.model

import androidx.room.Entity
import androidx.room.TypeConverters
import app.dish.types.DishesCategoryListType
import app.dish.types.ExtraListType
import app.dish.types.SkuListType
import listtypes.LongListType
import listtypes.StringListType

/**
 * The key joins id and shop_id, so one dish id can have a row in each shop. A second row with both
 * values equal to an existing row collides with that key.
 */
@Entity(primaryKeys = ["id","shop_id"],tableName = "dishes")
@TypeConverters(DishesCategoryListType::class,ExtraListType::class,LongListType::class,SkuListType::class,StringListType::class)
data class DishesModel(
    //门店 id
    var shop_id: String = "",

    //菜品分类 id
    var category_id: List<String>? = null,

    //当前菜品添加过的所有分类
    var category_list: List<DishesCategory> = emptyList(),

    //币种
    var currency: String = "",

    //菜品描述
    var description: String = "",

    //菜品唯一编码
    var dishes_code: String = "",

    //菜品必选附加
    var extra_needing_list: List<ExtraModel>? = null,

    //菜品可选附加
    var extra_option_list: List<ExtraModel>? = null,

    //菜品加料
    var modifier_add_ons_list: List<ExtraModel>? = null,

    //菜品ID
    var id: String = "",

    //菜品图片url地址
    var img: String = "",

    //菜品名
    var name: String = "",

    //菜品售价
    var sale_price_display: List<Long> = emptyList(),

    //SKU列表
    var sku_list: List<SkuModel>? = null,

    //规格类型
    var spec_type: String = "",

    //库存状态
    var stock_status: String = "",

    //时价
    var is_open_price: Boolean = false,

    //是否称重
    var is_weight_dishes: Boolean = false,

    //称重单位
    var weight_unit: String = "",

    var product_type: Int = 0,
)
