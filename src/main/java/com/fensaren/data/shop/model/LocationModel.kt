/*
 * Groups six nullable address text fields, any of which may be missing.
 */
package com.fensaren.data.shop.model

data class LocationModel(
    val city: String?,
    val country: String?,
    val detail: String?,
    val district: String?,
    val postcode: String?,
    val state: String?
)
