/*
 * Computes an adjustment amount in minor currency units from an order amount. It is either a fixed
 * value or a percentage of the amount, rounded to a chosen unit. calculateDiscount picks the mode.
 * calculateRoundedAmount converts the amount to major units with the PriceFormatter scale factor,
 * applies the percentage, and scales the value to the rounding unit. applyRatioRounding then
 * rounds it to an integer, and the result is scaled back to minor units as an exact Long.
 */
package app.common.util

import com.fensaren.project_common.utils.PriceFormatter
import java.math.BigDecimal

object AmountRounding {

    /**
     * 根据取整方式(takenType, roundUnit, value)自动选择合适的 calcDiscount 逻辑。
     */
    fun calculateDiscount(
        takenType: String,
        roundUnit: String,
        value: String,
        amount: Long
    ): Long {
        // "fixed_amount" parses value as a Long in minor units, so a decimal or non-numeric value
        // throws NumberFormatException. An unrecognised takenType yields 0.
        return when (takenType) {
            "fixed_amount" -> value.toLong() // 直接取固定金额

            "order_amount_ratio_floor",
            "order_amount_ratio_round",
            "order_amount_ratio_ceil" -> calculateRoundedAmount(takenType, roundUnit, value, amount)

            else -> 0L
        }
    }

    /**
     * 基于比率的舍入逻辑。
     *
     * 本函数根据输入的 takenType 和舍入单位（roundUnit），
     * 对输入金额（amount）进行比率计算后的取整处理。最终返回精确的 Long 金额。
     *
     * @param takenType 舍入方式，例如：
     * - "order_amount_ratio_ceil": 比率取整（向上取整）
     * - "order_amount_ratio_floor": 比率舍去（向下取整）
     * - "order_amount_ratio_round": 比率四舍五入
     * @param roundUnit 舍入单位："five_percent"、"five_thousandths"、"percentile"、"tenths"、"units"、
     * "tens"、"hundreds"、"five_hundred"、"thousands"，其他单位返回 0。
     * @param value 计价比率，精度为百分比，即 "5%" 请传 "5"。
     * @param amount 输入金额，单位为货币的最小单位，以 Long 类型传递，支持精确计算。
     * @return 计算后的金额，单位仍为与输入金额一致的最小货币单位。
     *
     * @throws ArithmeticException 当计算过程中发生精度损失或异常时抛出。
     */
    fun calculateRoundedAmount(
        takenType: String,
        roundUnit: String,
        value: String,
        amount: Long
    ): Long {
        val ratio = value.toFloat()
        val bdScale = PriceFormatter.scaleFactorAsBigDecimal
        // BigDecimal.divide without a MathContext throws ArithmeticException when the exact
        // quotient does not terminate. Dividing by 100, 10, 500, 1000, 0.005 or 0.05 always
        // terminates, so only this division by the scale factor depends on its value.
        val bdAmount = BigDecimal.valueOf(amount).divide(bdScale)
        val bdRatio = BigDecimal(ratio.toString())

        // Worked example for "tens" with a scale factor of 100: amount 12345 becomes 123.45. A
        // ratio of 10 gives a base of 12.345, and dividing by 10 gives 1.2345. Floor rounding
        // yields 1, and 1 × 100 × 10 = 1000 minor units. Ceil yields 2, giving 2000. An unknown
        // roundUnit returns 0.
        return when (roundUnit) {
            "five_hundred" -> {
                val base = bdAmount.multiply(bdRatio.divide(BigDecimal.valueOf(100L)))
                // This is the only branch with a minimum: a positive base that rounds to zero
                // counts as one step, so the result is 500 major units. setScale(0) gives scale 0,
                // so comparing with BigDecimal.ZERO through equals matches.
                val r = applyRatioRounding(takenType, base.divide(BigDecimal.valueOf(500L)))
                    .let { if (base > BigDecimal.ZERO && it == BigDecimal.ZERO) BigDecimal.ONE else it }
                    .multiply(bdScale)
                    .multiply(BigDecimal.valueOf(500L))
                // longValueExact throws ArithmeticException if the scaled result still has a
                // fractional part or exceeds the Long range.
                r.longValueExact()
            }

            "thousands" -> {
                val base = bdAmount.multiply(bdRatio.divide(BigDecimal.valueOf(100L)))
                val r = applyRatioRounding(takenType, base.divide(BigDecimal.valueOf(1000L)))
                    .multiply(bdScale)
                    .multiply(BigDecimal.valueOf(1000L))
                r.longValueExact()
            }

            "tens" -> {
                val base = bdAmount.multiply(bdRatio.divide(BigDecimal.valueOf(100L)))
                val r = applyRatioRounding(takenType, base.divide(BigDecimal.valueOf(10L)))
                    .multiply(bdScale)
                    .multiply(BigDecimal.valueOf(10L))
                r.longValueExact()
            }

            "hundreds" -> {
                val base = bdAmount.multiply(bdRatio.divide(BigDecimal.valueOf(100L)))
                val r = applyRatioRounding(takenType, base.divide(BigDecimal.valueOf(100L)))
                    .multiply(bdScale)
                    .multiply(BigDecimal.valueOf(100L))
                r.longValueExact()
            }

            "units" -> {
                val base = bdAmount.multiply(bdRatio.divide(BigDecimal.valueOf(100L)))
                // Rounds to whole major units, e.g. a base of 3.6 with round gives 4, which is 400
                // minor units when the scale is 100.
                applyRatioRounding(takenType, base).multiply(bdScale).longValueExact()
            }

            "tenths" -> {
                val base = bdAmount.multiply(bdRatio.divide(BigDecimal.valueOf(100L)))
                // Rounds to one decimal of a major unit. With a scale of 100, a base of 1.234
                // becomes 12.34, rounds to 12, divides back to 1.2 and returns 120.
                val r = applyRatioRounding(takenType, base.multiply(BigDecimal.valueOf(10L)))
                    .divide(BigDecimal.valueOf(10L))
                    .multiply(bdScale)
                r.longValueExact()
            }

            "percentile" -> {
                val base = bdAmount.multiply(bdRatio.divide(BigDecimal.valueOf(100L)))
                // Rounding happens after scaling, so the step is a single minor unit.
                applyRatioRounding(takenType, base.multiply(bdScale)).longValueExact()
            }

            "five_thousandths" -> {
                val base = bdAmount.multiply(bdRatio.divide(BigDecimal.valueOf(100L)))
                // Divides by the step, rounds to an integer count of steps, then multiplies the
                // step back, giving the nearest multiple of 0.005 major units in the chosen
                // direction.
                val r = applyRatioRounding(takenType, base.divide(BigDecimal(0.005.toString())))
                    .multiply(BigDecimal(0.005.toString()))
                    .multiply(bdScale)
                applyRatioRounding(takenType, r).longValueExact()
            }

            "five_percent" -> {
                val base = bdAmount.multiply(bdRatio.divide(BigDecimal.valueOf(100L)))
                // Same step method with 0.05. With a scale of 100 and ceil, a base of 1.237
                // becomes 24.74 steps, rounds up to 25 steps, which is 1.25 and returns 125.
                val r = applyRatioRounding(takenType, base.divide(BigDecimal(0.05.toString())))
                    .multiply(BigDecimal(0.05.toString()))
                    .multiply(bdScale)
                r.longValueExact()
            }

            else -> 0L
        }
    }

