/*
 * Holds one computed tax line: amount as Long and BigDecimal, plus a card tax amount.
 */
package com.fensaren.data.checkout.fee.model

import java.math.BigDecimal

/**
 * 计算完税额后的固定费用项
 *
 */
data class CalcTaxModel constructor(
    val taxName: String = "",
    val taxRate: Double = 0.0,
    var taxAmount: Long = 0,
    var taxAmountBigDecimal: BigDecimal = BigDecimal("0.0"),
    var cardTaxAmount: Long = 0
    ) {

    // 仅按税名和税率判断相等
    override fun equals(other: Any?): Boolean {
        // Amounts are ignored, so a set keeps one entry per name and rate.
        return other is CalcTaxModel && taxName == other.taxName && taxRate == other.taxRate
    }

    override fun hashCode(): Int {
        return taxName.hashCode() + taxRate.hashCode()
    }
}
