/*
 * Holds an order's yes/no status flags, all false unless set.
 */
package com.fensaren.data.checkout.model

data class OrderDetailFlag(
    var is_commented: Boolean = false,
    var is_paid: Boolean = false,
    var is_split_checkout: Boolean = false,
    var is_table_order: Boolean = false,
    var is_urge: Boolean = false,
)
