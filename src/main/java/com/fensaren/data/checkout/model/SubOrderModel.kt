/*
 * Gson-mapped record of a sub-order within a parent order, holding table, status, optional fare
 * and third-party data, and its dish items.
 */
package com.fensaren.data.checkout.model

import com.fensaren.data.order.model.detail_v2.ThirdParty
import com.google.gson.annotations.SerializedName

data class SubOrderModel(
    @SerializedName("create_at")
    var createAt: Long = 0,
    var id: String = "",
    var order_by: String? = "",
    var origin: String = "",
    var is_table_order: Boolean = false,
    var parent_order_id: String = "",
    var pick_up_code: String? = "",
    var remark: String? = "",
    var shop_id: String = "",
    var status: String = "",
    var table_num: String = "",
    var is_urge: Boolean = false,
    var type: String = "",
    var third_party: ThirdParty? = null,
    var fare: SubOrderFare? = null,
    @SerializedName("dishes_item_info")
    var dishesItems: DishesItemInfo = DishesItemInfo()
)
