/*
 * Holds one sub-order of a parent order with every field nullable, so callers must handle missing
 * items, fare, status and type.
 */
package com.fensaren.data.order.model.detail

import com.fensaren.data.order.model.detail_v2.SubOrderFare
import com.fensaren.data.order.model.detail_v2.ThirdParty

data class PhoneSubOrderDetailModel(
    val create_at: Long?,
    val dishes_item_info: DishesItemInfo?,
    val fare: SubOrderFare?,
    val id: String?,
    val is_table_order: Boolean?,
    val order_by: String?,
    val origin: String?,
    val parent_order_id: String?,
    val pick_up_code: String?,
    val remark: String?,
    val shop_id: String?,
    val status: String?,
    val table_num: String?,
    val third_party: ThirdParty?,
    val type: String?
)
