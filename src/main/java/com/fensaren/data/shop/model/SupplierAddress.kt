/*
 * Holds an address whose address_line is a nullable list of nullable strings, plus city, state,
 * postcode and country.
 */
package com.fensaren.data.shop.model

data class SupplierAddress(
        val address_line: List<String?>?,
        val city: String?,
        val country: String?,
        val postcode: String?,
        val state: String?
)
