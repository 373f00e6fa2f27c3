/*
 * Holds one customer's contact and address data as a Serializable value, with every field nullable
 * and text fields defaulting to empty strings.
 */
package com.fensaren.data.crm.model

import java.io.Serializable

/**
 * Only name and mobile are fixed at construction; the other fields can be reassigned, and
 * post_code and postcode are stored independently.
 */
data class CustomerLocation(
    val name: String? = "",
    val mobile: String? = "",
    var coordinate: CustomerCoordinate? = null,
    var street: String? = "",
    var city: String? = "",
    var state: String? = "",
    var post_code: String? = "",
    var postcode: String? = "",
    var detail: String? = "",
    var district: String? = "",
    var site: String? = "",
    var notes: String? = "",
    var country: String? = ""
) : Serializable
