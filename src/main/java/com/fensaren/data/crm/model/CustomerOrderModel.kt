/*
 * Holds one customer order's details; every field is nullable and defaults to null, so callers can
 * supply any subset.
 */
package com.fensaren.data.crm.model

data class CustomerOrderModel(
    val food_quantity: Int? = null,
    val order_amount: Long? = null,
    val order_id: String? = null,
    val store_name: String? = null,
    val visit_date: Long? = null,
    val order_type: String? = null,
)
