/*
 * Carries one dish entry for order creation: the ids, the quantity and two extra-parameter lists
 * are required, while the var fields default to false, null or an empty remark.
 */
package com.fensaren.data.order.model.confirm

data class OrderCreateDishModel(
        val extra_needing_list: List<ExtraParamsModel>,
        val extra_option_list: List<ExtraParamsModel>,
        val spu_id: String,
        val sku_id : String,
        val quantity: Int, 
        val item_id: String,
        var is_open_price : Boolean = false,
        var open_price: Long? = null,
        var remark : String? = "",
        var weight : Double? = null,
        var seat_number: String? = null,
        var is_takeaway:Boolean = false,
)
