/*
 * Lists how an order may be split: none, AA or seat.
 */
package com.fensaren.zenritra.checkout.model

enum class SplitOrderType {
    none,
    AA,
    seat
}
