package com.fensaren.data.order.model.detail_v2

import com.google.gson.annotations.SerializedName

/**
 * A product picked in a combo group, with its quantity and its own attributes and add-ons.
 */
data class DishComboProduct(
    var name: String = "",
    var quantity: Int = 0,
    @SerializedName("extra_needing_list")
    var extraNeedings: List<ExtraNeeding>? = null,
    @SerializedName("extra_option_list")
    var extraOptions: List<ExtraOptions>? = null
)
