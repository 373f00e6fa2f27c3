/*
 * Room table rows holding the discounts applied to an order, one row per order and seat. The
 * nested discount objects and the list of special discounts are turned into column values by the
 * listed type converters, so changing those classes changes what is stored.
 */
package com.fensaren.export_db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.TypeConverters
import app.converters.OrdinaryDiscountInfoConverter
import app.converters.SpecialDiscountInfoConverter
import app.converters.SpecialDiscountInfoListConverter

/**
 * The key is the pair of order_id and seat_number, not id. A second row with the same pair
 * therefore conflicts rather than being added.
 */
@Entity(tableName = "order_discount_info", primaryKeys = ["order_id", "seat_number"])
@TypeConverters(SpecialDiscountInfoConverter::class, OrdinaryDiscountInfoConverter::class, SpecialDiscountInfoListConverter::class)
data class OrderDiscountInfoEntity(
    val id: Int? = null,
    var order_id: String = "",

    @ColumnInfo(name = "seat_number", defaultValue = "")
    var seat_number: String = "",

    @ColumnInfo(name = "split_order_type", defaultValue = "0")
    var split_order_type: Int = 0, // 0,正常订单 1，分单座位单

    var special_discount: SpecialDiscountInfo? = null, // 特殊点单折扣

    var specialDiscounts: List<SpecialDiscountInfo>? = null,

    var ordinary_discount: OrdinaryDiscountInfo? = null, // 普通折扣

    @ColumnInfo(name = "pin_code", defaultValue = "")
    var pin_code: String = "" // 折扣校验Pin码

)
