/*
 * Builds localized labels for checkout fees and service fees from a cost or fee name, a rate and
 * tax flags, using string resources and CurrencyFormatter. Each function stands alone, keeps no
 * state and only returns a String, so they can be called in any order.
 */
package app.checkout.fee

import app.date.CurrencyFormatter
import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.order.model.detail_v2.CalculateMethod
import com.fensaren.data.order.model.detail_v2.getRate
import com.fensaren.data.shop.model.PaymentServiceFeeModel
import com.fensaren.module_data.R

/**
 * 格式化带税率的费用名称
 */
fun formatCostWithRate(costName: String, rate: Double): String {
    // A rate of zero or below gives costName alone, with no parentheses, so a fee with no
    // percentage never shows "(0%)".
    return if (rate > 0) {
        "${costName}(${CurrencyFormatter.formatHideTailZero(rate)}%)"
    } else {
        costName
    }
}

/**
 * 构建成本标签
 */
fun buildCostLabel(
    isFeeV2: Boolean,
    isTaxable: Boolean,
    rate: String,
    taxName: String,
    costName: String,
    calMethod: CalculateMethod? = null,
): String {
    // Only V1 taxable costs use the combined tax string. In every other case the rate and taxName
    // parameters are ignored, and the rate comes from calMethod.
    return if (!isFeeV2 && isTaxable) {
        // V1 作为税费展示（含税）
        StringUtils.getString(
            R.string.common_additional_costs_and_tax,
            costName, rate, taxName
        )
    } else {
        // V2 或非税费（独立展示）
        val methodRate = calMethod?.getRate()
        // When calMethod is null, or getRate yields null, nothing is appended and the label is
        // just costName.
        costName + (methodRate ?: "")
    }
}

/**
 * 获取服务费用
 */
fun formatServiceFeeNoTax(rate: Double): String {
    // Unlike formatCostWithRate, the rate is always appended in parentheses, even when it is zero
    // or negative.
    return "${StringUtils.getString(R.string.common_service_fee_no_tax)}(${CurrencyFormatter.formatHideTailZero(rate)}%)"
}

/**
 * 获取服务费用
 */
fun formatServiceFee(
    isTaxable: Boolean,
    rate: String,
    name: String,
    serviceFee: PaymentServiceFeeModel? = null,
): String {
    return if (isTaxable) {
        // The ratio wording is chosen only when serviceFee is non-null and its taken_type is
        // exactly "order_amount_ratio". That comparison also smart-casts serviceFee to non-null,
        // so serviceFee.value can be read directly.
        if (serviceFee?.taken_type == "order_amount_ratio") {
            StringUtils.getString(
                R.string.common_service_fee_with_ratio,
                rate, name, serviceFee.value
            )
        } else {
            StringUtils.getString(R.string.common_service_fee, rate, name)
        }
    } else {
        // In this non-taxable branch the rate and name arguments are not used, and only
        // serviceFee.value can reach the text.
        if (serviceFee?.taken_type == "order_amount_ratio") {
            StringUtils.getString(
                R.string.common_service_fee_no_tax_with_radio,
                serviceFee.value
            )
        } else {
            StringUtils.getString(R.string.common_service_fee_no_tax)
        }
    }
}
