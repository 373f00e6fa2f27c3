/*
 * Describes one tax on dishes: name, rate text, a discount flag and exempt and payable amounts,
 * every field nullable.
 */
package com.fensaren.data.order.model.confirm

data class DishesTaxesItemModel(
    val name: String?,
    val rate: String?,
    val is_discounted: Boolean?,
    val exempt_amount: Long?,
    val payable_amount: Long?
) {
}
