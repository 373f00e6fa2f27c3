/*
 * Holds one dish discount amount, flagged as tax-free or taxed.
 */
package com.fensaren.data.checkout.fee.model

class DishDiscountDetailListItemModel(
    val id: String,
    val amount: Long,
    val isTaxFree: Boolean,
    val specialDiscountName: String? = null)