    /**
     * 根据指定 takenType 执行比率化后的金额处理。
     *
     * @param takenType 舍入类型：
     * - "order_amount_ratio_ceil": 向上取整（ROUND_CEILING）
     * - "order_amount_ratio_floor": 向下取整（ROUND_DOWN）
     * - "order_amount_ratio_round": 四舍五入（ROUND_HALF_UP）
     * - 默认返回 0
     * @param amount 金额（BigDecimal 类型，保证精度）
     * @return 处理后的金额，类型为 BigDecimal
     */
    fun applyRatioRounding(takenType: String, amount: BigDecimal): BigDecimal {
        // ROUND_CEILING moves toward positive infinity. ROUND_DOWN truncates toward zero, so -1.5
        // becomes -1. Any other type returns 0, which makes every rounding branch above produce 0.
        return when (takenType) {
            "order_amount_ratio_ceil" -> amount.setScale(
                0,
                BigDecimal.ROUND_CEILING
            ) // 向上取整

            "order_amount_ratio_floor" -> amount.setScale(
                0,
                BigDecimal.ROUND_DOWN
            ) // 向下取整

            "order_amount_ratio_round" -> amount.setScale(
                0,
                BigDecimal.ROUND_HALF_UP
            ) // 四舍五入

            else -> BigDecimal.ZERO // 默认返回 0
        }
    }
}
