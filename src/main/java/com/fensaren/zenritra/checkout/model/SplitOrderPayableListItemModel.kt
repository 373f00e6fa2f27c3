/*
 * One payable row of a split order; seat number and checkout id may be absent.
 */
package com.fensaren.zenritra.checkout.model

data class SplitOrderPayableListItemModel(
    val amount: Long,
    val isPaid: Boolean,
    val seatNumber: String? = null,
    val index: Int = 0,
    val checkoutId: String?=null
)
