/*
 * Holds a split-checkout result read from JSON by Gson, whose keys match the field names or their
 * SerializedName values.
 */
package com.fensaren.data.checkout.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor and Gson keeps these
 * defaults for keys missing from the JSON.
 */
data class SplitCheckoutResultModel(
    val error_dishes_items: List<ErrorDishesItemsModel>? = emptyList(),
    @SerializedName("is_order_closed")
    val isOrderClose: Boolean = false,
    @SerializedName("checkout_record_id")
    val checkoutRecordId: String = "",
    val backend_receive_amount: Long? = 0,// 收银机收到的钱，单位(分)
    var reward_points: Int = 0
)
