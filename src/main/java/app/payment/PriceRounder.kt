/*
 * Computes how much of a price in cents is dropped or added when it is rounded to a chosen step,
 * returned as the price minus the rounded price. The rule string picks rounding to nearest, floor
 * or ceiling, and the unit string picks the step size. Floor normally gives a positive remainder,
 * ceil a negative one, and round either sign. An unmatched rule or unit, or a price of zero or
 * less, gives 0.
 */
package app.payment

import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToLong

object PriceRounder {

    // 计算抹零后的尾数删除金额
    // @param roundingRule: 抹零规则（round:四舍五入，floor:向下取整，ceil:向上取整）
    // @param roundingUnit: 抹零单位（units:个，tenths:角，percentile: 分，hundreds:百，thousands:千，tens:十，five_percent:五仙，five_thousandths:五仙，five_hundred:五百）
    // @param priceValue: 待抹零金额（单位：分）
    // @return 抹零金额，单位：分，默认0
    fun roundPrice(roundingRule: String?, roundingUnit: String?, priceValue: Long): Long {
        // Under round with units, 1234 gives 1234 - 1200 = 34, while 1260 rounds to 1300 and gives
        // -40.
        return when (roundingRule) {
            "round" -> {
                // A price of zero or below skips rounding and returns 0 under every rule.
                if (priceValue > 0L) {
                    when (roundingUnit) {
                        "units" -> {
                            // Each branch scales the cents down to the step, rounds with
                            // roundToLong (which takes .5 upward) and scales back. The steps are
                            // 100 cents for units, 10 for tenths, 1000 for tens, 10000 for
                            // hundreds and 100000 for thousands.
                            priceValue - (priceValue * 0.01).roundToLong() * 100
                        }

                        "tenths" -> {
                            priceValue - (priceValue * 0.10).roundToLong() * 10
                        }

                        "percentile" -> {
                            // Multiplying by 1.0 leaves a whole number of cents unchanged, so this
                            // branch returns 0.
                            priceValue - (priceValue * 1.0).roundToLong()
                        }

                        "tens" -> {
                            priceValue - (priceValue * 0.001).roundToLong() * 1000
                        }

                        "five_percent" -> {
                            // Dividing by 100 and then by 0.05 is the same as dividing by 5, so
                            // the step is 5 cents. For example, 1237 gives 247.4, which rounds to
                            // 247, so the price becomes 1235 and the result is 2.
                            priceValue - (priceValue / 100.0 / 0.05).roundToLong() * 5
                        }

                        "five_thousandths" -> {
                            // Dividing by 1000 and then by 0.005 is again a division by 5, so this
                            // unit also rounds to multiples of 5 cents.
                            priceValue - (priceValue / 1000.0 / 0.005).roundToLong() * 5
                        }

                        "five_hundred" -> {
                            // value counts whole units with the cents cut off. The leftover cents
                            // are added back below, so the result covers the full distance to the
                            // rounded figure.
                            val value = (priceValue * 0.01).toLong()
                            // value / 250 % 4 tells which quarter of the current thousand units
                            // value falls in. The first and third quarters round down to a
                            // multiple of 500 units, and the second and fourth round up.
                            priceValue % 100 + when (value / 250 % 4) {
                                1L -> {
                                    // The second quarter (250 to 499 within the thousand) rounds
                                    // up to 500. For example, 137500 cents gives value 1375, and
                                    // 375 * 100 - 50000 = -12500 plus 0 cents, so the price moves
                                    // to 150000.
                                    value % 1000 * 100 - 50000.toLong()
                                }
                                3L -> {
                                    // The fourth quarter (750 to 999) rounds up to the next
                                    // thousand units, hence subtracting 100000 cents.
                                    value % 1000 * 100 - 100000.toLong()
                                }
                                else -> {
                                    // In the first and third quarters the distance down to the
                                    // multiple of 500 equals value % 250. For example, 123400
                                    // gives value 1234 in quarter 0, so 234 * 100 = 23400 and the
                                    // price becomes 100000.
                                    value % 250 * 100
                                }
                            }
                        }

                        "thousands" -> {
                            // This step is 100000 cents: 12345678 times 0.00001 is 123.45678,
                            // which rounds to 123, so the price becomes 12300000 and the result is
                            // 45678.
                            priceValue - (priceValue * 0.00001).roundToLong() * 100000
                        }

                        "hundreds" -> {
                            priceValue - (priceValue * 0.0001).roundToLong() * 10000
                        }

                        else -> 0
                    }
                } else 0
            }

            "floor" -> {
                // Floor branches keep the largest multiple of the step that does not exceed the
                // price, so the result is the remainder cut off. Under floor with tens, 12345
                // becomes 12 * 1000 = 12000, giving 345.
                if (priceValue > 0L) {
                    // five_percent and five_thousandths divide with BigDecimal at 10 significant
                    // digits before taking the floor, and both come down to a 5-cent step.
                    // five_hundred here uses plain 50000-cent steps rather than the quarter test
                    // used under round.
                    when (roundingUnit) {
                        "units" -> {
                            (priceValue - (floor(priceValue * 0.01) * 100).toLong())
                        }

                        "tenths" -> {
                            (priceValue - (floor(priceValue * 0.1) * 10).toLong())
                        }

                        "percentile" -> {
                            (priceValue - floor(priceValue * 1.0).toLong())
                        }

                        "tens" -> {
                            (priceValue - (floor(priceValue * 0.001) * 1000).toLong())
                        }

                        "five_percent" -> {
                            (priceValue - (floor(
                                BigDecimal.valueOf(priceValue).divide(
                                    BigDecimal(100.0.toString()),
                                    MathContext(
                                        10,
                                        RoundingMode.HALF_UP
                                    )
                                ).divide(
                                    BigDecimal(0.05.toString()),
                                    MathContext(
                                        10,
                                        RoundingMode.HALF_UP
                                    )
                                )
                                    .toDouble()
                            ) * 0.05 * 100).toLong())
                        }

                        "five_thousandths" -> {
                            (priceValue - (floor(
                                BigDecimal.valueOf(priceValue).divide(
                                    BigDecimal(1000.0.toString()),
                                    MathContext(
                                        10,
                                        RoundingMode.HALF_UP
                                    )
                                ).divide(
                                    BigDecimal(0.005.toString()),
                                    MathContext(
                                        10,
                                        RoundingMode.HALF_UP
                                    )
                                )
                                    .toDouble()
                            ) * 0.005 * 1000).toLong())
                        }

                        "five_hundred" -> {
                            (priceValue - (floor(priceValue * 0.00005) * 50000).toLong())
                        }

                        "thousands" -> {
                            (priceValue - (floor(priceValue * 0.00001) * 100000).toLong())
                        }

                        "hundreds" -> {
                            (priceValue - (floor(priceValue * 0.0001) * 10000).toLong())
                        }

                        else -> 0
                    }
                } else 0
            }

            "ceil" -> {
                // Ceil branches move up to the next multiple of the step, so the result is zero or
                // negative. Under ceil with tens, 12345 becomes 13000, giving -655.
                if (priceValue > 0L) {
                    // thousands uses integer ceiling division, (priceValue + 99999) / 100000 *
                    // 100000. The other units use kotlin.math.ceil on doubles, and five_percent
                    // and five_thousandths again mean a 5-cent step.
                    when (roundingUnit) {
                        "units" -> {
                            (priceValue - ceil(priceValue * 0.01).toLong() * 100)
                        }

                        "tenths" -> {
                            (priceValue - ceil(priceValue * 0.1).toLong() * 10)
                        }

                        "percentile" -> {
                            (priceValue - ceil(priceValue * 1.0).toLong())
                        }

                        "tens" -> {
                            (priceValue - ceil(priceValue * 0.001).toLong() * 1000)
                        }

                        "five_percent" -> {
                            (priceValue - ceil(priceValue / 100.0 / 0.05).toLong() * 5)
                        }

                        "five_thousandths" -> {
                            (priceValue - ceil(priceValue / 1000.0 / 0.005).toLong() * 5)
                        }

                        "five_hundred" -> {
                            (priceValue - ceil(priceValue * 0.00005).toLong() * 50000)
                        }

                        "thousands" -> {
                            (priceValue - (priceValue + 100000 - 1) / 100000 * 100000)
                        }

                        "hundreds" -> {
                            (priceValue - ceil(priceValue * 0.0001).toLong() * 10000)
                        }

                        else -> 0
                    }
                } else 0
            }

            else -> 0
        }
    }
}
