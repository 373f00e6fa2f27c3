/*
 * Counts failed PIN login attempts and holds the freeze expiry in milliseconds.
 */
package com.fensaren.data.shop.model

data class PinLoginErrorTimesModel(
    var errorTimes: Int = 0,
    var freezeTimeExpiredMillis: Long = 0L
)
