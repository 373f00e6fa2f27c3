/*
 * Serializable tax entry whose name can be shown together with its percent rate.
 */
package com.fensaren.data.checkout.model

import java.io.Serializable

data class TaxModel(
    val amount: Long?,
    val payable_amount: Long?,
    val name: String?,
    val rate: String?,
    val is_discounted: Boolean?
) : Serializable {

    fun getNameWithRate(): String {
        // A null or empty rate prints as 0, so a rate of "" gives name(0%).
        return "${name}(${rate.takeIf { it.isNullOrEmpty().not() } ?: "0"}%)"
    }
}
