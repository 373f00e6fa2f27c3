/*
 * Serializable selected extra: id, name and a price stored as Long.
 */
package com.fensaren.talmero.order.model

import java.io.Serializable

data class SelectedExtra(
    val id: String,
    val name: String,
    val price: Long,
): Serializable
