/*
 * Carries id, name, currency, quantity and sale price, each defaulting to empty or zero, while
 * single_serving_quantity defaults to null.
 */
package com.fensaren.data.checkout.model

data class Values(
    var currency: String = "",
    var id: String = "",
    var name: String = "",
    var quantity: Int = 0,
    var single_serving_quantity: Int? = null,
    var sale_price: Long = 0,
)
