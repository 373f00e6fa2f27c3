/*
 * Holds an id-value pair with an optional image list; strings default to empty.
 */
package com.fensaren.data.order.model

data class Values(
    var id: String = "",
    var value: String = "",
    var imgs: List<String>? = null
)
