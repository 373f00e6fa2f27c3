/*
 * Mutable holder for a tip's type, value and amount; defaults allow a no-argument construction.
 */
package com.fensaren.data.checkout.model

data class SaveTipsInfoModel(
    var tips_type: String = "",
    var tips_value: String = "",
    var tips_amount: Long = 0
)
