/*
 * Pairs an optional amount with a name; both default to null.
 */
package com.fensaren.data.checkout.model

data class SaveBillAdditionalCostModel(
    val amount: Long? = null,
    val name: String? = null,
)
