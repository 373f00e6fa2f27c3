/*
 * Describes one saved bill with its dishes, additional costs, fees, seat and edit time. The JSON
 * key "sort" is read into bill_index, and every field is nullable.
 */
package com.fensaren.data.checkout.model

import com.google.gson.annotations.SerializedName

data class BillListItemModel(
    val bill_id: String? = "",
    @SerializedName("sort")
    val bill_index: Long? = 0,
    val additional_cost_list: List<SaveBillAdditionalCostModel>? = null,
    val dishes_item_list: List<SaveBillDishesItemModel>? = null,
    val package_fee: Long? = null,
    val seat_number: String? = null,
    val fee_save_info: FeeSaveInfoModel? = null,
    val edit_at: Long? = null
)
