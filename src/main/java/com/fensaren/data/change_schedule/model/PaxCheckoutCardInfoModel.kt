/*
 * Mutable amount and name pair for a card checkout, defaulting to zero and an empty string.
 */
package com.fensaren.data.change_schedule.model

data class PaxCheckoutCardInfoModel(
    var amount : Long = 0,
    var name : String = ""
)
