/*
 * One shop as the v3 shop detail query returns it and as it is cached under the "shop" key. Only
 * the fields the app reads are mapped; distributor_id feeds the upgrade popup check.
 */
package com.fensaren.data.shop.model

import com.google.gson.annotations.SerializedName

data class ShopModelItem(
    val shop_id: String?,
    val supplier_id: String? = null,
    val name: String? = null,
    val country: String? = null,
    val currency: String? = null,
    val store_code: String? = null,
    @SerializedName("distributor_id")
    val distributorId: String? = null,
)
