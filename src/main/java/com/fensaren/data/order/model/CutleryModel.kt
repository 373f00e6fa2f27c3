package com.fensaren.data.order.model

/**
 * Whether the customer of an online order asked for cutlery.
 */
data class CutleryModel(
    val is_need: Boolean? = null
)
