/*
 * Holds nullable yes/no order states; a null value is distinct from false, so check for null
 * separately.
 */
package com.fensaren.data.order.model.detail

data class Flag(
    val is_commented: Boolean?,
    val is_paid: Boolean?,
    val is_split_checkout: Boolean?,
    val is_table_order: Boolean?,
    val is_urge: Boolean?
)
