/*
 * Describes one named charge with an amount, enum key and flags, and is Serializable for Java
 * serialization.
 */
package com.fensaren.data.checkout.model

import java.io.Serializable

data class AdditionalChargeModel(
    var amount: Long = 0,
    var name: String = "",
    var enum: String = "",
    var deleteDisable: Boolean = false,
    var subCharge: String = ""
) : Serializable
