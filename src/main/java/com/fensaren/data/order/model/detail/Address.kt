/*
 * Holds an address as a data class whose every field is nullable, so callers must null-check any
 * of them.
 */
package com.fensaren.data.order.model.detail

import com.fensaren.data.delivery.common.model.Coordinate

data class Address(
    val city: String?,
    val coordinate: Coordinate?,
    val country: String?,
    val detail: String?,
    val district: String?,
    val id: String?,
    val mobile: String?,
    val name: String?,
    val site: String?,
    val state: String?
)
