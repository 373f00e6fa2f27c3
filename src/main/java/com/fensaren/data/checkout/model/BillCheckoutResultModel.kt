/*
 * Carries the result of a bill checkout as parsed by Gson. Three flags and ids take camelCase
 * names through SerializedName, while the other fields keep their snake_case JSON keys as property
 * names.
 */
package com.fensaren.data.checkout.model

import com.google.gson.annotations.SerializedName

data class BillCheckoutResultModel (
    val error_dishes_items: List<ErrorDishesItemsModel>? = listOf(),
    @SerializedName("is_order_closed")
    val isOrderClose: Boolean = false,
    @SerializedName("is_bill_closed")
    val isBillClose: Boolean = false,
    @SerializedName("checkout_record_id")
    val checkoutRecordId: String = "",
    val backend_receive_amount: Long? = 0,
    var reward_points: Int = 0,
    val current_point:Int = 0
)
