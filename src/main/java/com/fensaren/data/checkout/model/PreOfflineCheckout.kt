/*
 * Data class carrying a checkout record id, an order-closed flag and reward points, each nullable.
 */
package com.fensaren.data.checkout.model

data class PreOfflineCheckout(
    val checkout_record_id: String?,
    val is_order_closed: Boolean?,
    val reward_points: Int?
)
