/*
 * Holds a SKU's sales, quantity and subtotal figures; every field is mutable, nullable and
 * defaults to empty or zero.
 */
package com.fensaren.data.change_schedule.model

data class ProductSkuModel(
    var spec_name: String? = "",
    var currency: String? = "",
    var spu_id: String? = "",
    var sku_id: String? = "",
    var spu_name: String? = "",
    var sales_quantity: Int? = 0,
    var sales_amount: Long? = 0,
    var quantity: Int? = 0,
    var subtotal: Long? = 0
)
