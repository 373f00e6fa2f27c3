/*
 * Holds one tax line; nameWithRate formats it as name(rate%).
 */
package com.fensaren.data.report.model

data class TaxDetailsTaxModel(
    val amount: Long?,
    val name: String?,
    val rate: String?
){

    val nameWithRate: String
        get() {
            // A null or empty rate becomes 0, giving name(0%).
            val r = rate?.let{rate->
                if(rate== "") "0" else rate.toString()
            } ?: "0"
            return "$name($r%)"
        }
}
