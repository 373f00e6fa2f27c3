/*
 * Holds an extra's identity, sale price and quantities; a non-null single_serving_quantity
 * outranks quantity when read.
 */
package com.fensaren.data.order.model.detail_v2

data class ExtraValuesModel(
    var currency: String? = "",
    var id: String? = "",
    var name: String? = "",
    var quantity: Int? = 0,
    var sale_price: Long? = 0L,
    var single_serving_quantity: Int? = null,
)
