/*
 * Pairs a taken_type string with a value string, and is java.io.Serializable.
 */
package com.fensaren.data.checkout.model

import java.io.Serializable

data class CalculateMethod(
    var taken_type :String = "",
    var value:String = "",
): Serializable
