/*
 * Holds a single id and name pair, both defaulting to empty strings.
 */
package com.fensaren.data.checkout.model

data class CategoryList(
    var id: String = "",
    var name: String = ""
)
