/*
 * Holds one order value as data with empty or zero defaults, a Long sale_price, a nullable
 * single_serving_quantity and an optional list of typed prices.
 */
package com.fensaren.data.order.model.detail_v2

data class Values(
    var currency: String = "",
    var custom_code: String = "",
    var id: String = "",
    var name: String = "",
    var quantity: Int = 0,

    var single_serving_quantity: Int? = null,

    /*单价*/
    var sale_price: Long = 0,
    val re_tax_hp: String = "",
    val dual_price_list: List<ValuesDualPrice>? = null
)
