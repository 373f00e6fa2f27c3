/*
 * Plain data holder for one extra option's price, currency and quantities.
 */
package com.fensaren.data.delivery.common.model

data class ExtraOptionValues(
    val id: String,
    val name: String,
    val custom_code: String,
    val currency: String,
    val price: Long,
    val quantity: Int,
    var single_serving_quantity: Int? = null
)
