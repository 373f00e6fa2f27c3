/*
 * Holds one order's data in a single data class. Most properties are read-only, while
 * delivery_platform, unpaid_amount, tips, last_checkout_shift_staff and pay_channels can be
 * reassigned after construction. Defaults let callers leave out the optional fields.
 */
package com.fensaren.data.order.model

/**
 * Equality, hashCode and copy cover every constructor property, including the reassignable ones.
 * So changing one of those fields changes how the instance compares and hashes.
 */
data class OrderItemModel(

    val update_at: Long,

    val create_at: Long,

    val currency: String,

    val duration: Long,
    var delivery_platform: String = "",
    val is_table_order: Boolean,

    val is_exists_bill: Boolean,

    val is_urge: Boolean,

    val order_id: String,

    val order_type: String,

    val sub_order_id: String = "",

    val payment_method: String,

    val pay_time: Long,

    val pick_up_code: String? = "",

    val shop_id: String,

    val status: String,

    val table_num: String? = "",

    val table_id: String?,

    val total_price: Long,
    var unpaid_amount: Long? = 0,

    var tips: OrderItemTipsModel? = null, // 账单小费明细信息

    var last_checkout_shift_staff: String? = null, // 最后一次关班的员工

    var pay_channels: List<String>? = null,

    val origin: String? = null,

    val bar_tab_name: String? = null
)
