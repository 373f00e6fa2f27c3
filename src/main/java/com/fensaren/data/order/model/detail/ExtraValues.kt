package com.fensaren.data.order.model.detail

import java.io.Serializable

/**
 * One attribute or add-on group of a dish with the values chosen in it, each with its price.
 */
data class ExtraValues(
    val id: String? = "",
    val name: String? = "",
    val values: List<Value>? = null
) : Serializable
