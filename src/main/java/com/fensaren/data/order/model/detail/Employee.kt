package com.fensaren.data.order.model.detail

/**
 * The employee an order or a table is assigned to, with the note left on it.
 */
data class Employee(
    val user_id: String? = "",
    val name: String? = "",
    val remark: String? = ""
)
