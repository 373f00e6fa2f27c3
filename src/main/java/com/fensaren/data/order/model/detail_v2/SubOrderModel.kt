/*
 * Gson-mapped holder for one sub-order inside an order detail, linked to its parent order through
 * parent_order_id and carrying status, table, pickup, fare and dish data. Every parameter has a
 * default, so Kotlin also generates a no-argument constructor.
 */
package com.fensaren.data.order.model.detail_v2

import com.google.gson.annotations.SerializedName

/**
 * Only create_at and dishes_item_info are renamed with SerializedName; every other property uses
 * its own name as the JSON key.
 */
data class SubOrderModel(
    @SerializedName("create_at")
    var createAt: Long = 0,
    var id: String = "",
    /**
     * 下单人
     * */
    var order_by: String? = "",
    var origin: String = "",
    var is_table_order: Boolean = false,
    var parent_order_id: String = "",
    var pick_up_code: String? = "",
    var remark: String? = "",
    var shop_id: String = "",
    /**
     * 子订单状态
     */
    var status: String = "",
    var table_num: String = "",
    var is_urge: Boolean = false,
    /**
     * 订单类型
     */
    var type: String = "",
    var third_party: ThirdParty? = null,
    var fare: SubOrderFare? = null,
    /**
     * 菜品
     */
    @SerializedName("dishes_item_info")
    var dishesItems: DishesItemInfo = DishesItemInfo(),
)
