/*
 * Holds a nullable item record that implements Serializable, so it can pass through Java object
 * streams.
 */
package com.fensaren.data.order.model.detail

import java.io.Serializable

data class Value(
    val currency: String?,
    val id: String?,
    val name: String?,
    val quantity: Int?,
    val sale_price: Long?
) : Serializable
