/*
 * Serializable selected SKU: id, name and price stored as Long.
 */
package com.fensaren.talmero.order.model

import java.io.Serializable

data class SelectedSku(
    val id: String,
    val name: String,
    val price: Long
): Serializable
