/*
 * Gson target for a JSON body whose "shop_list" array fills a mutable list of AuthMerchantModel
 * entries.
 */
package com.fensaren.export_delivery.model

import com.google.gson.annotations.SerializedName

data class AuthMerchantListModel(
    @SerializedName("shop_list")
    var merchantList: MutableList<AuthMerchantModel>
)
