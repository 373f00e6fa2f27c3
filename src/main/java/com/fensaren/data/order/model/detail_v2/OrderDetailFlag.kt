/*
 * Holds an order's yes/no status flags. Each defaults to false, so a missing value reads as unset.
 */
package com.fensaren.data.order.model.detail_v2

data class OrderDetailFlag(
    var is_commented: Boolean = false,
    var is_paid: Boolean = false,
    var is_split_checkout: Boolean = false,
    var is_table_order: Boolean = false,
    var is_urge: Boolean = false,
    var is_ongoing_mix_paid: Boolean = false,
    var enable_refund: Boolean = false
)
