/*
 * It holds three mutable strings that each default to empty, so CallMethod() can be built without
 * arguments.
 */
package com.fensaren.data.order.model

data class CallMethod(
    var taken_type : String = "",
    var value : String = "",
    var round_unit: String = ""
)
