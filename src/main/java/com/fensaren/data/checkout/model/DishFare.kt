/*
 * Holds one dish's fare amounts, mostly as Long values, and gives every field a default so the
 * class can be built without arguments.
 */
package com.fensaren.data.checkout.model

import com.fensaren.data.order.model.detail_v2.TaxModel

data class DishFare(
    var extra_needing_total:String = "",

    var origin_total:Long = 0,

    var price:Long = 0,

    var sub_total:Long = 0,

    var currency:String = "",

    var special_discount_total:Long = 0,

    var taxes:List<TaxModel>? = null,

    val weight_sale_price: Long? = null,

    var tax: TaxModel? = null
)
