/*
 * Nullable flags for auto-locking and for locking after checkout, ordering dishes, cancelling
 * orders or refunds.
 */
package com.fensaren.data.shop.model

data class AutoLockScreenSetting(
    val is_auto_lock: Boolean?,
    val after_checkout: Boolean?,
    val after_order_dishes: Boolean?,
    val after_cancel_order: Boolean?,
    val after_refund: Boolean?,
)
