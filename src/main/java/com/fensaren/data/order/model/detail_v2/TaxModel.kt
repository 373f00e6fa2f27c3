/*
 * Serializable tax line whose equality and hash depend only on name and rate, so amounts are
 * ignored.
 */
package com.fensaren.data.order.model.detail_v2

import java.io.Serializable

data class TaxModel(
    val amount: Long?,
    val exempt_amount: Long? = null,
    val is_discounted: Boolean?,
    val payable_amount: Long?,//实际缴税总额
    val name: String?,
    val rate: String?,
)  : Serializable{
    override fun equals(other: Any?): Boolean {
        var res = false
        if (other is TaxModel){
            // Two taxes with equal name and rate match even when their amounts differ.
            if (name == other.name && rate == other.rate) res = true
        }
        return res
    }

    /**
     * A null or empty rate renders as 0, e.g. VAT(0%).
     */
    fun getNameWithRate() = "$name(${if (rate.isNullOrEmpty()) "0" else rate}%)"

    override fun hashCode(): Int {
        // Uses the same two fields as equals, and a null field hashes to 0.
        return name.hashCode() + rate.hashCode()
    }
}
