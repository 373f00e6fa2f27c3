/*
 * Holds one product inside a dish combo, with Gson reading its extra options from
 * extra_option_list.
 */
package com.fensaren.data.delivery.common.model

import com.google.gson.annotations.SerializedName

data class DeliveryDishComboProduct(
    var name: String = "",
    var quantity: Int = 0,
    @SerializedName("extra_option_list")
    val extraOptionList: List<ExtraOptionList>?,
)
