/*
 * Holds a mutable id and value pair with an optional image list; the strings default to empty and
 * the list defaults to null.
 */
package com.fensaren.data.order.model.detail

data class Values(
    var id :String = "",
    var value :String = "",
    var imgs : List<String>? = null,
)
