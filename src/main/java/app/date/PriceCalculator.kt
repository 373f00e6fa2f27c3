/*
 * Turns a fixed amount or a percentage of an order total into a stored amount. calculateAmount
 * chooses by takenType and sends the ratio types to roundedPrice. roundedPrice converts the total
 * to major units with CurrencyFormatter.scaleFactor and applies the percentage. It then scales the
 * result to the chosen rounding step, rounds it with applyRounding and scales it back. An unknown
 * type or unit yields 0.
 */
package app.date

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 金额计算工具：按取整方式、取整粒度将比例转换为实际金额。
 */
object PriceCalculator {

    private const val TAKEN_TYPE_FILL = "order_amount_ratio_ceil"
    private const val TAKEN_TYPE_CUT = "order_amount_ratio_floor"
    private const val TAKEN_TYPE_ROUND_MAP = "order_amount_ratio_round"
    private const val ROUND_UNIT_DEFAULT = "units"
    private const val ROUND_UNIT_PERCENTILE = "percentile"
    private const val ROUND_UNIT_TENTHS = "tenths"
    private const val ROUND_UNIT_TENS = "tens"
    private const val ROUND_UNIT_FIVE_THOUSANDTHS = "five_thousandths"
    private const val ROUND_UNIT_HUNDREDS = "hundreds"
    private const val ROUND_UNIT_FIVE_PERCENT = "five_percent"
    private const val ROUND_UNIT_FIVE_HUNDRED = "five_hundred"
    private const val ROUND_UNIT_THOUSANDS = "thousands"

    /**
     * value is a percentage read through Float. With scale 100, a total of 12345 and value "10"
     * give a product of 12.345, rounded with ceil/floor as follows: percentile gives 1235/1234,
     * units 1300/1200, tens 2000/1000 and five_percent 1235/1230. longValueExact throws if a
     * fraction is left or the result overflows Long.
     */
    fun roundedPrice(takenType: String, roundUnit: String, value: String, totalPrice: Long): Long {
        val p = value.toFloat()
        val scale = CurrencyFormatter.scaleFactor
        // Exact BigDecimal division with no MathContext; it terminates because scale is a power of
        // ten.
        val scaledPrice = BigDecimal.valueOf(totalPrice).divide(scale)
        val percentage = BigDecimal(p.toString()).divide(BigDecimal.valueOf(100))
        val product = scaledPrice.multiply(percentage)
        when (roundUnit) {
            ROUND_UNIT_PERCENTILE -> {
                val tmp1 = product.multiply(scale)
                val tmp2 = applyRounding(takenType, tmp1)
                return tmp2.longValueExact()
            }
            ROUND_UNIT_DEFAULT -> {
                val tmp1 = applyRounding(takenType, product)
                val tmp2 = tmp1.multiply(scale)
                return tmp2.longValueExact()
            }
            ROUND_UNIT_TENS -> {
                val tmp1 = product.divide(BigDecimal.valueOf(10))
                val tmp2 = applyRounding(takenType, tmp1)
                val tmp3 = tmp2.multiply(scale)
                val tmp4 = tmp3.multiply(BigDecimal.valueOf(10))
                return tmp4.longValueExact()
            }
            ROUND_UNIT_TENTHS -> {
                val tmp1 = product.multiply(BigDecimal.valueOf(10))
                val tmp2 = applyRounding(takenType, tmp1)
                val tmp3 = tmp2.divide(BigDecimal.valueOf(10))
                val tmp4 = tmp3.multiply(scale)
                return tmp4.longValueExact()
            }
            ROUND_UNIT_HUNDREDS -> {
                val tmp1 = product.divide(BigDecimal.valueOf(100))
                val tmp2 = applyRounding(takenType, tmp1)
                val tmp3 = tmp2.multiply(scale)
                val tmp4 = tmp3.multiply(BigDecimal.valueOf(100))
                return tmp4.longValueExact()
            }
            ROUND_UNIT_FIVE_PERCENT -> {
                val tmp1 = product.divide(BigDecimal(0.05.toString()))
                val tmp2 = applyRounding(takenType, tmp1)
                val tmp3 = tmp2.multiply(BigDecimal(0.05.toString()))
                val tmp4 = tmp3.multiply(scale)
                return tmp4.longValueExact()
            }
            ROUND_UNIT_FIVE_THOUSANDTHS -> {
                val tmp1 = product.divide(BigDecimal(0.005.toString()))
                val tmp2 = applyRounding(takenType, tmp1)
                val tmp3 = tmp2.multiply(BigDecimal(0.005.toString()))
                val tmp4 = tmp3.multiply(scale)
                // A 0.005 step can fall between stored units (12.345 × 100 = 1234.5), so the
                // scaled value is rounded once more before longValueExact.
                return applyRounding(takenType, tmp4).longValueExact()
            }
            ROUND_UNIT_FIVE_HUNDRED -> {
                var tmp1 = product.divide(500.toBigDecimal())
                tmp1 = applyRounding(takenType, tmp1)
                // A positive product that rounds to zero is raised to one step, so any positive
                // ratio gives at least 500 major units. Both values have scale 0 here, so
                // BigDecimal equality works.
                if (product > BigDecimal(0) && tmp1 == BigDecimal(0)) {
                    tmp1 = 1.toBigDecimal()
                }
                var tmp2 = tmp1.multiply(scale)
                tmp2 = tmp2.multiply(500.toBigDecimal())
                return tmp2.longValueExact()
            }
            ROUND_UNIT_THOUSANDS -> {
                var tmp1 = product.divide(1000.toBigDecimal())
                tmp1 = applyRounding(takenType, tmp1)
                var tmp2 = tmp1.multiply(scale)
                tmp2 = tmp2.multiply(1000.toBigDecimal())
                return tmp2.longValueExact()
            }
            else -> {
                return 0
            }
        }
    }

    /**
     * CEILING rounds toward positive infinity but DOWN rounds toward zero, so for negative amounts
     * the two are not mirror images. An unknown takenType returns 0 instead of rounding.
     */
    fun applyRounding(takenType: String, amount: BigDecimal): BigDecimal {
        val roundingMode = when (takenType) {
            TAKEN_TYPE_FILL -> RoundingMode.CEILING
            TAKEN_TYPE_CUT -> RoundingMode.DOWN
            TAKEN_TYPE_ROUND_MAP -> RoundingMode.HALF_UP
            else -> return BigDecimal.valueOf(0)
        }
        return amount.setScale(0, roundingMode)
    }

    /**
     * fixed_amount returns value unchanged as a stored amount and ignores roundUnit and
     * totalPrice; a non-integer value throws NumberFormatException.
     */
    fun calculateAmount(takenType: String, roundUnit: String, value: String, totalPrice: Long): Long {
        when (takenType) {
            "fixed_amount" -> return value.toLong()
            "order_amount_ratio_ceil", "order_amount_ratio_round", "order_amount_ratio_floor" -> {
                return roundedPrice(takenType, roundUnit, value, totalPrice)
            }
            else -> return 0
        }
    }
}
