/*
 * Holds an option group: an id, a name and its list of Values.
 */
package com.fensaren.data.order.model

data class ExtraOptions(
    var id: String = "",
    var name: String = "",
    var values: List<Values> = emptyList()
)
